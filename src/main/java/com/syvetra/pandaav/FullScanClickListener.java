package com.syvetra.pandaav;

import android.view.View;

class FullScanClickListener implements View.OnClickListener {
    final FragmentInfoPanel panel;

    FullScanClickListener(FragmentInfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View ignored) {
        // Passes false; QuickScanClickListener passes true to the same call.
        panel.startScan(false);
    }
}
