/*
 * Forwards any click to the held MainActivity's openSettings, ignoring which view was clicked.
 */
package com.syvetra.pandaav;

import android.view.View;

class SettingsMenuClickListener implements View.OnClickListener {
	final MainActivity activity;
	SettingsMenuClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {  
		activity.openSettings();
	}


}
