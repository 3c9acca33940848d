/*
 * Runs the app, or just its scan engine, with LicenceServer up and checks what a definition update
 * does when the key is refused or a Wi-Fi-only policy applies. Results are read from four places:
 * the keys LicenceServer recorded, the definitions version the engine reports, the update-status
 * broadcasts the application sent, and the update alarm in AlarmManager. The server is started
 * before and stopped after each test. Each test creates its own AndroidHost before calling any
 * helper that reads host.
 */
package com.syvetra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mivelor.av.UpdaterBase;
import com.mivelor.av.UpdaterIntentServiceBase;
import com.syvetra.engine.DefinitionInstaller;
import com.syvetra.engine.EngineFactory;
import com.syvetra.host.AndroidHost;
import com.syvetra.mivelor.MivelorEngine;
import com.syvetra.pandaav.MainActivity;
import com.syvetra.pandaav.PreferenceKeys;
import com.syvetra.pandaav.eventlog.Event;
import com.syvetra.pandaav.eventlog.EventStoreFactory;
import com.syvetra.pandaavbeta.R;
import com.syvetra.stubs.LicenceServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Authenticator;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Definition updates against the update server's stand-in (stubs/com/syvetra/stubs/LicenceServer), which
 * challenges every request and refuses the licence key: the app keeps the definitions it ships in res/raw.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private AndroidHost host;
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        LicenceServer.start();
    }

    @After
    public void stopServer() {
        LicenceServer.stop();
    }

    /** The definitions ids as the About screen shows them, "[antivir:aivsecon]". */
    private String defIds() {
        return EngineFactory.createScanEngine(host.app).getVersions().definitionsVersion;
    }

    /** The ids of the definitions the app ships, in the same form. */
    private static String shippedIds() throws Exception {
        // The paths are relative to the working directory, so the test must run from the project
        // root that holds res/raw.
        return "[" + idIn(new File("res/raw/antivir_an")) + ":" + idIn(new File("res/raw/aivsecon_an")) + "]";
    }

    private static String idIn(File def) throws Exception {
        for (String line : Files.readAllLines(def.toPath())) {
            // The first line that starts with "id=" wins, and substring(3) drops exactly that
            // prefix. A file without such a line fails with its path as the message.
            if (line.startsWith("id=")) {
                return line.substring(3);
            }
        }
        throw new AssertionError(def);
    }

    /** The licence key the app sends with its updates. */
    private static String appKey() throws Exception {
        // LICENSE_KEY is private, so it is read by reflection. get(null) works because the field
        // is static.
        Field key = MivelorEngine.class.getDeclaredField("LICENSE_KEY");
        key.setAccessible(true);
        return (String) key.get(null);
    }

    private void launch() {
        host = new AndroidHost();
        Intent launch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
        // Unlike StartApp, the class is fixed to MainActivity, but the launcher intent is still
        // passed so the activity receives what a real launch gives it.
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Update events in the history (each test starts the process afresh, on a new data folder: none before launch). */
    private int updateEvents() {
        int n = 0;
        for (Event e : EventStoreFactory.getEventStore(host.app).getEvents(0, 0, null, true)) {
            // Counts only events whose type is 3 among those that getEvents returns.
            n += e.getType() == 3 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void firstStartAndHourlyAlarmSendTheKeyAndAreRefused() throws Exception {
        // UpdaterImpl.setLicenseKey sets the default Authenticator after UPDATENOW_START: holding its
        // lock keeps the update running while the info panel is looked at.
        synchronized (Authenticator.class) {
            launch();
            // Both checks run while the lock is held, so the info panel is seen mid-update:
            // updating_Layout shown and quickScan_Layout gone.
            assertTrue(host.settleUntil(() -> activity.findViewById(R.id.updating_Layout).getVisibility() == View.VISIBLE, 60000));
            assertEquals(View.GONE, activity.findViewById(R.id.quickScan_Layout).getVisibility());
        }
        // After the lock is released the update can finish, and the panel must return to
        // quickScan_Layout within 60000 ms.
        assertTrue(host.settleUntil(() -> !new UpdateManager().isUpdateInProgress()
                && activity.findViewById(R.id.quickScan_Layout).getVisibility() == View.VISIBLE, 60000));
        List<String> keys = LicenceServer.refusedKeys();
        assertFalse("the key was sent", keys.isEmpty());
        // Every recorded key must equal the app's key, however many requests were made.
        assertEquals(Collections.nCopies(keys.size(), appKey()), keys);
        assertEquals(shippedIds(), defIds());
        assertEquals(0, updateEvents());
        Preferences prefs = new Preferences(host.app);
        // With no successful update, lastUpdateTime stays 0 and the update alarm keeps its hourly
        // interval.
        assertEquals(0, prefs.getLong(PreferenceKeys.lastUpdateTime, 0));
        assertEquals(AlarmManager.INTERVAL_HOUR, updateAlarm().interval);

        // an hour later: no update has succeeded, so one is due; the service's status reaches UpdateManager
        fireUpdateAlarm();
        // statuses() covers the whole test, so a single entry means the first start broadcast no
        // status and the alarm's run broadcast the licence error.
        assertEquals(Collections.singletonList(UpdaterBase.STATUS_LICENSE_ERROR), statuses());
        assertTrue(LicenceServer.refusedKeys().size() > keys.size());
        assertEquals(shippedIds(), defIds());
        assertFalse("the status broadcast released the wake lock", wakeLockHeld());
        assertEquals(0, prefs.getLong(PreferenceKeys.lastUpdateTime, 0));
        assertEquals(AlarmManager.INTERVAL_HOUR, updateAlarm().interval);

        // within the interval of the last update the alarm starts nothing
        prefs.putLong(PreferenceKeys.lastUpdateTime, System.currentTimeMillis());
        fireUpdateAlarm();
        // The count stays at 1 because a fresh lastUpdateTime makes the alarm start nothing, and
        // no wake lock is left held.
        assertEquals(1, statuses().size());
        assertFalse(wakeLockHeld());
    }

    @Test
    public void wifiOnlyUpdateWithoutWifiSendsNothing() throws Exception {
        host = new AndroidHost();
        // No activity is launched in this test, so the shipped definitions are copied here, and
        // the copy must succeed.
        assertTrue(DefinitionInstaller.copyDefinitions(host.app));
        new Preferences(host.app).putBoolean(PreferenceKeys.updateOnlyWifi, true);
        // With the Wi-Fi-only setting, updateNow is expected to return 4097, and no request
        // reaches LicenceServer.
        assertEquals(4097, EngineFactory.createScanEngine(host.app).updateNow(host.app));
        assertEquals(Collections.emptyList(), LicenceServer.refusedKeys());
        assertEquals(shippedIds(), defIds());
    }

    @Test
    public void wifiOnlyUpdateClickWithoutWifiSendsNothing() throws Exception {
        host = new AndroidHost();
        assertTrue(DefinitionInstaller.copyDefinitions(host.app));
        new Preferences(host.app).putBoolean(PreferenceKeys.updateOnlyWifi, true);
        ((MivelorEngine) EngineFactory.createScanEngine(host.app)).onUpdateClick(null);
        host.settle();
        assertEquals(Collections.singletonList(UpdaterBase.STATUS_RESTRICTED_BY_POLICY), statuses());
        assertEquals(Collections.emptyList(), LicenceServer.refusedKeys());
    }

    private ShadowAlarmManager.ScheduledAlarm updateAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            // An alarm is identified by the action of the intent saved in its PendingIntent.
            // Alarms with any other action are passed over.
            if (UpdateManager.ACTION_UPDATE_CHECK.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        throw new AssertionError("no update alarm");
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The system fires the hourly alarm and runs what it starts. */
    private void fireUpdateAlarm() {
        // fireAlarm only sends the PendingIntent. The settle afterwards runs what it started, so
        // the status broadcast exists before statuses() reads it.
        alarms().fireAlarm(updateAlarm());
        host.settle();
    }

    /** The statuses the update service has broadcast. */
    private List<Integer> statuses() {
        List<Integer> statuses = new ArrayList<Integer>();
        // Walks every broadcast sent since the test began, in order. A status intent without the
        // extra is recorded as -1.
        for (Intent sent : shadowOf(host.app).getBroadcastIntents()) {
            if (UpdaterIntentServiceBase.ACTION_UPDATE_STATUS.equals(sent.getAction())) {
                statuses.add(sent.getIntExtra(UpdaterBase.STATUS_KEY, -1));
            }
        }
        return statuses;
    }

    private boolean wakeLockHeld() throws Exception {
        // The wake lock is a private field of the WakeLockHolder singleton, so it is read by
        // reflection.
        Field lock = WakeLockHolder.class.getDeclaredField("wakeLock");
        lock.setAccessible(true);
        return ((android.os.PowerManager.WakeLock) lock.get(WakeLockHolder.getInstance(host.app))).isHeld();
    }
}
