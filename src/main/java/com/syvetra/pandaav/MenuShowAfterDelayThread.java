package com.syvetra.pandaav;

import com.slidingmenu.lib.SlidingMenu;

class MenuShowAfterDelayThread extends Thread {
	private final SlidingMenu menu;
	final MainActivity activity;
	MenuShowAfterDelayThread(MainActivity activity, SlidingMenu menu) {
		super();
		this.activity=activity;
		this.menu=menu;
	}
	@Override
	public void run() {
		// Wait 5 seconds
		try {
			// Sleeps off the UI thread. An interrupt cuts the wait short, but the update still
			// runs.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			
		}
		
		// Update the menu on the UI thread after 5 seconds
		activity.runOnUiThread(new MenuShowRunnable(this, menu));
	}
}
