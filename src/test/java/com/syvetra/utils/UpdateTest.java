package com.syvetra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mivelor.av.DefHandler;
import com.mivelor.av.UpdaterIntentServiceBase;
import com.syvetra.engine.DefinitionInstaller;
import com.syvetra.engine.EngineFactory;
import com.syvetra.host.AndroidHost;
import com.syvetra.mivelor.MyScanner;
import com.syvetra.mivelor.MyUpdateService;
import com.syvetra.pandaav.MainActivity;
import com.syvetra.pandaav.PreferenceKeys;
import com.syvetra.pandaav.eventlog.Event;
import com.syvetra.pandaav.eventlog.EventStoreFactory;
import com.syvetra.pandaavbeta.R;
import com.syvetra.stubs.UpdateServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Authenticator;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Definition updates against the update server stand-in (stubs/com/syvetra/stubs/UpdateServer), which
 * serves a copy of its shipped versions folder (stubs/updates): the app starts on res/raw's definitions.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AndroidHost host;
    private MainActivity activity;

    @After
    public void tearDown() {
        UpdateServer.stop();
    }

    /** A copy of the stand-in's versions, leaving out the ids given. */
    private File versions(String... leaveOut) throws Exception {
        File copy = tmp.newFolder();
        for (File version : new File("stubs/updates").listFiles()) {
            if (!Arrays.asList(leaveOut).contains(version.getName())) {
                copy(version, new File(copy, version.getName()), 0);
            }
        }
        return copy;
    }

    /** Copies a version's files, adding the step given to their ids. */
    private static void copy(File from, File to, int step) throws Exception {
        to.mkdirs();
        for (File def : from.listFiles()) {
            List<String> lines = Files.readAllLines(def.toPath());
            for (int i = 0; i < lines.size(); i++) {
                if (lines.get(i).startsWith("id=")) {
                    lines.set(i, "id=" + (Long.parseLong(lines.get(i).substring(3)) + step));
                }
            }
            Files.write(new File(to, def.getName()).toPath(), lines);
        }
    }

    /** The definitions ids as the About screen shows them, "[antivir:aivsecon]". */
    private String defIds() {
        return EngineFactory.createScanEngine(host.app).getLastResult().details;
    }

    /** The ids the stand-in's version folder holds, in the same form. */
    private static String idsOf(File version) throws Exception {
        return "[" + idIn(new File(version, "antivir-an.def")) + ":" + idIn(new File(version, "aivsecon-an.def")) + "]";
    }

    private static String idIn(File def) throws Exception {
        for (String line : Files.readAllLines(def.toPath())) {
            if (line.startsWith("id=")) {
                return line.substring(3);
            }
        }
        throw new AssertionError(def);
    }

    private void launch() {
        host = new AndroidHost();
        Intent launch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Update events in the history (each test starts the process afresh, on a new data folder: none before launch). */
    private int updateEvents() {
        int n = 0;
        for (Event e : EventStoreFactory.getEventStore(RuntimeEnvironment.getApplication()).getEvents(0, 0, null, true)) {
            n += e.getType() == 3 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void updateNowAtFirstLaunchReachesTheServersDefinitions() throws Exception {
        File served = versions();
        UpdateServer.start(served);
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "unrelated.txt");
        new FileOutputStream(cached).close();
        // UpdaterImpl.setLicenseKey sets the default Authenticator after UPDATENOW_START: holding its
        // lock keeps the update running while the info panel is looked at.
        synchronized (Authenticator.class) {
            launch();
            assertTrue(host.settleUntil(() -> activity.findViewById(R.id.updating_Layout).getVisibility() == View.VISIBLE, 60000));
            assertEquals(View.GONE, activity.findViewById(R.id.quickScan_Layout).getVisibility());
        }
        assertTrue(host.settleUntil(() -> updateEvents() == 1, 120000));
        assertTrue(host.settleUntil(() -> activity.findViewById(R.id.updating_Layout).getVisibility() == View.GONE, 60000));

        assertEquals(idsOf(new File(served, "1003")), defIds());
        assertTrue("the app's other cache files stay", cached.exists());
        // a scan finds what only the new definitions know
        List<String> defs = Files.readAllLines(new File(served, "1003/antivir-an.def").toPath());
        String newest = defs.get(defs.size() - 1);
        File sample = tmp.newFile("sample.bin");
        String hex = newest.substring(newest.lastIndexOf(';') + 1);
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Files.write(sample.toPath(), bytes);
        MyScanner scanner = new MyScanner();
        scanner.initialize(DefHandler.getDefsDir(host.app), "key");
        scanner.scan(sample.getPath());
        assertEquals(newest.substring(0, newest.indexOf(';')), scanner.getDetections()[0].getDetectionName());
        scanner.close();
    }

    @Test
    public void hourlyAlarmUpdatesOncePerInterval() throws Exception {
        File served = versions();
        UpdateServer.start(served);
        launch();
        assertTrue(host.settleUntil(() -> updateEvents() == 1, 120000));
        // a newer version appears on the server
        copy(new File(served, "1003"), new File(served, "1004"), 1);
        assertEquals(AlarmManager.INTERVAL_HOUR, updateAlarm().interval);
        Preferences prefs = new Preferences(host.app);
        long last = prefs.getLong(PreferenceKeys.lastUpdateTime, 0);
        assertTrue("update now stored its time", last > 0);

        // an hour later (the app reads the real clock: the stored time is what moves)
        fireUpdateAlarm();
        assertEquals("not due within the interval of the last update", 0, statusBroadcasts());
        assertFalse(wakeLockHeld());
        assertEquals(idsOf(new File(served, "1003")), defIds());

        // a day later
        prefs.putLong(PreferenceKeys.lastUpdateTime, last - Duration.ofHours(25).toMillis());
        fireUpdateAlarm();
        assertEquals(1, statusBroadcasts());
        assertEquals(idsOf(new File(served, "1004")), defIds());
        assertFalse("the status broadcast released the wake lock", wakeLockHeld());
        assertTrue("the status broadcast stored the time", prefs.getLong(PreferenceKeys.lastUpdateTime, 0) >= last);

        fireUpdateAlarm();
        assertEquals("the next one waits an interval again", 1, statusBroadcasts());
    }

    private ShadowAlarmManager.ScheduledAlarm updateAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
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
        alarms().fireAlarm(updateAlarm());
        host.settle();
    }

    private int statusBroadcasts() {
        int n = 0;
        for (Intent sent : shadowOf(host.app).getBroadcastIntents()) {
            n += UpdaterIntentServiceBase.ACTION_UPDATE_STATUS.equals(sent.getAction()) ? 1 : 0;
        }
        return n;
    }

    private boolean wakeLockHeld() throws Exception {
        java.lang.reflect.Field lock = WakeLockHolder.class.getDeclaredField("wakeLock");
        lock.setAccessible(true);
        return ((android.os.PowerManager.WakeLock) lock.get(WakeLockHolder.getInstance(host.app))).isHeld();
    }

    /** Runs one of the update service's actions as the system would and returns its status broadcast. */
    private int status(Intent action) {
        action.putExtra("datFileLocation", DefHandler.getDefsDir(host.app));
        host.app.startService(action);
        host.settle();
        List<Intent> sent = shadowOf(host.app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(UpdaterIntentServiceBase.ACTION_UPDATE_STATUS, last.getAction());
        return last.getIntExtra("status", -1);
    }

    private void reinstallBuiltInDefinitions() {
        File defs = new File(DefHandler.getDefsDir(host.app));
        for (File f : defs.listFiles()) {
            f.delete();
        }
        defs.delete();
        assertTrue(DefinitionInstaller.copyDefinitions(host.app));
    }

    @Test
    public void updateServiceStatusRules() throws Exception {
        host = new AndroidHost();
        assertTrue(DefinitionInstaller.copyDefinitions(host.app));
        String builtIn = defIds();
        Context app = host.app;
        Class<?> service = MyUpdateService.class;

        // incremental chain from the built-in id
        UpdateServer.start(versions());
        assertEquals(2, status(UpdaterIntentServiceBase.getCheckForUpdateIntent(app, service)));
        new Preferences(app).putBoolean(PreferenceKeys.updateOnlyWifi, true);
        assertEquals("Wi-Fi only, and no Wi-Fi", 4097, EngineFactory.createScanEngine(app).updateNow(app));
        assertEquals(builtIn, defIds());
        assertEquals(5, status(UpdaterIntentServiceBase.getIncrementalUpdateIntent(app, service)));
        assertEquals(idsOf(new File("stubs/updates/1003")), defIds());
        assertEquals(0, status(UpdaterIntentServiceBase.getCheckForUpdateIntent(app, service)));

        // a server that no longer holds the built-in id: no chain, a full update
        reinstallBuiltInDefinitions();
        UpdateServer.start(versions("1001"));
        assertEquals(3, status(UpdaterIntentServiceBase.getCheckForUpdateIntent(app, service)));
        assertEquals(4, status(UpdaterIntentServiceBase.getIncrementalUpdateIntent(app, service)));
        assertEquals(builtIn, defIds());
        assertEquals(6, status(UpdaterIntentServiceBase.getFullUpdateIntent(app, service)));
        assertEquals(idsOf(new File("stubs/updates/1003")), defIds());
    }
}
