/*
 * Consumes a click with no effect; the held panel is never read.
 */
package com.syvetra.pandaav;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final FragmentInfoPanel panel;

    EmptyClickListener(FragmentInfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View ignored) {
    }
}
