package com.syvetra.pandaav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.syvetra.engine.EngineFactory;
import com.syvetra.engine.ExclusionList;
import com.syvetra.engine.ExclusionType;
import com.syvetra.pandaav.eventlog.Event;
import com.syvetra.pandaav.eventlog.EventStore;
import com.syvetra.pandaav.eventlog.EventStoreFactory;
import com.syvetra.pandaav.eventlog.ThreatEvent;
import com.syvetra.pandaav.eventlog.ThreatEventImpl;
import com.syvetra.pandaavbeta.R;

import java.io.File;

/**
 * Class ActionExecutor
 * <p>
 * Performs actions like delete, add exclusion or remove exclusion over a given threat o exclusion
 *
 */

public class ActionExecutor {

    private static final String TAG = "ActionExecutor";
    /**
     * Sample type codes, compared with ThreatEvent.getSampleType(). Type 3 is a detection inside
     * an archive; its sample name is the archive file, so the whole archive is deleted.
     */
    public static final int TYPE_PACKAGE = 1;
    public static final int TYPE_FILE = 2;
    public static final int TYPE_ARCHIVE = 3;

    /// Do an action (remove file or uninstall package) over the given exclusion or threat
    public static boolean performAction(ThreatEvent threat, Context context, Fragment fragment, int requestCode) {
        // Returns true only after this method deletes a file or archive. A package uninstall is
        // started and returns false. An unknown type does nothing.
        boolean fileRemoved = false;
        String sample = threat.getSampleName();
        int sampleType = threat.getSampleType();

        if (sampleType == TYPE_PACKAGE) {
            // The package: URI names the app to remove, and ACTION_DELETE shows the system's own
            // uninstall confirmation.
            Intent packageUninstallIntent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package",
                    sample, null));
            fragment.startActivityForResult(packageUninstallIntent, requestCode);
            // the activity will return to onActivityResult in fragment word to the delete action
        } else if (sampleType == TYPE_FILE) {
            File fileToRemove = new File(sample);
            // The event is stored only after a successful delete. On failure the user sees a toast
            // and the store is left unchanged.
            if (fileToRemove.delete()) {
                EventStore store = EventStoreFactory.getEventStore(context);
                ThreatEventImpl removedThreatEvent = new ThreatEventImpl();
                // The update is keyed by sample name and type, with pending set to 4.
                // removeExclusion uses 1 and the add methods use 3.
                removedThreatEvent.setType(Event.EVENT_TYPE_THREAT_DETECTED);
                removedThreatEvent.setSampleType(ActionExecutor.TYPE_FILE);
                removedThreatEvent.setSampleName(sample);
                removedThreatEvent.setPending(ThreatEvent.THREAT_STATUS_DELETED);
                store.updateEvent(removedThreatEvent);
                fileRemoved=true;
                Log.i(TAG,sample + "deleted");
            } else {
                String errMessageTemplate = context.getString(R.string.error_deleting_file);
                String message = String.format (errMessageTemplate, sample);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }else if (sampleType == TYPE_ARCHIVE) {
            File folderToRemove = new File(sample);
            // The archive file that holds the detection, as FragmentScan stored it.
            if (folderToRemove.delete()) {
                EventStore store = EventStoreFactory.getEventStore(context);
                ThreatEventImpl removedThreatEvent = new ThreatEventImpl();
                removedThreatEvent.setType(Event.EVENT_TYPE_THREAT_DETECTED);
                removedThreatEvent.setSampleType(ActionExecutor.TYPE_ARCHIVE);
                removedThreatEvent.setSampleName(sample);
                removedThreatEvent.setPending(ThreatEvent.THREAT_STATUS_DELETED);
                store.updateEvent(removedThreatEvent);
                fileRemoved=true;
                Log.i(TAG,sample + "deleted");
            } else {
                String errMessageTemplate = context.getString(R.string.error_deleting_file);
                String message = String.format (errMessageTemplate, sample);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
        return fileRemoved;
    }

    /// Remove the given exclusion
    public static boolean removeExclusion(String exclusion, int type, Context context) {
        // Like addExclusion, every type other than package is a file exclusion, and the stored
        // event keeps the caller's type.
        ExclusionList exclusionList = EngineFactory.createExclusionList(context);
        if (type == TYPE_PACKAGE) {
            exclusionList.removeExclusion(ExclusionType.EXCLUSION_TYPE_PACKAGE, exclusion);
        } else {
            exclusionList.removeExclusion(ExclusionType.EXCLUSION_TYPE_FILE, exclusion);
        }

        EventStore store = EventStoreFactory.getEventStore(context);
        ThreatEventImpl removedExclusionEvent = new ThreatEventImpl();
        removedExclusionEvent.setType(Event.EVENT_TYPE_THREAT_DETECTED);
        if (type == TYPE_PACKAGE) {
            removedExclusionEvent.setSampleType(ActionExecutor.TYPE_PACKAGE);
        } else {
            removedExclusionEvent.setSampleType(type);
        }
        removedExclusionEvent.setSampleName(exclusion);
        removedExclusionEvent.setPending(ThreatEvent.THREAT_STATUS_PENDING);
        store.updateEvent(removedExclusionEvent);
        // Always returns true, whatever the exclusion list did.
        return true;
    }

    /// Add the given exclusion
    public static boolean addExclusion(String exclusion, int type, Context context) {
        // Every type other than package is added as a file exclusion, folder included. The stored
        // event keeps the caller's type.
        ExclusionList exclusionList = EngineFactory.createExclusionList(context);
        if (type == TYPE_PACKAGE) {
            exclusionList.addExclusion(ExclusionType.EXCLUSION_TYPE_PACKAGE, exclusion);
        } else {
            exclusionList.addExclusion(ExclusionType.EXCLUSION_TYPE_FILE, exclusion);
        }

        EventStore store = EventStoreFactory.getEventStore(context);
        ThreatEventImpl removedExclusionEvent = new ThreatEventImpl();
        removedExclusionEvent.setType(Event.EVENT_TYPE_THREAT_DETECTED);
        removedExclusionEvent.setSampleType(type);
        removedExclusionEvent.setSampleName(exclusion);
        removedExclusionEvent.setPending(ThreatEvent.THREAT_STATUS_WHITELISTED);
        store.updateEvent(removedExclusionEvent);

        return true;
    }

    /// Add the exclusion in the given threat
    public static boolean addThreatExclusion(ThreatEvent threatEvent, Context context) {
        // Works like addExclusion but takes the type and name from the threat. Any sample that is
        // not a package becomes a file exclusion.
        ExclusionList exclusionList = EngineFactory.createExclusionList(context);
        if (threatEvent.getSampleType() == ActionExecutor.TYPE_PACKAGE) {
            exclusionList.addExclusion(ExclusionType.EXCLUSION_TYPE_PACKAGE, threatEvent.getSampleName());
        } else {
            exclusionList.addExclusion(ExclusionType.EXCLUSION_TYPE_FILE, threatEvent.getSampleName());
        }

        EventStore store = EventStoreFactory.getEventStore(context);
        ThreatEventImpl removedExclusionEvent = new ThreatEventImpl();
        removedExclusionEvent.setType(Event.EVENT_TYPE_THREAT_DETECTED);
        removedExclusionEvent.setSampleType(threatEvent.getSampleType());
        removedExclusionEvent.setSampleName(threatEvent.getSampleName());
        removedExclusionEvent.setPending(ThreatEvent.THREAT_STATUS_WHITELISTED);
        store.updateEvent(removedExclusionEvent);
        return true;
    }
}
