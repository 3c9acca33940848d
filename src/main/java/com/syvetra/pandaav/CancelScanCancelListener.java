/*
 * Click handler for the cancel-scan dialog's cancel button: it ends the hosting activity with
 * RESULT_CANCELED and closes the dialog.
 */
package com.syvetra.pandaav;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CancelScanCancelListener implements View.OnClickListener {
    final CancelScanDialog dialog;

    CancelScanCancelListener(CancelScanDialog dialog){
        this.dialog=dialog;

    }

    @Override
    public void onClick(View v) {
        // If the user clicks cancel, finish the activity with RESULT_CANCELED
        Intent intent = new Intent();
        // The empty Intent carries no extras, so the caller sees only the result code.
        dialog.getActivity().setResult(Activity.RESULT_CANCELED, intent);
        dialog.getActivity().finish();
        dialog.dismiss();
    }
}
