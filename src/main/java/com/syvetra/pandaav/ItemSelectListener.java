package com.syvetra.pandaav;

/**
 * This interface will be implemented by fragments who implements a detailed view
 * for a requested transaction result
 */
public interface ItemSelectListener {
    // Display a detailed explanation about the result data
    void onItemSelected(DiagnosisResult s);
}
