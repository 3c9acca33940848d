/*
 * Contract for a scan event: its scan type, status, threat count, number of files scanned and, for
 * single-app scans, the sample and app names. EventStoreDbHelper keeps each of these values in its
 * own table column.
 */
package com.syvetra.pandaav.eventlog;

public interface ScanEvent extends Event {

    int SCAN_TYPE_DEVICE = 1;
    int SCAN_TYPE_STORAGE = 2;
    /**
     * Only single-app scans store sample and app names.
     */
    int SCAN_TYPE_APP = 3;

    /**
     * Status values for a scan; getEvents restores them from the scan_status column.
     */
    int SCAN_STATUS_NONE = 0;
    int SCAN_STATUS_COMPLETED = 1;

    void setScanType(int scanType);

    void setThreats(long threats);

    void setScanStatus(int scanStatus);

    int getScanType();

    long getThreats();

    int getScanStatus();

    String getSampleName();

    void setSampleName(String sampleName);

    String getAppName();

    void setAppName(String appName);

    long getScanFiles();

    void setScanFiles(long numFiles);
}
