/*
 * Dashboard panel showing device status, scan entry points and mobile/Wi-Fi data usage.
 * onCreateView inflates the layout and caches the four usage labels. It sets the scan buttons
 * according to whether an update is running and registers a local receiver for database-updated
 * and update start/done actions. It then starts a DiagnosisManager check whose result arrives in
 * onDiagnosisResult. Database updates re-run that check, update start/done re-evaluate the
 * buttons, and data usage is re-read on each onResume. Scan and resolve requests go to the host
 * activity when it implements ScanControl, and the last threat list is exposed through getThreats.
 */
package com.syvetra.pandaav;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetra.pandaavbeta.R;
import com.syvetra.pandaav.eventlog.ThreatEvent;
import com.syvetra.utils.DataUsageManager;
import com.syvetra.utils.FontUtils;
import com.syvetra.utils.Logger;
import com.syvetra.utils.UpdateManager;
import com.syvetra.utils.UsageSnapshot;

import java.util.List;

public class FragmentInfoPanel extends Fragment implements DiagnosisListener, ThreatListProvider {
    private final static String LOG_TAG = "FragmentInfoPanel";

    private Context appContext;
    private View rootView;
    /**
     * Assigned only when a diagnosis reports threats. It is null until then, and a later safe
     * result does not clear it.
     */
    private List<ThreatEvent> threats;

    /**
     * Created on the first startStatusCheck and reused for every later check.
     */
    private DiagnosisManager statusChecker;
    private ScanControl hostListener=null;

    /**
     * The four usage labels are cached in onCreateView, so updateDataUsage, run from onResume
     * after the view exists, writes to them directly.
     */
    private TextView downCellText;
    private TextView upCellText;
    private TextView downWifiText;
    private TextView upWifiText;

    /**
     * Guards onDestroyView so the receiver is unregistered only once and only after registration.
     */
    private boolean receiverRegistered;
    private IntentListener intentListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.info(LOG_TAG, "onCreateView: Creation of the fragment");

        rootView = inflater.inflate(R.layout.fragment_infopanel, container, false);
        appContext = getActivity().getApplicationContext();

        upCellText=(TextView)rootView.findViewById(R.id.networkUpcellText);
        downCellText=(TextView)rootView.findViewById(R.id.networkDowncellText);
        upWifiText=(TextView)rootView.findViewById(R.id.networkUpWiFiText);
        downWifiText=(TextView)rootView.findViewById(R.id.networkDownWiFiText);

        // The scan buttons are set before the receiver exists, so this call reflects the update
        // state at creation. Later changes arrive through the update start/done broadcasts.
        setupScanButtons(rootView);
        applyDisplayStyle(appContext, rootView);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.syvetra.pandaav.eventlog.DATABASE_UPDATED");
        // Update start and done both lead to setupScanButtons, which rereads the in-progress flag
        // itself.
        filter.addAction("com.syvetra.utils.updatemanager.UPDATENOW_DONE");
        filter.addAction("com.syvetra.utils.updatemanager.UPDATENOW_START");

        intentListener=new IntentListener(FragmentInfoPanel.this);

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(intentListener, filter);
        receiverRegistered=true;
        Logger.debug(LOG_TAG, "Intent Broadcast receiver registered");

        // DiagnosisManager receives this panel as its listener, and onDiagnosisResult handles the
        // DiagnosisResult it delivers.
        startStatusCheck();

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            this.hostListener = (ScanControl) activity;
        }
        catch (ClassCastException e) {
            Logger.warn(LOG_TAG, "onAttach: Host Activity doesnt implement IInfoPanelEventsListener!");
            this.hostListener = null;
        }
    }

    private void applyDisplayStyle(Context appContext, View panel) {
        FontUtils.applyFontRecursively(appContext, panel);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data usage is refreshed only here, on every resume, and not by any broadcast.
        updateDataUsage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(receiverRegistered) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(intentListener);
            intentListener=null;
            receiverRegistered=false;
        }
        Logger.debug(LOG_TAG, "onDestroyView: Broadcast receiver unregistered");

    }

    /**
     * Shows either both scan entries or the updating layout, never both, based on
     * isUpdateInProgress at the moment of the call. It runs at creation and on each update
     * start/done broadcast, and it reattaches the click listeners every time.
     */
    void setupScanButtons(View view) {

        final View quickScanLayout=view.findViewById(R.id.quickScan_Layout);
        quickScanLayout.setOnClickListener(new QuickScanClickListener(FragmentInfoPanel.this));

        final View fullScanLayout=view.findViewById(R.id.fullScan_Layout);
        fullScanLayout.setOnClickListener(new FullScanClickListener(FragmentInfoPanel.this));

        View updatingLayout=view.findViewById(R.id.updating_Layout);

        // A fresh UpdateManager is created on each call; only its in-progress flag is read.
        UpdateManager udManager=new UpdateManager();
        boolean updateInProgress=udManager.isUpdateInProgress();
        if(updateInProgress) {

            quickScanLayout.setVisibility(View.GONE);
            fullScanLayout.setVisibility(View.GONE);
            updatingLayout.setVisibility(View.VISIBLE);

        } else {
            quickScanLayout.setVisibility(View.VISIBLE);
            fullScanLayout.setVisibility(View.VISIBLE);
            updatingLayout.setVisibility(View.GONE);

        }

    }

    /**
     * Without a ScanControl host the request is only logged, and no scan starts.
     */
    final void startScan(boolean isQuickScan){
        if(this.hostListener == null)
            Logger.warn(LOG_TAG, "startScan: No listener for this event!");
        else
            this.hostListener.startScan(isQuickScan);
    }

    final void resolveIssues(){
        if(this.hostListener == null)
            Logger.warn(LOG_TAG, "resolveIssues: No listener for this event!");
        else
            this.hostListener.resolveIssues();
    }

    /**
     * INVISIBLE hides the status layout but keeps its space in the layout, unlike GONE.
     */
    @Override
    public void setStatusVisible(boolean visible){
        rootView.findViewById(R.id.infopanel_status_layout).setVisibility(
                visible ?
                        View.VISIBLE:
                        View.INVISIBLE);

    }

    @Override
    public void setScanButtonsVisible(boolean visible){
        rootView.findViewById(R.id.infopanel_scan_layout).setVisibility(
                    visible ?
                            View.VISIBLE :
                            View.INVISIBLE);
    }

    /**
     * Each call runs a new device status check on the shared manager. The result returns
     * asynchronously or synchronously through onDiagnosisResult, as DiagnosisManager decides.
     */
    final void startStatusCheck(){
        if(this.statusChecker == null)
            this.statusChecker =new DiagnosisManager(appContext, FragmentInfoPanel.this);

        this.statusChecker.refreshDeviceStatus();
    }

    /**
     * Only two outcomes change the view: SAFE, or a result whose issues contain ISSUE_THREATS. Any
     * other result leaves the previous display and the stored threats as they were.
     */
    @Override
    public void onDiagnosisResult(DiagnosisResult diagnosis) {
        if(diagnosis.status == DiagnosisStatus.SAFE) {
            showSafeStatus();
        }
        else if(diagnosis.issues.contains(DiagnosisManager.ISSUE_THREATS)) {
            showThreatStatus(diagnosis);
            // Stored after the display is updated, so getThreats returns the list behind the
            // current warning.
            threats=diagnosis.threatList.threats;
        }
    }

    private void showSafeStatus() {
        ImageView image   = (ImageView) rootView.findViewById(R.id.statusIcon);
        TextView  text = (TextView) rootView.findViewById(R.id.statusDeviceText);

        image.setImageResource(R.drawable.status_ok);
        text.setText(R.string.status_device_safe);

        rootView.findViewById(R.id.infopanel_systemInfo_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.infopanel_resolve_layout).setVisibility(View.GONE);
        // This removes the listener that showThreatStatus attaches.
        rootView.findViewById(R.id.infopanel_status_layout).setOnClickListener(null); // disable
    }

    private void showThreatStatus(DiagnosisResult diagnosis){
        ImageView image   = (ImageView) rootView.findViewById(R.id.statusIcon);
        TextView  text    = (TextView)  rootView.findViewById(R.id.statusDeviceText);

        image.setImageResource(R.drawable.status_warning);

        // Exactly one threat selects the singular string; any other count, for example 3, uses the
        // plural string. Both strings receive the count as their format argument.
        if(diagnosis.threatList.threats.size() == 1) {
            text.setText(String.format(
                    appContext.getString(R.string.status_one_threat_pending),
                    diagnosis.threatList.threats.size()));
        }
        else {
            text.setText(String.format(
                    appContext.getString(R.string.status_threats_pending),
                    diagnosis.threatList.threats.size()));
        }

        rootView.findViewById(R.id.infopanel_systemInfo_layout).setVisibility(View.GONE);

        View resolveLayout=rootView.findViewById(R.id.infopanel_resolve_layout);
        // The resolve layout stays hidden while still getting a listener.
        resolveLayout.setVisibility(View.GONE);
        resolveLayout.setOnClickListener(new EmptyClickListener(this));

        View statusDevicelayout=rootView.findViewById(R.id.infopanel_status_layout);
        // Tapping the status area forwards to resolveIssues on the host. showSafeStatus removes
        // this listener again.
        statusDevicelayout.setOnClickListener(new ResolveIssuesClickListener(FragmentInfoPanel.this));

    }

    /*
    * ----------------------------------------------------------------------------------------------
    *  Implements ThreatListProvider
    * ----------------------------------------------------------------------------------------------
    */
    @Override
    public List<ThreatEvent> getThreats() {
        // Returns null if no threat result has arrived yet.
        return threats;
    }

    public void updateDataUsage(){

        UsageSnapshot usageStats=new DataUsageManager().getUsageStats(getActivity());

        // Converts byte counters to mebibytes by dividing by 1048576, so 5242880 bytes gives 5.0.
        // The float divisor keeps the division from being integer division.
        double cellUp=usageStats.mobileTx/(1024f*1024f);
        double cellDown=usageStats.mobileRx/(1024f*1024f);
        double wifiUp=usageStats.wifiTx/(1024f*1024f);
        double wifiDown=usageStats.wifiRx/(1024f*1024f);

        // Cellular and Wi-Fi share the same down and up format strings; only the value differs.
        downCellText.setText(String.format(getString(R.string.infopanel_sysdata_down_text), cellDown));
        upCellText.setText(String.format(getString(R.string.infopanel_sysdata_up_text), cellUp));
        downWifiText.setText(String.format(getString(R.string.infopanel_sysdata_down_text), wifiDown));
        upWifiText.setText(String.format(getString(R.string.infopanel_sysdata_up_text), wifiUp));
    }

    /**
     * Holds an explicit panel reference in a static class; the panel registers it in onCreateView
     * and unregisters it in onDestroyView.
     */
    static class IntentListener extends BroadcastReceiver {

        final FragmentInfoPanel panel;

        IntentListener(FragmentInfoPanel panel) {
            super();
            this.panel=panel;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            Logger.debug("FragmentInfoPanel", "IntentListener onReceive");

            String action = intent.getAction();

            if(action.equals("com.syvetra.pandaav.eventlog.DATABASE_UPDATED")) {
                Logger.debug("FragmentInfoPanel", "IntentListener DATABASE_UPDATED");
                // A database change can alter the threat picture, so the device status check is
                // run again.
                this.panel.startStatusCheck();
            }
            else if(action.equals("com.syvetra.utils.updatemanager.UPDATENOW_DONE")
                    || action.equals("com.syvetra.utils.updatemanager.UPDATENOW_START")) {
                Logger.debug("FragmentInfoPanel", "IntentListener UPDATENOW_DONE or START");
                // getView returns the root created in onCreateView, which exists for as long as
                // this receiver stays registered.
                this.panel.setupScanButtons(panel.getView());
            }
            else {
                Logger.debug("FragmentInfoPanel", "invalid event");
            }
        }
    }
}
