/*
 * Status returned by getEventsAsync and passed to EventListener callbacks.
 */
package com.syvetra.pandaav.eventlog;

public enum EventStoreStatus {
    OK,
    ERROR_INVALID_PARAMS,

    ERROR_GENERIC
}
