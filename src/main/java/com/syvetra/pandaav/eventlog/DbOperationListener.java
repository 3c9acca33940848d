/*
 * Callback through which AsyncDbTask hands a finished query result back to its requester.
 */
package com.syvetra.pandaav.eventlog;

public interface DbOperationListener {
    void onDbOperationComplete(DbResult dbResult);
}
