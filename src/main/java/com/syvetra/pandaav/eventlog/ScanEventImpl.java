/*
 * Mutable holder for scan data, built on top of BaseEvent. Each accessor reads or writes a single
 * field without any checks, so unset numbers stay 0.
 */
package com.syvetra.pandaav.eventlog;

/**
 * Scan event filled by getEvents from its row. Sample and app names stay null unless a single-app
 * scan stored them.
 */
public class ScanEventImpl extends BaseEvent implements ScanEvent {

    private int scanType;
    /**
     * Threat count of the scan. getEvents parses it from the text of column 8 with Long.parseLong.
     */
    private long threats;
    private int scanStatus;
    private String sampleName;
    private String appName;
    /**
     * Number of files scanned. It is stored in a long column and read back with cursor.getLong.
     */
    private long scanFiles;


    @Override
    public int getScanType() {
        return scanType;
    }

    @Override
    public long getThreats() {
        return threats;
    }

    @Override
    public int getScanStatus() {
        return scanStatus;
    }

    @Override
    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    @Override
    public void setThreats(long threats) {
        this.threats = threats;
    }

    @Override
    public void setScanStatus(int scanStatus) {
        this.scanStatus = scanStatus;
    }

    @Override
    public String getSampleName() {
        return sampleName;
    }

    @Override
    public void setSampleName(String sampleName) {
        this.sampleName = sampleName;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public long getScanFiles() {
        return scanFiles;
    }

    @Override
    public void setScanFiles(long scanFiles) {
        this.scanFiles = scanFiles;
    }
}
