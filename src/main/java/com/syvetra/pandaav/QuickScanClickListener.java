package com.syvetra.pandaav;

import android.view.View;

class QuickScanClickListener implements View.OnClickListener {
    final FragmentInfoPanel panel;

    QuickScanClickListener(FragmentInfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View ignored) {
        // Passes true; FullScanClickListener passes false to the same call.
        panel.startScan(true);
    }
}
