package com.syvetra.pandaav;

import android.content.Intent;
import android.view.View;

class CancelDetectionListener implements View.OnClickListener {
	final NewDetectionDialogFragment dialog;
	CancelDetectionListener(NewDetectionDialogFragment dialog) {
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		// When button is clicked, call up to owning activity.
		
		// Return the result and finish the parent activity
		Intent resultIntent = new Intent();
		
		// Set before finish() so the caller receives RESULT_CANCELLED. No exclusion or deletion is
		// done.
		dialog.getActivity().setResult(NewDetectionDialogFragment.RESULT_CANCELLED, resultIntent);

		dialog.getActivity().finish();
		
		dialog.dismiss();

		
	}
	

}
