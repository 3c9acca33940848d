package com.syvetra.pandaav;

import android.view.View;

class PanelToggleClickListener implements View.OnClickListener {
    final FragmentInfoPanel panel;

    PanelToggleClickListener(FragmentInfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View ignored) {
        // The click calls resolveIssues on the panel; no state is toggled here.
        panel.resolveIssues();
    }
}
