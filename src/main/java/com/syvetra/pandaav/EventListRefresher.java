/*
 * Runnable posted to the UI thread that swaps an adapter's event list, then asks it to redraw.
 */
package com.syvetra.pandaav;

import java.util.List;

class EventListRefresher implements Runnable {

    private final List items;
    final EventListAdapter adapter;

    EventListRefresher(EventListAdapter adapter,List items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public void run() {
        adapter.events = items;
        adapter.notifyDataSetChanged();
    }
}
