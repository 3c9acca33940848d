package com.syvetra.pandaav;

/**
 * Told when a scan ends: cancelled (true) or run to its end (false)
 */
public interface ScanFinishListener {
    public void onScanFinished(boolean cancelled);
}
