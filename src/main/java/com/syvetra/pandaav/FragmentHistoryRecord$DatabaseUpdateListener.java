package com.syvetra.pandaav;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvetra.utils.Logger;

/**
 * Reloads the owning fragment's events when the event database changes. The owner registers it in
 * onCreateView and unregisters it in onDestroyView.
 */
public class FragmentHistoryRecord$DatabaseUpdateListener extends BroadcastReceiver {

    final FragmentHistoryRecord owner;

    public FragmentHistoryRecord$DatabaseUpdateListener(FragmentHistoryRecord owner) {
        super();
        this.owner=owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.debug("FragmentHistoryRecord", "DatabaseUpdateListener onReceive");

        String action = intent.getAction();

        // The filter admits only DATABASE_UPDATED, so the else branch just logs any other action.
        if(action.equals("com.syvetra.pandaav.eventlog.DATABASE_UPDATED")) {
            this.owner.loadEvents();
        }
        else {
            Logger.debug("FragmentHistoryRecord", "invalid event");
        }
    }
}
