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
     * Shows (true) or hides (false) the device status area
     */
    public void setStatusVisible(boolean visible);

    /**
     * Shows (true) or hides (false) the scan buttons area
     */
    public void setScanButtonsVisible(boolean visible);
}
