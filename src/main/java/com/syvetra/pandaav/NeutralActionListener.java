package com.syvetra.pandaav;

import android.view.View;

class NeutralActionListener implements View.OnClickListener {
	final NewDetectionDialogFragment dialog;
	NeutralActionListener(NewDetectionDialogFragment dialog) {
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		
		// All handling, including the threat-type branches, lives in the fragment.
		dialog.onNeutralButtonClick();
	}
	

}
