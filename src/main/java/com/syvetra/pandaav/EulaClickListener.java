/*
 * On click, opens DialogFragmentActivity for FragmentAbout and asks it for the EULA confirmation
 * dialog, expecting a result.
 */
package com.syvetra.pandaav;

import android.content.Intent;
import android.view.View;

class EulaClickListener implements View.OnClickListener {
    final FragmentAbout fragment;

    EulaClickListener(FragmentAbout fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), DialogFragmentActivity.class);
        // The dialog type extra picks which dialog DialogFragmentActivity shows; here it is the
        // EULA confirmation one.
        intent.putExtra(DialogFragmentActivity.EXTRA_DIALOG_TYPE, DialogFragmentActivity.EULA_CONFIRM_DIALOG_TYPE);
        intent.putExtra(DialogFragmentActivity.EULA_AGREEMENT_CONFIRMATION, false);
        // Starting the activity through the fragment sends the result to the fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, FragmentAbout.REQUEST_CODE_EULA);
    }
}
