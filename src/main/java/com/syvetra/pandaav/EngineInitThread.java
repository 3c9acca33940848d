/*
 * Builds FragmentScan's engine on a separate thread and registers the fragment's scan listener
 * with it.
 */
package com.syvetra.pandaav;

import com.syvetra.utils.Logger;

class EngineInitThread extends Thread {
    final FragmentScan scan;

    EngineInitThread(FragmentScan scan) {
        this.scan = scan;
    }

    @Override
    public void run() {
        try {
            // The engine field is set before registration, so if registerListener throws, the
            // field keeps the new engine; failures are only logged.
            scan.engine = scan.createEngine();
            scan.engine.registerListener(scan.scanListener, scan.getActivity());
        } catch (Exception e) {
            Logger.warn("FragmentScan", "initializedScan: Error while initialized engine in other thread!!!");
            e.printStackTrace();
        }

    }
}
