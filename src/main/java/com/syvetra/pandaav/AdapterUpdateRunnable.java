/*
 * Puts the given list into the ExclusionsListAdapter and notifies its observers so the rows
 * redraw.
 */
package com.syvetra.pandaav;

import java.util.List;

/* Replaces the items of the ExclusionsListAdapter and refreshes it
 */
class AdapterUpdateRunnable implements  Runnable {

    final ExclusionsListAdapter adapter;
    private final List items;

    AdapterUpdateRunnable(ExclusionsListAdapter adapter, List items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public void run() {
        // The list is stored by reference, not copied, so later edits by the caller show up in the
        // adapter.
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }
}
