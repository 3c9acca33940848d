package com.syvetra.pandaav;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvetra.utils.Logger;

/**
 * Routes the panel's broadcasts. A database change reruns the diagnosis, and the start or end of
 * an update redraws the scan controls.
 */
public class FragmentInfoPanel$IntentListener extends BroadcastReceiver {

    final FragmentInfoPanel panel;

    public FragmentInfoPanel$IntentListener(FragmentInfoPanel panel) {
        super();
        this.panel=panel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.debug("FragmentInfoPanel", "IntentListener onReceive");

        String action = intent.getAction();

        if(action.equals("com.syvetra.pandaav.eventlog.DATABASE_UPDATED")) {
            Logger.debug("FragmentInfoPanel", "IntentListener DATABASE_UPDATED");
            this.panel.startStatusCheck();
        }
        else if(action.equals("com.syvetra.utils.updatemanager.UPDATENOW_DONE")
                || action.equals("com.syvetra.utils.updatemanager.UPDATENOW_START")) {
            Logger.debug("FragmentInfoPanel", "IntentListener UPDATENOW_DONE or START");
            // getView() is null once the view is gone. This relies on onDestroyView unregistering
            // the receiver before any such broadcast can arrive.
            this.panel.setupScanButtons(panel.getView());
        }
        else {
            Logger.debug("FragmentInfoPanel", "invalid event");
        }
    }
}
