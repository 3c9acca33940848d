package com.syvetra.pandaav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.syvetra.pandaav.eventlog.Event;
import com.syvetra.pandaav.eventlog.EventStore;
import com.syvetra.pandaav.eventlog.EventStoreFactory;
import com.syvetra.pandaav.eventlog.ThreatEvent;
import com.syvetra.pandaav.eventlog.ThreatEventImpl;
import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.Logger;
import com.syvetra.utils.PackageUtils;

import java.util.HashMap;
import java.util.List;

/**
 * This class handles the presentation of the threats detected by the App. The user
 * will be able to perform different kind of security related actions over these threats.
 */

public class FragmentActionCenter extends Fragment implements
        ThreatActionListener, ResultListenerHost {

    // tag: for debug purpose
    private static final String TAG = "FragmentActionCenter";

    // request code used to identify dialogs used when system uninstall is called;
    // the position is added to this code to uniquely identify the request
    private static final int UNINSTALL_REQUEST_CODE_BASE = 10000;

    // The provider of the threats, implemented by the host activity
    private ThreatProvider provider;

    // General variables and objects
    private View rootView;
    /**
     * The application context, used for the adapter and for actions so they do not hold the
     * activity.
     */
    private Context context;
    private Activity activity;
    /**
     * The same list object is given to the adapter; removeThreatAt edits it in place and then
     * notifies the adapter.
     */
    private List<Event> threats;
    private ActionCenterListAdapter adapter; //to represent events

    // Listener for the fragment to communicate with the host activity
    private FragmentResultListener resultListener;

    // The views awaiting for a uninstallation request until the actions are resolved
    private HashMap<Integer, View> pendingViews;

    boolean visible = false;

    /**
     * pendingViews maps a list position to the row view waiting for an uninstall result.
     */
    public FragmentActionCenter() {
        // Save the positions and views of the requesting uninstallation
        pendingViews = new HashMap<Integer, View>();
    }

    @Override
    /**
     * This event handler will be called when the fragment is being created
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView: Creation of the fragment");

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_action_center, container, false);

        //Obtain the context and activity references to be used
        context = getActivity().getApplicationContext();
        // The activity is kept for runOnUiThread in refreshThreats.
        activity = getActivity();

        // Define the interface: decorations
        setupLayout(rootView);

        // Load the threats to be shown
        loadThreats(rootView);

        return rootView;
    }

    /**
     * This method will manipulate the layout controls to fit the specific view requirements.
     */
    private void setupLayout(View rootView) {
    }


    /**
     * This method is responsible for loading the last list of threats dectected by the App
     */
    private void loadThreats(View rootView) {

        // provider is set in onAttach, which runs before onCreateView; null means the host lacks
        // ThreatProvider, and no list is shown.
        if (provider == null) {
            Logger.warn(TAG, "loadEventList: Security provider instance is null!!");
            return;
        }

        // Fetch the last list of threat detected
        threats = (List<Event>) (List) provider.getThreats();
        // A null list leaves the list view in its layout state.
        if (threats == null) {
            Logger.warn(TAG, "loadEventList: No security threats!!");
            return;
        }

        // show the threats without fetching them again
        showThreats(rootView, threats);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    /**
     * This event handler will associate this fragment with the host activity
     * providing the threats.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The ClassCastException is caught so a host without the interface gives an empty
            // screen instead of a crash.
            provider = (ThreatProvider) activity;
        } catch (ClassCastException e) {
            Logger.error(TAG, "onAttach: Host Activity doesnt implement ISecurityIssuesProvider!");
            provider = null;
        }
    }


    /**
     * This method displays the loaded threats
     */
    private void showThreats(View rootView, List<Event> threats) {
        // Define the handling structures for presenting threats
        if (threats.isEmpty() == false) {
            // An empty list is never made visible and gets no adapter.
            final ListView listViewActions = (ListView) rootView.findViewById(R.id.ListViewActions);
            listViewActions.setVisibility(ListView.VISIBLE);

            //Adapter
            adapter = (ActionCenterListAdapter) listViewActions.getAdapter();
            // The first call creates the adapter over this list; later calls swap its data on the
            // UI thread.
            if (adapter == null) {
                adapter = new ActionCenterListAdapter(context, this, R.layout.action_center_threat_item, threats);
                listViewActions.setAdapter(adapter);
            } else {
                adapter.refreshThreats(activity, threats);
            }
        }
    }


    @Override
    /**
     * This method will receive callbacks about child activities, indicating if
     * any operation was successfully performed.
     */
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Request codes are 10000 + position, e.g. 10003 gives position 3. Any other code gives an
        // index that getThreatAt turns into null.
        int i = reqCode - UNINSTALL_REQUEST_CODE_BASE;

        // Obtain the detected threat rendered at this position
        ThreatEvent threat = getThreatAt(i);

        if (threat == null) {
            Logger.warn(TAG, "onActivityResult: error at getting threat of position " + i);
            return;
        }

        // check if package is still present
        boolean packagePresent = PackageUtils.isPackageInstalled(getActivity().getApplicationContext(), threat.getSampleName());
        Logger.info(TAG, "onActivityResult: Package is " + (packagePresent ? "" : "not ") + "present on the device");

        boolean uninstalled = !packagePresent;
        if (uninstalled) {
            // Update the threat status: after uninstall, it resolves the threat
            EventStore store = EventStoreFactory.getEventStore(getActivity());
            // A new event is built from scratch instead of editing the cached threat; only type,
            // sample type, sample name and pending are set.
            ThreatEventImpl threatEvent = new ThreatEventImpl();
            threatEvent.setType(Event.EVENT_TYPE_THREAT_DETECTED);
            threatEvent.setSampleType(ThreatEvent.SAMPLE_TYPE_PACKAGE); // installed application
            threatEvent.setSampleName(threat.getSampleName());
            threatEvent.setPending(ThreatEvent.THREAT_STATUS_UNINSTALLED);
            store.updateEvent(threatEvent);

            Logger.info(TAG, "onActivityResult: " + threat.getSampleName() + "uninstalled");

            // Remove the view from the list item list
            View view = pendingViews.get(i);
            // If the row view is still known, it animates out and removal follows; otherwise the
            // threat is removed at once.
            if (view != null) {
                animateRemoval(view, i);
                pendingViews.remove(i);

            } else {
                // Notify that the issue has been resolved using the cached threat info retrieved
                // associated to the position
                removeThreatAt(i);
            }
        } else {
            Logger.info(TAG, "onActivityResult: Uninstallation cancelled");
        }
    }


    @Override
    public void setResultListener(FragmentResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * This method will notify the result listener that the action center has finished
     */
    private void notifyFinished(boolean isFinished) {
        // With no listener set by the host, nothing is sent.
        if (this.resultListener != null) {
            Bundle b = new Bundle();
            b.putBoolean(ResultKeys.genericBooleanValue, isFinished);

            // Actual notification
            this.resultListener.onResult(FinishTarget.ACTION_CENTER_FINISH.ordinal(), b);
        }
    }


    /**
     * Obtains the threat description at the list {position}
     */
    private ThreatEvent getThreatAt(int position) {
        if (threats != null ) {
            try {
                // An out-of-range position throws here and is caught, so callers only need a null
                // check.
                Event item = threats.get(position);

                // event type 2: threat
                if (item.getType() == Event.EVENT_TYPE_THREAT_DETECTED ) {
                    // Events that are not threats also return null.
                    return (ThreatEvent) item;
                }

            } catch(Exception e) {
                e.printStackTrace();
                Logger.warn(TAG, "getThreatFromPosition: Exception raised!!");
                return null;
            }

        } else {
            Logger.warn(TAG, "getThreatFromPosition: No threat list available!!");
            return null;
        }
        return null;
    }


    /*
     * --------------------------------------------------------
     * -- ThreatActionListener Methods
     * --------------------------------------------------------
     */

    /**
     * This method will respond to a user demand over a malware/virus threat
     * @param position  The position of the list item where the action was invoqued
     * @param view      The list item view which requested the action
     */
    @Override
    public void onUninstallRequested(int position, View view) {
        // The threat to be processed should have been previously fetched
        ThreatEvent threat = getThreatAt(position);
        // An unknown position makes the request a no-op.
        if (threat == null)
            return;

        // Store the action request to obtain the result afterwards
        pendingViews.put(position, view);

        // The request code is 10000 + position so onActivityResult can recover the position. On
        // true the row is removed now; otherwise the view waits in pendingViews.
        if (ActionExecutor.performAction(threat,
                context,
                this,
                UNINSTALL_REQUEST_CODE_BASE + position) == true)
        {
            // Animate the removal of the item
            if (view != null) {
                animateRemoval(view, position);
                pendingViews.remove(position);

            } else {
                // Notify that the issue has been resolved using the cached threat info retrieved
                // associated to the position
                removeThreatAt(position);
            }
        }
    }

    /**
     * This method add the package to the Exclusion list after a user requests
     */
    @Override
    public void onExcludeRequested(int position, View view) {
        // The threat to be processed should have been previously fetched
        ThreatEvent threat = getThreatAt(position);
        // An unknown position is ignored.
        if (threat == null)
            return;

        // The exclusion is recorded before the animation starts. view must be non-null here,
        // unlike on the uninstall path.
        ActionExecutor.addThreatExclusion(threat, context);
        animateRemoval(view, position);
    }


    /**
     * This method will remove the item at the specified position from the threat list
     */
    void removeThreatAt(int position) {
        Logger.debug(TAG, "removeIssueFromList: Removing issue in position: " + position);

        if (threats != null && !threats.isEmpty()) {
            // Removal by index shifts later items down by one; getView then builds rows and
            // listeners with the new positions.
            threats.remove(position);
        }

        // Once the list is empty, the header switches to the no-issues text and the list is
        // hidden.
        if (threats.isEmpty()) {
            // Complete the call-to-actions
            TextView CallToActions = (TextView) rootView.findViewById(R.id.ActionCenterHeaderText);
            CallToActions.setText(R.string.action_center_title_no_issues);

            // Hide the list
            ListView listViewThreats = (ListView) rootView.findViewById(R.id.ListViewActions);
            listViewThreats.setVisibility(ListView.INVISIBLE);
        }

        // Display the changes
        if (adapter != null) {
            // adapter is null if showThreats never created one.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * This method initializes the animation associated to any list item, and waits for its
     * completion in order to perform the item removal.
     */
    protected void animateRemoval(final View view, final int position) {

        Animation animation = AnimationUtils.loadAnimation(view.getContext(),
                R.anim.issue_remove);

        //Start the associated animation
        view.startAnimation(animation);

        // Setting the listener just after startAnimation still catches its end, because the
        // animation only runs on a later frame.
        animation.setAnimationListener(new AnimationRemovalListener(this, position, view));
    }


}
