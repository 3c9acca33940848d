/*
 * Plants a signature from the installed definitions in a package or a file, sends the matching
 * system broadcast, and waits for the app to ask to start an activity. The latest threat event in
 * the event store is checked. The new-detection dialog is then built from that recorded intent and
 * one of its buttons clicked: the whitelist action adds the package to the exclusion list, and the
 * delete action removes the file. Each test builds its own AndroidHost, so the event store starts
 * afresh.
 */
package com.syvetra.engine;

import static com.syvetra.host.ResidentHost.sendSystemBroadcast;
import static com.syvetra.mivelor.EngineServiceTest.install;
import static com.syvetra.mivelor.EngineServiceTest.signature;
import static com.syvetra.mivelor.EngineServiceTest.write;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.TextView;

import com.syvetra.host.AndroidHost;
import com.syvetra.pandaav.DialogFragmentActivity;
import com.syvetra.pandaav.MainActivityTest;
import com.syvetra.pandaav.eventlog.Event;
import com.syvetra.pandaav.eventlog.EventStoreFactory;
import com.syvetra.pandaav.eventlog.ThreatEvent;
import com.syvetra.pandaavbeta.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Resident protection: the system's package broadcast reaches ResidentMalwareProtection, the
 * package is scanned in the background and a detection opens the new-detection dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ResidentProtectionTest {

    /**
     * Used for the install, both package broadcasts and the exclusion check.
     */
    private static final String PACKAGE = "com.example.dropper";

    @Test
    public void installedMalwareIsReportedAndWhitelistedFromTheDialog() throws Exception {
        AndroidHost host = new AndroidHost();
        File apk = new File(host.app.getCacheDir(), "dropper.apk");
        // The package is installed with apk and the signature bytes read from the app's
        // definitions.
        install(host.app, PACKAGE, null, apk, signature(host.app));
        // The system announces the new package to the manifest's receivers.
        assertEquals(1, sendSystemBroadcast(host.app,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", PACKAGE, null))));
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity below
        // still finds it; the background scan gets up to 20 seconds.
        assertTrue(host.settleUntil(() -> shadowOf(host.app).peekNextStartedActivity() != null, 20000));

        ThreatEvent threat = latestThreat(host);
        assertEquals(PACKAGE, threat.getSampleName());
        assertEquals(1, threat.getSampleType());
        // Before any button is clicked the event is still pending.
        assertEquals(ThreatEvent.THREAT_STATUS_PENDING, threat.getPending());
        assertTrue(threat.getDetectionName().length() > 0);

        // The system opens the dialog the receiver asked for.
        Intent started = shadowOf(host.app).getNextStartedActivity();
        // The dialog type extra selects the new-detection dialog in DialogFragmentActivity.
        assertEquals(DialogFragmentActivity.NEW_DETECTION_DIALOG_TYPE,
                started.getStringExtra(DialogFragmentActivity.EXTRA_DIALOG_TYPE));
        // setup takes the activity through create, start and resume, so the dialog fragment has a
        // view.
        FragmentActivity activity = Robolectric.buildActivity(DialogFragmentActivity.class, started).setup().get();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("newDetectionDialogFragment");
        TextView message = (TextView) dialog.getView().findViewById(R.id.messageText);
        assertTrue(message.getText().toString().contains(threat.getDetectionName()));
        // An installed package offers Uninstall as the first action; the file in the next test
        // offers Delete instead.
        assertEquals("Uninstall", ((Button) dialog.getView().findViewById(R.id.button_action_one)).getText().toString());

        // The second action whitelists, as the exclusion list and event status checked below show.
        dialog.getView().findViewById(R.id.button_action_two).performClick();
        host.settle();

        assertTrue(activity.isFinishing());
        assertTrue(EngineFactory.createExclusionList(host.app).getPackageExclusions().contains(PACKAGE));
        // The same event is updated to whitelisted rather than a new one added.
        assertEquals(ThreatEvent.THREAT_STATUS_WHITELISTED, latestThreat(host).getPending());

        // An update of the excluded package is not reported again.
        sendSystemBroadcast(host.app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.fromParts("package", PACKAGE, null)));
        host.settle();
        // The replaced package is in the exclusion list, so no dialog is asked for and the store
        // still holds one threat event.
        assertNull(shadowOf(host.app).peekNextStartedActivity());
        assertEquals(1, EventStoreFactory.getEventStore(host.app)
                .getEvents(0, 0, Collections.singleton(Event.EVENT_TYPE_THREAT_DETECTED), true).size());
    }

    @Test
    public void mountedMediaDetectionIsReportedByItsFileAndDeletedFromTheDialog() throws Exception {
        AndroidHost host = new AndroidHost();
        // The app has been started once before the system sends it anything.
        MainActivityTest.launch(host);
        // Drains the activities started during launch, so the later peek sees only the detection
        // dialog.
        while (shadowOf(host.app).getNextStartedActivity() != null) {
            // the start's own dialogs
        }
        // The file sits under card, the directory the mount broadcast names.
        File card = new File(Environment.getExternalStorageDirectory(), "Media Card");
        new File(card, "New Photos").mkdirs();
        File file = write(new File(card, "New Photos/img 1.jpg"), "jpeg".getBytes("UTF-8"), signature(host.app));

        sendSystemBroadcast(host.app, new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(card)));
        assertTrue(host.settleUntil(() -> shadowOf(host.app).peekNextStartedActivity() != null, 20000));
        // For a file the sample name is its full path.
        assertEquals(file.getPath(), latestThreat(host).getSampleName());

        FragmentActivity activity = Robolectric.buildActivity(DialogFragmentActivity.class,
                shadowOf(host.app).getNextStartedActivity()).setup().get();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("newDetectionDialogFragment");
        Button delete = (Button) dialog.getView().findViewById(R.id.button_action_one);
        assertEquals("Delete", delete.getText().toString());
        // Delete must remove the file from storage and mark the event deleted.
        delete.performClick();
        host.settle();
        assertFalse(file.exists());
        assertEquals(ThreatEvent.THREAT_STATUS_DELETED, latestThreat(host).getPending());
    }

    private static ThreatEvent latestThreat(AndroidHost host) {
        List<Event> threats = EventStoreFactory.getEventStore(host.app)
                .getEvents(0, 1, Collections.singleton(Event.EVENT_TYPE_THREAT_DETECTED), true);
        // get(0) throws IndexOutOfBoundsException if no threat event was stored.
        return (ThreatEvent) threats.get(0);
    }
}
