package com.syvetra.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.syvetra.mivelor.MyMalwareProtectionService;
import com.syvetra.pandaav.eventlog.EventStoreFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.FutureTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the Android system's part under Robolectric, where startService and bindService only record
 * the intent: it creates the app's protection service and hands its binder to whoever binds it, and
 * runs the intents that the app starts services with. The app's own classes do the rest.
 */
public final class AndroidHost {

    public final Application app;
    public final MyMalwareProtectionService protectionService;

    /**
     * Each test is a new start of the app's process. Robolectric gives each test a new application but
     * keeps the JVM's statics, so the singletons a process would build afresh (the event store, the local
     * broadcast manager) are cleared first.
     */
    public AndroidHost() {
        finishQueuedTasks();
        clear(EventStoreFactory.class, "instance");
        clear(LocalBroadcastManager.class, "mInstance");
        app = RuntimeEnvironment.getApplication();
        // A device has an id; Robolectric leaves it unset.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5d41402abc4b2a76");
        protectionService = Robolectric.buildService(MyMalwareProtectionService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MyMalwareProtectionService.class),
                protectionService.onBind(new Intent(app, MyMalwareProtectionService.class)));
    }

    /** Runs the started intents and the main looper until both are quiet, then waits a little for workers. */
    public void settle() {
        for (int round = 0; round < 20; round++) {
            boolean delivered = runStartedServices();
            shadowOf(Looper.getMainLooper()).idle();
            if (!delivered && round > 2) {
                return;
            }
            pause(50);
        }
    }

    /** Settles until the condition holds or the time runs out; returns the condition. */
    public boolean settleUntil(java.util.concurrent.Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            pause(20);
        }
        return condition.call();
    }

    /** Delivers every intent the app started a service with, as the system would. */
    public boolean runStartedServices() {
        boolean any = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            any = true;
            deliver(intent);
        }
        return any;
    }

    @SuppressWarnings("unchecked")
    private void deliver(Intent intent) {
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            if (type == MyMalwareProtectionService.class) {
                protectionService.onStartCommand(intent, 0, 1);
            } else if (IntentService.class.isAssignableFrom(type)) {
                Service service = Robolectric.buildService(type, intent).create().get();
                Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
                service.onDestroy();
            } else {
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * AsyncTask runs the app's background work one task at a time on threads that outlive a test. The
     * previous test's queued reads must end before its singletons are cleared, or they build them
     * again on that test's context; and a screen shows what the store holds only once the reads queued
     * by its last change are done. Their results, handled on the main thread, may queue more.
     */
    public static void finishQueuedTasks() {
        long end = System.currentTimeMillis() + 60000;
        do {
            FutureTask<Void> last = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(last);
            while (!last.isDone() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                pause(10);
            }
        } while (!shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end);
    }

    private static void clear(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
