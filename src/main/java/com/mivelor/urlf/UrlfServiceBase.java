package com.mivelor.urlf;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.util.Log;
import android.util.Pair;

import com.mivelor.sdk.Category;
import com.mivelor.sdk.Cturlfsdk;
import com.mivelor.sdk.ILog;
import com.mivelor.sdk.IPersistentAccess;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

@SuppressLint("HandlerLeak")
/**
 * A base class for running the URL filtering SDK within a service under Android.
 */
public class UrlfServiceBase<T extends UrlfBlockedActivityBase> extends Service implements ILog, IPersistentAccess, Runnable {
	// get actual class for persistent activity, avoids having to register the actual class in the subclass constructor.
	Class<T> classA = getPersistentActivityClass();

	public static final int MSG_ADD_EXCLUSION = 11;

	public final static int MSG_CLASSIFY_URL = 4;

	public static final int MSG_CLEAN_PERSISTENT = 8;

	public static final int MSG_CLEAR_EXCLUSION_LIST = 13;

	public final static int MSG_GET_CATEGORY_LIST = 5;

	public static final int MSG_GET_EXCLUSION_LIST = 14;

	public final static int MSG_INITIALIZE_SERVICE = 1;

	public final static int MSG_LOAD_CACHE = 7;

	public static final int MSG_REMOVE_EXCLUSION = 12;

	public final static int MSG_SAVE_CACHE = 6;
	
	public final static int MSG_SET_LICENSE_KEY = 2;

	public final static int MSG_SET_OEM_TOKEN = 3;

	public static final int MSG_START_OBSERVING = 9;

	public static final int MSG_STOP_OBSERVING = 10;

	public final static String LICENSE_KEY = "licenseKey";

	public static final String START_OBSERVING_KEY = "startObserving";

	public final static String OEM_TOKEN_KEY = "oemToken";

	public static final int ERROR_NOT_INITIALIZED = -1;

	public static final int ERROR_GENERAL = -2;

	static final String URLF_CATEGORIES_KEY = "categoriesArray";

	static Cturlfsdk mUrlfSdk = null;

	static final UrlfExclusionBase mExcludedUrls = new UrlfExclusionBase();

	// category IDs for which the blocked URL activity is shown, see isBlockCategory().
	private static final HashSet<Integer> mBadCategories = new HashSet<Integer>(Arrays.asList(10, 31, 40, 42, 61));

	final static String TAG = UrlfServiceBase.class.getSimpleName();

	private final IncomingHandler mIncomingHandler = new IncomingHandler(this);

	private final Messenger mMessenger = new Messenger(mIncomingHandler);

	final UrlfObserver observer = new UrlfObserver(this);

	boolean bInitialized = false;

	private boolean mRunner = false;

	String mLicenseKey = "";

	String mServerAddress = "webres%d.urlfilter.example";

	String mOEMToken = "";

	String mConnectionString = "LicenseKey=%s:%s;ServerAddress=%s;WebSecCacheMaxEntries=100";

	/**
	 * Constructor
	 */
	public UrlfServiceBase() {
		Log.d(TAG, "ctor()");
	}

	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);

		Message msg = Message.obtain(null, UrlfServiceBase.MSG_INITIALIZE_SERVICE, 0, 0, null);
		mIncomingHandler.onInitializeService(msg);

		Message msg2 = Message.obtain(null, UrlfServiceBase.MSG_START_OBSERVING, 0, 0, null);

		mExcludedUrls.restoreExclusions(getBaseContext());

		mIncomingHandler.onStartObserving(msg2);
	}

	/**
	 * returns the messenger binder
	 * 
	 * @param intent
	 *            the intent parameter
	 * @return the binder object
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onBind(): " + intent);

		mExcludedUrls.restoreExclusions(getBaseContext());

		return mMessenger.getBinder();
	}

	/**
	 * called when the service is started, this is a point where the intent is sent to the service which
	 * allows start observing with certain parameters.
	 * 
	 * @param intent
	 *            the intent parameter.
	 * 
	 * @param flags
	 *            additional data about the start request.
	 * 
	 * @param startId
	 *            a unique integer for this start request, only logged.
	 * 
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "onStartCommand() [" + flags + "," + startId + "]");

		if (intent != null) {
			Log.d(TAG, "onStartCommand() " + intent.toString());

			mLicenseKey = getLicense(intent);

			mOEMToken = getToken(intent);

			mRunner = getRunner(intent);

			if (mRunner) {
				Thread t = new Thread(this);

				t.start();
			}
		}

		return START_REDELIVER_INTENT;
	}

	/**
	 * log.d implementation
	 * 
	 * @param log
	 *            the log tag
	 * @param msg
	 *            the message to log
	 * 
	 * @return a value indicating the success of the operation
	 */
	public int d(final String log, final String msg) {
		return Log.d(log, msg);
	}

	/**
	 * log.e implementation
	 * 
	 * @param log
	 *            the log tag
	 * @param msg
	 *            the message to log
	 * 
	 * @return a value indicating the success of the operation
	 */
	public int e(final String log, final String msg) {
		return Log.e(log, msg);
	}

	/**
	 * log.i implementation
	 * 
	 * @param log
	 *            the log tag
	 * @param msg
	 *            the message to log
	 * 
	 * @return a value indicating the success of the operation
	 */
	public int i(final String log, final String msg) {
		return Log.i(log, msg);
	}

	/**
	 * log.v implementation
	 * 
	 * @param log
	 *            the log tag
	 * @param msg
	 *            the message to log
	 * 
	 * @return a value indicating the success of the operation
	 */
	public int v(final String log, final String msg) {
		return Log.v(log, msg);
	}

	/**
	 * log.w implementation
	 * 
	 * @param log
	 *            the log tag
	 * @param msg
	 *            the message to log
	 * 
	 * @return a value indicating the success of the operation
	 */
	public int w(final String log, final String msg) {
		return Log.w(log, msg);
	}

	/**
	 * delete data implementation
	 * 
	 * @param name
	 *            the data name
	 * 
	 * @return a value indicating the success of the operation
	 */
	public boolean deleteData(final String name) {
		return deleteFile(name);
	}

	/**
	 * lastModified implementation
	 * 
	 * @param name
	 *            the name of the data
	 * 
	 * @return the data modification date
	 */
	public Date lastModified(final String name) {
		File f = getFileStreamPath(name);

		return (f != null) ? new Date(f.lastModified()) : null;
	}

	/**
	 * openInput implementation
	 * 
	 * @param name
	 *            the name of the data
	 * 
	 * @return the raw input stream
	 * 
	 * @throws FileNotFoundException
	 */
	public InputStream openInput(final String name) throws FileNotFoundException {
		return openFileInput(name);
	}

	/**
	 * openOutput implementation
	 * 
	 * @param name
	 *            the name of the data
	 * 
	 * @return the raw output stream
	 * 
	 * @throws FileNotFoundException
	 */
	public OutputStream openOutput(final String name) throws FileNotFoundException {
		return openFileOutput(name, MODE_PRIVATE);
	}

	/**
	 * determines if a URL has bad category
	 * 
	 * @param cats
	 *            the categories of the URL
	 * @return true if any of the categories is a bad one
	 * @note bad categories are being defined in static HashSet<Integer> mBadCategories
	 */
	protected boolean isBlockCategory(final ArrayList<Category> cats) {
		for (Category cat : cats) {
			if (mBadCategories.contains(cat.getCategory())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * gets the class used to instantiate the blocked URL activity.
	 * 
	 * @return class used to instantiate the blocked URL activity
	 */
	@SuppressWarnings("unchecked")
	private Class<T> getPersistentActivityClass() {
		Type type = getClass().getGenericSuperclass();

		ParameterizedType ptype = (ParameterizedType) type;

		Type[] typeArgs = ptype.getActualTypeArguments();

		return (Class<T>) typeArgs[0];
	}

	Pair<String, ArrayList<Category>> classifyUrlWithExclusion(final String url) {
		Pair<String, ArrayList<Category>> pair;

		if (mExcludedUrls.isExcluded(url)) {
			ArrayList<Category> cl = new ArrayList<Category>(Arrays.asList(new Category(49, "General", "General")));

			pair = new Pair<String, ArrayList<Category>>(url, cl);
		} else {
			pair = new ClassifyUrl(this, url).classifyUrl();
		}

		return pair;
	}

	/**
	 * gets the licenses key from the intent
	 * 
	 * @param intent
	 *            the intent to be used.
	 * 
	 * @return the license key
	 */
	private String getLicense(Intent intent) {
		String lic = "";
		if (intent.hasExtra(LICENSE_KEY)) {
			lic = intent.getStringExtra(LICENSE_KEY);
		}
		return lic;
	}

	/**
	 * gets the OEM key from the intent
	 * 
	 * @param intent
	 *            the intent to be used.
	 * 
	 * @return the OEM key
	 */
	private String getToken(Intent intent) {
		String token = "";
		if (intent.hasExtra(OEM_TOKEN_KEY)) {
			token = intent.getStringExtra(OEM_TOKEN_KEY);
		}
		return token;
	}

	/**
	 * gets the start observing flag from the intent
	 * 
	 * @param intent
	 *            the intent to be used.
	 * 
	 * @return the start observing flag
	 */
	private boolean getRunner(Intent intent) {
		boolean runner = false;
		if (intent.hasExtra(START_OBSERVING_KEY)) {
			runner = intent.getBooleanExtra(START_OBSERVING_KEY, false);
		}
		return runner;
	}
}
