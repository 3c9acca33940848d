package com.syvetra.pandaav;

/**
 * Basic method set for controlling anti-virus scans
*/

public interface ScanController {
    /*
    * This method will start the scanning process
    */
    public void start2();

    /*
    * This method will stop the scanning process
    */
    public void stop();

    /**
     * Returns true if scan has been started and is active
     */
    public boolean isRunning();

    /**
     * Return all values to the default on the controller
     */
    public void reset();
}
