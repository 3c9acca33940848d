/*
 * Shows up to 100 stored events in a list and keeps that list current. onCreateView inflates the
 * view and starts an asynchronous fetch from the event store. It also registers a local broadcast
 * receiver that repeats the fetch on each database-updated action. Results arrive in
 * onEventsRetrieved; refresh does the same fetch synchronously. Both paths end in showEvents,
 * which creates the list adapter once and afterwards only updates it. The receiver is unregistered
 * in onDestroyView, and the host activity receives resolveIssues when it implements ScanControl.
 */
package com.syvetra.pandaav;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syvetra.pandaav.eventlog.Event;
import com.syvetra.pandaav.eventlog.EventStore;
import com.syvetra.pandaav.eventlog.EventStoreFactory;
import com.syvetra.pandaav.eventlog.EventListener;
import com.syvetra.pandaav.eventlog.EventStoreStatus;
import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.Logger;

import java.util.List;

public class FragmentHistoryRecord extends Fragment implements EventListener, Refreshable {

    private final static String LOG_TAG="FragmentHistoryRecord";

    private final static int REQUEST_CODE =33;
    /**
     * Maximum number of events requested per fetch, starting at offset 0. Used by both loadEvents
     * and refresh.
     */
    private final static int EVENT_LIMIT =100;

    private Context appContext;
    private View rootView;

    /**
     * Set after registration in onCreateView and cleared in onDestroyView, so unregistering
     * happens once and only for a registered receiver.
     */
    boolean receiverRegistered = false;
    /**
     * Kept so that onDestroyView can unregister the same receiver instance that was registered.
     */
    DatabaseUpdateListener updateListener;

    /**
     * Null when the host activity is not a ScanControl. resolveIssues then only logs a warning.
     */
    private ScanControl hostListener=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.info(LOG_TAG, "onCreateView: Begin Fragment Creation.");

        // rootView and appContext must be assigned before loadEvents. The retrieval callback draws
        // into rootView, and the store is obtained through appContext.
        rootView = inflater.inflate(R.layout.fragment_history_record, container, false);
        appContext = getActivity().getApplicationContext();

        loadEvents();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.syvetra.pandaav.eventlog.DATABASE_UPDATED");

        updateListener=new DatabaseUpdateListener(FragmentHistoryRecord.this);

        // LocalBroadcastManager delivers only broadcasts sent through it within this process.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateListener, filter);
        receiverRegistered=true;
        Logger.debug("pandaav", "FragmentHistoryRecord Broadcast receiver registered");

        Logger.info(LOG_TAG, "onCreateView: End Fragment Creation.");

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(receiverRegistered) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateListener);
            updateListener=null;
            receiverRegistered=false;
        }
        Logger.debug(LOG_TAG, "FragmentHistoryRecord Broadcast receiver unregistered");
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A failed cast is caught below rather than propagated, so the fragment can still
            // attach to any activity.
            this.hostListener = (ScanControl) activity;
        }
        catch (ClassCastException e) {
            Logger.warn(LOG_TAG, "onAttach: Host Activity doesnt implement IInfoPanelEventsListener!");
            this.hostListener = null;
        }
    }

    /**
     * Requests events asynchronously with this fragment as the callback. The returned status only
     * says whether the request was accepted; the events come later through onEventsRetrieved. The
     * arguments after the empty string match those refresh passes to getEvents.
     */
    final void loadEvents(){
        EventStore store=EventStoreFactory.getEventStore(appContext);

        EventStoreStatus status=store.getEventsAsync(
                this,
                "",
                0,
                EVENT_LIMIT,
                null,
                true
        );

        // A rejected request is only logged, and the list keeps showing its previous contents.
        if(status!= EventStoreStatus.OK) {
            Logger.error(LOG_TAG, "FragmentHistoryRecord: Can't get evens from eventhandler!!");
        }
    }


    // View should contain the list
    private void showEvents(View view, List<Event> events) {

        FragmentActivity activity = getActivity();


        ListView listView=(ListView) view.findViewById(R.id.ListViewActivity);
        // An empty result touches nothing until the list has an adapter; then it empties the list.
        if(!events.isEmpty() || listView.getAdapter() != null) {

            listView.setVisibility(View.VISIBLE);

            // The cast assumes that any adapter on this list was set by this method.
            EventListAdapter eventListAdapter = (EventListAdapter) listView.getAdapter();

            // On the first shown result the adapter is built from this list and the item click
            // listener is attached once. Later results go through updateEvents instead.
            if(eventListAdapter == null) {
                eventListAdapter = new EventListAdapter(activity,
                        R.layout.history_event_item,
                        events);

                listView.setAdapter (eventListAdapter);
                listView.setOnItemClickListener(new  HistoryItemClickListener(this));

            }
            else {
                eventListAdapter.updateEvents(FragmentHistoryRecord.this.getActivity(), events);
            }
        }
    }

    /**
     * Both dialog buttons share one ClearHistoryDialogListener, which is given the fragment,
     * activity, events and adapter to act on.
     */
    private void  confirmClearEvents(List<Event> events, EventListAdapter  adapter){

        FragmentActivity activity = getActivity();
        final DialogInterface.OnClickListener dialogListener =
                new ClearHistoryDialogListener(this, activity, events,  adapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.eventlist_clear_confirmation_question);
        builder.setPositiveButton(R.string.yes, dialogListener);
        builder.setNegativeButton(R.string.no, dialogListener);
        builder.show();
    }

    /*
     *------------------------------------------------------------------------------
     * EventListener implementation
     *------------------------------------------------------------------------------
     */
    @Override
    public void onEventsRetrieved(List<Event> events,
                                  String filter,
                                  EventStoreStatus status) {

        // A non-OK status or a null list is logged and leaves the view unchanged.
        if((status == EventStoreStatus.OK) && (events!= null)) {
            showEvents(rootView, events);
        }
        else {
            Logger.error(LOG_TAG, "onGetEventsComplete: Error in getEvents async operation!!!");
        }
    }

    /**
     * Forwards the request to the host activity when it implements ScanControl.
     */
    final void resolveIssues(){
        if(this.hostListener == null)
            Logger.warn(LOG_TAG, "resolveIssues: No listener for this event!");
        else
            this.hostListener.resolveIssues();
    }

    @Override
    public void refresh() {
        // Synchronous counterpart of loadEvents. It uses the same store and limit but draws the
        // result immediately, and a null result counts as failure.
        EventStore store=EventStoreFactory.getEventStore(appContext);

        List<Event> events=store.getEvents(
                0,
                EVENT_LIMIT,
                null,
                true
        );

        if(events== null) {
            Logger.error(LOG_TAG, "refreshSync: Can't get evens from eventhandler!!");
        }
        else {
            showEvents(rootView, events);
        }

    }

    /**
     * A static class with an explicit owner field, so the receiver holds only the fragment
     * reference passed to it.
     */
    static class DatabaseUpdateListener extends BroadcastReceiver {

        final FragmentHistoryRecord owner;

        DatabaseUpdateListener(FragmentHistoryRecord owner) {
            super();
            this.owner=owner;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            Logger.debug("FragmentHistoryRecord", "DatabaseUpdateListener onReceive");

            String action = intent.getAction();

            // The filter registered in onCreateView holds only this action, so each matching
            // broadcast starts a new asynchronous load. Other actions are only logged.
            if(action.equals("com.syvetra.pandaav.eventlog.DATABASE_UPDATED")) {
                this.owner.loadEvents();
            }
            else {
                Logger.debug("FragmentHistoryRecord", "invalid event");
            }
        }
    }
}
