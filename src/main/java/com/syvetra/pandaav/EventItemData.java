/*
 * Plain record attached to each event row as a tag, carrying the bound event's id, type and threat
 * details.
 */
package com.syvetra.pandaav;

public class EventItemData {

    public EventItemData (final EventListAdapter adapter) {
        this.adapter = adapter;
    }

    int eventType;
    final EventListAdapter adapter;
    int state;
    String title;
    String description;
    int warning;
    long eventId;
}
