/*
 * Forwards any click to the held MainActivity's showProcessManagerFragment, ignoring which view
 * was clicked.
 */
package com.syvetra.pandaav;

import android.view.View;

class ProcessManagerMenuClickListener implements View.OnClickListener {
	final MainActivity activity;
	ProcessManagerMenuClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.showProcessManagerFragment();
	}


}
