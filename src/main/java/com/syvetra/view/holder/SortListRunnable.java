/*
 * Re-sorts the adapter's list in place with ProcessItem.compareTo, which reads the fragment's
 * sortMode, then redraws the list; it runs on the UI thread.
 */
package com.syvetra.view.holder;

import java.util.Collections;

class SortListRunnable implements Runnable {

    final ProcessListAdapter adapter;


    SortListRunnable(ProcessListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        Collections.sort(adapter.items);
        adapter.notifyDataSetChanged();
    }
}
