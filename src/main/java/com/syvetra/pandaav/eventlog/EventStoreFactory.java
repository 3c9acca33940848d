/*
 * Keeps one process-wide EventStore, created on the first call with that call's context; contexts
 * passed on later calls are ignored.
 */
package com.syvetra.pandaav.eventlog;

import android.content.Context;

public class EventStoreFactory {

    private static final boolean ENABLED = true;
    private static EventStore instance = null;

    public static synchronized EventStore getEventStore(Context context){
        if (instance == null){
            instance = new EventStoreDbHelper(context);
       }

        return  instance;
    }
}
