/*
 * Ignores which view was clicked and calls resolveIssues on the held FragmentInfoPanel.
 */
package com.syvetra.pandaav;

import android.view.View;

class ResolveIssuesClickListener implements View.OnClickListener {
    final FragmentInfoPanel panel;

    ResolveIssuesClickListener(FragmentInfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View ignored) {
        panel.resolveIssues();
    }
}
