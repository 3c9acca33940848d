/*
 * Holds the pending threats of one diagnosis; DiagnosisManager fills the list with one entry per
 * sample name.
 */
package com.syvetra.pandaav;

import com.syvetra.pandaav.eventlog.ThreatEvent;

import java.util.ArrayList;
import java.util.List;

public class ThreatList {
    public List<ThreatEvent> threats;
    final DiagnosisManager owner;

    public ThreatList(DiagnosisManager owner) {
        this.owner=owner;
        this.threats = new ArrayList<>();
    }
}
