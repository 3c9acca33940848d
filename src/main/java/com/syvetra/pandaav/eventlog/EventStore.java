package com.syvetra.pandaav.eventlog;

import java.util.List;
import java.util.Set;

/**
 * Persistent event log. getEventsAsync runs the same query as getEvents off the main thread.
 */
public interface EventStore {

    String ACTION_DATABASE_MODIFICATIONS = "com.syvetra.pandaav.eventlog.DATABASE_MODIFICATIONS";

    /**
     * Broadcast locally after a successful insert or an update that changed at least one row.
     */
    String ACTION_DATABASE_UPDATED = "com.syvetra.pandaav.eventlog.DATABASE_UPDATED";

    // Add new event to event logs
    long insertEvent(Event event);

    void updateEvent(Event event);

    // Return a set of Events according to a set of criteria
    List<Event> getEvents(int offset, int limit, Set<Integer> types, boolean desc);

    void clearEvents();

    EventStoreStatus getEventsAsync(EventListener callerListener,
                                    String callerRequestId,
                                    int offset,
                                    int limit,
                                    Set<Integer> types,
                                    boolean desc);

}
