package com.mivelor.av;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.mivelor.av.jvse.VSEException;

import java.lang.reflect.ParameterizedType;

/**
 * A generic messaging receiver
 * <p> 
 * Handles incoming SMS/MMS objects 
 * 
 * @param SCANNER scanning engine
 * @param RECEIVER the receiver class that gets the malware detected broadcast
 */
public class MPMessagingReceiver<SCANNER extends ScannerImpl, RECEIVER extends BroadcastReceiver> extends BroadcastReceiver {

	private static final String 	TAG = MPMessagingReceiver.class.getSimpleName();
	private static final String 	ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	private static final String 	ACTION_MMS_RECEIVED = "android.provider.Telephony.WAP_PUSH_RECEIVED";
	private Context 				mContext;
	private Class<RECEIVER>			classR;
	private String					mCloudAccessKey;
	private String 					mDatFileLocation;
	
	/** 
	 * Constructor  
	 * detect RECEIVER Class at runtime
	 */
	public MPMessagingReceiver() {
		// The type arguments are read from the generic superclass, so this receiver only works
		// through a subclass that extends it directly with concrete SCANNER and RECEIVER classes.
		// Instantiating this class itself fails with a ClassCastException.
		classR = persistentReceiverClass();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		// Kept in a field so that the scan methods can build intents and copy definition files
		// without a Context parameter.
		mContext 		= context;
	    
	    // Preferences are re-read on every broadcast, so the scans always use the latest stored
	    // values. A missing key yields an empty string.
	    SharedPreferences prefs = context.getSharedPreferences(ScannerBase.SCAN_ENGINE_KEY, Context.MODE_PRIVATE);
        mCloudAccessKey = prefs.getString(ScannerBase.CLOUD_ACCESS_KEY, "");
        mDatFileLocation = prefs.getString(ScannerBase.DAT_FILE_LOCATION_KEY, "");

		String action = intent.getAction();
		// Any action other than these two is ignored.
		if (ACTION_SMS_RECEIVED.equals(action)) {                                   // SMS received
	        doSmsReceivedAction(intent);                                            
		} else if (ACTION_MMS_RECEIVED.equals(action)) {                            // MMS received
			doMmsReceivedAction(intent);
		}
	}
	
	/**
	 * Execute received MMS Action
	 * @param oIntent the <code>Intent</code> that triggered this event 
	 */
	@SuppressWarnings("deprecation")
	protected void doMmsReceivedAction(Intent oIntent) {
		Log.d(TAG, "Incoming MMS received");
		Bundle multimediaObject = oIntent.getExtras();
		
		if (multimediaObject == null) {
			Log.e(TAG, "No extras found in received MMS");
			return;
		}
		
		// A missing "pduType" reads as 0, and a missing byte array reads as null.
		int pduType = multimediaObject.getInt("pduType");
		byte[] header = multimediaObject.getByteArray("header");
		byte[] data = multimediaObject.getByteArray("data");
		if (scanMms(pduType, header, data, oIntent)) {
			Log.d(TAG, "Incoming MMS scan result: FAIL");
			// Aborting stops the broadcast from reaching lower-priority receivers. This only has
			// an effect on ordered broadcasts.
			abortBroadcast();		
			return;		
		}
		
		Log.d(TAG, "Incoming MMS scan result: OK");
	}
	
	/**
	 * Execute received SMS Action
	 * @param oIntent the intent that triggered this event 
	 */
	protected void doSmsReceivedAction(Intent oIntent) {
		Log.d(TAG, "Incoming SMS received");
		Bundle multipleMessages = oIntent.getExtras();
		if (multipleMessages == null) {
			Log.e(TAG, "No extras found in received SMS");
			return;
		}
		
		// Each element is expected to be one raw PDU as a byte array. The cast in the loop below
		// depends on that.
		Object[] messages = (Object[]) multipleMessages.get("pdus");
        if (messages == null) {
            Log.e(TAG, "No pdus found in received SMS");
            return;
        }

		// The hook runs before any scanning. Returning true consumes the whole broadcast and skips
		// the scan entirely.
		if (preProcessData(messages, oIntent)) {
	        Log.d(TAG, "Command SMS passed to the SDK.");
	        abortBroadcast();
	        return;
		}
        
		// Scanning stops at the first malicious PDU, so later PDUs of the same broadcast are not
		// scanned.
		for (int curPdu = 0; curPdu < messages.length; curPdu++) {
			if (scanSms((byte[]) messages[curPdu], oIntent)) {
				Log.d(TAG, "Incoming SMS scan result: malicious.");
				abortBroadcast();
				return;
			}
		}
		
		Log.d(TAG, "Incoming SMS scan result: OK");
	}
	
	/**
	 * Process the pdus before they're passed to scanner. 
	 * 
	 * @param pdus the pdus of the received SMS
	 * @param oIntent the received SMS intent
	 * @return true if the command is processed
	 */
	protected boolean preProcessData(Object[] pdus, Intent oIntent) {
		//not implemented
		//to be overridden if needed
		return false;
	}
	
    /**
     * Scan an SMS PDU
     * @param pdu SMS pdu 
     * @param oIntent intent that triggered this event 
     * @return true if the message is malicious false otherwise
     */
    private boolean scanSms(byte[] pdu, Intent oIntent) {
        Log.d(TAG, "Scan SMS: pdu " + (pdu == null ? 0 : pdu.length) + " bytes");
        
        boolean isMalware = false;
        
        // A new scanner is created, initialized and closed for every PDU, so no engine state
        // carries over between messages.
        SCANNER scanner = getInstanceOfScanner();
        scanner.setDatFileLocation(mDatFileLocation);
        scanner.setCloudAccessKey(mCloudAccessKey);
        try {
        	// Definition files must be copied before initialize(), which runs right after.
        	if(!DefHandler.hasDefinitionFilesFolder(mContext)){
        		DefHandler.copyDefinitionFilesFromResource(mContext);
        	}
        	
        	scanner.initialize();
        	
        	scanner.scan(pdu);
        	
        	// The result is captured before close(), so it is still returned after the scanner is
        	// closed.
        	isMalware = scanner.isMalware();
            
        	if (scanner.isMalware()) {
	            // The alert carries the data URI of the triggering intent and the detection name.
	            // It uses "<undetermined>" when the scanner reports no detection.
	            Intent i = getIntent();
                i.setData(oIntent.getData());
	            ScannerNotificationMessage scannerDetectionInfo = scanner.getLastDetection();
	            String detection = "<undetermined>";
	            if (scannerDetectionInfo != null) 
	                detection = scannerDetectionInfo.getDetectionName();
	            
				Log.d(TAG, "malware: " + detection);

	            i.putExtra(ScannerBase.DETECTION_NAME_KEY, detection);
	            
	            mContext.sendBroadcast(i);
	        }
            
            scanner.close();
        } catch(VSEException e) {
            scanner.close();
            // After a VSEException the method returns whatever isMalware held last, which is false
            // if the exception came before the result was read.
            Log.e(TAG, "scanSms(): " + e.getMessage());
        }
        
        return isMalware;
    } // scanSms
    
	/** Scan an MMS PDU 
	   * @param pduType
	   * @param header
	   * @param pdu MMS pdu
	   * @param oIntent intent that triggered this event 
	   * @return true if the message is malicious false otherwise
	   */
	private boolean scanMms(int pduType, byte[] header, byte[] pdu, Intent oIntent) {
		Log.d(TAG, "Scan MMS: pduType " + pduType + ", header " + (header == null ? 0 : header.length) + " bytes, body " + (pdu == null ? 0 : pdu.length) + " bytes");

		boolean isMalware = false;

        SCANNER scanner = getInstanceOfScanner();
        scanner.setDatFileLocation(mDatFileLocation);
        scanner.setCloudAccessKey(mCloudAccessKey);
        try {
        	if(!DefHandler.hasDefinitionFilesFolder(mContext)){
        		DefHandler.copyDefinitionFilesFromResource(mContext);
        	}
        	
        	scanner.initialize();
        	
        	// concatenate header and pdu
        	byte[] fileContent = new byte[header.length + pdu.length];
        	// The header comes first and the body follows at offset header.length. For example, a
        	// 10-byte header and a 90-byte body give a 100-byte buffer with the body starting at
        	// index 10.
        	System.arraycopy(header, 0, fileContent, 0, header.length);
        	System.arraycopy(pdu, 0, fileContent, header.length, pdu.length);

            scanner.scan(fileContent);
            
            isMalware = scanner.isMalware();
            
        	if (scanner.isMalware()) {
	            Intent i = getIntent();
                i.setData(oIntent.getData());
	            ScannerNotificationMessage scannerDetectionInfo = scanner.getLastDetection();
	            String detection = "<undetermined>";
	            if (scannerDetectionInfo != null) 
	                detection = scannerDetectionInfo.getDetectionName();
	            
				Log.d(TAG, "malware: " + detection);
				
	            i.putExtra(ScannerBase.DETECTION_NAME_KEY, detection);
	            
	            mContext.sendBroadcast(i);
	        }
            
            scanner.close();
        } catch(VSEException e) {
                scanner.close();
                Log.e(TAG, "scanSms(): " + e.getMessage());
        }
        
        return isMalware;
	} // scanMms

     
    /**
     * Instantiates an intent
     * @return an Intent whose class is RECEIVER class
     */
    private Intent getIntent() {
        // This is an explicit intent, so the detection broadcast is delivered only to the RECEIVER
        // class.
        Intent intent			= new Intent(mContext, classR);
        intent.setAction("com.mivelor.av.MALWARE_DETECTED");
        return intent;

    }
    
    /**
     * Return an object of the SCANNER class 
     * <br>throws RuntimeException if SCANNER is not an actual class 
     * @return Returns an instance of SCANNER
     */
    @SuppressWarnings("unchecked")
    private SCANNER getInstanceOfScanner() {
        // Index 0 of the type arguments is SCANNER. SCANNER needs a public no-argument
        // constructor.
        ParameterizedType superClass = (ParameterizedType) getClass().getGenericSuperclass();
        SCANNER instance = null;
        try {
            Class<SCANNER> tClass = (Class<SCANNER>) superClass.getActualTypeArguments()[0];
            instance = tClass.getConstructor().newInstance();
			Log.d(TAG, "getInstanceOfT() : " + instance.toString());
        }
        
        catch(IndexOutOfBoundsException ec) { // SCANNER not an actual type
            // Every failure here is rethrown unchecked, so a misdeclared subclass fails on the
            // first scan rather than returning null.
            throw new RuntimeException(ec);
         }
        
        catch(Throwable e) {
            throw new RuntimeException(e);
         }
        return instance;
    }
    
	/** 
     * Return the RECEIVER parameter at the baseclass 
     * @return Returns a Class derived from RECEIVER
     */
	@SuppressWarnings("unchecked")
	private Class<RECEIVER> persistentReceiverClass() {
		
		// Index 1 of the type arguments is RECEIVER, matching the order in the class declaration.
		return (Class<RECEIVER>) ((ParameterizedType)(getClass().getGenericSuperclass()))
			.getActualTypeArguments()[1];
	}
}
