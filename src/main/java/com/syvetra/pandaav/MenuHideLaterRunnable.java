package com.syvetra.pandaav;

import com.slidingmenu.lib.SlidingMenu;

class MenuHideLaterRunnable implements Runnable {
	private final SlidingMenu menu;
	final MenuHideLaterThread thread;
	MenuHideLaterRunnable(MenuHideLaterThread thread,SlidingMenu menu) {
		this.thread=thread;
		this.menu=menu;
	}
	@Override
	public void run() {
		// Runs on the UI thread, posted by MenuHideLaterThread after its wait.
		menu.d(true);
	}
}
