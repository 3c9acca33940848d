/*
 * Parameter bundle for one AsyncDbTask run: the mode, paging, type filter, ordering, the context
 * for the store and the listener to notify.
 */
package com.syvetra.pandaav.eventlog;

import android.content.Context;

import java.util.Set;

public class DbRequest {
    public String requestId;
    public DbOperationType mode;
    public int limit;
    public int offset;
    public Set<Integer> types;
    public boolean descending;
    public Context context;
    public DbOperationListener listener;
}
