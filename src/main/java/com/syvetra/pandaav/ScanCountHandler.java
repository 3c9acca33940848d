package com.syvetra.pandaav;

import android.os.Handler;
import android.os.Message;

import com.syvetra.utils.Logger;

/**
 * File list count handler
 */
class ScanCountHandler extends Handler {
    final FragmentScan scan;

    ScanCountHandler(FragmentScan scan) {
        this.scan = scan;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message code carries the number of files to scan
        scan.fileCount = msg.what;
        // FileCountThread sends 0 on failure, so 0 means either no files or an error.
        Logger.info("FragmentScan", "Total files to scan " + msg.what);
    }
}
