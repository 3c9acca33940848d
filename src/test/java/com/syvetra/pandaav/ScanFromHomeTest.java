/*
 * Drives MainActivity under Robolectric the way a user would. Each test first calls start(), which
 * launches the app on an emptied event store and waits for the first update and the info panel's
 * status read. The test then taps a scan row and waits for the scan panel to close. Last, it
 * checks what the scan left in the event store and on screen. The host, the store and the detected
 * signature live in fields set by start(), so start() must run before any helper. Threats come
 * from packages installed through EngineServiceTest and from files written to the emulated
 * external storage.
 */
package com.syvetra.pandaav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvetra.host.AndroidHost;
import com.syvetra.mivelor.EngineServiceTest;
import com.syvetra.pandaav.eventlog.BaseEvent;
import com.syvetra.pandaav.eventlog.Event;
import com.syvetra.pandaav.eventlog.EventStore;
import com.syvetra.pandaav.eventlog.EventStoreFactory;
import com.syvetra.pandaav.eventlog.ScanEvent;
import com.syvetra.pandaav.eventlog.ThreatEvent;
import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.SystemUtils;
import com.syvetra.utils.UpdateManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Scans started from the home screen (quick, full, cancelled), the device status they leave on the
 * info panel and the history list, all driven through MainActivity's views.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanFromHomeTest {

    /**
     * Package name of the installed sample that carries the signature; the quick scan records its
     * threat under this name.
     */
    private static final String EVIL = "com.example.evil";

    private AndroidHost host;
    private MainActivity activity;
    /**
     * The app's event store, emptied by start(); stored() reads every event from it.
     */
    private EventStore store;
    /**
     * Bytes the engine detects, taken from EngineServiceTest for this app and written into
     * packages and files to make them threats.
     */
    private byte[] virus;

    /** Starts the app as the launcher does, on a fresh history, once its first update is over. */
    private void start() throws Exception {
        host = new AndroidHost();
        store = EventStoreFactory.getEventStore(host.app);
        // Clearing the history lets the tests count events exactly, e.g. one ScanEvent after one
        // quick scan.
        store.clearEvents();
        virus = EngineServiceTest.signature(host.app);
        // The launcher intent starts MainActivity as the home screen would, instead of by a bare
        // component.
        Intent launch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The status comes from the info panel's first read of the store, off the main thread.
        assertTrue(host.settleUntil(() -> !new UpdateManager().isUpdateInProgress()
                && view(R.id.quickScan_Layout).getVisibility() == View.VISIBLE && text(R.id.statusDeviceText).length() > 0, 20000));
        // No scan may be running after start, so each test's first scan() begins from the idle
        // home screen.
        assertFalse(scanPanelShown());
    }

    /**
     * Writes either a plain file (a short text header, then the data) or a ZIP archive with one
     * entry holding the data; parent directories are made first so paths under Download or notes
     * work on an empty card.
     */
    private static File write(File file, String zipEntry, byte[] data) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        if (zipEntry == null) {
            out.write("header ".getBytes());
            out.write(data);
        } else {
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry(zipEntry));
            zip.write(data);
            zip.closeEntry();
            // finish() writes the ZIP central directory without closing the stream; without it,
            // closing only the file stream below would leave the archive unreadable.
            zip.finish();
        }
        out.close();
        return file;
    }

    /**
     * Builds the APK in the cache directory under the package name and installs it with the given
     * label and bytes through EngineServiceTest.
     */
    private void install(String name, String label, byte[] dex) throws Exception {
        EngineServiceTest.install(host.app, name, label, new File(host.app.getCacheDir(), name + ".apk"), dex);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private boolean scanPanelShown() {
        return view(R.id.scan_fragment_layout).getVisibility() == View.VISIBLE;
    }

    /**
     * Taps a scan row and checks the hand-over both ways: the scan panel at once replaces the info
     * panel's scan area, then, within 30 seconds, it hides and the scan area returns. Results can
     * be read only after this returns.
     */
    private void scan(int row) throws Exception {
        view(row).performClick();
        assertTrue(scanPanelShown());
        assertEquals(View.INVISIBLE, view(R.id.infopanel_scan_layout).getVisibility());
        assertTrue(host.settleUntil(() -> !scanPanelShown(), 30000));
        assertEquals(View.VISIBLE, view(R.id.infopanel_scan_layout).getVisibility());
    }

    /**
     * Filters the whole history by event class; offset 0 with limit 0 returns every event, as the
     * last checks of the history test show.
     */
    private <T> List<T> stored(Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Event event : store.getEvents(0, 0, null, true)) {
            if (type.isInstance(event)) {
                found.add(type.cast(event));
            }
        }
        return found;
    }

    /**
     * Gives the resource id the status icon was created from, so tests compare R.drawable ids
     * rather than bitmaps.
     */
    private int statusIcon() {
        return shadowOf(((ImageView) view(R.id.statusIcon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void quickScanStoresPackageThreatAndScan() throws Exception {
        start();
        install(EVIL, "Evil App", virus);
        install("com.example.good", "Good App", "clean".getBytes());
        // Counted after both installs, so the total includes the two test packages, and the scan
        // must visit exactly this many.
        int packages = host.app.getPackageManager().getInstalledPackages(0).size();

        scan(R.id.quickScan_Layout);

        // The counter shows done over total, e.g. 12/12 with twelve packages, and the percentage
        // text is expected to end at 99.
        assertEquals(packages + "/" + packages, text(R.id.current_element));
        assertEquals("99", text(R.id.progress_percentText));
        List<String> names = new ArrayList<String>();
        for (PackageInfo info : host.app.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        // The last package shown only has to be one of the installed ones, so the test does not
        // depend on scan order.
        assertTrue(names.contains(text(R.id.scanPackage_text)));
        List<ThreatEvent> threats = stored(ThreatEvent.class);
        assertEquals(1, threats.size());
        assertEquals(EVIL, threats.get(0).getSampleName());
        assertEquals("Evil App", threats.get(0).getAppName());
        // A package threat is stored as sample type 1 and, not yet handled, with pending 1.
        assertEquals(1, threats.get(0).getSampleType());
        assertEquals(1, threats.get(0).getPending());
        assertTrue(threats.get(0).getDetectionName().startsWith("Android/"));
        List<ScanEvent> scans = stored(ScanEvent.class);
        assertEquals(1, scans.size());
        // The quick scan is stored as scan type 1, with one scanned item per package and the one
        // threat.
        assertEquals(1, scans.get(0).getScanType());
        assertEquals(packages, scans.get(0).getScanFiles());
        assertEquals(1, scans.get(0).getThreats());
    }

    /** Also the rule: a plain file is stored as sample type 2, an archive entry as 3. */
    @Test
    public void fullScanStoresFileAndArchiveThreats() throws Exception {
        start();
        // A mounted card makes the full scan go on to storage after the packages.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sd = Environment.getExternalStorageDirectory();
        File plain = write(new File(sd, "Download/plain.bin"), null, virus);
        File archive = write(new File(sd, "Download/pack.zip"), "inner/virus.bin", virus);
        // The clean file is scanned but is no threat, giving 3 files and 2 threats on storage.
        write(new File(sd, "notes/clean.txt"), null, "hello".getBytes());

        scan(R.id.fullScan_Layout);

        // At the end the counter shows the storage part's three files, not the package count.
        assertEquals("3/3", text(R.id.current_element));
        List<Integer> scanTypes = new ArrayList<Integer>();
        for (ScanEvent scan : stored(ScanEvent.class)) {
            scanTypes.add(scan.getScanType());
            if (scan.getScanType() == 2) {
                assertEquals(3, scan.getScanFiles());
                assertEquals(2, scan.getThreats());
            }
        }
        Collections.sort(scanTypes);
        // A full scan stores two ScanEvents, type 1 for the package part and type 2 for the
        // storage part.
        assertEquals("[1, 2]", scanTypes.toString());
        List<String> threats = new ArrayList<String>();
        for (ThreatEvent threat : stored(ThreatEvent.class)) {
            threats.add(threat.getSampleType() + " " + threat.getSampleName());
        }
        assertTrue(threats.toString(), threats.contains("2 " + plain.getPath()));
        // The archive threat is recorded under the archive's own path, not under its inner entry
        // name.
        assertTrue(threats.toString(), threats.contains("3 " + archive.getPath()));
        assertEquals(2, threats.size());
        // The panel reads the status back from the store off the main thread after the last insert.
        host.settleUntil(() -> "2 threats pending".equals(text(R.id.statusDeviceText)), 5000);
        assertEquals("2 threats pending", text(R.id.statusDeviceText));
    }

    @Test
    public void fullScanWithoutCardFinishesAfterPackages() throws Exception {
        start();
        // With the card unmounted only the package part runs, leaving one type 1 ScanEvent and the
        // home rows visible again.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);

        scan(R.id.fullScan_Layout);

        assertEquals(1, stored(ScanEvent.class).size());
        assertEquals(1, stored(ScanEvent.class).get(0).getScanType());
        assertEquals(View.VISIBLE, view(R.id.quickScan_Layout).getVisibility());
    }

    @Test
    public void cancelStopsScanAndBackClosesApp() throws Exception {
        start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        write(new File(Environment.getExternalStorageDirectory(), "virus.bin"), null, virus);
        // Kept to check isRunning() after the cancel row and again after the dialog.
        ScanController scanner = (ScanController) activity.getSupportFragmentManager().findFragmentById(R.id.scan_fragment);

        // The cancel row: the panel goes at once and the storage part never runs.
        view(R.id.fullScan_Layout).performClick();
        view(R.id.scan_cancel_layout).performClick();
        assertFalse(scanPanelShown());
        assertEquals(View.VISIBLE, view(R.id.infopanel_scan_layout).getVisibility());
        // The package part still stores its ScanEvent; the extra settle lets a storage part, had
        // it started, store too before the counts below.
        assertTrue(host.settleUntil(() -> stored(ScanEvent.class).size() == 1, 20000));
        host.settle();
        assertEquals(1, stored(ScanEvent.class).get(0).getScanType());
        assertEquals(0, stored(ThreatEvent.class).size());
        assertFalse(scanner.isRunning());

        // Back while a scan runs asks; OK stops the scan and closes the app.
        view(R.id.quickScan_Layout).performClick();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back does not finish the activity; it starts DialogFragmentActivity for a result, naming
        // the dialog in the dialogType extra.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("CancelScanDialogFragment", ask.getStringExtra("dialogType"));
        assertFalse(activity.isFinishing());
        // Robolectric only records started activities, so the dialog activity is built from that
        // intent here.
        DialogFragmentActivity dialog = Robolectric.buildActivity(DialogFragmentActivity.class, ask).setup().get();
        CancelScanDialog cancel = (CancelScanDialog) dialog.getSupportFragmentManager().findFragmentByTag("cancelScanDialogFragment");
        cancel.getDialog().findViewById(R.id.button_ok).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // The dialog's result is handed back to MainActivity as if returning from it; RESULT_OK
        // stops the scan and finishes the app.
        shadowOf(activity).receiveResult(ask, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertFalse(scanner.isRunning());
        assertTrue(activity.isFinishing());
        // The stopped quick scan still stores its ScanEvent, making two in all.
        assertTrue(host.settleUntil(() -> stored(ScanEvent.class).size() == 2, 20000));
    }

    /** Also the rule: two scans of the same threat count it once; handled, the device is safe. */
    @Test
    public void deviceStatusAfterTwoScansOfOneThreat() throws Exception {
        start();
        // On an empty history the device is reported safe, with the OK icon.
        assertEquals(host.app.getString(R.string.status_device_safe), text(R.id.statusDeviceText));
        assertEquals(R.drawable.status_ok, statusIcon());
        install(EVIL, "Evil App", virus);

        scan(R.id.quickScan_Layout);
        scan(R.id.quickScan_Layout);
        // Each scan stores its own ThreatEvent for the same package, yet the status counts the
        // threat once.
        host.settleUntil(() -> "1 threat pending".equals(text(R.id.statusDeviceText)), 5000);

        assertEquals(2, stored(ThreatEvent.class).size());
        assertEquals("1 threat pending", text(R.id.statusDeviceText));
        assertEquals(R.drawable.status_warning, statusIcon());
        // getThreats() holds one entry for the package although two events are stored.
        assertEquals(1, activity.getThreats().size());

        ThreatEvent handled = stored(ThreatEvent.class).get(0);
        // Only one of the two events is marked with pending 2; the status still turns safe, so
        // handling is counted per threat, not per event.
        handled.setPending(2);
        store.updateEvent(handled);
        assertTrue(host.settleUntil(() -> R.drawable.status_ok == statusIcon(), 5000));
        assertEquals(host.app.getString(R.string.status_device_safe), text(R.id.statusDeviceText));
    }

    @Test
    public void historyListsEventsNewestFirst() throws Exception {
        start();
        // What the update path stores when definitions were updated.
        BaseEvent update = new BaseEvent();
        // Type 3, dated one past the current time so it is not older than anything stored so far.
        update.setType(3);
        update.setDatetime(SystemUtils.getCurrentTime() + 1);
        store.insertEvent(update);
        install(EVIL, "Evil App", virus);
        scan(R.id.quickScan_Layout);
        ListView list = (ListView) view(R.id.ListViewActivity);
        // The history reads the store again off the main thread after each change.
        assertTrue(host.settleUntil(() -> list.getAdapter().getCount() == store.getEvents(0, 0, null, true).size(), 20000));

        List<String> rows = new ArrayList<String>();
        long last = Long.MAX_VALUE;
        EventListAdapter adapter = (EventListAdapter) list.getAdapter();
        // Each row must be no newer than the one before it, show its date formatted as the app
        // does, and is reduced to header | description, with " !" added when it has the warning
        // background.
        for (int i = 0; i < adapter.getCount(); i++) {
            Event event = adapter.events.get(i);
            assertTrue(event.getDatetime() <= last);
            last = event.getDatetime();
            View row = adapter.getView(i, null, list);
            assertEquals(SystemUtils.formatDatetime(activity, event.getDatetime()),
                    ((TextView) row.findViewById(R.id.TVThreatDate)).getText().toString());
            int background = ((ColorDrawable) row.getBackground()).getColor();
            rows.add(((TextView) row.findViewById(R.id.TVThreatHeader)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.TVThreatDescription)).getText()
                    + (background == host.app.getResources().getColor(R.color.home_history_list_bg_warning) ? " !" : ""));
        }
        String detection = stored(ThreatEvent.class).get(0).getDetectionName();
        int packages = host.app.getPackageManager().getInstalledPackages(0).size();
        assertTrue(rows.toString(), rows.contains("Device scan performed | " + packages + " items scanned, 1 threats found"));
        assertTrue(rows.toString(), rows.contains("Evil App is a threat | " + detection + " (pending) !"));
        assertTrue(rows.toString(), rows.contains("Definitions updated | The virus definitions are up to date"));
        // The welcome event is the oldest, so it comes last, with an empty description.
        assertEquals(rows.toString(), "Welcome to Security | ", rows.get(rows.size() - 1));
        assertEquals(store.getEvents(0, 0, null, true).size(), rows.size());
        // A page starts at its offset, with or without a limit.
        assertEquals(Event.EVENT_TYPE_WELCOME, store.getEvents(rows.size() - 1, 1, null, true).get(0).getType());
        assertEquals(1, store.getEvents(rows.size() - 1, 0, null, true).size());
    }
}
