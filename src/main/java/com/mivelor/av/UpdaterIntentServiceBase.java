package com.mivelor.av;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base for an IntentService that runs definition updates. The concrete service must extend this
 * class directly, with concrete classes for T and S, because both are instantiated by reflection.
 */
public abstract class UpdaterIntentServiceBase<T extends UpdaterBase, S extends ScannerImpl>
		extends IntentService {


	///////////////////////////////////////////////////
	/// CLASS CONSTANTS
	///////////////////////////////////////////////////
	public static final String ACTION_UPDATE_STATUS = "com.mivelor.av.UPDATE_STATUS";

	public static final String ACTION_CHECK_FOR_UPDATE = "com.mivelor.av.CHECK_FOR_UPDATE";

	public static final String ACTION_UPDATE_FULL = "com.mivelor.av.UPDATE_FULL";

	/**
	 * Compared by exact string in onHandleIntent, so senders must use this constant.
	 */
	public static final String ACTION_UPDATE_INCREMENTAL = "com.commtuoch.av.UPDATE_INCREMENTAL";

	public static final String ACTION_UPDATE_DAT_FILES = "com.mivelor.av.UPDATE_DAT_FILES";

	private static final String TEMP_DIR = "tmp";

	///////////////////////////////////////////////////
	/// CLASS MEMBERS
	///////////////////////////////////////////////////
	private static final String TAG = UpdaterIntentServiceBase.class
			.getSimpleName();

	///////////////////////////////////////////////////
	/// MEMBERS
	///////////////////////////////////////////////////
	private ScannerImpl mScanner;

	/**
	 * Holds the T instance and the S instance only between prepare() and cleanup().
	 */
	private UpdaterBase mDefUpdater;

	private String mDatFileLocation;

	private String mTempFileLocation;

	private String mLicense;

	private int mUpdatePolicy;

	/**
	 * Starts true so the first prepare() builds fresh instances.
	 */
	private boolean mCleanedUp = true;

	private boolean mPrepared = false;

	///////////////////////////////////////////////////
	/// CTOR/DTOR
	///////////////////////////////////////////////////
	/**
	 * This constructor should match that of {@link IntentService IntentService}
	 */
	public UpdaterIntentServiceBase(String name) {
		super(name);
		Log.d(TAG, "ctor(" + name + ")");
	}

	///////////////////////////////////////////////////
	/// STATIC METHODS
	///////////////////////////////////////////////////
	/**
	 * Retrieves the correct Intent to update definition files. This basically
	 * just decouples the specific updater from the rest of the code.
	 */
	public static Intent getDefinitionUpdateIntent(Context context,
			Class<?> updaterClass) {
		// updaterClass is the concrete service component that receives the intent.
		final Intent intent = new Intent(context, updaterClass);
		intent.setAction(ACTION_UPDATE_DAT_FILES);
		return intent;
	}

	public static Intent getFullUpdateIntent(Context context,
			Class<?> updaterClass) {
		final Intent intent = new Intent(context, updaterClass);
		intent.setAction(ACTION_UPDATE_FULL);
		return intent;
	}

	public static Intent getIncrementalUpdateIntent(Context context,
			Class<?> updaterClass) {
		final Intent intent = new Intent(context, updaterClass);
		intent.setAction(ACTION_UPDATE_INCREMENTAL);
		return intent;
	}

	public static Intent getCheckForUpdateIntent(Context context,
			Class<?> updaterClass) {
		final Intent intent = new Intent(context, updaterClass);
		intent.setAction(ACTION_CHECK_FOR_UPDATE);
		return intent;
	}

	///////////////////////////////////////////////////
	/// HELPERS
	///////////////////////////////////////////////////
	/**
	 * Pass requests directly to the correct underlying method
	 * 
	 * @see android.app.IntentService#onHandleIntent(android.content.Intent)
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		// Every intent must carry an action; a null action throws NullPointerException here.
		final String action = intent.getAction();
		Log.d(TAG, "onHandleIntent(): " + action);

		if (action.equals(ACTION_CHECK_FOR_UPDATE)) {
			doCheckForUpdate(intent);
		} else if (action.equals(ACTION_UPDATE_DAT_FILES)) {
			doUpdateDatFiles(intent);
		} else if (action.equals(ACTION_UPDATE_INCREMENTAL)) {
			doUpdateIncremental(intent);
		} else if (action.equals(ACTION_UPDATE_FULL)) {
			doUpdateFull(intent);
		} else {
			Log.w(TAG, "onHandleIntent(): unknown action specified");
		}
	}

	/**
	 * Check for updates and send an intent with the status of the check.
	 */
	protected void doCheckForUpdate(Intent intent) {
		// Each action runs prepare, then work, then cleanup. IntentService handles intents one at
		// a time on its worker thread, so these fields are never used by two requests at once.
		prepare(intent);
		int status = mDefUpdater.checkForUpdate();
		final Intent statusIntent = new Intent(ACTION_UPDATE_STATUS);
		statusIntent.putExtra(UpdaterBase.STATUS_KEY, status);
		// Receivers read the result from the int extra "status".
		sendBroadcast(statusIntent);
		cleanup();
	}

	/**
	 * Update the definition files and send an intent with the status of the
	 * update.
	 */
	protected void doUpdateDatFiles(Intent intent) {
		prepare(intent);
		int status = mDefUpdater.updateDefinitionFiles();

		Log.d(TAG, "after doUpdateDatFiles(): " + status);

		final Intent statusIntent = new Intent(ACTION_UPDATE_STATUS);
		statusIntent.putExtra(UpdaterBase.STATUS_KEY, status);
		sendBroadcast(statusIntent);
		cleanup();
	}

	/**
	 * Check for updates. If the check reports status 2, update the definition
	 * files; otherwise report status 4.
	 */
	protected void doUpdateIncremental(Intent intent) {
		prepare(intent);
		int status = mDefUpdater.checkForUpdate();

		Log.d(TAG, "after doUpdateIncremental(): " + status);

		// Only a check status of 2 leads to an update; any other check result is reported as 4,
		// not as itself.
		if (status == UpdaterBase.STATUS_INCREMENTAL_UPDATE_AVAILABLE) {
			status = mDefUpdater.updateDefinitionFiles();
		} else {
			status = UpdaterBase.STATUS_NO_UPDATE_OF_REQUESTED_TYPE_AVAILABLE;
		}

		final Intent statusIntent = new Intent(ACTION_UPDATE_STATUS);
		statusIntent.putExtra(UpdaterBase.STATUS_KEY, status);
		sendBroadcast(statusIntent);
		cleanup();
	}

	/**
	 * Check for updates. If the check reports status 3 or 2, update the
	 * definition files; otherwise report the status of the check.
	 */
	protected void doUpdateFull(Intent intent) {
		prepare(intent);
		int status = mDefUpdater.checkForUpdate();
		Log.d(TAG, "after doUpdateFull(): " + status);

		// Statuses 3 and 2 both lead to an update; any other check status is broadcast unchanged.
		if (status == UpdaterBase.STATUS_FULL_UPDATE_AVAILABLE
				|| status == UpdaterBase.STATUS_INCREMENTAL_UPDATE_AVAILABLE) {
			status = mDefUpdater.updateDefinitionFiles();
		}

		final Intent statusIntent = new Intent(ACTION_UPDATE_STATUS);
		statusIntent.putExtra(UpdaterBase.STATUS_KEY, status);
		sendBroadcast(statusIntent);
		cleanup();
	}

	/**
	 * Convenience method for returning an instance of the generic type T. This
	 * is useful because it will not be possible to instantiate type T directly
	 * since the type parameter is erased during compilation.
	 * 
	 * 
	 * @return an instance of type T
	 */
	@SuppressWarnings("unchecked")
	private T getInstanceOfT() {
		// Reads the type arguments from the direct superclass of the concrete class. If that
		// superclass is not parameterized, the cast throws ClassCastException before the try
		// block.
		final Type genericSuperclass = this.getClass().getGenericSuperclass();
		final ParameterizedType parameterizedSuperclass = (ParameterizedType) genericSuperclass;

		T instance = null;

		try {
			Class<T> parameterizedType = (Class<T>) parameterizedSuperclass
					.getActualTypeArguments()[0];
			// T needs a public no-argument constructor; any failure is rethrown as
			// RuntimeException.
			instance = parameterizedType.getConstructor().newInstance();
			Log.d(TAG, "getInstanceOfT() : " + instance.toString());
		} catch (IndexOutOfBoundsException iobe) {
			// getActualTypeArguments threw this exception because T is not
			// parametrized.
			throw new RuntimeException(iobe);
		} catch (Throwable t) {
			// this exception will be due to a problem calling newInstance
			// on type T.
			throw new RuntimeException(t);
		}

		return instance;
	}

	/**
	 * Convenience method for returning an instance of the generic type S. This
	 * is useful because it will not be possible to instantiate type S directly
	 * since the type parameter is erased during compilation.
	 * 
	 * 
	 * @return an instance of type S
	 */
	@SuppressWarnings("unchecked")
	private S getInstanceOfS() {
		final Type genericSuperclass = this.getClass().getGenericSuperclass();
		final ParameterizedType parameterizedSuperclass = (ParameterizedType) genericSuperclass;

		S instance = null;

		try {
			Class<S> parameterizedType = (Class<S>) parameterizedSuperclass
					.getActualTypeArguments()[1];
			instance = parameterizedType.getConstructor().newInstance();
			Log.d(TAG, "getInstanceOfS() : " + instance.toString());
		} catch (IndexOutOfBoundsException iobe) {
			// getActualTypeArguments threw this exception because S is not
			// parametrized.
			throw new RuntimeException(iobe);
		} catch (Throwable t) {
			// this exception will be due to a problem calling newInstance
			// on type S.
			throw new RuntimeException(t);
		}

		return instance;
	}

	/**
	 * Prepare instance variables. Instances of the updater and scanner are
	 * created.
	 */
	private void prepare(Intent intent) {
		// Builds new instances only after a cleanup, so repeated prepare calls without cleanup
		// reuse the existing ones.
		if (mCleanedUp == true) {
			mDatFileLocation = getDatLocation(intent);
			mLicense = getLicense(intent);
			mUpdatePolicy = getUpdatePolicy(intent);

			mScanner = getInstanceOfS();
			// The scanner gets its dat location before it is handed to the updater below.
			mScanner.setDatFileLocation(mDatFileLocation);

			// Downloads go under the app's private files directory, in a "tmp" subfolder.
			mTempFileLocation = getApplicationContext().getFilesDir()
					+ File.separator + TEMP_DIR;

			mDefUpdater = getInstanceOfT();
			mDefUpdater.setLicenseKey(mLicense);
			mDefUpdater.setDownloadFolder(mTempFileLocation);
			// All setters run before initialize(), which comes last.
			mDefUpdater.setUpdaterInstance(mScanner);
			mDefUpdater.setConnectTimeout(getConnectTimeout(intent));
			mDefUpdater.setReadTimeout(getReadTimeout(intent));

			mDefUpdater.setUpdatePolicy(getBaseContext(), mUpdatePolicy);
			mDefUpdater.initialize();

			mPrepared = true;
			mCleanedUp = false;
		}
	}

	/**
	 * Cleanup updater. Prepare must be called before this method is called.
	 * This will reset mCleanedUp to true.
	 */
	private void cleanup() {
		if (mPrepared == true) {
			// Closing releases the updater. Nulling both references and setting mCleanedUp makes
			// the next prepare build new ones.
			mDefUpdater.close();
			mDefUpdater = null;
			mScanner = null;

			mCleanedUp = true;
		}
	}

	/**
	 * Get the definition files location from the intent. The key for the string
	 * value is {@code datFileLocation}.
	 */
	private String getDatLocation(Intent intent) {
		return intent.hasExtra(ScannerBase.DAT_FILE_LOCATION_KEY) ? intent
				.getStringExtra(ScannerBase.DAT_FILE_LOCATION_KEY) : "";
	}

	/**
	 * Get the license key used by the updater. The key for the string value is
	 * {@code licenseKey}.
	 */
	private String getLicense(Intent intent) {
		// A missing extra yields a null license key.
		return intent.hasExtra("licenseKey") ? intent
				.getStringExtra("licenseKey") : null;
	}

	/**
	 * Get the update policy used by the updater. The key for the integer value
	 * is {@code updatePolicy}. The default policy is 1.
	 */
	private int getUpdatePolicy(Intent intent) {
		// Gives 1 both when the extra is missing and when it is present with a non-int value.
		return intent.hasExtra(UpdaterBase.UPDATE_POLICY_KEY) ? intent.getIntExtra(
				UpdaterBase.UPDATE_POLICY_KEY, UpdaterBase.UPDATE_POLICY_UNRESTRICTED)
				: UpdaterBase.UPDATE_POLICY_UNRESTRICTED;
	}

	private int getConnectTimeout(Intent intent) {
		// Gives 10000 when the extra is absent; the value is passed unchanged to the updater.
		return intent.hasExtra(UpdaterBase.CONNECT_TIMEOUT_KEY) ? intent.getIntExtra(
				UpdaterBase.CONNECT_TIMEOUT_KEY, UpdaterBase.DEFAULT_CONNECT_TIMEOUT) : UpdaterBase.DEFAULT_CONNECT_TIMEOUT;
	}

	private int getReadTimeout(Intent intent) {
		// Gives 30000 when the extra is absent.
		return intent.hasExtra(UpdaterBase.READ_TIMEOUT_KEY) ? intent.getIntExtra(
				UpdaterBase.READ_TIMEOUT_KEY, UpdaterBase.DEFAULT_READ_TIMEOUT) : UpdaterBase.DEFAULT_READ_TIMEOUT;
	}

}
