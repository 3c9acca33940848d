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
     * To pause (true) or resume (false) a started scan
     */
    public void setPaused(boolean pause);
}
