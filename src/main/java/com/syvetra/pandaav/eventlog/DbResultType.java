/*
 * Tells whether a DbResult carries an event list or nothing.
 */
package com.syvetra.pandaav.eventlog;

public enum DbResultType {
    NONE,
    EVENT_LIST
}
