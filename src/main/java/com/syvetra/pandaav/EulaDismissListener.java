/*
 * Click handler for the single button of the read-only EULA dialog: it ends the hosting activity
 * with RESULT_OK and dismisses the dialog.
 */
package com.syvetra.pandaav;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class EulaDismissListener implements View.OnClickListener {
    final EulaDialog dialog;

    EulaDismissListener(EulaDialog dialog){
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        // If the user clicks dismiss, finish the activity with RESULT_OK
        Intent intent = new Intent();
        // This is the same code as accepting, so the caller cannot tell the two apart.
        dialog.getActivity().setResult(Activity.RESULT_OK, intent);
        dialog.getActivity().finish();
        dialog.dismiss();
    }
}
