package com.syvetra.pandaav;

/**
 * Controlling operations for an anti-virus scan operation
 */
public interface ScanControl {
    /**
     * To start a started scan, which has been set paused
     */
    public void start3();

    /**
     * To pause (true) or resume (false) a started scan
     */
    public void setPaused(boolean pause);
}
