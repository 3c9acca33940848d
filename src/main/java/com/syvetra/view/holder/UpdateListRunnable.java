/*
 * Replaces the adapter's list with a new list and redraws. updateItems posts it through
 * runOnUiThread, so the swap happens on the thread that draws the list.
 */
package com.syvetra.view.holder;

import java.util.List;

class UpdateListRunnable implements Runnable {

    final ProcessListAdapter adapter;

    private final List items;

    UpdateListRunnable(ProcessListAdapter adapter, List items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public void run() {
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }
}
