/*
 * Runs malware scans from a fragment and shows their progress. A quick scan covers installed
 * packages, and a full scan covers installed packages and then external storage. onCreateView
 * builds the engine and registers this fragment as its listener, so it must run before any start
 * method. After that, onNotification drives the progress views and records detections, and
 * onStatistics writes a summary and chains to the next pending scan. The flags scanPackages and
 * scanSdCard act as the queue of pending scans, scanType names the running scan, and the counters
 * hold its progress; the host activity hears the end through ScanFinishListener.
 */
package com.syvetra.pandaav;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivelor.av.ScannerNotificationMessage;
import com.mivelor.av.ScannerStatistics;
import com.syvetra.engine.EngineFactory;
import com.syvetra.engine.ScanEngine;
import com.syvetra.engine.ScanListener;
import com.syvetra.pandaav.eventlog.Event;
import com.syvetra.pandaav.eventlog.EventStore;
import com.syvetra.pandaav.eventlog.EventStoreFactory;
import com.syvetra.pandaav.eventlog.ScanEvent;
import com.syvetra.pandaav.eventlog.ScanEventImpl;
import com.syvetra.pandaav.eventlog.ThreatEvent;
import com.syvetra.pandaav.eventlog.ThreatEventImpl;
import com.syvetra.utils.AppInfo;
import com.syvetra.utils.Logger;
import com.syvetra.utils.PackageUtils;
import com.syvetra.utils.SystemUtils;
import com.syvetra.utils.cache.ApplicationCache;
import com.syvetra.pandaavbeta.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the engine's ScanListener and as the ScanController the host uses to start, query
 * and cancel scans.
 */
public class FragmentScan extends Fragment implements ScanListener, ScanController
{

    private static final String TAG = "FragmentScan";

    private static final int REQUEST_CODE_SCAN = 34;
    private Context context;

    private EventListAdapter adapter;

    /**
     * Holds this fragment once onCreateView has run, and initEngine registers it with the engine.
     */
    ScanListener scanListener;
    /**
     * True from the moment a scan is queued until the last scan ends or stopScan runs; isRunning
     * returns it.
     */
    boolean scanning = false;

    private ScanFinishListener listener;

    private View rootView;

    /**
     * Tells onStatistics which summary type to save; set just before each engine call and reset to
     * SCAN_TYPE_NONE when no scan is left.
     */
    private ScanType scanType = ScanType.SCAN_TYPE_PACKAGES;

    ScanEngine engine = null;

    /**
     * The package of the last notification, so each package adds one to progressCount however many
     * of its objects are reported.
     */
    private String lastPackage = "";
    private int progressCount = 0;

    /**
     * Denominator for package progress, taken from PackageUtils.getPackageCount when the package
     * scan starts.
     */
    private int totalCount = 0;
    /**
     * Denominator for storage progress; the storage leg of startNextScan does not reset it, so the
     * value it holds then is used as the total.
     */
    int fileCount = 0;

    private List<Event> detections;

    /**
     * Pending scans; each is cleared when onStatistics sees its type finish, or by stopScan.
     */
    private boolean scanPackages = false;
    private boolean scanSdCard = false;

    private boolean engineInitialized = false;

    Handler handler = new ScanCountHandler(FragmentScan.this);


    public FragmentScan()
    {
        // Android recreates fragments through this public no-argument constructor, so the
        // detection list is built here rather than in onCreateView.
        detections = new ArrayList<Event>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {

        Logger.info(TAG, "onCreateView: Creation of the fragment");

        rootView = inflater.inflate(
                R.layout.fragment_scan, container, false);

        context = getActivity().getApplicationContext();

        // This must come before initEngine, which registers scanListener with the engine.
        scanListener = this;

        setupCancelButton(rootView);

        initEngine();

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        try
        {
            // Errors while releasing the engine are only logged, so super.onDestroyView still
            // runs.
            Logger.debug(TAG, "onDestroyView");

            if (engine != null)
            {
                Logger.debug(TAG, "onDestroyView releasing engine");
                engine.release();
                Logger.debug(TAG, "onDestroyView engine released");
            }
        }
        catch (Exception e)
        {
            Logger.debug(TAG, "onDestroyView exception");
        }

        Logger.debug(TAG, "onDestroyView calling super");
        super.onDestroyView();
        Logger.debug(TAG, "onDestroyView end");
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try
        {
            // The host activity must implement ScanFinishListener. Otherwise listener stays null and
            // scan-finished notices are only logged.
            listener = (ScanFinishListener) activity;
        }
        catch (ClassCastException e)
        {
            Logger.warn(TAG,
                    "onAttach: Host Activity doesnt implement IScanFragmentEventsListener!");
            // This will null the object
            listener = null;
        }

    }

    private void setupCancelButton(View rootView)
    {

        View view = rootView.findViewById(R.id.scan_cancel_layout);

        view.setOnClickListener(new ScanCancelClickListener(this, rootView));

    }
    
    /**
     * Relies on getActivity, so it only works while the fragment is attached.
     */
    final ScanEngine createEngine()
    {
        return EngineFactory.createScanEngine(getActivity());
    }

    private void startEngineThread()
    {
        if (engineInitialized == false)
        {
            EngineInitThread engineInitThread = new EngineInitThread(this);
            engineInitThread.start();
        }
    }

    private void initEngine()
    {
        // The engine reports back through onNotification and onStatistics on the registered
        // listener.
        engine = createEngine();
        engine.registerListener(scanListener, getActivity());

        engineInitialized = true;
    }

    private void startScan()
    {

        // Zeroes the progress counters; the package leg of startNextScan zeroes them again itself.
        resetCounters(rootView);

        if (scanSdCard)
        {
            // The file count for storage starts before any scan is queued.
            startFileCountThread(SystemUtils.getExternalStoragePath());
        }

        // Packages always go first when both flags are set; storage is queued later from
        // onStatistics.
        if (scanPackages || scanSdCard)
        {
            startNextScan(rootView);
        }
    }

    private boolean startNextScan(View rootView)
    {
        boolean res = true;

        // Set even when nothing gets queued; the caller in onStatistics then sets it back to
        // false.
        scanning = true;
        Logger.debug("pandaav", "DoNextScan");

        if (scanPackages)
        {
            Logger.debug(TAG, "Scan Packages");
            totalCount = 0;
            fileCount = 0;
            progressCount = 0;
            // Progress for this leg is counted per package against the number of installed
            // packages.
            totalCount = PackageUtils.getPackageCount(getActivity());

            updateProgress(progressCount, totalCount, rootView);

            scanType = ScanType.SCAN_TYPE_PACKAGES;
            engine.scanInstalledPackages();
        }
        else if (scanSdCard)
        {

            totalCount = 0;
            // fileCount is left as it is and used as this leg's total below.
            progressCount = 0;

            Logger.debug(TAG, "Scan SDCard");

            String externalStorageState = Environment.getExternalStorageState();

            // A read-only card can still be scanned, so either mounted state is accepted.
            if (Environment.MEDIA_MOUNTED.equals(externalStorageState)
                    || Environment.MEDIA_MOUNTED_READ_ONLY
                            .equals(externalStorageState))
            {
                File sdDir = Environment.getExternalStorageDirectory();

                Logger.debug(TAG, "file count is " + fileCount);

                updateProgress(progressCount, fileCount, rootView);

                scanType = ScanType.SCAN_TYPE_SDCARD;
                engine.scanPath(sdDir.getAbsolutePath() + "/");
            }
            else
            {
                // No card to scan: nothing is queued, so the scan ends here.
                scanSdCard = false;
                // Clearing the flag keeps a later call from trying storage again.
                res = false;
            }

        }
        else
        {
            res = false;
        }

        // Returns true when a scan was queued.
        return res;

    }


    private void updateProgress(int indexProgress, int totalProgress,
            View rootView)
    {
        TextView currentElement = (TextView) rootView
                .findViewById(R.id.current_element);

        currentElement.setText(Integer.toString(indexProgress) + "/"
                + Integer.toString(totalProgress));

        // Float division then truncation, for example 5 of 200 gives 2, and 0 of 50 gives 0. A
        // total of 0 gives NaN or Infinity, which cast to 0 or Integer.MAX_VALUE.
        int percent = (int) ((float) indexProgress / (float) totalProgress * 100f);

        // The bar is held between 1 and 99, so 200 of 200 shows 99 and 0 of 0 shows 1.
        if (percent == 0)
        {
            percent = 1;
        }
        if (percent > 99)
        {
            percent = 99;
        }

        ((ProgressBar) rootView.findViewById(R.id.scanProgressBar))
                .setProgress(percent);
        ((TextView) rootView.findViewById(R.id.progress_percentText))
                .setText(Integer.toString(percent));

    }

    final void stopScan(View rootView)
    {

        // Clearing both flags after the cancel means any later startNextScan finds nothing to
        // queue.
        engine.cancelScan();

        scanning = false;
        scanPackages = false;
        scanSdCard = false;

        resetCounters(rootView);

        // true tells the host the scan was cancelled, not completed.
        notifyScanFinished(true);

    }

    private void notifyScanFinished(boolean cancelled)
    {

        if (listener == null)
        {
            Logger.warn(TAG,
                    "notifyListenerScanFinished: no listener for scan events");
        }
        else
        {
            listener.onScanFinished(cancelled);
        }
    }

    private void resetCounters(View rootView)
    {
        totalCount = 0;
        fileCount = 0;
        progressCount = 0;
    }

    @Override
    public void onStatistics(ScannerStatistics statistics, int scanStatusCode)
    {

        Logger.debug(TAG, "onScanComplete statusCode " + scanStatusCode);

        if (scanType == ScanType.SCAN_TYPE_PACKAGES)
        {
            // Clearing the finished type's flag first is what lets startNextScan move on to
            // storage or stop.
            scanPackages = false;

            Logger.debug(TAG, "Package scan complete");

            // The status is always recorded as SCAN_STATUS_NONE.
            saveScanSummary(ScanEvent.SCAN_TYPE_DEVICE, statistics.getDetectedCount(), ScanEvent.SCAN_STATUS_NONE,
                    statistics.getPackagesCount());

        }
        else if (scanType == ScanType.SCAN_TYPE_SDCARD)
        {
            scanSdCard = false;
            Logger.debug(TAG, "sdcard scan complete");

            // For a storage scan the scanned count is the number of files.
            saveScanSummary(ScanEvent.SCAN_TYPE_STORAGE, statistics.getDetectedCount(), ScanEvent.SCAN_STATUS_NONE,
                    statistics.getFilesCount());
        }

        // In a full scan, for example, the package summary is saved, this call then starts the
        // storage scan, and its own onStatistics later returns false here and ends the run.
        boolean res = startNextScan(rootView);

        if (res == false)
        {
            // There is no more scans
            scanType = ScanType.SCAN_TYPE_NONE;

            try
            {
                scanning = false;
                notifyScanFinished(false);

                Logger.debug(TAG, String.format(
                        "Total number of infections found: %d%n",
                        statistics.getDetectedCount()));
                Logger.debug(TAG, String.format(
                        "Total number of files scanned: %d%n",
                        statistics.getFilesCount()));
                Logger.debug(TAG, String.format(
                        "Total number of packages scanned: %d%n",
                        statistics.getPackagesCount()));
                Logger.debug(TAG, String.format(
                        "Total number of objects processed: %d%n",
                        statistics.getProcessedCount()));
                Logger.debug(TAG, String.format(
                        "Total number of failures: %d%n",
                        statistics.getFailedCount()));

            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
                Logger.error(TAG, "onScanComplete: Exception catched!");
            }

        }
    }

    @Override
    public void onNotification(ScannerNotificationMessage message)
    {
        String currentElement = null;

        try
        {
            String objectName = message.getObjectName();

            String archiveName = message.getArchiveName();

            // Entries inside an archive are logged only as their archive, and they do not add to
            // file progress.
            if (archiveName == null || archiveName.length() == 0)
            {
                Logger.debug(TAG, "onScanNotification " + objectName);
            }

            if (message.getContainingPackage() != null)
            {
                // The match ignores case, and an entry with a new package adds one to package
                // progress.
                if (!message.getContainingPackage().equalsIgnoreCase(
                        lastPackage))
                {
                    lastPackage = message.getContainingPackage();
                    progressCount++;

                    updateProgress(progressCount, totalCount, rootView);
                }
                currentElement = message.getContainingPackage();
            }
            else
            {
                currentElement = message.getObjectName();
                // Only files outside an archive count toward the file total, so archive members
                // leave the bar where it is.
                if (archiveName == null || archiveName.length() == 0)
                {
                    progressCount++;
                    updateProgress(progressCount, fileCount, rootView);
                }

            }

            TextView tvScanPackage = (TextView) rootView
                    .findViewById(R.id.scanPackage_text);

            tvScanPackage.setText(currentElement);

            if (message.isDetection())
            {
                ThreatEvent detection = new ThreatEventImpl();

                if (message.getContainingPackage() != null)
                {
                    detection.setSampleType(ThreatEvent.SAMPLE_TYPE_PACKAGE);
                    detection.setSampleName(message.getContainingPackage());
                    detection.setAppName(PackageUtils.getApplicationLabel(getActivity().getPackageManager(),
                            message.getContainingPackage()));

                }
                else
                {

                    // For a detection outside a package, a non-empty archive name marks it as an
                    // archive sample rather than a file.
                    if (archiveName != null && archiveName.length() > 0)
                    {
                        detection
                                .setSampleType(ThreatEvent.SAMPLE_TYPE_ARCHIVE);
                    }
                    else
                    {
                        detection.setSampleType(ThreatEvent.SAMPLE_TYPE_FILE);
                    }

                    detection.setSampleName(message.getObjectName());
                }

                detection.setType(Event.EVENT_TYPE_THREAT_DETECTED);
                detection.setDatetime(SystemUtils.getCurrentTime());
                detection
                        .setPending(ThreatEvent.THREAT_STATUS_PENDING);
                detection.setDetectionName(message.getDetectionName());

                // The store gives the new row's id, which is put on the event so the list entry
                // matches the stored one.
                long id = recordDetection(detection);

                detection.setEventId(id);

                // The icon is looked up for the containing package, and it is cached only when
                // both the info and its icon exist.
                AppInfo info = PackageUtils.getAppInfo(getActivity(),
                        message.getContainingPackage());
                if (info != null)
                {
                    Drawable drawable = info.icon;

                    // Cache the icon for the detection log
                    if (drawable != null)
                    {

                        ApplicationCache
                                .getCache(getActivity()).putIcon(
                                        message.getContainingPackage(), drawable);
                    }
                }

                // Called after the event has its id.
                addDetectionToList(detection);

            }

        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
            Logger.error(TAG, "onScanNotification: Exception catched!");
        }
    }

    @Override
    public void onRegistered()
    {
    }

    private long recordDetection(ThreatEvent detection)
    {
        EventStore store = EventStoreFactory.getEventStore(getActivity());
        return store.insertEvent(detection);
    }

    private void addDetectionToList(ThreatEvent detection)
    {
        // detections only grows while an adapter is set, and each addition refreshes that adapter.
        if (adapter != null)
        {
            detections.add(detection);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one scan summary event and writes it to the event store; the caller supplies the
     * threat and object counts.
     */
    private void saveScanSummary(int typeScan, long numberOfVirus, int state,
            long numberOfFiles)
    {

        // Save the event

        EventStore store = EventStoreFactory.getEventStore(getActivity());

        ScanEvent event = new ScanEventImpl();

        event.setType(Event.EVENT_TYPE_SCAN_PERFORMED);
        event.setDatetime(SystemUtils.getCurrentTime());
        event.setScanType(typeScan);
        event.setThreats(numberOfVirus);
        event.setScanStatus(state);
        event.setScanFiles(numberOfFiles);
        store.insertEvent(event);

    }

    @Override
    public void startQuickScan()
    {
        // Clearing scanSdCard leaves only the package scan pending.
        scanPackages = true;
        scanSdCard = false;

        startScan();
    }

    @Override
    public void startFullScan()
    {
        // Both flags are set, so startNextScan runs packages first, and onStatistics queues
        // storage after it.
        scanPackages = true;
        scanSdCard = true;

        startScan();
    }

    private void startFileCountThread(String path)
    {

        // A null storage path skips counting, which leaves fileCount at zero for the storage
        // total.
        if (path != null)
        {
            FileCountThread fileCountThread = new FileCountThread(
                    FragmentScan.this, path);
            fileCountThread.start();
        }
    }

    // ScanController implementation
    @Override
    public boolean isRunning()
    {
        return scanning;
    }

    @Override
    public void cancelScan()
    {
        // Uses the view saved in onCreateView, so cancelling needs that view to have been created.
        stopScan(rootView);
    }

}
