package com.syvetra.pandaav;

import android.view.View;

class PanelHideClickListener implements View.OnClickListener {
    final FragmentInfoPanel panel;

    PanelHideClickListener(FragmentInfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View ignored) {
        // Passes false; PanelShowClickListener passes true to the same call.
        panel.startScan(false);
    }
}
