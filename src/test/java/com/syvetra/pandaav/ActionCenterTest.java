/*
 * Runs real scans through the main screen and checks the Action Center and the exclusions screen
 * that show their threats. start builds a new host with an installed app whose APK carries the
 * signature from EngineServiceTest, mounts external storage and relaunches MainActivity. The tests
 * then plant infected files, run a quick or full scan, open the Action Center from the status
 * panel and press row buttons. They check the list rows, the system intents the app asks for, the
 * engine's exclusion lists and the pending value that pending reads from each threat's stored
 * event.
 */
package com.syvetra.pandaav;

import static com.syvetra.pandaav.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.syvetra.engine.EngineFactory;
import com.syvetra.engine.ExclusionList;
import com.syvetra.host.AndroidHost;
import com.syvetra.mivelor.EngineServiceTest;
import com.syvetra.pandaav.eventlog.Event;
import com.syvetra.pandaav.eventlog.EventStoreFactory;
import com.syvetra.pandaav.eventlog.ThreatEvent;
import com.syvetra.pandaav.eventlog.ThreatEventImpl;
import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.UpdateManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 8: the Action Center on threats from a real scan, and the exclusions screen. */
@RunWith(RobolectricTestRunner.class)
public class ActionCenterTest {

    /**
     * Package name of the installed app whose APK holds the signature.
     */
    private static final String EVIL = "com.example.evil";

    private AndroidHost host;
    private MainActivity a;
    private byte[] virus;
    private File sd;

    /** The app started again, with an installed app whose APK holds the virus signature of res/raw. */
    private void start() throws Exception {
        // The host, the infected package and mounted storage are set up before the launch, so the
        // first scan already finds them.
        host = new AndroidHost();
        virus = EngineServiceTest.signature(host.app);
        EngineServiceTest.install(host.app, EVIL, "Evil App", new File(host.app.getCacheDir(), "evil.apk"), virus);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        sd = Environment.getExternalStorageDirectory();
        a = MainActivityTest.launchAgain(host);
        // Waits until no update is in progress and the quick scan row is shown, so a click starts
        // a scan at once.
        assertTrue(await(() -> !new UpdateManager().isUpdateInProgress() && a.findViewById(R.id.quickScan_Layout).isShown()));
    }

    /**
     * Builds a zip whose single classes.dex entry holds the signature, creating missing parent
     * folders first.
     */
    private File zip(File file) throws Exception {
        file.getParentFile().mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        zip.putNextEntry(new ZipEntry("classes.dex"));
        zip.write(virus);
        zip.close();
        return file;
    }

    /** Runs the main looper with its clock moving (row animations) until the condition holds. */
    private boolean await(Callable<Boolean> condition) throws Exception {
        // Each poll moves the main looper's clock 50 ms ahead, so delayed posts and animations can
        // finish before the condition is checked again; 30000 is the limit passed to settleUntil.
        return host.settleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        }, 30000);
    }

    private void scanAndOpenActionCenter(int scanRow) throws Exception {
        a.findViewById(scanRow).performClick();
        // The scan is over once the scan fragment is hidden and the status panel has a click
        // listener.
        assertTrue(await(() -> !a.findViewById(R.id.scan_fragment_layout).isShown()
                && a.findViewById(R.id.infopanel_status_layout).hasOnClickListeners()));
        // The threats shown are those of the panel's last read of the store, after the scan's last insert.
        AndroidHost.finishQueuedTasks();
        a.findViewById(R.id.infopanel_status_layout).performClick();
        host.settle();
    }

    private ListView list(int id) {
        ListView list = (ListView) a.findViewById(id);
        // A ListView has no child views until it has been measured and laid out; the fixed 480 by
        // 800 size creates the rows that getChildAt returns.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** Clicks the button of the row whose text view shows the given start. */
    private void press(int listId, int textId, String start, int button) {
        ListView list = list(listId);
        // Only rows laid out within the 800-pixel height are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), textId).startsWith(start)) {
                list.getChildAt(i).findViewById(button).performClick();
                return;
            }
        }
        // Fails with the searched text when no row starts with it.
        throw new AssertionError(start);
    }

    private int pending(String sample) {
        // Returns the pending value of the first threat event whose sample name matches, or -1
        // when no such event exists.
        for (Event e : EventStoreFactory.getEventStore(host.app).getEvents(0, 0, null, true)) {
            if (e instanceof ThreatEvent && sample.equals(((ThreatEvent) e).getSampleName())) {
                return ((ThreatEvent) e).getPending();
            }
        }
        return -1;
    }

    @Test
    public void opensFromStatusOrHistoryAndUninstallsTheApp() throws Exception {
        start();
        scanAndOpenActionCenter(R.id.quickScan_Layout);
        assertEquals(a.getString(R.string.bar_title_action_center), MainActivityTest.title(a));
        View row = list(R.id.ListViewActions).getChildAt(0);
        // A quick scan finds only the installed app, so exactly one row is shown.
        assertEquals(1, list(R.id.ListViewActions).getCount());
        assertEquals("Evil App " + a.getString(R.string.eventlist_header_trailer_threat), text(row, R.id.TVThreatHeader));
        assertTrue(text(row, R.id.TVThreatDescription).startsWith("Detection: Android/"));
        assertNotNull(((ImageView) row.findViewById(R.id.IViewThreatIcon)).getDrawable());
        assertEquals(a.getString(R.string.uninstall_button), text(row, R.id.uninstall_Layout));

        // Up goes home; the pending threat's row in the history opens it again.
        MainActivityTest.up(a);
        host.settle();
        // The Action Center's list is gone from the view tree once Up has returned home.
        assertEquals(null, a.findViewById(R.id.ListViewActions));
        // The history is read again off the main thread.
        assertTrue(await(() -> {
            ListView history = list(R.id.ListViewActivity);
            for (int i = 0; i < history.getChildCount(); i++) {
                if (text(history.getChildAt(i), R.id.TVThreatHeader).startsWith("Evil App")) {
                    // performItemClick returns true only when a listener handled the click, which
                    // ends the wait.
                    return history.performItemClick(history.getChildAt(i), i, i);
                }
            }
            return false;
        }));
        host.settle();

        // Uninstall: the system's uninstaller removes the package and answers.
        press(R.id.ListViewActions, R.id.TVThreatHeader, "Evil App", R.id.uninstall_Layout);
        // Uninstall does not remove the app itself; it asks the system's uninstaller with
        // ACTION_DELETE and a package URI.
        IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, asked.intent.getAction());
        assertEquals("package:" + EVIL, asked.intent.getDataString());
        // The package is deleted before RESULT_OK is delivered, as the real uninstaller would do,
        // so the app sees it gone when it handles the result.
        shadowOf(host.app.getPackageManager()).deletePackage(EVIL);
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(await(() -> list(R.id.ListViewActions).getCount() == 0));
        // After uninstall the threat's stored pending value is 2.
        assertEquals(2, pending(EVIL));
        assertEquals(a.getString(R.string.action_center_title_no_issues), text(a, R.id.ActionCenterHeaderText));
    }

    @Test
    public void deleteRemovesTheStoredFileOrArchiveOrSaysItCannot() throws Exception {
        start();
        // The app is removed before the full scan, so only the archive and the loose file are
        // found.
        shadowOf(host.app.getPackageManager()).deletePackage(EVIL);
        File archive = zip(new File(sd, "Download/pack.zip"));
        File gone = new File(sd, "gone.bin");
        Files.write(gone.toPath(), virus);
        scanAndOpenActionCenter(R.id.fullScan_Layout);
        assertEquals(2, list(R.id.ListViewActions).getCount());

        // The file is deleted behind the app's back, so its delete fails and the toast names the
        // path.
        assertTrue(gone.delete());
        press(R.id.ListViewActions, R.id.TVThreatHeader, gone.getPath(), R.id.uninstall_Layout);
        assertEquals(String.format(a.getString(R.string.error_deleting_file), gone.getPath()), ShadowToast.getTextOfLatestToast());
        press(R.id.ListViewActions, R.id.TVThreatHeader, archive.getPath(), R.id.uninstall_Layout);
        // Deleting the archive succeeds, which leaves one row.
        assertTrue(await(() -> list(R.id.ListViewActions).getCount() == 1));
        assertFalse(archive.exists());
        // The deleted archive's event ends with pending 4, while the failed delete leaves the
        // other event at 1.
        assertEquals(4, pending(archive.getPath()));
        assertEquals(1, pending(gone.getPath()));
    }

    /** An archive's exclusion, kept as a file exclusion, is removed by its own type too. */
    @Test
    public void archiveExclusionIsRemovedByItsType() {
        // Needs no activity and no scan; the threat event is inserted straight into the store.
        host = new AndroidHost();
        ThreatEventImpl threat = new ThreatEventImpl();
        threat.setType(2);
        threat.setSampleType(ActionExecutor.TYPE_ARCHIVE);
        threat.setSampleName("/sdcard/pack.zip");
        threat.setPending(1);
        EventStoreFactory.getEventStore(host.app).insertEvent(threat);
        // Adding the exclusion changes the event's pending value from 1 to 3.
        ActionExecutor.addExclusion("/sdcard/pack.zip", ActionExecutor.TYPE_ARCHIVE, host.app);
        assertEquals(3, pending("/sdcard/pack.zip"));
        ActionExecutor.removeExclusion("/sdcard/pack.zip", ActionExecutor.TYPE_ARCHIVE, host.app);
        // An empty file exclusion list shows that the archive's exclusion was stored as a file
        // exclusion and was still removed by TYPE_ARCHIVE.
        assertEquals("[]", "" + EngineFactory.createExclusionList(host.app).getFileExclusions());
        // Removing the exclusion returns pending to 1.
        assertEquals(1, pending("/sdcard/pack.zip"));
    }

    /** Removes the exclusion shown under the given name, confirming in the dialog it opens. */
    private void removeExclusion(String name) throws Exception {
        press(R.id.exclusions_list, R.id.exclusion_name, name, R.id.remove_exclusion_button);
        IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // The confirmation is a DialogFragmentActivity built from the requested intent; its result
        // code and result intent are then handed back to the main activity.
        DialogFragmentActivity dialog = Robolectric.buildActivity(DialogFragmentActivity.class, asked.intent).setup().get();
        dialog.getSupportFragmentManager().findFragmentByTag("removeFromWhitelistDialogFragment").getView().findViewById(R.id.button_ok).performClick();
        shadowOf(a).receiveResult(asked.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    @Test
    public void excludedThreatsStayOnTheExclusionsScreenUntilRemoved() throws Exception {
        start();
        File file = zip(new File(sd, "virus.zip"));
        scanAndOpenActionCenter(R.id.fullScan_Layout);
        press(R.id.ListViewActions, R.id.TVThreatHeader, "Evil App", R.id.exclude_Layout);
        // Excluding the app removes its row and raises the menu's exclusion count to 1.
        assertTrue(await(() -> list(R.id.ListViewActions).getCount() == 1 && "1".equals(text(a, R.id.exclusionsNumberText))));
        press(R.id.ListViewActions, R.id.TVThreatHeader, file.getPath(), R.id.exclude_Layout);
        assertTrue(await(() -> list(R.id.ListViewActions).getCount() == 0 && "2".equals(text(a, R.id.exclusionsNumberText))));
        ExclusionList engine = EngineFactory.createExclusionList(host.app);
        // The string forms of both lists are joined: the package list first, then the file list.
        assertEquals("[" + EVIL + "][" + file + "]", engine.getPackageExclusions() + "" + engine.getFileExclusions());
        // Both excluded threats now have pending 3.
        assertEquals(3, pending(EVIL));
        assertEquals(3, pending(file.getPath()));

        // The exclusions screen lists the app by label and icon, the file by its path.
        MainActivityTest.up(a);
        // The exclusions menu row opens the exclusions screen.
        a.findViewById(R.id.exclusionsMenuItemLayout).performClick();
        host.settle();
        assertEquals(a.getString(R.string.exclusion_title_exclusions), text(a, R.id.ExclusionsCenterHeaderText));
        ListView exclusions = list(R.id.exclusions_list);
        // The app is listed first, under its label; the file follows under its path.
        assertEquals("Evil App", text(exclusions.getChildAt(0), R.id.exclusion_name));
        assertNotNull(((ImageView) exclusions.getChildAt(0).findViewById(R.id.exclusion_icon)).getDrawable());
        assertEquals(file.getPath(), text(exclusions.getChildAt(1), R.id.exclusion_name));

        // Removing one takes it off the engine's list and makes its threat pending again. An app
        // uninstalled meanwhile is still taken off the package exclusions.
        shadowOf(host.app.getPackageManager()).deletePackage(EVIL);
        removeExclusion(file.getPath());
        assertTrue(await(() -> list(R.id.exclusions_list).getCount() == 1 && "1".equals(text(a, R.id.exclusionsNumberText))));
        assertEquals(1, pending(file.getPath()));
        removeExclusion(EVIL);
        // With no exclusions left, the count shows empty text rather than 0.
        assertTrue(await(() -> list(R.id.exclusions_list).getCount() == 0 && "".equals(text(a, R.id.exclusionsNumberText))));
        assertEquals("[][]", engine.getPackageExclusions() + "" + engine.getFileExclusions());
        // Both threats are back at pending 1.
        assertEquals(1, pending(EVIL));
        assertEquals(a.getString(R.string.exclusions_no_exclusions), text(a, R.id.ExclusionsCenterHeaderText));
    }
}
