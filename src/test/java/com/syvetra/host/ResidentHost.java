package com.syvetra.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.shadows.ShadowApplication;

/**
 * The system's broadcasts for resident protection (package added or replaced, media mounted, media
 * file scanned). Robolectric registers the manifest's receivers with their actions but without
 * their data schemes, so its sendBroadcast drops an intent with data; this delivers it, as the
 * system would, to each manifest receiver registered for its action, on the main thread.
 */
public final class ResidentHost {

    public static int sendSystemBroadcast(Application app, Intent intent) {
        int delivered = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction(intent.getAction())) {
                wrapper.broadcastReceiver.onReceive(app, intent);
                delivered++;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return delivered;
    }

    private ResidentHost() {
    }
}
