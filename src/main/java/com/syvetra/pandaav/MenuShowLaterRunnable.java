package com.syvetra.pandaav;

import com.slidingmenu.lib.SlidingMenu;

class MenuShowLaterRunnable implements Runnable {
	private final SlidingMenu menu;
	final MenuShowLaterThread thread;
	MenuShowLaterRunnable(MenuShowLaterThread thread,SlidingMenu menu) {
		this.thread=thread;
		this.menu=menu;
	}
	@Override
	public void run() {
		// Runs on the UI thread, posted by MenuShowLaterThread after its wait.
		menu.d(true);
	}
}
