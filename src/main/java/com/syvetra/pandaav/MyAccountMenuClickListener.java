/*
 * Forwards any click to the held MainActivity's showMyAccountFragment, ignoring which view was
 * clicked.
 */
package com.syvetra.pandaav;

import android.view.View;

class MyAccountMenuClickListener implements View.OnClickListener {
	final MainActivity activity;
	MyAccountMenuClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.showMyAccountFragment();
	}


}
