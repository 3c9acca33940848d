/*
 * Handles the login button. startActivation(false) requires a typed code and runs activation with
 * activating set to false.
 */
package com.syvetra.activation;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final LicenseFragment fragment;

    LoginClickListener(LicenseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivation(false);
    }
}
