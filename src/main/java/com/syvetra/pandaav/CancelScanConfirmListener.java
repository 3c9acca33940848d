/*
 * Click handler for the cancel-scan dialog's OK button: it ends the hosting activity with
 * RESULT_OK and closes the dialog.
 */
package com.syvetra.pandaav;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CancelScanConfirmListener implements View.OnClickListener {
    final CancelScanDialog dialog;

    CancelScanConfirmListener(CancelScanDialog dialog){
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        // If the user clicks ok, finish the activity with RESULT_OK
        Intent intent = new Intent();
        // The result is set before finish() so that it reaches the activity that started this one.
        dialog.getActivity().setResult(Activity.RESULT_OK, intent);
        dialog.getActivity().finish();
        dialog.dismiss();
    }
}
