package com.syvetra.pandaav;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class KillProcessConfirmListener implements View.OnClickListener {
	final KillProcessDialogFragment dialog;
	KillProcessConfirmListener(KillProcessDialogFragment dialog) {
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		// When button is clicked, call up to owning activity.
		
		// Return the result and finish the parent activity
		Intent resultIntent = new Intent();
		resultIntent.putExtra(DialogFragmentActivity.EXTRA_PROCESS_NAME, dialog.processName);

		// The result must be set before finish(), which delivers it. The caller gets processName
		// back with RESULT_OK.
		dialog.activity.setResult(Activity.RESULT_OK, resultIntent);

		dialog.activity.finish();
		
		dialog.dismiss();
		
		
	}
	

}
