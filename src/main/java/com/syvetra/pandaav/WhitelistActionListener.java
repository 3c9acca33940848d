package com.syvetra.pandaav;

import android.content.Intent;
import android.view.View;

class WhitelistActionListener implements View.OnClickListener {
	final NewDetectionDialogFragment dialog;
	WhitelistActionListener(NewDetectionDialogFragment dialog) {
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {

		// The exclusion is added, keyed by packageName and threatType, before the result is set.
		// context must already be set by onCreateView.
		ActionExecutor.addExclusion(dialog.packageName, dialog.threatType, dialog.context);
		
		// When button is clicked, call up to owning activity.
		
		// Return the result and finish the parent activity
		Intent resultIntent = new Intent();
		dialog.getActivity().setResult(NewDetectionDialogFragment.RESULT_WHITELISTED, resultIntent);

		dialog.getActivity().finish();

		dialog.dismiss(); 
		
	}
	

}
