package com.syvetra.pandaav;

import android.content.Context;

import com.syvetra.pandaav.eventlog.Event;
import com.syvetra.pandaav.eventlog.EventListener;
import com.syvetra.pandaav.eventlog.EventStore;
import com.syvetra.pandaav.eventlog.EventStoreFactory;
import com.syvetra.pandaav.eventlog.EventStoreStatus;
import com.syvetra.pandaav.eventlog.ThreatEvent;
import com.syvetra.utils.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Class DiagnosisManager
 * <p>
 * Manages diagnoses of the Anti-virus. The user will give a listener of
 * type DiagnosisListener to receive an answer for his request.
 *
 */

public class DiagnosisManager implements EventListener {


    /**
     * Tag sent with the async request and returned in onEventsRetrieved. Only STATUS_EVENT_TYPE is
     * handled there, so a successful reply with any other tag gets no callback.
     */
    public static final String THREATS_EVENT_TYPE = "ASYNC_CONTEXT_THREATS";
    public static final String STATUS_EVENT_TYPE = "DEVICE_STATUS";

    private DiagnosisListener listener;
    private Context context;

    private static final String TAG = "DiagnosisManager";

    /**
     * Issue codes put in DiagnosisResult.issues. Only ISSUE_THREATS is set here, for events of type
     * 2 with pending 1.
     */
    public static final Integer ISSUE_THREATS = 1;
    public static final Integer ISSUE_FLAG_2 = 2;
    public static final Integer ISSUE_FLAG_3 = 3;

    /**
     * Creates a DiagnosisManager
     *
     * @param context  Android context. The context of the app
     * @param listener a listener of type DiagnosisListener to receive the diagnosis result.
     */

    public DiagnosisManager(Context context, DiagnosisListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Perform a diagnosis of the current status
     * <p>
     * Consults the already stored threat events to return a diagnosis.
     */

    public void refreshDeviceStatus() {
        requestDeviceStatus(STATUS_EVENT_TYPE);
    }

    /**
     * Does not block: the answer comes back through onEventsRetrieved with the same eventType.
     * Only type 2 events are requested.
     */
    private void requestDeviceStatus(String eventType) {
        EventStore store = EventStoreFactory.getEventStore(context);
        Set<Integer> eventTypes = new HashSet<>();
        eventTypes.add(2);
        store.getEventsAsync(this, eventType, 0, 0, eventTypes, true);
    }

    @Override
    public void onEventsRetrieved(List<Event> eventList, String eventType,
                                  EventStoreStatus status) {

        // Without a listener the result is logged and dropped.
        if (listener == null) {
            Logger.error(TAG, "onGetEventsComplete: No listener for notify status!!");
        } else {

            DiagnosisResult result = new DiagnosisResult(this);

            // A store error is reported as INTERNAL_DIAGNOSIS_ERROR, and issues and threatList
            // stay null.
            if (status != EventStoreStatus.OK) {
                Logger.error(TAG, "onGetEventsComplete: getEvent operation error!!");
                result.status = DiagnosisStatus.INTERNAL_DIAGNOSIS_ERROR;
                listener.onDiagnosisResult(result);
            } else if (eventType == STATUS_EVENT_TYPE) {
                // ISSUES always comes with issues and threatList filled. SAFE leaves both null.
                if (hasThreats(eventList)) {
                    result.status = DiagnosisStatus.ISSUES;
                    result.issues = new HashSet<>();
                    result.issues.add(ISSUE_THREATS);
                    result.threatList = new ThreatList(this);
                    fillThreatList(eventList, result.threatList);
                } else {
                    result.status = DiagnosisStatus.SAFE;
                }
                listener.onDiagnosisResult(result);
            }
        }
    }

    /**
     * Keeps the first event for each sample name, in list order. Example: two pending events for
     * the same file produce a single entry.
     */
    private void fillThreatList(List<Event> eventList, ThreatList threatList) {

        // Use of a set to avoid duplicate entries of a sample
        Set<String> threatSampleNames = new HashSet<>();
        ThreatEvent threatEvent;
        for (Event event : eventList) {
            if (event.getType() == Event.EVENT_TYPE_THREAT_DETECTED) {

                // Only not treated threats
                if (((ThreatEvent) event).getPending() == ThreatEvent.THREAT_STATUS_PENDING) {
                    threatEvent = (ThreatEvent) event;
                    if (!threatSampleNames.contains(threatEvent.getSampleName())) {
                        threatList.threats.add((ThreatEvent) event);
                        threatSampleNames.add(threatEvent.getSampleName());
                    } else {
                        Logger.debug(TAG, "fillOutThreatList: Ruling out this threat because is duplicated: " + threatEvent.getSampleName());
                    }
                }
            }
        }
    }

    /**
     * Stops at the first type 2 event with pending 1, and an empty list gives false. It uses the
     * same test as fillThreatList, so an ISSUES result never has an empty threat list.
     */
    private boolean hasThreats(List<Event> eventList) {
        boolean hasThreat = false;
        if (!eventList.isEmpty()) {
            for (Event event : eventList) {
                // Only a threat that is not treated gives a positive diagnosis
                if (event.getType() == Event.EVENT_TYPE_THREAT_DETECTED && (((ThreatEvent) event).getPending() == ThreatEvent.THREAT_STATUS_PENDING)) {
                    hasThreat = true;
                    break;
                }
            }
        }

        return hasThreat;
    }
}
