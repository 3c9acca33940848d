/*
 * Click handler for the EULA decline button: it ends the hosting activity with RESULT_CANCELED and
 * dismisses the dialog.
 */
package com.syvetra.pandaav;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class EulaDeclineListener implements View.OnClickListener {
    final EulaDialog dialog;

    EulaDeclineListener(EulaDialog dialog){
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        // If the user clicks decline, finish the activity with RESULT_CANCELED
        Intent intent = new Intent();
        // RESULT_CANCELED is the only sign of the decline; the Intent carries no data.
        dialog.getActivity().setResult(Activity.RESULT_CANCELED, intent);
        dialog.getActivity().finish();
        dialog.dismiss();

    }
}
