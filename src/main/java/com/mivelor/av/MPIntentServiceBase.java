/*
 * Runs antivirus scans on an IntentService worker thread, one intent at a time, and reports
 * infections as ACTION_MALWARE_DETECTED broadcasts. The static builders put a file path, folder
 * path or package name into the data URI, or attach byte buffers as extras; onHandleIntent reloads
 * the persisted exclusions and routes by action. Each scan builds a fresh scanner from intent
 * extras, copies the bundled definitions if their folder is missing, initializes the scanner,
 * passes it the exclusion lists, scans and closes it. The scanner and receiver classes are read
 * from the subclass's generic type arguments through reflection.
 */
package com.mivelor.av;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.mivelor.av.jvse.VSEException;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;

/**
 * A subclass must extend this class directly with concrete type arguments: the first is
 * instantiated as the scanner and needs a public no-argument constructor, and the second receives
 * the detection broadcasts.
 */
abstract public class MPIntentServiceBase<SCANNER extends ScannerImpl, RECEIVER extends BroadcastReceiver> extends IntentService {

	public static final String ACTION_SCAN_FILE = "com.mivelor.av.SCAN_FILE";
	public static final String ACTION_SCAN_FOLDER = "com.mivelor.av.SCAN_FOLDER";
	public static final String ACTION_SCAN_PACKAGE = "com.mivelor.av.SCAN_PACKAGE";
	public static final String ACTION_SCAN_BYTE_ARRAY = "com.mivelor.av.SCAN_BYTE_ARRAY";
	public static final String ACTION_MALWARE_DETECTED = "com.mivelor.av.MALWARE_DETECTED";

	private static final String TAG = MPIntentServiceBase.class.getSimpleName();

	/**
	 * One instance serves every intent this service handles, and onHandleIntent reloads it from
	 * preferences before each dispatch.
	 */
	private final ExclusionsBase mExclusions = new ExclusionsBase();

	private Class<RECEIVER> classR;


	/**
	 * Creates an MPIntentServiceBase intent service with a worker thread that
	 * handles scan intents on requests.
	 *
	 * @param name Used to name the worker thread, important only for debugging.
	 */
	public MPIntentServiceBase(String name) {

		super(name);

		// getClass() here is the runtime subclass. If that subclass does not supply type arguments
		// itself, the ParameterizedType cast fails while the service is being constructed.
		classR = persistentReceiverClass();

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String what = intent.getAction();

		Uri uri = intent.getData();
		// Each action but the byte-array scan, whose buffers are extras, reads its target from the
		// data URI. Other intents without one are dropped before dispatch.
		if (null != uri || ACTION_SCAN_BYTE_ARRAY.equals(what)) {
			String target = null == uri ? null : Uri.decode(uri.getEncodedSchemeSpecificPart());
			Log.d(TAG, "onHandleIntent(): " + what + " :: " + target);

			// Reloading on each intent picks up exclusions stored since the previous intent.
			mExclusions.loadGlobalExclusions(getBaseContext());

			if (what.equals(ACTION_SCAN_FILE)) {
				doScanFileAction(intent);
			} else if (what.equals(ACTION_SCAN_FOLDER)) {
				doScanFolderAction(intent);
			} else if (what.equals(ACTION_SCAN_PACKAGE)) {
				doScanPackageAction(intent);
			} else if (what.equals(ACTION_SCAN_BYTE_ARRAY)) {
				doScanByteArrayAction(intent);
			} else {
				Log.d(TAG, "unknown action");
			}

		} else {
			Log.w(TAG, "Intent does not carry additional instructions. Ignoring.");
		}
		Log.d(TAG, "action complete");
	}


	/**
	 * Uri.fromParts puts the path into the scheme-specific part and encodes it. The handlers
	 * decode it back, so "/sdcard/a b.apk" reaches the scanner unchanged; only the action, not the
	 * scheme, decides how it is handled.
	 */
	public static Intent getScanFileIntent(Context context, Class<?> serviceClass, String filePath) {

		Intent msgIntent = new Intent(context, serviceClass);
		msgIntent.setAction(ACTION_SCAN_FILE);

		Uri uri = Uri.fromParts("file", filePath, null);

		msgIntent.setData(uri);
		return msgIntent;
	}

	public static Intent getScanFolderIntent(Context context, Class<?> serviceClass, String folderPath) {

		Intent msgIntent = new Intent(context, serviceClass);
		msgIntent.setAction(ACTION_SCAN_FOLDER);

		Uri uri = Uri.fromParts("folder", folderPath, null);
		msgIntent.setData(uri);
		return msgIntent;
	}

	public static Intent getScanPackageIntent(Context context, Class<?> serviceClass, String packagePath) {

		Intent msgIntent = new Intent(context, serviceClass);
		msgIntent.setAction(ACTION_SCAN_PACKAGE);
		Uri uri = Uri.fromParts("package", packagePath, null);
		msgIntent.setData(uri);
		return msgIntent;
	}

	/**
	 * doScanByteArrayAction reads the bundle entry "data" as an Object[] whose elements are
	 * byte[]; any other type raises a ClassCastException that the handler catches and logs.
	 */
	public static Intent getScanByteArrayIntent(Context context, Class<?> serviceClass, Bundle bundleWithData) {

		Intent msgIntent = new Intent(context, serviceClass);
		msgIntent.setAction(ACTION_SCAN_BYTE_ARRAY);
		// The data names the bundle entry scanned.
		msgIntent.setData(Uri.fromParts("bytearray", "data", null));
		// the bundle carries the buffers to scan
		msgIntent.putExtras(bundleWithData);
		return msgIntent;
	}

	protected void doScanFileAction(Intent intent) {

		scanFileOrFolder(intent);
	}

	protected void doScanFolderAction(Intent intent) {

		scanFileOrFolder(intent);
	}

	protected void doScanPackageAction(Intent intent) {

		// getScanner is called outside the try, so a failure to build the scanner propagates out
		// of onHandleIntent.
		SCANNER s = getScanner(intent);

		Log.d(TAG, "s is: " + s);

		try {

			String packageName = Uri.decode(intent.getData().getEncodedSchemeSpecificPart());
			Log.d(TAG, "packageName is: " + packageName);

			if (!mExclusions.isPackageExcluded(packageName)) {

				// The package name is resolved to the installed APK path (sourceDir), and that
				// file is what gets scanned.
				PackageInfo packageInfo = getBaseContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
				Log.d(TAG, "Scanning: " + packageInfo.applicationInfo.sourceDir);

				// The copy result is not checked, so initialization goes ahead even if the copy
				// failed.
				if (!DefHandler.hasDefinitionFilesFolder(getBaseContext())) {
					DefHandler.copyDefinitionFilesFromResource(getBaseContext());
				}

				// The exclusion lists are set only after initialize.
				s.initialize();
				s.setExcludedFiles(mExclusions.getFileExclusions());
				s.setExcludedFolders(mExclusions.getFolderExclusions());
				s.setExcludedPackages(mExclusions.getPackageExclusions());

				s.scan(packageInfo.applicationInfo.sourceDir);
				if (s.isMalware()) {
					Intent serviceIntent = getIntent();
					serviceIntent.setData(intent.getData());

					String dName;
					ScannerNotificationMessage nm = s.getLastDetection();
					if (nm != null) {
						dName = nm.getDetectionName();
					} else {
						dName = "<undetermined>";
					}

					Log.d(TAG, "malware: " + dName);
					serviceIntent.putExtra(ScannerBase.DETECTION_NAME_KEY, dName);

					sendBroadcast(serviceIntent);

					Log.d(TAG, "doScanPackage(): " + dName);
				}

				s.close();
			} else {
				Log.d(TAG, "Package: " + packageName + " is excluded from scans.");
			}

		} catch (VSEException e) {
			s.close();
			Log.e(TAG, "doScanPackage() + " + e.getMessage());
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "doScanPackage() + " + e.getMessage());
		} catch (RuntimeException e) {
			s.close();
			Log.e(TAG, "doScanPackage() : " + e.getMessage());
		}
	}

	protected void doScanByteArrayAction(Intent intent) {

		SCANNER s = getScanner(intent);

		Log.d(TAG, "s is: " + s);

		try {

			Bundle bundle = intent.getExtras();

			if (null == bundle) {
				Log.e(TAG, "No extras found in Intent");
			} else {
				Object[] theArray = (Object[]) bundle.get("data");
				if (null == theArray) {
					Log.e(TAG, "No data found in Intent");
				} else {

					if (!DefHandler.hasDefinitionFilesFolder(getBaseContext())) {
						DefHandler.copyDefinitionFilesFromResource(getBaseContext());
					}

					s.initialize();
					s.setExcludedFiles(mExclusions.getFileExclusions());
					s.setExcludedFolders(mExclusions.getFolderExclusions());
					s.setExcludedPackages(mExclusions.getPackageExclusions());

					for (int i = 0; i < theArray.length; i++) {
						// Detections are compared by identity. For example, with buffers 0 and 2
						// infected and buffer 1 clean, the last detection after buffer 1 is still
						// buffer 0's, so buffer 1 sends no broadcast.
						ScannerNotificationMessage previous = s.getLastDetection();
						s.scan((byte[]) theArray[i]);

						// Detections last until close, so a buffer is infected when its own scan
						// added one; one broadcast is sent for each infected buffer.
						if (s.isMalware() && s.getLastDetection() != previous) {
							Intent serviceIntent = getIntent();
							serviceIntent.setData(intent.getData());

							String dName;

							ScannerNotificationMessage nm = s.getLastDetection();
							if (nm != null) {
								dName = nm.getDetectionName();
							} else {
								dName = "<undetermined>";
							}

							Log.d(TAG, "malware: " + dName);
							serviceIntent.putExtra(ScannerBase.DETECTION_NAME_KEY, dName);

							sendBroadcast(serviceIntent);

							Log.d(TAG, "doScanByteArray(): " + dName);
						}
					}

					s.close();
				}
			}

		} catch (VSEException e) {
			s.close();
			Log.e(TAG, "doScanByteArray() + " + e.getMessage());
		} catch (RuntimeException e) {
			s.close();
			Log.e(TAG, "doScanByteArray() : " + e.getMessage());
		}

	}

	/**
	 * Explicit intent aimed at the receiver class taken from the second type argument.
	 */
	private Intent getIntent() {
		Intent retIntent = new Intent(getApplicationContext(), classR);
		retIntent.setAction(ACTION_MALWARE_DETECTED);
		return retIntent;
	}

	private void scanFileOrFolder(Intent intent) {
		SCANNER s = getScanner(intent);

		try {

			// The same decoded path serves file and folder actions; scan(String) is given either
			// one.
			String fileOrFolder = Uri.decode(intent.getData().getEncodedSchemeSpecificPart());

			if (!DefHandler.hasDefinitionFilesFolder(getBaseContext())) {
				DefHandler.copyDefinitionFilesFromResource(getBaseContext());
			}

			s.initialize();
			s.setExcludedFiles(mExclusions.getFileExclusions());
			s.setExcludedFolders(mExclusions.getFolderExclusions());
			s.setExcludedPackages(mExclusions.getPackageExclusions());

			s.scan(fileOrFolder);

			if (s.isMalware()) {
				Intent serviceIntent = getIntent();
				serviceIntent.setData(intent.getData());

				String dName;

				// Only the last detection is reported, so a folder scan sends at most one
				// broadcast however many files it flagged.
				ScannerNotificationMessage nm = s.getLastDetection();
				if (nm != null) {
					dName = nm.getDetectionName();
					// The detected file, not the folder scanned, is the object the receiver acts on.
					serviceIntent.setData(Uri.fromParts("file", nm.getObjectName(), null));
				} else {
					dName = "<undetermined>";
				}

				Log.d(TAG, "malware: " + dName);
				serviceIntent.putExtra(ScannerBase.DETECTION_NAME_KEY, dName);

				sendBroadcast(serviceIntent);

				Log.d(TAG, "doScanFile(): malware");
			}

			s.close();

		} catch (VSEException e) {
			s.close();
			Log.e(TAG, "scanFileOrFolder() : " + e.getMessage());
		} catch (RuntimeException e) {
			s.close();
			Log.e(TAG, "scanFileOrFolder() : " + e.getMessage());
		}
	}

	/**
	 * Absent extras give a null cloud key, an empty definition location and PUA handling off. Each
	 * call returns a new scanner, so no state carries over between intents.
	 */
	private SCANNER getScanner(Intent intent) {
		String cloudAccessKey = null;
		if (intent.hasExtra("cloudAccessKey")) cloudAccessKey = intent.getStringExtra("cloudAccessKey");

		String defFileLocation = "";
		if (intent.hasExtra(ScannerBase.DAT_FILE_LOCATION_KEY)) defFileLocation = intent.getStringExtra(ScannerBase.DAT_FILE_LOCATION_KEY);

		SCANNER ret = getInstanceOfScanner();

		ret.setDatFileLocation(defFileLocation);
		ret.setCloudAccessKey(cloudAccessKey);
		ret.setPuaHandling(intent.getBooleanExtra(ScannerBase.PUA_HANDLING_KEY, false));
		return ret;
	}

	// instantiates the scanner class given as the first type argument of the subclass
	private SCANNER getInstanceOfScanner(){

		// getClass() is the concrete subclass, and its generic superclass is this class with that
		// subclass's type arguments filled in.
		ParameterizedType superClass = (ParameterizedType) getClass().getGenericSuperclass();
		SCANNER ret;

		try {
			Class<SCANNER> cls = (Class<SCANNER>) superClass.getActualTypeArguments()[0];
			Constructor<SCANNER> ctor = cls.getConstructor();
			ret = ctor.newInstance();
			Log.d(TAG, "getInstanceOfT() : " + ret.toString());
		}
		catch(IndexOutOfBoundsException e){
			// Any reflective failure, such as a missing public no-argument constructor or an
			// abstract class, is rethrown as a RuntimeException.
			throw new RuntimeException(e);
		} catch (Throwable throwable) {
			throw new RuntimeException(throwable);
		}

		return ret;
	}

	private Class<RECEIVER> persistentReceiverClass() {
		ParameterizedType superClass = (ParameterizedType) getClass().getGenericSuperclass();
		// Index 1 is the receiver type argument.
		return (Class<RECEIVER>) superClass.getActualTypeArguments()[1];
	}


}
