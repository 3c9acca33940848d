/*
 * Routes a click on the detection dialog's remove button to
 * NewDetectionDialogFragment.onRemoveButtonClick, which chooses uninstall or delete from the
 * threat type.
 */
package com.syvetra.pandaav;

import android.view.View;

class RemoveThreatListener implements View.OnClickListener {
	final NewDetectionDialogFragment dialog;
	RemoveThreatListener(NewDetectionDialogFragment dialog) {
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		
		dialog.onRemoveButtonClick();
	}
	

}
