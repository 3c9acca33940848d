package com.syvetra.pandaav;

import com.slidingmenu.lib.SlidingMenu;

class MenuHideLaterThread extends Thread {
	private final SlidingMenu menu;
	final MainActivity activity;
	MenuHideLaterThread(MainActivity activity, SlidingMenu menu) {
		super();
		this.activity=activity;
		this.menu=menu;
	}
	@Override
	public void run() {
		// Wait 7 seconds
		try {
			// Same as the five-second thread but waits 7000 ms. An interrupt still leads to the
			// update.
			Thread.sleep(7000);
		} catch (InterruptedException e) {
			
		}
		
		// Update the menu on the UI thread after 7 seconds
		activity.runOnUiThread(new MenuHideLaterRunnable(this, menu));
	}
}
