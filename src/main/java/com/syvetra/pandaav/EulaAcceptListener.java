/*
 * Click handler for the EULA accept button: it ends the hosting activity with RESULT_OK and
 * dismisses the dialog.
 */
package com.syvetra.pandaav;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class EulaAcceptListener implements View.OnClickListener {
    final EulaDialog dialog;

    EulaAcceptListener(EulaDialog dialog){
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        // If the user clicks accept, finish the activity with RESULT_OK
        Intent intent = new Intent();
        // The caller tells acceptance from decline only by this result code.
        dialog.getActivity().setResult(Activity.RESULT_OK, intent);
        dialog.getActivity().finish();
        dialog.dismiss();
    }
}
