package com.syvetra.pandaav;

/**
 * Basic method set for controlling anti-virus scans
*/

public interface ScanController {
    /*
    * Starts a quick scan: the installed packages only
    */
    public void startQuickScan();

    /*
    * Starts a full scan: the installed packages, then the SD card
    */
    public void startFullScan();

    /**
     * Returns true if scan has been started and is active
     */
    public boolean isRunning();

    /**
     * Cancels the running scan
     */
    public void cancelScan();
}
