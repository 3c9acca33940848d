/*
 * Kind of request tracked by a PendingRequest; event reads are the only kind.
 */
package com.syvetra.pandaav.eventlog;

enum PendingRequestType {
    GET_EVENTS
}
