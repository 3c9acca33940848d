/*
 * Continue button handler that ends the My Account flow through its fragment, passing false so no
 * premium step follows.
 */
package com.syvetra.myaccount;

import android.view.View;

class ContinueClickListener implements View.OnClickListener {
	final MyAccountFragment owner;

	ContinueClickListener(MyAccountFragment aOwner) {
		owner = aOwner;
	}

	@Override
	public void onClick(View v) {
		// Finish the flow without login
		owner.finishFlow(false);
	}
}
