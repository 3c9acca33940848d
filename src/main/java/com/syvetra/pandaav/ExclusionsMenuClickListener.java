/*
 * Forwards any click to the held MainActivity's showExclusionsFragment, ignoring which view was
 * clicked.
 */
package com.syvetra.pandaav;

import android.view.View;

class ExclusionsMenuClickListener implements View.OnClickListener {
	final MainActivity activity;
	ExclusionsMenuClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.showExclusionsFragment();

	}


}
