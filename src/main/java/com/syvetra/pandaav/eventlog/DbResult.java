/*
 * Outcome of one AsyncDbTask run, tagged with the request id it answers.
 */
package com.syvetra.pandaav.eventlog;

import java.util.List;

public class DbResult {
    public String requestId;
    public DbResultCode resultCode;
    public DbResultType resultType;
    public List<Event> events;
}
