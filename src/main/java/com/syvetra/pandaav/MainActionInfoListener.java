package com.syvetra.pandaav;

import android.view.View;

class MainActionInfoListener implements View.OnClickListener {
	final MainActivity activity;
	MainActionInfoListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// Delegates to MainActivity. This click opens the about fragment.
		activity.showAboutFragment();
	}


}
