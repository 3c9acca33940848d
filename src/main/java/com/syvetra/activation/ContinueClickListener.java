/*
 * Ends the license screen without activating by calling finishActivation(false). That call goes to
 * the fragment's result listener or starts MainActivity.
 */
package com.syvetra.activation;

import android.view.View;

class ContinueClickListener implements View.OnClickListener {
    final LicenseFragment fragment;

    ContinueClickListener(LicenseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finishActivation(false);
    }
}
