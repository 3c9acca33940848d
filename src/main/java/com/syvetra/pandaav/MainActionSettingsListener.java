package com.syvetra.pandaav;

import android.view.View;

class MainActionSettingsListener implements View.OnClickListener {
	final MainActivity activity;
	MainActionSettingsListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// Delegates to MainActivity. This click opens the My Account fragment.
		activity.showMyAccountFragment();
	}


}
