/*
 * Receives the events from getEventsAsync, together with the caller's own request id.
 */
package com.syvetra.pandaav.eventlog;

import java.util.List;

public interface EventListener {
    void onEventsRetrieved(List<Event> events, String requestId, EventStoreStatus status);
}
