/*
 * Forwards a click to the held MainActivity's showHomeFragment, always passing true; the view is
 * unused.
 */
package com.syvetra.pandaav;

import android.view.View;

class HomeMenuClickListener implements View.OnClickListener {
	final MainActivity activity;
	HomeMenuClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.showHomeFragment(true);
	}
}
