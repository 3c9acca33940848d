package com.syvetra.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the system's part for a URL filter service (com.mivelor.urlf) under Robolectric: creates the service,
 * answers bindService with its binder and delivers its start intent.
 */
public final class UrlfHost {

    public final Application app = RuntimeEnvironment.getApplication();

    /** Creates the service, hands its binder to whoever binds it, and delivers the start intent if one is given. */
    public <S extends Service> S service(Class<S> type, Intent start) {
        Intent intent = new Intent(app, type);
        S service = Robolectric.buildService(type, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), service.onBind(intent));
        if (start != null) {
            service.onStartCommand(start, 0, 1);
        }
        return service;
    }
}
