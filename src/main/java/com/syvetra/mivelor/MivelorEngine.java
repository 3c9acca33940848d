/*
 * Connects an antivirus SDK to the app's ScanEngine and ExclusionList interfaces. Scans of
 * installed packages and paths go as Messenger messages to a bound malware protection service, and
 * replies come back through a handler built in registerListener. registerListener must run first,
 * because it starts and binds the service and sets started. While no service messenger is set,
 * messages are queued in pendingMessages and sent after the register-client message in
 * onServiceConnected. Single-package scans and definition updates start intent services instead,
 * while getVersions and updateNow open a short-lived scanner directly, and exclusions are loaded,
 * edited and stored through the SDK's global exclusion store on each call.
 */
package com.syvetra.mivelor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;

import com.mivelor.av.DefHandler;
import com.mivelor.av.ExclusionsBase;
import com.mivelor.av.MPIntentServiceBase;
import com.mivelor.av.ScannerBase;
import com.mivelor.av.UpdaterBase;
import com.mivelor.av.UpdaterImpl;
import com.mivelor.av.UpdaterIntentServiceBase;
import com.mivelor.av.jvse.VSEException;
import com.syvetra.engine.ScanEngine;
import com.syvetra.engine.EngineVersions;
import com.syvetra.engine.ExclusionList;
import com.syvetra.engine.ExclusionType;
import com.syvetra.engine.ScanListener;
import com.syvetra.pandaav.PreferenceKeys;
import com.syvetra.utils.Logger;
import com.syvetra.utils.Preferences;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class MivelorEngine implements ServiceConnection, ScanEngine, ExclusionList {
	
	private final String logTag = "MiveLorEngine";

	// Mivelor Keys
	private final static String LICENSE_KEY = "YOUR_LICENSE_KEY";
	private final static String CLOUD_ACCESS_KEY = "YOUR_CLOUD_ACCESS_KEY";
	/**
	 * Both timeouts go into the update intents as extras in milliseconds, so 5000 is five seconds
	 * each for connecting and reading.
	 */
	private final static int CONNECT_TIMEOUT_MS = 5000; // 5 segundos
	private final static int READ_TIMEOUT_MS = 5000; // 5 segundos
	
	private Context context = null; 
	/**
	 * Held weakly so the engine does not keep the listener alive; the same reference is handed to
	 * the message handler.
	 */
	private WeakReference<ScanListener> engineCallbackRef = null;

	/**
	 * Client id assigned by the service; it stays -1 until the handler's register reply writes it,
	 * and is reset to -1 on disconnect. It is package-private so MivelorMessageHandler can set it.
	 */
	Integer mClientId = -1;  
	private Messenger serviceMessenger = null;
	private Intent serviceIntent = null;
	
	/**
	 * Built in registerListener; replyMessenger wraps it, so every reply the service sends to
	 * replyTo is handled on it.
	 */
	private MivelorMessageHandler clientHandler = null; 
	
	// callback target for events
	private Messenger replyMessenger = null;
	/**
	 * Set only at the end of registerListener; scanInstalledPackages, scanPath and release do
	 * nothing while it is false.
	 */
	private boolean started = false;
	private boolean connected = false;
	private String definitionsDir;
	/**
	 * Messages built while serviceMessenger is null, kept in send order and flushed by
	 * onServiceConnected.
	 */
	private final ArrayList<Message> pendingMessages = new ArrayList<Message>();
	
	public MivelorEngine(Context context) { 
		super();
		this.context = context;
		// The same directory is used to initialize scanners, in update intents and in package-scan
		// intents.
		definitionsDir = DefHandler.getDefsDir(context);
		// The SDK's receivers (resident protection) read both from the "scanEngine" preferences.
		context.getSharedPreferences(ScannerBase.SCAN_ENGINE_KEY, Context.MODE_PRIVATE).edit()
				.putString(ScannerBase.DAT_FILE_LOCATION_KEY, definitionsDir)
				.putString(ScannerBase.CLOUD_ACCESS_KEY, CLOUD_ACCESS_KEY).apply();
	}
	
	@Override
	public void release() {
		// If the service never connected, serviceMessenger is null, and the failed send inside
		// unregisterClient is absorbed by its RuntimeException catch before unbindService runs.
		if (started) {
			Logger.debug("avapp", "releaseEngine unbinding service")	;
			// The service forgets this client, and with it the listener's handler.
			unregisterClient();
			context.unbindService(this);
		}
	}
	   
	/**
	 * Returns an initialized scanner, or null when initialize throws VSEException; the caller owns
	 * the result and must close it.
	 */
	private MyScanner createScanner() {
		MyScanner scanner = null;
		try {
			scanner = new MyScanner();
			Logger.debug("avapp", "createEngineInstance mDefinitionsFolder " + definitionsDir);
			scanner.initialize(definitionsDir, CLOUD_ACCESS_KEY);
			Logger.debug("avapp", "createEngineInstance after call to initialize")	;
		}
		catch (VSEException e) {
			Logger.debug(logTag, "createEngineInstance: Exception from VSE");
			e.printStackTrace();
			scanner = null;
		}
		return scanner;
	}
	
	@Override
	public void scanInstalledPackages() {
		// The service receives three messages in this order: settings reset, the PUA flag from
		// preferences (false when unset), then the scan request. The order holds whether they are
		// sent at once or replayed from pendingMessages.
		if (started) {
 			sendMessage(
						MyMalwareProtectionService.MSG_RESET_SETTINGS,
						mClientId,
						replyMessenger,
						null); 
			Preferences prefs = new Preferences(context);
			// pass the PUA detection preference
 			sendMessage(
				MyMalwareProtectionService.MSG_SET_PUA_HANDLING, 
				mClientId, 
				replyMessenger,
				prefs.getBoolean(PreferenceKeys.detectPua, false) 
				); 
 			
			sendMessage(
					MyMalwareProtectionService.MSG_SCAN_PACKAGES,
					mClientId,
					replyMessenger,
					null);
		}
	}
	
	@Override
	public void scanPath(String path) {
		if (started) {
 			// Same preamble as scanInstalledPackages, but the final message carries the path as its
 			// data.
 			sendMessage(
						MyMalwareProtectionService.MSG_RESET_SETTINGS,
						mClientId,
						replyMessenger,
						null); 
			Preferences prefs = new Preferences(context);
			// pass the PUA detection preference
 			sendMessage(
				MyMalwareProtectionService.MSG_SET_PUA_HANDLING, 
				mClientId, 
				replyMessenger,
				prefs.getBoolean(PreferenceKeys.detectPua, false) 
				); 
 			
			sendMessage(
					MyMalwareProtectionService.MSG_SCAN_PATH,
					mClientId,
					replyMessenger,
					path);
		}
	}
	
	@Override
	public void cancelScan() {
		// Unlike scanInstalledPackages and scanPath, this does not check started. Before the service
		// connects, sendMessage keeps the message until onServiceConnected.
		sendMessage(
					MyMalwareProtectionService.MSG_CANCEL_SCAN,
					mClientId,
					replyMessenger,
					null);			
	}
	
    /**
     * Builds the same update intent as startDefinitionsUpdate, using the engine's own context, but
     * logs nothing and returns nothing.
     */
    public void onUpdateClick(View v) {
        Intent intent = UpdaterIntentServiceBase.getDefinitionUpdateIntent(context, MyUpdateService.class);
        intent.putExtra("licenseKey", LICENSE_KEY);
        intent.putExtra(ScannerBase.DAT_FILE_LOCATION_KEY, definitionsDir);
        intent.putExtra(UpdaterBase.CONNECT_TIMEOUT_KEY, CONNECT_TIMEOUT_MS);
        intent.putExtra(UpdaterBase.READ_TIMEOUT_KEY, READ_TIMEOUT_MS);
        // A true updateOnlyWifi preference selects UPDATE_POLICY_WIFI; false or unset selects
        // UPDATE_POLICY_UNRESTRICTED.
        intent.putExtra(UpdaterBase.UPDATE_POLICY_KEY, new Preferences(context).getBoolean(PreferenceKeys.updateOnlyWifi, false)
                ? UpdaterBase.UPDATE_POLICY_WIFI : UpdaterBase.UPDATE_POLICY_UNRESTRICTED);
        context.startService(intent);  
    }
    
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		Logger.debug("avapp", "MivelorEngine onServiceConnected");
		// This is called when the connection with the
		// malware protection service has been
		// established.
		serviceMessenger = new Messenger(service);
		// ask the service to register us as a client
		registerClient();
		// Messages sent before the connection go out now, after the registration.
		for (Message msg : pendingMessages) {
			// A failed send is dropped without retry, and the loop goes on with the next message;
			// the whole list is cleared afterwards either way.
			try {
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
			}
		}
		pendingMessages.clear();
		// Set only after registration has been sent.
		connected = true;
    }
	
	@Override
	public void onServiceDisconnected(ComponentName className) {
		Logger.debug("avapp", "MivelorEngine onServiceDisconnected");
		// This is called when the connection with the
		// malware protection service has been
		// unexpectedly disconnected -- that is,
		// its process crashed.
		unregisterClient();
		// Reset only after unregisterClient, so the unregister message still carries the old id as
		// arg1.
		mClientId = -1;
		// With the messenger gone, later sendMessage calls queue again until the next
		// onServiceConnected, which registers the client again.
		serviceMessenger = null;
	}

    /**
     * The service is started as well as bound, so under Android rules it keeps running after
     * unbindService until it is stopped. The definitions path given here is built from the files
     * directory plus "defs".
     */
    void startProtectionService()
    {
    	serviceIntent = new Intent(context, MyMalwareProtectionService.class);
    	serviceIntent.putExtra(ScannerBase.DAT_FILE_LOCATION_KEY,
    			   						context.getFilesDir().getAbsolutePath() + File.separator + "defs");
    	serviceIntent.putExtra("cloudAccessKey", CLOUD_ACCESS_KEY);
  	
       // Start the malware protection service
        context.startService(serviceIntent);
       
    	// The boolean result of bindService is only logged; if it is false, onServiceConnected
    	// never runs and queued messages stay in pendingMessages.
    	Logger.debug("avapp", "OnFirstInstance bind returns " + context.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE)); 
   }
   
	void registerClient() {
		try {
			// replyTo points at replyMessenger, so the service's answer reaches clientHandler,
			// whose onReceiveRegisterClient stores the assigned id in mClientId.
			Message msg = Message.obtain(clientHandler,
					MyMalwareProtectionService.MSG_REGISTER_CLIENT, 0, 0, this.toString());
			msg.replyTo = replyMessenger;
			serviceMessenger.send(msg);
		} catch (RemoteException e) {
			// the service has died, nothing to worry about
		} catch (RuntimeException e) {
		} 		
	}
	
	void unregisterClient() {
		try {
			// Sends the current mClientId as arg1. The RuntimeException catch also covers a null
			// serviceMessenger when no connection was made.
			Message msg = Message.obtain(null,
					MyMalwareProtectionService.MSG_UNREGISTER_CLIENT, mClientId, 0,
					this.toString());
			msg.replyTo = null;
			serviceMessenger.send(msg);
		} catch (RemoteException e) {
			// the service has died, nothing to worry about
		} catch (RuntimeException e) {
		}
	}

	/**
	 * Packs clientId into arg1 and data into obj, with arg2 always 0. A queued message keeps the
	 * id from the moment it was built, so a scan requested before registration goes out with arg1
	 * = -1 even if an id arrives first.
	 */
	void sendMessage(int messageId, int clientId, Messenger reply, Object data)
	{
		try
		{
			Message msg = Message.obtain(null, messageId, clientId, 0, data);
			msg.replyTo = reply;
			if (serviceMessenger == null) {
				pendingMessages.add(msg);
				return;
			}
			serviceMessenger.send(msg);
		}
		catch (RemoteException e) {
			// The service has died, nothing to worry about
		}

	}

	@Override
	public EngineVersions getVersions() {

		// Opens a scanner just for this call and returns null when initialization fails or a
		// version getter throws VSEException; the finally block closes the scanner on both paths.
		EngineVersions res = new EngineVersions();
		
		try {
			
			MyScanner scanner = createScanner();
			if (scanner == null) {
				return null;
			}
			
			try {
				res.engineVersion = scanner.getEngineVersion();
				res.sdkVersion = scanner.getSdkVersion();
				res.definitionsVersion = scanner.getDatFileVersion();
			} finally {
				scanner.close();
			}
			
		} catch (VSEException e) {
			Logger.error(logTag,  "getSDKVersion: Exception from VSE");
			e.printStackTrace();
			res = null;
		}
		
		return res;
	}

	@Override
	public void registerListener(ScanListener scanListener, Activity activity) {

		// Each call replaces the listener reference, handler and reply messenger, and starts and
		// binds the service again.
		engineCallbackRef = new WeakReference<ScanListener> (scanListener); 

		// The handler gets the engine both strongly, as owner, and through a weak reference.
		clientHandler = new MivelorMessageHandler(this, 
													activity,													
													engineCallbackRef, 
													new WeakReference<MivelorEngine> (this));
		replyMessenger = new Messenger(clientHandler);
		
   	    startProtectionService();
   	    
   	    // Set as soon as the bind is requested, not when the connection is made, so scans issued
   	    // in between are queued rather than ignored.
   	    started = true;
	}

	@Override
	public void scanPackage(String packageName) {

		// Does not need started or the bound service. Each call starts
		// MyActiveMalwareProtectionService with the cloud key, the definitions directory and the
		// PUA flag as extras.
		Intent intent = MPIntentServiceBase.getScanPackageIntent(context, 
																 MyActiveMalwareProtectionService.class, 
																 packageName);
        // Required extras for package scan intent.
        intent.putExtra("cloudAccessKey", CLOUD_ACCESS_KEY);
         intent.putExtra(ScannerBase.DAT_FILE_LOCATION_KEY, definitionsDir);
 	    Preferences prefs = new Preferences(context);
	    if (prefs != null) {
	        // Set boolean flag to control scanning of PUA threats (potentially unwanted applications, eg. adware, spyware, etc.)
	 	    intent.putExtra(ScannerBase.PUA_HANDLING_KEY,
						   prefs.getBoolean(PreferenceKeys.detectPua, false)); 
	    }
	    context.startService(intent);
	}	
	
	@Override
	public boolean startDefinitionsUpdate(Context context) {
		// The context parameter is used for the intent, the preferences and startService, but
		// definitionsDir comes from the constructor's context. A true result only means the update
		// request was handed to startService.
		boolean res = false;
		
        Intent intent = UpdaterIntentServiceBase.getDefinitionUpdateIntent(context, MyUpdateService.class);
        
        intent.putExtra("licenseKey", LICENSE_KEY);
        intent.putExtra(ScannerBase.DAT_FILE_LOCATION_KEY, definitionsDir);
        Logger.debug("avapp", "Dat file location " + definitionsDir)	;
        intent.putExtra(UpdaterBase.CONNECT_TIMEOUT_KEY, CONNECT_TIMEOUT_MS);
        Logger.debug("avapp", "Connect timeout  " + CONNECT_TIMEOUT_MS)	;
        intent.putExtra(UpdaterBase.READ_TIMEOUT_KEY, READ_TIMEOUT_MS);
        Logger.debug("avapp", "Read timeout  " + READ_TIMEOUT_MS)	;
        
        // Preferences Utility object
        Preferences prefs = new Preferences(context);
        
        if (prefs != null) {
        	// Retrieve update policy from preferences.
   			boolean updateOnlyWifi = prefs.getBoolean(PreferenceKeys.updateOnlyWifi, false);
   			
            // Set distinct value to control download over cellular connection.
            intent.putExtra(UpdaterBase.UPDATE_POLICY_KEY, updateOnlyWifi ? UpdaterBase.UPDATE_POLICY_WIFI : UpdaterBase.UPDATE_POLICY_UNRESTRICTED);
        
   			// Logs 0 for Wi-Fi-only and 1 for unrestricted, mirroring the boolean rather than the
   			// policy constants.
   			Logger.debug("avapp", "Update policy key " + " " + (updateOnlyWifi ? 0 : 1))	;
   			
            context.startService(intent);
   			Logger.debug("avapp", "Update service started")	;
   			
            res = true;
        }		
		
		return res;
	}

	@Override
	public int updateNow(Context context) {
		   // Runs the update on the calling thread and returns only after updateDefinitionFiles
		   // finishes. Three updater statuses map to 4096, 4098 and 4099. Any other status, or any
		   // Exception, leaves the starting value 4097.
		   MyScanner scanner = null;
		   UpdaterImpl updaterImpl = null;
		   int ret = 4097;
		   try  			
		   { 
			   scanner = new MyScanner();
			   Logger.debug("avapp", "createEngineInstance mDefinitionsFolder " + definitionsDir);
			   try {			
			      // A failed initialize is only logged; the method goes on and hands this same
			      // scanner to the updater.
			      scanner.initialize(definitionsDir, CLOUD_ACCESS_KEY);
			   }
			   catch (VSEException e) {
			      Logger.debug(logTag, "createEngineInstance: Exception from VSE");
			      e.printStackTrace();
			   }
			   Logger.debug("avapp", "createEngineInstance after call to initialize")	;
			   
			   // Create an instance of the Mivelor updater client.
			   updaterImpl = new UpdaterImpl();
			      
			   Preferences prefs = new Preferences(context);
			   if (prefs != null) { 
				   
			      boolean updateOnlyWifi = prefs.getBoolean(PreferenceKeys.updateOnlyWifi, false);
			      
			      updaterImpl.setUpdatePolicy(context, updateOnlyWifi ? UpdaterBase.UPDATE_POLICY_WIFI : UpdaterBase.UPDATE_POLICY_UNRESTRICTED);
		   
			      // Downloads go to a "tmp" folder under the app cache directory, for example
			      // <cacheDir>/tmp.
			      updaterImpl.setDownloadFolder(context.getCacheDir().getPath() + File.separator + "tmp");
				  Logger.debug("avapp", "DownloadFolder " + context.getCacheDir().getPath() + File.separator + "tmp");
					
			      updaterImpl.setLicenseKey(LICENSE_KEY);
			      updaterImpl.setUpdaterInstance(scanner);
			      updaterImpl.initialize();
			      int retVal = updaterImpl.updateDefinitionFiles();
				  Logger.debug("avapp", "Mivelor updateDefinitionFiles retVal " + retVal);
		
			      // map the updater result to an engine status
			      switch (retVal)
			      {
				      case UpdaterBase.STATUS_UP_TO_DATE:
				    	 ret = 4096;
				         break;
				      case UpdaterBase.STATUS_INCREMENTAL_UPDATE_APPLIED:
				         ret = 4098;
				         break;
				      case UpdaterBase.STATUS_FULL_UPDATE_APPLIED:
				    	 ret = 4099;
				         break;
				      default:
				           // Do nothing.
			      }
			      updaterImpl.close();
			   }
			   scanner.close();
		  }
		  catch (Exception e) {
		      Logger.debug(logTag, "createEngineInstance: Exception from VSE");
		      e.printStackTrace();
		      // the updater's scanner is this one: closing it frees both
		      if (scanner != null)
		         scanner.close();
		   }
		  return ret;
	}
		
	@Override
	public void addExclusion(ExclusionType type, String value) {
		// Each call reloads the stored exclusions, applies one change and stores the whole set
		// again. The app's ExclusionType is mapped to the SDK's type through MivelorUtils.
		ExclusionsBase exclusionsBase = new ExclusionsBase();
		exclusionsBase.loadGlobalExclusions(context);
		exclusionsBase.add(MivelorUtils.getMivelorExclusionType(type), value);
		exclusionsBase.storeGlobalExclusions(context);
	}
	
	@Override
	public void removeExclusion(ExclusionType type, String value) {
		ExclusionsBase exclusionsBase = new ExclusionsBase();
		exclusionsBase.loadGlobalExclusions(context);
		exclusionsBase.remove(MivelorUtils.getMivelorExclusionType(type), value);
		exclusionsBase.storeGlobalExclusions(context);
	}

	@Override
	public ArrayList<String> getPackageExclusions() {
		// Returns null, not an empty list, when the SDK reports no package exclusions. The list is
		// a new ArrayList copy, so changing it does not change the stored exclusions.
		ArrayList<String> retval = null;
		
		ExclusionsBase exclusionsBase = new ExclusionsBase();
		exclusionsBase.loadGlobalExclusions(context);
		
		String[] packagesExcluded = exclusionsBase.getPackageExclusions();
		if (packagesExcluded != null) {
			retval = new ArrayList<String>(Arrays.asList(packagesExcluded));
		}
		else {
			Logger.debug("avapp", "getPackageExclusions no exclusions")	;
		}
		return retval;
	}

	@Override
	public ArrayList<String> getFileExclusions() {
		// Same null rule as getPackageExclusions, but without the log line.
		ArrayList<String> retval = null;
		
		ExclusionsBase exclusionsBase = new ExclusionsBase();
		exclusionsBase.loadGlobalExclusions(context);
		
		String[] filesExcluded = exclusionsBase.getFileExclusions();
		if (filesExcluded != null) {
			retval = new ArrayList<String>(Arrays.asList(filesExcluded));
		}
		return retval;
	}
	
	@Override
	public ArrayList<String> getFolderExclusions() {
		// Same null rule and copy behaviour as the file exclusions, applied to folders.
		ArrayList<String> retval = null;
		
		ExclusionsBase exclusionsBase = new ExclusionsBase();
		exclusionsBase.loadGlobalExclusions(context);
		
		String[] foldersExcluded = exclusionsBase.getFolderExclusions();
		if (foldersExcluded != null) {
			retval = new ArrayList<String>(Arrays.asList(foldersExcluded));
		}
		return retval;
	}

}
