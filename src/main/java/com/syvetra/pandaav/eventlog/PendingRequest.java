package com.syvetra.pandaav.eventlog;

import java.lang.ref.WeakReference;

/**
 * Caller data kept while an async query runs. requestId is the caller's own id, not the internal
 * REQ_n key.
 */
class PendingRequest {
    // Needed for notifying requests to EventStore (when their results are ready)
    final EventStoreDbHelper owner;

    public String requestId;
    public WeakReference<EventListener> listenerRef;

    public PendingRequestType requestType;

    PendingRequest(EventStoreDbHelper handler) {
        // Owner is strongly referenced
        this.owner = handler;
        // Wrap other references using weak reference
        this.listenerRef = null;
    }

}
