/*
 * Holds the outcome of one diagnosis; DiagnosisManager sets issues and threatList only when status
 * is ISSUES and leaves them null otherwise.
 */
package com.syvetra.pandaav;

import java.util.Set;

public class DiagnosisResult {
    public DiagnosisStatus status;
    public Set<Integer> issues;
    public ThreatList threatList;
    final DiagnosisManager owner;

    public DiagnosisResult(DiagnosisManager owner) {
        this.owner=owner;
    }
}
