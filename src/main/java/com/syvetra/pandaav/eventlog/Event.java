/*
 * Contract for a logged event: its id, type code, timestamp and display text. The type constants
 * decide which class getEvents builds for a row and which label getDescription returns.
 */
package com.syvetra.pandaav.eventlog;

import android.content.Context;

public interface Event {

    int EVENT_TYPE_SCAN_PERFORMED = 1;
    int EVENT_TYPE_THREAT_DETECTED = 2;
    int EVENT_TYPE_UPDATE_PERFORMED = 3;
    int EVENT_TYPE_WELCOME = 4;

    long getEventId();

    void setEventId(long eventId);

    int getType();

    void setType(int type);

    long getDatetime();

    void setDatetime(long datetime);

    String getFormattedDatetime();

    String getDescription(Context context);

}
