package com.syvetra.pandaav.eventlog;

/**
 * With NONE, AsyncDbTask returns a result carrying only the request id.
 */
public enum DbOperationType {
    NONE,
    // Only SELECT operations are processed by an async task
    SELECT
}
