package com.mivelor.av;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.ParameterizedType;

/**
 * This is a generic receiver for storage and media-scanner events. MPS is the service class that
 * is started to scan mounted media or single files.
 */
public class MPStorageEventsReceiver<MPS extends MPIntentServiceBase> extends BroadcastReceiver {
	
	private static final String 			TAG = MPStorageEventsReceiver.class.getSimpleName();
	private Class<MPIntentServiceBase> classMPS;
	private String					mCloudAccessKey;
	private String 					mDatFileLocation;
	    
	/**
	 * Constructor 
	 */
	public MPStorageEventsReceiver() {
		// As with the messaging receiver, this works only through a subclass that extends this
		// class directly with a concrete MPS.
		classMPS = persistentServiceClass();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
	    
	    // The cloud access key and dat file location are re-read on every event and forwarded to
	    // the service as extras. They are empty strings when they were never stored.
	    SharedPreferences prefs = context.getSharedPreferences(ScannerBase.SCAN_ENGINE_KEY, Context.MODE_PRIVATE);
        mCloudAccessKey = prefs.getString(ScannerBase.CLOUD_ACCESS_KEY, "");
        mDatFileLocation = prefs.getString(ScannerBase.DAT_FILE_LOCATION_KEY, "");
		
		String action = intent.getAction();
		Log.d(TAG, "action=" + action);
		
		// Actions not listed here are logged and otherwise ignored. Most handlers are empty hooks
		// for subclasses.
		if (action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
			doMediaBadRemovalAction(context, intent);
		}		
		
		else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
			doMediaMountedAction(context, intent);
		}
		
		else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
			doMediaUnmountedAction(context, intent);
		}
		
		else if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
			doMediaEjectAction(context, intent);
		} 
		
		else if (action.equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) {
			doMediaScannerStartedAction(context, intent);
		}
		
		else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
			doMediaScannerFinishedAction(context, intent);
		} 
		
		else if (action.equals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)) {
			doMediaScannerScanFileAction(context, intent);
		} 

	}
	

	/**
	 * Execute Media bad Removal Action
	 * @param context the context of the activity receiving the event
	 * @param oIntent the <code>Intent</code> that triggered this event 
	 */
	protected void doMediaBadRemovalAction(Context context, Intent oIntent) {
		//not implemented
		//to be overridden if needed
	}
	
	/**
	 * Execute Media Mounted Action
	 * @param context the context of the activity receiving the event
	 * @param oIntent the <code>Intent</code> that triggered this event 
	 */
	protected void doMediaMountedAction(Context context, Intent oIntent) {
        Intent i;
		// Without a data URI there is no path to scan, so nothing is started.
		Uri data = oIntent.getData();
		if (data != null) {
			Log.v(TAG, "data is: " + data.toString());
			// The decoded path: getScanFolderIntent encodes it once, and the service decodes it.
			String path = data.getPath();
			i = MPIntentServiceBase.getScanFolderIntent(context, classMPS, path);
						
	        i.putExtra(ScannerBase.CLOUD_ACCESS_KEY, mCloudAccessKey);
	        i.putExtra(ScannerBase.DAT_FILE_LOCATION_KEY, mDatFileLocation);
	        
			context.startService(i);

			// The toast is shown regardless of whether the service actually starts scanning.
			Toast.makeText(context, "Scanning: "+path, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Execute Media Scanner Scan File Action
	 * @param context the context of the activity receiving the event
	 * @param oIntent the <code>Intent</code> that triggered this event 
	 */
	protected void doMediaScannerScanFileAction(Context context, Intent oIntent) {
        Intent i;
		Uri data = oIntent.getData();
		if (data != null) {
			Log.v(TAG, "data is: " + data.toString());
			String path = data.getPath();
			i = MPIntentServiceBase.getScanFileIntent(context, classMPS, path);
						
	        i.putExtra(ScannerBase.CLOUD_ACCESS_KEY, mCloudAccessKey);
	        i.putExtra(ScannerBase.DAT_FILE_LOCATION_KEY, mDatFileLocation);
	        
			context.startService(i);

			Toast.makeText(context, "Scanning: "+path, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Execute Media Unmounted Action
	 * @param context the context of the activity receiving the event
	 * @param oIntent the <code>Intent</code> that triggered this event 
	 */
	protected void doMediaUnmountedAction(Context context, Intent oIntent) {
		//not implemented
		//to be overridden if needed
	}
	
	/**
	 * Execute Media Eject Action
	 * @param context the context of the activity receiving the event
	 * @param oIntent the <code>Intent</code> that triggered this event 
	 */
	protected void doMediaEjectAction(Context context, Intent oIntent) {
		//not implemented
		//to be overridden if needed
	}
	
	/**
	 * Execute Media Scanner Started Action
	 * @param context the context of the activity receiving the event
	 * @param oIntent the <code>Intent</code> that triggered this event 
	 */
	protected void doMediaScannerStartedAction(Context context, Intent oIntent) {
		//not implemented
		//to be overridden if needed
	}
	
	/**
	 * Execute Media Scanner Finished Action
	 * @param context the context of the activity receiving the event
	 * @param oIntent the <code>Intent</code> that triggered this event 
	 */
	protected void doMediaScannerFinishedAction(Context context, Intent oIntent) {
		//not implemented
		//to be overridden if needed
	}
    
    /** 
     * Return the MPS parameter at the baseclass 
     * @return Returns a Class derived from MPS
     */
	@SuppressWarnings("unchecked")
	private Class<MPIntentServiceBase> persistentServiceClass() {
		// Index 0 of the type arguments is the MPS service class.
		return (Class<MPIntentServiceBase>) ((ParameterizedType)(getClass().getGenericSuperclass()))
			.getActualTypeArguments()[0];
	}

}
