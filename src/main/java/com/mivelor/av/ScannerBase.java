package com.mivelor.av;

import com.mivelor.av.jvse.IVseEvents;
import com.mivelor.av.jvse.IVseEx;
import com.mivelor.av.jvse.VSEDWORD;
import com.mivelor.av.jvse.VseHandle;
import com.mivelor.av.jvse.VseInitMode;
import com.mivelor.av.jvse.VseResult;
import com.mivelor.av.jvse.VseScanMode;

/**
 * Base class of the scanners.
 * <p>Loads the native scan engine library.
 */

public abstract class ScannerBase implements IScanner, IScannerEx, IVseEvents {

	/** Preference key, the name of the preference file */
	public static final String 	SCAN_ENGINE_KEY			= "scanEngine";
	/** Preference key, the name of the license key */
	public static final String 	LICENSE_KEY				= "licenseKey";
	/** Preference key, the PUA handling configuration */
	public static final String 	PUA_HANDLING_KEY		= "enablePua";
	/** Preference key, the path to the dat file */
	public static final String 	DAT_FILE_LOCATION_KEY	= "datFileLocation";
	/** Preference key, the access key for the cloud services */
	public static final String 	CLOUD_ACCESS_KEY		= "cloudAccessKey";
	public static final String 	VERSION_KEY				= "version";
	public static final String 	SDK_VERSION_KEY			= "sdkVersion";
	public static final String 	DAT_ID_KEY 				= "datId";
	public static final String 	DAT_FILE_VERSION_KEY 	= "datFileVersion";
	public static final String 	ENGINE_VERSION_KEY 		= "engineVersion";
	/** Key, the name of the detected malware */
	public static final String 	DETECTION_NAME_KEY 		= "detectionName";
    
	/** Heuristic level low value */
    public static final int    HEURISTIC_LOW        	= 0;
    /** Heuristic level normal value */
    public static final int    HEURISTIC_NORMAL        	= 1;
    /** Heuristic level high value */
    public static final int    HEURISTIC_HIGH        	= 2;

    protected boolean broadcastsEnabled; 
    /**
     * Because this is static, one counter is shared by every instance of every ScannerBase
     * subclass.
     */
    protected static Integer instanceCounter = 0;

    static {
    	// This runs once, when the class is first initialized, so the native engine is loaded
    	// before any scanner subclass is used. A missing library fails at that point with an
    	// UnsatisfiedLinkError.
    	System.loadLibrary("aivse000");
    }

	protected abstract ScannerStatistics getStatistics();
    
	protected abstract Object getTag();
    
	protected abstract void setTag(Object obj);

	/**
	 * This supplies the default set of subscribed events, and getDefaultInitParameter and
	 * getDefaultScanMode below supply the other defaults. Each subclass must provide its own
	 * values.
	 */
	protected abstract VSEDWORD getDefaultSubscribedEvents();

	protected abstract VseInitMode getDefaultInitParameter();

	protected abstract void setContext(Object context);

	protected abstract long getPackagesCount();

	protected abstract VseResult onVirusList(VseHandle ctx, IVseEx engine);

	protected abstract VseScanMode getDefaultScanMode();
	
	protected abstract void setEvents(IVseEvents events);
	
}
