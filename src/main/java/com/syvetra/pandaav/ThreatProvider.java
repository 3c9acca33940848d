package com.syvetra.pandaav;

import com.syvetra.pandaav.eventlog.ThreatEvent;

import java.util.List;

/**
 * This is the basic structure for an activity to be able to represent the
 * threats obtained from another activity.
 */
public interface ThreatProvider {
    /**
     * Retrieves the threats which have been set by the scanner for representation
     */
    public List<ThreatEvent> getThreats();
}
