/*
 * Handles the clear-history confirmation dialog for FragmentHistoryRecord. Only the positive
 * button acts: it wipes the persisted event store first, then the in-memory event list, then tells
 * the adapter to redraw.
 */
package com.syvetra.pandaav;

import android.content.Context;
import android.content.DialogInterface;

import com.syvetra.pandaav.eventlog.EventStore;
import com.syvetra.pandaav.eventlog.EventStoreFactory;

import java.util.List;

class ClearHistoryDialogListener implements DialogInterface.OnClickListener {
    final FragmentHistoryRecord fragment;
    private final Context context;
    private final List events;
    private final EventListAdapter adapter;

    ClearHistoryDialogListener(FragmentHistoryRecord fragment, Context context, List events, EventListAdapter adapter) {
        this.fragment = fragment;
        this.context = context;
        this.events = events;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // OK button pressed. Accept and clean
                EventStore eventStore = EventStoreFactory.getEventStore(context);
                eventStore.clearEvents();

                // The list is cleared in place, so every holder of this same list object sees it
                // empty, and notifyDataSetChanged redraws the rows.
                events.clear();
                adapter.notifyDataSetChanged();
                break;
            // Negative, neutral or any other button leaves both the store and the list untouched.
            default:
                break;
        }
    }
}
