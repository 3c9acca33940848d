/*
 * Forwards any click to the held MainActivity's showAppInfoFragment, ignoring which view was
 * clicked.
 */
package com.syvetra.pandaav;

import android.view.View;

class AppInfoMenuClickListener implements View.OnClickListener {
	final MainActivity activity;
	AppInfoMenuClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.showAppInfoFragment();
	}


}
