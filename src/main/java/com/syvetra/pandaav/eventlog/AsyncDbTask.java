/*
 * Runs one event-log read off the main thread and hands the outcome back to a listener.
 * doInBackground passes the requests to runQuery, which reads only the first request, keeps its
 * listener weakly, queries the shared EventStore for SELECT requests and tags the DbResult with
 * the request id. onPostExecute then calls deliverResult, which notifies that listener once and
 * clears the reference. runQuery must run before deliverResult, because runQuery is what sets
 * listenerRef.
 */
package com.syvetra.pandaav.eventlog;

import android.os.AsyncTask;

import com.syvetra.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

public class AsyncDbTask extends AsyncTask<DbRequest, String, DbResult> {

    private static final String TAG = "AsyncDBTask";

    /**
     * Weak, so a queued task does not keep the listener alive; it stays null until runQuery sets
     * it.
     */
    private WeakReference<DbOperationListener> listenerRef = null;
    private String requestId;

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected DbResult doInBackground(DbRequest... dbRequests) {
        return runQuery(dbRequests);
    }

    @Override
    protected void onPostExecute(DbResult dbResult) {
        // done processing. return the value back
        deliverResult(dbResult);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // called every time a progress update is generated from doInBackground() method
        updateProgress(values);
    }

    protected void deliverResult(DbResult dbResult){
        DbOperationListener listener = listenerRef.get();
        if (listener != null) {
            listener.onDbOperationComplete(dbResult);
            listenerRef.clear();
        }
        else {
            Logger.error(TAG,"onPostExecute: Reference to listener is null!!");
        }
    }

    protected void updateProgress(String...values){
        // Not needed for now
    }

    /**
     * Only dbRequests[0] is read, and any further requests are ignored. For a mode other than
     * SELECT the result carries only the request id, with code and type left null.
     */
    protected DbResult runQuery(DbRequest... dbRequests){
        Logger.info(TAG, "doInBackground: Async task on DB");

        listenerRef = new WeakReference<>(dbRequests[0].listener);
        DbOperationType opType = dbRequests[0].mode;
        List<Event> events;
        DbResult dbResult = new DbResult();
        // The copied id is what EventStoreDbHelper uses to find the pending entry for this result.
        dbResult.requestId = dbRequests[0].requestId;

        if (opType == DbOperationType.SELECT){
            EventStore eventStore = EventStoreFactory.getEventStore(dbRequests[0].context);

            events = eventStore.getEvents(dbRequests[0].offset,
                    dbRequests[0].limit,
                    dbRequests[0].types,
                    dbRequests[0].descending);

            // Assume operation was successful
            dbResult.resultCode = DbResultCode.DBOPERATION_RESULT_OK;

            // A null list marks failure, while an empty list still counts as OK.
            if (events != null){
                dbResult.resultCode = DbResultCode.DBOPERATION_RESULT_OK;
                dbResult.events = events;
                dbResult.resultType = DbResultType.EVENT_LIST;

            }
            else {
                Logger.error(TAG, "doInBackground: getEvents returned null!");
                dbResult.resultCode = DbResultCode.DBOPERATION_RESULT_ERROR;
                dbResult.resultType = DbResultType.NONE;
            }
        }
        return dbResult;
    }
}
