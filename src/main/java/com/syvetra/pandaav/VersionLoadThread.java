/*
 * Fetches the engine, SDK and definitions versions on a worker thread and writes them into
 * FragmentAbout's fields. It then posts a message so AboutHandler redraws the labels on its own
 * thread.
 */
package com.syvetra.pandaav;

import com.syvetra.engine.EngineFactory;
import com.syvetra.engine.EngineVersions;
import com.syvetra.engine.ScanEngine;

class VersionLoadThread extends Thread {
    final FragmentAbout fragment;

    VersionLoadThread(FragmentAbout fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // A fresh engine is created just for this query and released once the versions are
            // read.
            ScanEngine engine = EngineFactory.createScanEngine(fragment.appContext);
            EngineVersions versions = engine.getVersions();

            if (versions != null) {
                // The fields are set before the message is sent, so the redraw triggered by that
                // message shows these values.
                fragment.engineVersion = versions.engineVersion;
                fragment.sdkVersion = versions.sdkVersion;
                fragment.definitionsVersion = versions.definitionsVersion;
            } else {
                // With no versions, empty strings replace the placeholder text.
                fragment.engineVersion = "";
                fragment.sdkVersion = "";
                fragment.definitionsVersion = "";
            }

            engine.release();
            // Any exception, including one from release, sends the error message instead.
            fragment.handler.sendEmptyMessage(FragmentAbout.MSG_VERSIONS_LOADED);
        } catch (Exception e) {
            // On error, the fields keep the placeholder text or whatever was already written, and
            // only a toast follows.
            fragment.handler.sendEmptyMessage(FragmentAbout.MSG_VERSIONS_ERROR);
        }
    }
}
