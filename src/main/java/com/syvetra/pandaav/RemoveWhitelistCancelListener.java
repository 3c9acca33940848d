package com.syvetra.pandaav;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class RemoveWhitelistCancelListener implements View.OnClickListener {
	final RemoveWhitelistDialogFragment dialog;
	RemoveWhitelistCancelListener(RemoveWhitelistDialogFragment dialog) {
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		// When button is clicked, call up to owning activity.
		
		// Return the result and finish the parent activity
		Intent resultIntent = new Intent();

		// Set before finish() so the caller receives RESULT_CANCELED. The exclusion is left in
		// place.
		dialog.activity.setResult(Activity.RESULT_CANCELED, resultIntent);

		dialog.activity.finish();
		
		dialog.dismiss();

		
	}
	

}
