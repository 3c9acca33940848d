package com.syvetra.pandaav;

import android.view.View;

class PanelShowClickListener implements View.OnClickListener {
    final FragmentInfoPanel panel;

    PanelShowClickListener(FragmentInfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View ignored) {
        // Passes true; PanelHideClickListener passes false to the same call.
        panel.startScan(true);
    }
}
