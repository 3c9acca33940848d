/*
 * Opens Settings, About and the info panel's traffic figures from the home screen under
 * Robolectric and checks that each choice is stored and takes effect: the resident protection
 * component, the update alarm and its Wi-Fi policy, and PUA detection in the next engine scan.
 * Robolectric only records the activities MainActivity starts, so started() takes the intent and
 * the tests build SettingsActivity or DialogFragmentActivity from it themselves. Tests that need
 * no home screen build SettingsActivity directly on a new AndroidHost. Rows are tapped by
 * preference key through the settings list.
 */
package com.syvetra.pandaav;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivelor.av.ScannerNotificationMessage;
import com.mivelor.av.ScannerStatistics;
import com.syvetra.engine.EngineFactory;
import com.syvetra.engine.EngineVersions;
import com.syvetra.engine.ScanEngine;
import com.syvetra.engine.ScanListener;
import com.syvetra.host.AndroidHost;
import com.syvetra.mivelor.EngineServiceTest;
import com.syvetra.mivelor.MyUpdateService;
import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.DataUsageTest;
import com.syvetra.utils.Preferences;
import com.syvetra.utils.SystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, About and the info panel's traffic, as the user reaches them from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAboutTest {

    /**
     * Bytes per megabyte for the traffic counters; the panel shows the same figures with two
     * decimals, e.g. 2 * MB reads 2.00 MB.
     */
    private static final int MB = 1024 * 1024;
    private AndroidHost host;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * Settles once after the launch; unlike the scan tests it does not wait for the first update
     * to end.
     */
    private void start() {
        host = new AndroidHost();
        Intent launch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        main = controller.get();
        host.settle();
    }

    /** The last activity that the given activity started of that type. */
    private static Intent started(Activity from, Class<?> type) {
        Intent intent;
        // Consumes recorded starts oldest first and returns the first one of that class; any
        // starts skipped on the way are consumed too.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + type.getName());
    }

    private SettingsActivity settings(Intent intent) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // Runs work posted during setup, so the preference list is ready before rows are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /** A tap on the settings row of that key. */
    private static void tap(SettingsActivity settings, String key) {
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof Preference && key.equals(((Preference) row).getKey())) {
                // A click by position goes through the list's item-click listener, as a tap would;
                // the null view is not needed for that.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    private static boolean checked(SettingsActivity settings, String key) {
        return ((CheckBoxPreference) settings.findPreference(key)).isChecked();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsRowShowsTheDefaultsAndEachChangeIsKeptAndApplied() throws Exception {
        start();
        Preferences prefs = new Preferences(host.app);
        // settings.xml's defaults are in the file that the app reads, whatever default each reader names.
        assertTrue(prefs.getBoolean(PreferenceKeys.automaticUpdates, false));

        main.findViewById(R.id.settingsMenuItemLayout).performClick();
        SettingsActivity settings = settings(started(main, SettingsActivity.class));
        assertTrue(checked(settings, PreferenceKeys.activatePermanent));
        assertFalse(checked(settings, PreferenceKeys.detectPua));
        assertTrue(checked(settings, PreferenceKeys.automaticUpdates));
        assertFalse(checked(settings, PreferenceKeys.updateOnlyWifi));

        // The component that the activatePermanent row turns on and off through the
        // PackageManager.
        ComponentName resident = new ComponentName(host.app, "com.syvetra.engine.ResidentMalwareProtection");
        PackageManager pm = host.app.getPackageManager();
        tap(settings, PreferenceKeys.activatePermanent);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(resident));
        // The default given here is true, so only a stored false passes.
        assertFalse(prefs.getBoolean(PreferenceKeys.activatePermanent, true));
        tap(settings, PreferenceKeys.activatePermanent);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(resident));

        // A value written through Preferences is what the screen shows next time.
        prefs.putBoolean(PreferenceKeys.detectPua, true);
        // A new SettingsActivity is built so the screen reads the stored value anew.
        assertTrue(checked(settings(new Intent(host.app, SettingsActivity.class)), PreferenceKeys.detectPua));
    }

    @Test
    public void automaticUpdatesSetTheAlarmAndWifiOnlyReachesTheUpdatePolicy() throws Exception {
        // No home screen here; the settings run on a new host with its first-run defaults.
        host = new AndroidHost();
        SettingsActivity settings = settings(new Intent(host.app, SettingsActivity.class));
        tap(settings, PreferenceKeys.updateOnlyWifi);
        // Automatic updates start checked, so this tap turns them off and no update-check alarm
        // stays set.
        tap(settings, PreferenceKeys.automaticUpdates);
        assertNull(DataUsageTest.alarm(host.app, "com.syvetra.utils.UPDATE_CHECK_INTENT"));
        // Turning them back on schedules the update-check alarm again.
        tap(settings, PreferenceKeys.automaticUpdates);
        ShadowAlarmManager.ScheduledAlarm alarm = DataUsageTest.alarm(host.app, "com.syvetra.utils.UPDATE_CHECK_INTENT");
        assertNotNull(alarm);

        // The hour is up: the update check starts the definitions update with the Wi-Fi-only policy.
        shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Intent update;
        // Skips started services until MyUpdateService; update ends null if it never started.
        while ((update = shadowOf(host.app).getNextStartedService()) != null
                && !update.getComponent().getClassName().equals(MyUpdateService.class.getName())) {
        }
        assertNotNull(update);
        // With default -1 a missing extra fails; after Wi-Fi-only was checked the policy must be
        // 0.
        assertEquals(0, update.getIntExtra("updatePolicy", -1));
    }

    /** Detections and finished scans, as the engine reports them to the scan screen. */
    static class Listener implements ScanListener {
        /**
         * A copy-on-write list and a volatile count, so values written by engine callbacks on
         * other threads are seen by the settleUntil polls.
         */
        final List<String> detections = new CopyOnWriteArrayList<String>();
        volatile int scans;

        public void onRegistered() {
        }

        public void onNotification(ScannerNotificationMessage message) {
            if (message.isDetection()) {
                detections.add(message.getObjectName());
            }
        }

        public void onStatistics(ScannerStatistics stat, int code) {
            // Each statistics callback counts as one finished scan; the test waits on this count.
            scans++;
        }
    }

    @Test
    public void detectPuaReachesTheNextScan() throws Exception {
        host = new AndroidHost();
        File dir = new File(host.app.getCacheDir(), "downloads");
        dir.mkdirs();
        File app = new File(dir, "toolbar.bin");
        FileOutputStream out = new FileOutputStream(app);
        // The first "Application" (PUA) definition the app installs.
        out.write(EngineServiceTest.signature(host.app, "aivsecon_an", "Application"));
        out.close();
        SettingsActivity settings = settings(new Intent(host.app, SettingsActivity.class));
        final Listener listener = new Listener();
        ScanEngine engine = EngineFactory.createScanEngine(host.app);
        engine.registerListener(listener, settings);

        engine.scanPath(dir.getPath());
        assertTrue(host.settleUntil(() -> listener.scans == 1, 20000));
        // detectPua starts unchecked, so the first scan ends without a detection.
        assertTrue(listener.detections.isEmpty());

        tap(settings, PreferenceKeys.detectPua);
        engine.scanPath(dir.getPath());
        assertTrue(host.settleUntil(() -> listener.scans == 2, 20000));
        // After the detectPua tap the same file is reported, by its path.
        assertEquals(app.getPath(), listener.detections.get(0));
    }

    @Test
    public void aboutShowsTheVersionsAndTheEulaReadOnly() throws Exception {
        start();
        main.findViewById(R.id.aboutMenuItemLayout).performClick();
        final EngineVersions engine = EngineFactory.createScanEngine(host.app).getVersions();
        assertTrue(host.settleUntil(() -> text(R.id.tv_engineVer).equals(
                main.getString(R.string.engine_version) + "  " + engine.engineVersion), 10000));
        assertEquals(main.getString(R.string.sdk_version) + "  " + engine.sdkVersion, text(R.id.tv_SDKVer));
        assertEquals(main.getString(R.string.definitions_version) + "  " + engine.definitionsVersion, text(R.id.tv_definitionsVer));
        // The definitions version is shown as two digit groups, colon-separated, in square
        // brackets.
        assertTrue(engine.definitionsVersion.matches("\\[\\d+:\\d+\\]"));
        assertEquals(host.app.getPackageManager().getPackageInfo(host.app.getPackageName(), 0).versionName,
                text(R.id.tv_packageVersion));

        // What the version thread sends when the engine throws.
        FragmentAbout about = (FragmentAbout) main.getSupportFragmentManager().findFragmentById(R.id.mainfragmentLayout);
        about.handler.sendEmptyMessage(0xB0000002);
        shadowOf(Looper.getMainLooper()).idle();
        // The handler answers that message with a toast saying the version info could not be read.
        assertEquals(main.getString(R.string.message_cant_get_version_info), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.eulaButton).performClick();
        // The EULA dialog exists only once its DialogFragmentActivity is built from the recorded
        // intent.
        Robolectric.buildActivity(DialogFragmentActivity.class, started(main, DialogFragmentActivity.class)).setup();
        Dialog eula = ShadowDialog.getLatestDialog();
        assertEquals(SystemUtils.streamToString(host.app.getResources().openRawResource(R.raw.eula)),
                ((TextView) eula.findViewById(R.id.messageText)).getText().toString());
        assertEquals(View.VISIBLE, eula.findViewById(R.id.one_buttonsLayout).getVisibility());
        // Read-only: the one-button layout is shown and the two-button layout is not.
        assertTrue(eula.findViewById(R.id.two_buttonsLayout).getVisibility() != View.VISIBLE);

        // The engine's failure can arrive after the user has left the screen.
        main.getSupportFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the back stack is popped the fragment is detached, so getActivity() is null.
        assertNull(about.getActivity());
        int toasts = ShadowToast.shownToastCount();
        about.handler.sendEmptyMessage(0xB0000002);
        shadowOf(Looper.getMainLooper()).idle();
        // The same message after detaching still shows one toast and does not throw.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void infoPanelShowsTodaysTrafficSinceTheFirstStart() throws Exception {
        // Traffic before the app was first started is not counted.
        DataUsageTest.counters(3 * MB, MB, 8 * MB, 2 * MB);
        start();
        // The counters at first start are the baseline, so every figure reads 0.00 MB.
        assertEquals("Down 0.00 MB", text(R.id.networkDowncellText));
        assertEquals("Up 0.00 MB", text(R.id.networkUpWiFiText));

        // Changes since the baseline: cellular down 5 - 3 = 2 MB, up 1.5 - 1 = 0.5 MB, Wi-Fi down
        // 12 - 8 = 4 MB, up 2 - 2 = 0 MB.
        DataUsageTest.counters(5 * MB, MB + MB / 2, 12 * MB, 2 * MB);
        // Pausing and resuming makes the panel read the counters again.
        controller.pause().resume();
        assertEquals("Down 2.00 MB", text(R.id.networkDowncellText));
        assertEquals("Up 0.50 MB", text(R.id.networkUpcellText));
        assertEquals("Down 4.00 MB", text(R.id.networkDownWiFiText));
        assertEquals("Up 0.00 MB", text(R.id.networkUpWiFiText));
    }
}
