/*
 * Starts activation on the free path. startActivation(true) skips the empty-code check and sets
 * activating, so ActivationTask then requires a stored user name.
 */
package com.syvetra.activation;

import android.view.View;

class FreeLinkClickListener implements View.OnClickListener {
    final LicenseFragment fragment;

    FreeLinkClickListener(LicenseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivation(true);
    }
}
