/*
 * Diagnosis outcomes: no pending threats, pending threats found, or an event store failure.
 */
package com.syvetra.pandaav;

public enum DiagnosisStatus {
    SAFE, ISSUES, INTERNAL_DIAGNOSIS_ERROR
}
