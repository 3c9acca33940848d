/*
 * Counts files under a path on its own thread and posts the total to FragmentScan's handler as the
 * message code.
 */
package com.syvetra.pandaav;

import com.syvetra.utils.Logger;
import com.syvetra.utils.SystemUtils;

/**
 * File list count thread
 */
class FileCountThread extends Thread {
    final FragmentScan scan;
    private final String path;

    FileCountThread(FragmentScan scan, String path) {
        super();
        this.scan = scan;
        this.path = path;
    }

    @Override
    public void run() {
        try {
            int count = SystemUtils.countFiles(path);
            scan.handler.sendEmptyMessage(count);
        } catch (Exception e) {
            // A failed count reports 0, the same value an empty path would give.
            scan.handler.sendEmptyMessage(0);
            Logger.info("FragmentScan", "Exception getting file count");
        }
    }
}
