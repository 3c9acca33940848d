/*
 * Forwards a click to the held MainActivity's showAboutFragment; the clicked view itself is not
 * used.
 */
package com.syvetra.pandaav;

import android.view.View;

class AboutMenuClickListener implements View.OnClickListener {
	final MainActivity activity;
	AboutMenuClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.showAboutFragment();
	}


}
