/*
 * Forwards any click to the held MainActivity's showLicenseFragment, ignoring which view was
 * clicked.
 */
package com.syvetra.pandaav;

import android.view.View;

class LicenseMenuClickListener implements View.OnClickListener {
	final MainActivity activity;
	LicenseMenuClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.showLicenseFragment();
	}


}
