package com.mivelor.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import com.mivelor.av.jvse.IVseEx;
import com.mivelor.av.jvse.VSEException;
import com.mivelor.av.jvse.VseDetectionType;
import com.mivelor.av.jvse.VseEvIdType;
import com.mivelor.av.jvse.VseHandle;
import com.mivelor.av.jvse.VsePropId;
import com.mivelor.av.jvse.VseResult;
import com.syvetra.engine.MessageScanExample.DetectionPrinter;
import com.syvetra.engine.MessageScanExample.ExampleScanService;
import com.syvetra.host.AndroidHost;
import com.syvetra.mivelor.MyScanner;
import com.syvetra.pandaavbeta.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Scanning through MyScanner on the definitions that DefHandler copies from res/raw, as the app does.
 * Signatures are read from the raw definitions at run time.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Context context;
    private String defs;
    /** The raw definitions: "id" and, per detection type name, {name, hex signature}. */
    private final Map<String, String[]> raw = new TreeMap<String, String[]>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        assertTrue(DefHandler.copyDefinitionFilesFromResource(context));
        defs = DefHandler.getDefsDir(context);
        readRaw(R.raw.antivir_an, "antivir");
        readRaw(R.raw.aivsecon_an, "aivsecon");
    }

    @Test
    public void folderScanReportsInfectedFileAndZipEntry() throws Exception {
        File dir = tmp.newFolder("sd");
        write(new File(dir, "infected.bin"), "header ", sig("Virus"), " trailer");
        write(new File(dir, "clean.txt"), "nothing to see here");
        writeZip(new File(dir, "app.zip"), "readme.txt", "plain".getBytes(), "lib/payload.so", sig("Virus"));

        MyScanner scanner = scanner(false);
        scanner.scan(dir.getPath());

        assertTrue(scanner.isMalware());
        List<String> found = new ArrayList<String>();
        for (ScannerNotificationMessage m : scanner.getDetections()) {
            found.add(m.getObjectName() + "|" + m.getArchiveName() + "|" + m.getDetectionName() + "|" + m.getDetectionType());
        }
        Collections.sort(found);
        String virus = "|" + raw.get("Virus")[0] + "|" + VseDetectionType.vseDetectionTypeVirus;
        assertEquals(Arrays.asList(new File(dir, "app.zip") + "|lib/payload.so" + virus, new File(dir, "infected.bin") + "|" + virus),
                found);
        scanner.close();
    }

    @Test
    public void puaIgnoredByDefaultAndReportedWhenHandled() throws Exception {
        File dir = tmp.newFolder("pua");
        write(new File(dir, "ads.bin"), "x", sig("Adware"));
        write(new File(dir, "tool.bin"), "y", sig("Application"));

        MyScanner plain = scanner(false);
        plain.scan(dir.getPath());
        assertNull(plain.getDetections());
        plain.close();

        MyScanner pua = scanner(true);
        pua.scan(dir.getPath());
        ScannerNotificationMessage[] d = pua.getDetections();
        assertEquals(2, d.length);
        assertTrue(d[0].isPUA() && d[1].isPUA());
        pua.close();
    }

    @Test
    public void excludedFolderAndFileAreSkipped() throws Exception {
        File dir = tmp.newFolder("excl");
        File sub = new File(dir, "private");
        sub.mkdirs();
        write(new File(sub, "a.bin"), sig("Virus"));
        write(new File(dir, "b.bin"), sig("Virus"));
        write(new File(dir, "c.bin"), sig("Virus"));

        MyScanner scanner = scanner(false);
        scanner.setExcludedFolders(new String[] { sub.getPath() });
        scanner.setExcludedFiles(new String[] { new File(dir, "c.bin").getPath() });
        scanner.scan(dir.getPath());

        assertEquals(1, scanner.getDetections().length);
        assertEquals(new File(dir, "b.bin").getPath(), scanner.getLastDetection().getObjectName());
        scanner.close();
    }

    @Test
    public void stopInterruptsFolderWalkAndArchive() throws Exception {
        File dir = tmp.newFolder("many");
        for (int i = 0; i < 4; i++) {
            write(new File(dir, "f" + i + ".bin"), sig("Virus"));
        }
        File zip = tmp.newFile("many.zip");
        writeZip(zip, "a", sig("Virus"), "b", sig("Virus"), "c", sig("Virus"), "d", sig("Virus"));

        // The user cancels as soon as the first detection shows.
        MyScanner walker = stoppingScanner();
        walker.scan(dir.getPath());
        assertEquals(1, walker.getDetections().length);
        assertTrue(ScannerStatistics.obtain(walker, null).getFilesCount() < 4);
        // A new initialize clears the stop: the same scanner then walks the whole folder.
        walker.initialize();
        walker.scan(dir.getPath());
        assertEquals(1 + 4, walker.getDetections().length);
        walker.close();

        MyScanner archive = stoppingScanner();
        archive.scan(zip.getPath());
        assertEquals(1, archive.getDetections().length);
        assertTrue(ScannerStatistics.obtain(archive, null).getDetectedCount() < 4);
        archive.close();
    }

    @Test
    public void applyUpdateMergesAndRaisesDefinitionsIds() throws Exception {
        MyScanner scanner = scanner(false);
        long antivir = Long.parseLong(raw.get("antivir")[0]);
        long aivsecon = Long.parseLong(raw.get("aivsecon")[0]);
        assertEquals("[" + antivir + ":" + aivsecon + "]", scanner.getDatFileVersion());

        // An update as the updater extracts it: a full antivir file with a new detection, an incremental aivsecon file.
        File update = tmp.newFolder("update");
        write(new File(update, ScannerImpl.ANTIVIR_DEF),
                "id=" + (antivir + 1) + "\nStandIn.Update.B;Virus;" + reverse(raw.get("Virus")[1]));
        write(new File(update, ScannerImpl.AIVSECONI_DEF), "id=" + (aivsecon + 1));
        scanner.applyUpdate(update.getPath());
        scanner.close();

        // The next scanner on the app's definitions folder has the merged definitions.
        final List<String> names = new ArrayList<String>();
        MyScanner next = new MyScanner() {
            @Override
            protected VseResult onVirusList(VseHandle ctx, IVseEx engine) {
                names.add((String) engine.vseGet(ctx, VsePropId.vsePropIdDetectionName));
                return VseResult.vseResultOk;
            }
        };
        next.initialize(defs, null);
        assertEquals("[" + (antivir + 1) + ":" + (aivsecon + 1) + "]", next.getDatFileVersion());
        next.virusList();
        assertTrue(names.toString(), names.contains(raw.get("Virus")[0]) && names.contains("StandIn.Update.B"));
        next.close();
    }

    @Test
    public void failedReinitializeAndSecondCloseLeaveOtherScannersEngineCount() throws Exception {
        int before = ScannerBase.instanceCounter;
        MyScanner other = scanner(false);
        MyScanner scanner = scanner(false);
        try {
            scanner.initialize(tmp.newFolder("empty").getPath(), null);
            fail();
        } catch (VSEException expected) {
        }
        try {
            scanner.getDatFileVersion();
            fail("a scanner whose initialize failed is not initialized");
        } catch (VSEException expected) {
        }
        scanner.close();
        scanner.close();
        assertEquals(before + 1, (int) ScannerBase.instanceCounter);
        other.close();
        assertEquals(before, (int) ScannerBase.instanceCounter);
    }

    @Test
    public void byteArrayScanBroadcastsEachInfectedBufferWithItsOwnDetection() throws Exception {
        AndroidHost host = new AndroidHost();
        DetectionPrinter.detections.clear();
        host.app.registerReceiver(new DetectionPrinter(), new IntentFilter(MPIntentServiceBase.ACTION_MALWARE_DETECTED));
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", new Object[] { sig("Virus"), "clean".getBytes(), sig("Adware") });
        bundle.putBoolean(ScannerBase.PUA_HANDLING_KEY, true);
        bundle.putString("datFileLocation", defs);

        host.app.startService(MPIntentServiceBase.getScanByteArrayIntent(host.app, ExampleScanService.class, bundle));
        host.settle();

        assertEquals(Arrays.asList(raw.get("Virus")[0], raw.get("Adware")[0]), DetectionPrinter.detections);

        // The buffers are extras: an intent without a data URI is scanned too.
        host.app.startService(MPIntentServiceBase.getScanByteArrayIntent(host.app, ExampleScanService.class, bundle).setData(null));
        host.settle();
        assertEquals(4, DetectionPrinter.detections.size());
    }

    // ===============================================

    private MyScanner scanner(boolean pua) {
        MyScanner scanner = new MyScanner();
        scanner.setPuaHandling(pua);
        scanner.initialize(defs, null);
        return scanner;
    }

    private MyScanner stoppingScanner() {
        MyScanner scanner = new MyScanner() {
            private boolean cancelled;

            @Override
            public VseResult onEvent(VseHandle ctx, VseEvIdType eventId, Object userData) {
                VseResult result = super.onEvent(ctx, eventId, userData);
                if (eventId.equals(16) && !cancelled) {
                    cancelled = true;
                    stop();
                }
                return result;
            }
        };
        scanner.initialize(defs, null);
        return scanner;
    }

    private void readRaw(int id, String file) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(id), "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            String[] parts = line.split(";");
            if (line.startsWith("id=")) {
                raw.put(file, new String[] { line.substring(3).trim() });
            } else if (!line.startsWith("#") && parts.length == 3) {
                raw.put(parts[1].trim(), new String[] { parts[0].trim(), parts[2].trim() });
            }
        }
        in.close();
    }

    private byte[] sig(String type) {
        return hex(raw.get(type)[1]);
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static String reverse(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = hex.length() - 2; i >= 0; i -= 2) {
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }

    /** Writes the parts (Strings or byte arrays) one after another. */
    private static void write(File file, Object... parts) throws Exception {
        OutputStream out = new FileOutputStream(file);
        for (Object p : parts) {
            out.write(p instanceof String ? ((String) p).getBytes("UTF-8") : (byte[]) p);
        }
        out.close();
    }

    /** A zip of (name, bytes) pairs. */
    private static void writeZip(File file, Object... entries) throws Exception {
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        for (int i = 0; i < entries.length; i += 2) {
            zip.putNextEntry(new ZipEntry((String) entries[i]));
            zip.write((byte[]) entries[i + 1]);
            zip.closeEntry();
        }
        zip.close();
    }
}
