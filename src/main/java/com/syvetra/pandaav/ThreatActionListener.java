/*
 * Callbacks for a threat row's uninstall and exclude actions, given the row's position and view.
 */
package com.syvetra.pandaav;

import android.view.View;

public interface ThreatActionListener {

    public void onUninstallRequested(int position, View view);
    public void onExcludeRequested(int position, View view);
}
