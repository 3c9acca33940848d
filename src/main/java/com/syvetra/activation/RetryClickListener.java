/*
 * Returns from the error panel to the login panel by showing loginLayout. No request is sent.
 */
package com.syvetra.activation;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final LicenseFragment fragment;

    RetryClickListener(LicenseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showPanel(fragment.loginLayout);
    }
}
