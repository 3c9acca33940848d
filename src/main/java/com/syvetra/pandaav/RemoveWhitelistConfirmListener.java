package com.syvetra.pandaav;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class RemoveWhitelistConfirmListener implements View.OnClickListener {
	final RemoveWhitelistDialogFragment dialog;
	RemoveWhitelistConfirmListener(RemoveWhitelistDialogFragment dialog) {
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		
		// The exclusion is removed before the result is set and the activity finishes.
		ActionExecutor.removeExclusion(dialog.packageName, dialog.exclusionType, dialog.context);
		
		// When button is clicked, call up to owning activity.
				
		// Return the result and finish the parent activity
		Intent resultIntent = new Intent();
		// Both values are echoed back so the caller can tell which exclusion was removed.
		resultIntent.putExtra(DialogFragmentActivity.EXTRA_PACKAGE_NAME, dialog.packageName);
		resultIntent.putExtra(DialogFragmentActivity.EXTRA_EXCLUSION_TYPE, dialog.exclusionType);

		dialog.activity.setResult(Activity.RESULT_OK, resultIntent);

		dialog.activity.finish();
		
		dialog.dismiss();
		
	}
	

}
