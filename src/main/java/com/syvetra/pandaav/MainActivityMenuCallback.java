/*
 * Whenever the sliding-menu library calls a(), re-highlights the item currently stored in
 * activity.selectedMenuItem.
 */
package com.syvetra.pandaav;

import com.slidingmenu.lib.ae;

class MainActivityMenuCallback implements ae {
	final MainActivity activity;
	MainActivityMenuCallback(MainActivity activity) {
		this.activity=activity;
	}
	@Override
	public void a() {
		activity.highlightMenuItem(activity.selectedMenuItem);
	}
}
