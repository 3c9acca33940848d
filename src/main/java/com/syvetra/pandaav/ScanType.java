package com.syvetra.pandaav;

/**
 * Indicates what kind of scan has been requested
 */
enum ScanType {
    /**
     * No scan, or the scan has not been set
     */
    SCAN_TYPE_NONE,
    /**
     * This is a scan of installed packages
     */
    SCAN_TYPE_PACKAGES,

    /**
     * This is a scan of the filesystem/sdcard
     */
    SCAN_TYPE_SDCARD};
