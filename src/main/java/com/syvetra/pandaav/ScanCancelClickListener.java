/*
 * On click, stops FragmentScan's scan using the button view captured at construction, not the
 * clicked view.
 */
package com.syvetra.pandaav;

import android.view.View;

class ScanCancelClickListener implements View.OnClickListener {
    final FragmentScan scan;
    private final View buttonView;

    ScanCancelClickListener(FragmentScan scan, View buttonView) {
        this.scan = scan;
        this.buttonView = buttonView;
    }

    @Override
    public void onClick(View v) {
        // Clicks when no scan is running are ignored.
        if (scan.scanning) {
            scan.stopScan(buttonView);
        }
    }
}
