package com.syvetra.pandaav;

/**
 * This interface will be implemented by fragments that show the device status DiagnosisManager
 * works out
 */
public interface DiagnosisListener {
    // Display the result of a diagnosis
    void onDiagnosisResult(DiagnosisResult diagnosis);
}
