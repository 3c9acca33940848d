/*
 * Stores log events in a single SQLite table and serves them either synchronously or through
 * AsyncDbTask. insertEvent and updateEvent announce changes with a local ACTION_DATABASE_UPDATED
 * broadcast. One shared SQLiteDatabase handle is reference counted: each openDatabase must be
 * matched by a closeDatabase, and the handle closes when the count returns to zero. getEventsAsync
 * records a PendingRequest under a generated id and starts an AsyncDbTask that calls getEvents.
 * onDbOperationComplete then finds that entry, notifies the caller's listener and drops the entry.
 */
package com.syvetra.pandaav.eventlog;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.content.LocalBroadcastManager;

import com.syvetra.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventStoreDbHelper extends SQLiteOpenHelper implements DbOperationListener, EventStore {

    private static final String TAG = "EventStoreHandler";

    // All Static variables
    // Database Version
    private static final int DB_VERSION = 1;

    // Database Name
    private static final String DB_NAME = "eventLog";

    // Events table name
    private static final String TABLE_NAME = "event";

    // Common table columns
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_DATETIME = "datetime";

    // Threat event columns names
    private static final String COLUMN_SAMPLE_NAME = "sample_name";
    private static final String COLUMN_APP_NAME = "app_name";
    private static final String COLUMN_SAMPLE_TYPE = "sample_type";
    private static final String COLUMN_DETECTION_NAME = "detection_name";
    private static final String COLUMN_PENDING = "pending";

    // Scan event columns names
    private static final String COLUMN_SCAN_TYPE = "scan_type";
    private static final String COLUMN_THREATS = "threats";
    private static final String COLUMN_SCAN_STATUS = "scan_status";
    private static final String COLUMN_SCAN_FILES = "scan_files";

    /**
     * Maps internal ids such as REQ_1 to the caller's pending data. It is touched only through the
     * synchronized helpers below, because entries are added when a request starts and removed when
     * its result returns.
     */
    private final Map<String, PendingRequest> requestData = new HashMap<>();
    /**
     * Incremented before use, so the first generated id is REQ_1.
     */
    private int requestCounter = 0;
    private Context context;

    /**
     * Number of callers currently holding the shared handle; the handle is closed when this drops
     * back to 0.
     */
    private int openRefCount = 0;

    /**
     * Shared handle, which is null while no caller holds it.
     */
    SQLiteDatabase database = null;

    public EventStoreDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here fixes the cursor positions that getEvents reads by index: id 0,
        // type 1, datetime 2, sample_name 3, sample_type 4, detection_name 5, pending 6, scan_type
        // 7, threats 8, scan_status 9, app_name 10, scan_files 11. Moving a column would shift
        // those indexes.
        String CREATE_EVENT_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_TYPE + " INTEGER,"
                + COLUMN_DATETIME + " INTEGER,"
                + COLUMN_SAMPLE_NAME + " TEXT,"
                + COLUMN_SAMPLE_TYPE + " INTEGER,"
                + COLUMN_DETECTION_NAME + " TEXT,"
                + COLUMN_PENDING + " INTEGER,"
                + COLUMN_SCAN_TYPE + " INTEGER,"
                + COLUMN_THREATS + " INTEGER,"
                + COLUMN_SCAN_STATUS + " INTEGER,"
                + COLUMN_APP_NAME + " TEXT,"
                + COLUMN_SCAN_FILES + " INTEGER"
                + ")";

        // Runs only when the database file is first created; onUpgrade makes no schema changes.
        db.execSQL(CREATE_EVENT_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Adding new event to event logs
    @Override
    public long insertEvent(Event event) {
        // Columns not set for the event's type stay NULL in the new row. For example, an event of
        // type 4 stores only its type and datetime.
        SQLiteDatabase db = openDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_TYPE, event.getType());
        values.put(COLUMN_DATETIME, event.getDatetime());

        // The casts depend on the type code matching the class, so a type-2 event must be a
        // ThreatEvent and a type-1 event must be a ScanEvent, or the cast throws
        // ClassCastException.
        if (event.getType() == Event.EVENT_TYPE_THREAT_DETECTED) {
            ThreatEvent threatEvent = (ThreatEvent)event;
            values.put(COLUMN_SAMPLE_NAME, threatEvent.getSampleName());
            values.put(COLUMN_APP_NAME, threatEvent.getAppName());
            values.put(COLUMN_SAMPLE_TYPE, threatEvent.getSampleType());
            values.put(COLUMN_DETECTION_NAME, threatEvent.getDetectionName());
            values.put(COLUMN_PENDING, threatEvent.getPending());
        }
        else if (event.getType() == Event.EVENT_TYPE_SCAN_PERFORMED) {
            ScanEvent scanEvent = (ScanEvent)event;
            values.put(COLUMN_SCAN_TYPE, scanEvent.getScanType());
            values.put(COLUMN_THREATS, scanEvent.getThreats());
            values.put(COLUMN_SCAN_STATUS, scanEvent.getScanStatus());
            values.put(COLUMN_SCAN_FILES, scanEvent.getScanFiles());

            // Sample and app names are stored for single-app scans only. Other scans leave them
            // NULL.
            if (scanEvent.getScanType()==ScanEvent.SCAN_TYPE_APP){
                values.put(COLUMN_SAMPLE_NAME, scanEvent.getSampleName());
                values.put(COLUMN_APP_NAME, scanEvent.getAppName());
            }
        }

        // Inserting Row
        long ret = db.insert(TABLE_NAME, null, values);
        // The handle is released before the broadcast, so a receiver that queries the store opens
        // it through its own openDatabase call.
        closeDatabase(db);

        Logger.debug(TAG,"db.insert ret "+ret);

        // insert returns -1 on failure, so listeners are notified only when a row was actually
        // added.
        if (ret != -1) {
            // send intent with database update
            Intent intent = new Intent();
            intent.setAction(ACTION_DATABASE_UPDATED);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            Logger.debug(TAG,"EventStore sent broadcast intent");
        }

        return ret;
    }

    @Override
    public void updateEvent(Event event) {
        // This stays null for non-threat events and for sample types other than PACKAGE, FILE and
        // ARCHIVE. In that case nothing is updated and no broadcast is sent.
        String whereClause = null;
        int ret=0;
        // Opened before any branch so that the closeDatabase at the end balances it on every path.
        SQLiteDatabase db = openDatabase();

        ContentValues values = new ContentValues();

        if (event.getType() == Event.EVENT_TYPE_THREAT_DETECTED) {
            ThreatEvent threatEvent = (ThreatEvent)event;

            // Only the pending status is rewritten, and it is applied to every row matching the
            // sample type and name, not just one event.
            values.put(COLUMN_PENDING, threatEvent.getPending());

            if (threatEvent.getSampleType() == ThreatEvent.SAMPLE_TYPE_PACKAGE) {
                // The sample type is concatenated into the SQL as a number, while the name is
                // bound as an argument. For example, PACKAGE gives "sample_type = 1 AND
                // sample_name = ?".
                whereClause = COLUMN_SAMPLE_TYPE + " = "
                        + threatEvent.getSampleType()
                        + " AND "
                        + COLUMN_SAMPLE_NAME + " = ?";
            }
            else if ((threatEvent.getSampleType() == ThreatEvent.SAMPLE_TYPE_FILE) ||
                    (threatEvent.getSampleType() == ThreatEvent.SAMPLE_TYPE_ARCHIVE)) {
                // File and archive samples are matched as one kind. For example, an archive threat
                // with name X also updates file rows named X.
                whereClause = "(" + COLUMN_SAMPLE_TYPE + " = "
                        + ThreatEvent.SAMPLE_TYPE_FILE
                        + " OR "
                        + COLUMN_SAMPLE_TYPE + " = "
                        + ThreatEvent.SAMPLE_TYPE_ARCHIVE
                        + ")"
                        + " AND "
                        + COLUMN_SAMPLE_NAME + " = ?";

            }
            if (whereClause != null) {
                // Updating matching rows; the sample name is bound as an argument
                Logger.debug(TAG,whereClause);
                // String.valueOf turns a null name into the text "null", so the bound argument
                // itself is never null.
                String[] whereArgs = new String[]{String.valueOf(threatEvent.getSampleName())};
                ret = db.update(TABLE_NAME,values,whereClause,whereArgs);
                Logger.debug(TAG,"db.Update ret "+ret);
            }
        }

        // update returns the number of rows changed, so a broadcast goes out only when at least
        // one row changed.
        if (ret != 0) {
            Intent intent = new Intent();
            intent.setAction(ACTION_DATABASE_UPDATED);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            Logger.debug(TAG,"EventStore sent broadcast intent");
        }

        closeDatabase(db);
    }

    // Getting All Events
    @Override
    public List<Event> getEvents(int offset, int limit, Set<Integer> types, boolean desc ) {

        List<Event> eventList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_NAME;

        // A null or empty set means the query has no type filter.
        if ((types != null) && (types.size() > 0)) {
            // The user has provided a list of event types we should retrieve
            String filter = " WHERE type IN (";

            // Append event types to filter
            int idx = 0;
            // A comma follows every element except the last. For example, the set {1, 2} produces
            // " WHERE type IN (1,2)".
            for (Integer type : types) {
                filter += type.toString();
                if (idx < (types.size() - 1)) {
                    filter += ",";
                }
                idx++;
            }
            filter += ")";
            selectQuery += filter;
        }

        // Rows are sorted by timestamp, ascending unless desc is set.
        String order = " ORDER BY ";

        order += COLUMN_DATETIME;

        if (desc) {
            order += " DESC";
        }
        selectQuery += order;

        // A limit of 0 or less means every row is returned.
        if (limit > 0) {
            // We should apply the maximum number of records to return
            selectQuery += " LIMIT " + limit;
        }

        // The first offset rows are skipped; SQLite takes an offset only after a limit, and -1
        // means no limit.
        String[] args = null;
        if (offset > 0) {
            // For example, limit 10 with offset 20 appends " LIMIT 10 OFFSET ?" with the argument
            // "20", while limit 0 with offset 5 appends " LIMIT -1 OFFSET ?".
            selectQuery += ((limit > 0) ? "" : " LIMIT -1") + " OFFSET ?";
            args = new String[]{String.valueOf(offset)};
        }

        SQLiteDatabase db = openDatabase();
        Cursor cursor = db.rawQuery(selectQuery, args);

        // looping through all rows and adding to list
        cursor.moveToFirst();


        while (cursor.isAfterLast() == false) {
            Event event;
            // Columns are read by position and parsed from text, so these indexes depend on the
            // column order in onCreate.
            int type = Integer.parseInt(cursor.getString(1));

            switch (type) {
                case Event.EVENT_TYPE_THREAT_DETECTED:
                    event = new ThreatEventImpl();
                    ((ThreatEvent)event).setSampleName(cursor.getString(3));
                    ((ThreatEvent)event).setSampleType(Integer.parseInt(cursor.getString(4)));
                    ((ThreatEvent)event).setDetectionName(cursor.getString(5));
                    ((ThreatEvent)event).setPending(Integer.parseInt(cursor.getString(6)));
                    ((ThreatEvent)event).setAppName(cursor.getString(10));
                    break;
                case Event.EVENT_TYPE_SCAN_PERFORMED:
                    // Scan files are read from column 11 as a long. The sample and app names come
                    // back null for scans that did not store them.
                    event = new ScanEventImpl();
                    ((ScanEvent)event).setScanType(Integer.parseInt(cursor.getString(7)));
                    ((ScanEvent)event).setThreats(Long.parseLong(cursor.getString(8)));
                    ((ScanEvent)event).setScanStatus(Integer.parseInt(cursor.getString(9)));
                    ((ScanEvent)event).setSampleName(cursor.getString(3));
                    ((ScanEvent)event).setAppName(cursor.getString(10));
                    ((ScanEvent)event).setScanFiles(cursor.getLong(11));
                    break;
                default:
                    // All other event types are handled by base event class
                    event = new BaseEvent();
                    break;
            }

            event.setType(type);
            event.setDatetime(Long.parseLong(cursor.getString(2)));

            // Adding event to list
            eventList.add(event);

            cursor.moveToNext();
        }
        // The cursor is closed before the handle is released, because the cursor reads through
        // that handle.
        cursor.close();
        // return event list
        closeDatabase(db);
        return eventList;
    }

    @Override
    public void clearEvents() {
        // Deletes every row but keeps the table. Unlike the write methods, it sends no broadcast.
        SQLiteDatabase db = openDatabase();

        db.delete(TABLE_NAME,null,null);

        closeDatabase(db);
    }

    @Override
    public EventStoreStatus getEventsAsync(EventListener callerListener,
                                            String callerRequestId,
                                            int offset,
                                            int limit,
                                            Set<Integer> types,
                                            boolean desc) {

        Logger.info(TAG, "getEventsAsync: Getting events async...");
        // The method returns as soon as the task has started; the events arrive later through
        // callerListener.
        EventStoreStatus status = EventStoreStatus.OK;

        if (callerListener == null){
            Logger.error(TAG, "getEventsAsync: Error bad Params!!");
            status = EventStoreStatus.ERROR_INVALID_PARAMS;
        }
        else {
            // The internal id, not the caller's id, keys the pending table and travels through
            // DbRequest and DbResult. Two callers that pass the same id therefore do not collide.
            String requestId = nextRequestId();

            // Save enough info to free request data and delivering results to caller client
            PendingRequest pendingRequest = new PendingRequest(this);
            pendingRequest.listenerRef = new WeakReference<>(callerListener);
            pendingRequest.requestType = PendingRequestType.GET_EVENTS;
            // The caller's own id, which is handed back unchanged in onEventsRetrieved.
            pendingRequest.requestId = callerRequestId;

            // Send request to handler and, return result thru listener
            DbRequest request = new DbRequest();
            request.requestId = requestId;
            request.mode = DbOperationType.SELECT;
            request.context = this.context;
            request.offset = offset;
            request.limit = limit;
            request.descending = desc;
            request.types = types;
            // This store acts as the task's listener, so each result passes through
            // onDbOperationComplete before it reaches the caller.
            request.listener = this;

            // Saved before execute, so the entry already exists when the task reports back.
            saveRequestData(requestId, pendingRequest);

            // The task reads through EventStoreFactory.getEventStore(context), which returns the
            // factory's shared instance.
            new AsyncDbTask().execute(request);
        }

        return status;
    }

    /**
     * Synchronized so concurrent callers never receive the same number: the first call returns
     * REQ_1 and the next returns REQ_2.
     */
    private synchronized String nextRequestId(){
        requestCounter++;
        return "REQ_" + requestCounter;
    }

    /**
     * A non-null previous value means the same id was issued twice. The newer entry replaces the
     * older one and the clash is only logged.
     */
    private synchronized void saveRequestData(String requestId, PendingRequest pendingRequest){
        PendingRequest result = requestData.put(requestId, pendingRequest);
        if (result != null){
            Logger.error(TAG,
                    "saveRequestData: Request id:" + requestId + " has been reused!!!");
        }
    }

    private synchronized PendingRequest getRequestData(String requestId){
        return requestData.get(requestId);
    }

    /**
     * Clears the weak reference before dropping the entry. An unknown id changes nothing.
     */
    private synchronized void removeRequestData(String requestId){
        PendingRequest pendingRequest = requestData.get(requestId);

        if (pendingRequest != null){
            if (pendingRequest.listenerRef != null){
                // Clear the reference to the listener
                pendingRequest.listenerRef.clear();
            }
        }

        requestData.remove(requestId);
    }

    /**
     * Called from AsyncDbTask.onPostExecute, which AsyncTask runs on the main thread.
     */
    @Override
    public void onDbOperationComplete(DbResult dbResult) {
        // dbResult can't be null (AsyncDbTask will always fill a DbResult object to
        // indicate its status). Nonetheless check it.
        if (dbResult == null){
            Logger.error(TAG, "onDBOperationComplete: Result object returned is null");
        }
        else {
            String requestId = dbResult.requestId;

            // Lookup uses the internal id carried by the result. If the id is unknown, the error
            // is logged and nothing is delivered.
            PendingRequest pendingRequest = getRequestData(requestId);
            if (pendingRequest == null){
                Logger.error(TAG, "onDBOperationComplete: Can't retrieve request data for reqId: " + requestId);
            }
            else {
                // Each entry is removed here, once its result is delivered or its listener is gone.
                if (pendingRequest.listenerRef == null) {
                    // Do not call Listener as it can't be retrieved
                    removeRequestData(requestId);
                    Logger.error(TAG, "onDBOperationComplete: No listener for request Id = " + requestId);
                }
                else {
                    EventListener listener = pendingRequest.listenerRef.get();
                    if (listener == null) {
                        removeRequestData(requestId);
                        Logger.error(TAG, "onDBOperationComplete: Listener for request Id = " + requestId + " recycled!!");
                    }
                    else {
                        // A null list from a failed query is forwarded unchanged; only an empty
                        // list is logged here.
                        if (dbResult.events != null){
                            if (dbResult.events.isEmpty()){
                                Logger.info(TAG, "onDBOperationComplete: The list of events requested has no elements");
                            }
                        }
                        // The caller receives its own request id, not the internal REQ_n id, and
                        // the entry is removed after the callback returns.
                        listener.onEventsRetrieved(dbResult.events, pendingRequest.requestId, EventStoreStatus.OK);
                        removeRequestData(requestId);
                    }
                }
            }
        }
    }

    /**
     * The first open calls getWritableDatabase and later opens reuse that handle. For example, two
     * overlapping callers raise the count to 2, and the handle closes only after both have called
     * closeDatabase.
     */
    private synchronized SQLiteDatabase openDatabase() {

        if (database == null) {
            database = this.getWritableDatabase();
            openRefCount++;
            Logger.debug(TAG,"opening database");
        }
        else {
            openRefCount++;
        }
        Logger.debug(TAG,"Database open refcount "+openRefCount);

        return database;
    }

    private synchronized void closeDatabase(SQLiteDatabase database) {

        // Each call must match an earlier openDatabase. The argument is not used; only the shared
        // count decides when the handle closes.
        openRefCount--;

        Logger.debug(TAG,"Database close refcount "+openRefCount);

        if (openRefCount == 0) {
            Logger.debug(TAG,"closing database");
            this.database.close();
            this.database = null;
        }
    }
}
