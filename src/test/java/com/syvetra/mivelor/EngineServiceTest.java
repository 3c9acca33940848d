/*
 * Tests the scan engine through EngineFactory as a client would: an engine is created, a Listener
 * is registered with an Activity, and the test waits on host.settleUntil until the listener has
 * seen the registration, a notification or statistics. Fixtures are built from the app's own
 * definitions: signature reads the signature bytes out of a raw resource, write plants files in a
 * cache folder, and install puts an APK holding those bytes into Robolectric's package manager.
 * The static helpers are also used by other test classes.
 */
package com.syvetra.mivelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.mivelor.av.ScannerNotificationMessage;
import com.mivelor.av.ScannerStatistics;
import com.syvetra.engine.EngineFactory;
import com.syvetra.engine.ExclusionType;
import com.syvetra.engine.ScanEngine;
import com.syvetra.engine.ScanListener;
import com.syvetra.host.AndroidHost;
import com.syvetra.utils.SystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine as the UI uses it: EngineFactory's engine with a listener, talking to the protection
 * service that the host binds.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineServiceTest {

    private AndroidHost host;
    private Activity activity;
    private File dir;

    /** What the engine reports to the UI. */
    static class Listener implements ScanListener {
        /**
         * Copy-on-write lists let detection() and the settle conditions iterate while the engine's
         * callbacks keep adding entries.
         */
        final List<ScannerNotificationMessage> notifications = new CopyOnWriteArrayList<ScannerNotificationMessage>();
        final List<ScannerStatistics> statistics = new CopyOnWriteArrayList<ScannerStatistics>();
        /**
         * Set by onRegistered; connect waits on it before it starts any scan.
         */
        boolean registered;

        public void onRegistered() {
            registered = true;
        }

        public void onNotification(ScannerNotificationMessage message) {
            notifications.add(message);
        }

        public void onStatistics(ScannerStatistics stat, int code) {
            statistics.add(stat);
        }

        /**
         * Returns the first detection in arrival order, or null when none has arrived.
         */
        ScannerNotificationMessage detection() {
            for (ScannerNotificationMessage m : notifications) {
                if (m.isDetection()) {
                    return m;
                }
            }
            return null;
        }
    }

    @Before
    public void setUp() throws Exception {
        host = new AndroidHost();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dir = new File(host.app.getCacheDir(), "plant");
        dir.mkdirs();
    }

    /** The first virus signature of the definitions the app installs (res/raw/antivir_an). */
    public static byte[] signature(Context context) {
        return signature(context, "antivir_an", "Virus");
    }

    /** The signature bytes of the first definition of the given type in a definitions file of res/raw. */
    public static byte[] signature(Context context, String raw, String type) {
        // getIdentifier returns 0 for an unknown name, and openRawResource then throws, so a wrong
        // name fails at this point.
        int id = context.getResources().getIdentifier(raw, "raw", context.getPackageName());
        for (String line : SystemUtils.streamToString(context.getResources().openRawResource(id)).split("\n")) {
            // A line counts only when it splits into exactly three semicolon-separated fields; the
            // second must equal the requested type and the third holds the signature as hex text.
            String[] parts = line.trim().split(";");
            if (parts.length == 3 && parts[1].equals(type)) {
                // Two hex digits make one byte, so a 6-digit field gives 3 bytes; with an odd
                // number of digits the last one is dropped, because the division rounds down.
                byte[] bytes = new byte[parts[2].length() / 2];
                for (int i = 0; i < bytes.length; i++) {
                    // parseInt with radix 16 yields 0 to 255, and the cast keeps the low 8 bits,
                    // so "ff" is stored as -1.
                    bytes[i] = (byte) Integer.parseInt(parts[2].substring(2 * i, 2 * i + 2), 16);
                }
                return bytes;
            }
        }
        // Throws AssertionError so the test fails when the definitions file has no entry of that
        // type.
        throw new AssertionError("no " + type + " signature in " + raw);
    }

    /**
     * Writes the parts one after another into a single file; closing in finally keeps the stream
     * from staying open when a write fails.
     */
    public static File write(File file, byte[]... parts) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        try {
            for (byte[] part : parts) {
                out.write(part);
            }
        } finally {
            out.close();
        }
        return file;
    }

    /** An APK (a zip) whose dex holds the given bytes, installed in the host's package manager; label may be null. */
    public static void install(Context context, String packageName, String label, File apk, byte[] dex) throws Exception {
        // The APK is a zip with only a classes.dex entry, so a detection inside it reports that
        // entry as its archive name.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("classes.dex"));
        zip.write(dex);
        zip.close();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        // Once installed, the package shows up in getInstalledPackages and its sourceDir points at
        // the zip just written.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Creates an engine, registers the listener, and returns only after onRegistered has been
     * called, so later scans go to a connected service.
     */
    private ScanEngine connect(final Listener listener) throws Exception {
        ScanEngine engine = EngineFactory.createScanEngine(host.app);
        engine.registerListener(listener, activity);
        assertTrue(host.settleUntil(() -> listener.registered, 5000));
        return engine;
    }

    @Test
    public void packageScanReportsTheInfectedPackageAndStatistics() throws Exception {
        // The package's dex consists of nothing but the signature.
        install(host.app, "com.example.infected", null, new File(dir, "infected.apk"), signature(host.app));
        final Listener listener = new Listener();
        ScanEngine engine = EngineFactory.createScanEngine(host.app);
        engine.registerListener(listener, activity);
        // Asked before the service is connected: kept until it is.
        engine.scanInstalledPackages();
        // A scan is finished when its first statistics arrive.
        assertTrue(host.settleUntil(() -> !listener.statistics.isEmpty(), 20000));

        ScannerStatistics stat = listener.statistics.get(0);
        // The packages count must match every package the package manager lists, so the scan
        // covers all installed packages.
        assertEquals(host.app.getPackageManager().getInstalledPackages(0).size(), stat.getPackagesCount());
        assertEquals(1, stat.getDetectedCount());
        ScannerNotificationMessage detection = listener.detection();
        assertEquals("com.example.infected", detection.getContainingPackage());
        // Only the last path component is compared, so the detection must point at the classes.dex
        // entry inside the APK.
        assertEquals("classes.dex", new File(detection.getArchiveName()).getName());
    }

    @Test
    public void folderScanReportsThePlantedFile() throws Exception {
        write(new File(dir, "clean.txt"), "nothing here".getBytes("UTF-8"));
        // The "head" prefix puts the signature after the start of the file, so the scan must match
        // it at an offset above zero.
        File infected = write(new File(dir, "infected.bin"), "head".getBytes("UTF-8"), signature(host.app));
        Listener listener = new Listener();
        ScanEngine engine = connect(listener);
        engine.scanPath(dir.getPath());
        assertTrue(host.settleUntil(() -> !listener.statistics.isEmpty(), 20000));

        assertEquals(1, listener.statistics.get(0).getDetectedCount());
        assertEquals(infected.getPath(), listener.detection().getObjectName());
        // Beyond the detection, at least one more notification must arrive.
        assertTrue(listener.notifications.size() >= 2);
    }

    @Test
    public void cancelStopsTheRunningScan() throws Exception {
        // 300 files keep the scan running long enough for the cancel sent right after it to stop
        // it early.
        int files = 300;
        for (int i = 0; i < files; i++) {
            write(new File(dir, "file" + i + ".txt"), ("file " + i).getBytes("UTF-8"));
        }
        Listener listener = new Listener();
        ScanEngine engine = connect(listener);
        engine.scanPath(dir.getPath());
        engine.cancelScan();
        assertTrue(host.settleUntil(() -> !listener.statistics.isEmpty(), 20000));

        // A cancelled scan still reports statistics, with fewer files processed than were planted.
        assertTrue(listener.statistics.get(0).getProcessedCount() < files);

        // The next scan of the same client runs to its end.
        engine.scanPath(dir.getPath());
        assertTrue(host.settleUntil(() -> listener.statistics.size() == 2, 20000));
        // The second scan counts all 300 files, so the cancel left nothing behind that stops later
        // scans.
        assertEquals(files, listener.statistics.get(1).getFilesCount());
    }

    @Test
    public void exclusionsSurviveANewEngineAndReachItsScans() throws Exception {
        File infected = write(new File(dir, "infected.bin"), signature(host.app));
        // Each exclusion goes through a new ExclusionList instance, and the next lines read them
        // back through new instances too, so the exclusions persist outside any single object.
        EngineFactory.createExclusionList(host.app).addExclusion(ExclusionType.EXCLUSION_TYPE_FILE, infected.getPath());
        EngineFactory.createExclusionList(host.app).addExclusion(ExclusionType.EXCLUSION_TYPE_PACKAGE, "com.example.kept");

        assertTrue(EngineFactory.createExclusionList(host.app).getFileExclusions().contains(infected.getPath()));
        assertEquals("com.example.kept", EngineFactory.createExclusionList(host.app).getPackageExclusions().get(0));

        Listener listener = new Listener();
        ScanEngine engine = connect(listener);
        engine.scanPath(dir.getPath());
        assertTrue(host.settleUntil(() -> !listener.statistics.isEmpty(), 20000));
        // The excluded file is the only infected one, so this scan reports no detection.
        assertEquals(0, listener.statistics.get(0).getDetectedCount());

        // The removal is made through another new list; the engine created earlier picks it up on
        // its next scan.
        EngineFactory.createExclusionList(host.app).removeExclusion(ExclusionType.EXCLUSION_TYPE_FILE, infected.getPath());
        engine.scanPath(dir.getPath());
        assertTrue(host.settleUntil(() -> listener.statistics.size() == 2, 20000));
        assertEquals(1, listener.statistics.get(1).getDetectedCount());
    }
}
