package com.syvetra.activation;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final LicenseFragment fragment;

    RetryClickListener(LicenseFragment activity) {
        this.fragment = activity;
    }

    @Override
    public void onClick(View v) {
        fragment.showPanel(fragment.loginLayout);
    }
}
