package com.syvetra.pandaav;

import android.view.View;

class MainActionLoadListener implements View.OnClickListener {
	final MainActivity activity;
	MainActionLoadListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {  
		// Delegates to MainActivity. This click opens the settings.
		activity.openSettings();
	}


}
