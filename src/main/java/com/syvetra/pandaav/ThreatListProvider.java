package com.syvetra.pandaav;

import com.syvetra.pandaav.eventlog.ThreatEvent;

import java.util.List;

/**
 * This is the basic structure for an activity to be able to represent the
 * threats obtained from another activity.
 */
public interface ThreatListProvider {
    /**
     * Retrieves the threats which have been set by the scanner for representation
     */
    public List<ThreatEvent> getThreats();

    /**
     * This method will notify to the provider whether the scanner is processing this list or its
     * contents
     * @param activated: Indicates the scan activation: requesting or cancelling.
     */
    public void setScanning(boolean activated);

    /**
     * This method will notify whether the provider list should be cancelable by the user or not
     * @param cancelable: True if it is cancelable by the user, False else
     */
    public void setCancelable(boolean cancelable);
}
