package com.syvetra.pandaav;

/**
 * Controlling operations for an anti-virus scan operation
 */
public interface ScanControl {
    /**
     * To open the action center, where the pending threats are resolved
     */
    public void resolveIssues();

    /**
     * To start a quick scan (true) or a full scan (false)
     */
    public void startScan(boolean quickScan);
}
