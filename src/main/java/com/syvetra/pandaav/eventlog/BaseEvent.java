/*
 * Plain event record holding an id, a type code and a timestamp. It is used directly for types
 * with no extra data and as the superclass of the threat and scan events, which getEvents fills
 * from table rows.
 */
package com.syvetra.pandaav.eventlog;

import android.content.Context;

import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.SystemUtils;

// Base class for any other event type. It's also usable for other type
// of events which has no additional inherited interface or implementations
public class BaseEvent implements Event {

    private long eventId;
    private int type;
    private long datetime;

    @Override
    public long getEventId() {
        return eventId;
    }

    @Override
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) { this.type = type; }

    @Override
    public long getDatetime() {
        return datetime;
    }

    @Override
    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    @Override
    public String getFormattedDatetime() {
        // Formatting is delegated to SystemUtils, using the stored timestamp as is.
        return SystemUtils.formatDateTime(getDatetime());
    }

    /**
     * Maps the type code to a localized label through the given context. Any type other than the
     * four Event constants yields an empty string; for example, type 7 returns "".
     */
    @Override
    public String getDescription(Context context) {

        String description = "";

        if (getType() == EVENT_TYPE_SCAN_PERFORMED) {
            description = context.getString(R.string.event_scan_performed_name);
        } else if (getType() == EVENT_TYPE_THREAT_DETECTED) {
            description = context.getString(R.string.event_threat_detected_name);


        } else if (getType() == EVENT_TYPE_UPDATE_PERFORMED) {
            description = context.getString(R.string.event_update_performed_name);
        } else if (getType() == EVENT_TYPE_WELCOME) {
            description = context.getString(R.string.event_welcome_message);
        }

        return  description;

    }

}
