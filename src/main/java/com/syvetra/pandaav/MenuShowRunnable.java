/*
 * MenuShowAfterDelayThread posts this to the UI thread after its five-second wait, and run() then
 * calls d(true) on the menu.
 */
package com.syvetra.pandaav;

import com.slidingmenu.lib.SlidingMenu;

class MenuShowRunnable implements Runnable {
	private final SlidingMenu menu;
	final MenuShowAfterDelayThread thread;
	MenuShowRunnable(MenuShowAfterDelayThread thread, SlidingMenu menu) {
		this.thread=thread;
		this.menu=menu;
	}
	@Override
	public void run() {
		menu.d(true);
	}
}
