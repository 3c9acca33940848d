/*
 * Forwards a click on a threat row's Exclude control to the adapter's ThreatActionListener,
 * passing the row position and view captured when the row was bound.
 */
package com.syvetra.pandaav;

import android.view.View;

import com.syvetra.utils.Logger;

class ExcludeClickListener implements View.OnClickListener {
    final ActionCenterListAdapter adapter;
    private final int position;
    private final View item;

    ExcludeClickListener(ActionCenterListAdapter adapter, int position, View item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so a missing one is logged as an error instead of
        // causing a crash.
        if (adapter.listener != null) {
            adapter.listener.onExcludeRequested(position, item);
        } else {
            Logger.error("ActionCenterListAdapter", "displayThreat: No listener for exclude action!");
        }
    }
}
