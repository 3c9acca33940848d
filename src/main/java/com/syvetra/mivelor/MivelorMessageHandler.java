package com.syvetra.mivelor;

import android.app.Activity;

import com.mivelor.av.MPServiceClientHandler;
import com.mivelor.av.ScannerNotificationMessage;
import com.mivelor.av.ScannerStatistics;
import com.syvetra.engine.ScanListener;

import java.lang.ref.WeakReference;

/**
 * Forwards service replies to the weakly held ScanListener. Each event is dropped once the
 * listener has been collected.
 */
class MivelorMessageHandler extends MPServiceClientHandler<Activity> {
	private WeakReference<ScanListener> callbackRef = null; 
	private WeakReference<MivelorEngine> engineRef = null; 
    final MivelorEngine owner;
	
	public MivelorMessageHandler(MivelorEngine owner,
								   Activity activity, 
								   WeakReference<ScanListener>  callbackRef, 
								   WeakReference<MivelorEngine>  engineRef) {
		super(activity);
		this.owner = owner;
		this.callbackRef = callbackRef;
		this.engineRef = engineRef; 
		
	}
	
    @Override
    protected void onReceiveRegisterClient(int clientId, int requestId)
    {
    	
        // If the engine were collected, get() would return null and the assignment below would
        // throw. The catch swallows that, so onRegistered would not run. owner holds the engine
        // strongly, which keeps engineRef filled while this handler is reachable.
        MivelorEngine engine = engineRef.get();
        try {
	        engine.mClientId = clientId;        
			if (callbackRef != null) {
				ScanListener callback = callbackRef.get();
				if (callback != null) {
					callback.onRegistered();
				}
			}
        }
        catch (RuntimeException e) {        	
        }
    }

	@Override
	protected void onReceiveScannerNotification(ScannerNotificationMessage message)
	{
		if (callbackRef != null) {
			ScanListener callback = callbackRef.get();
			if (callback != null) {
				callback.onNotification(message);
			}
		}
	}

	@Override
	protected void onReceiveScanTaskComplete(ScannerStatistics stat, int requestId)
	{
		if (callbackRef != null) {
			ScanListener callback = callbackRef.get();
			if (callback != null) {
				callback.onStatistics(stat, requestId);
			}
		}
	}
	
}
