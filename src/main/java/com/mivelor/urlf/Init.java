/*
 * Creates and initializes the SDK instance on a worker thread and blocks the caller until that
 * setup ends. The constructor stores the license key on the service. run() then reads that key,
 * the service's OEM token, its server address and its connection-string template.
 */
package com.mivelor.urlf;

import android.util.Log;

import com.mivelor.sdk.CturlfException;
import com.mivelor.sdk.Cturlfsdk;

/**
 * helper class for initializing the SDK.
 */
class Init implements Runnable {
	final UrlfServiceBase service;

	/**
	 * class constructor
	 * 
	 * @param s
	 *            service object
	 * @param key
	 *            the license key
	 */
	Init(UrlfServiceBase s, String key) {
		service = s;

		s.mLicenseKey = key;
	}

	/**
	 * initialize the SDK.
	 */
	public void init() {
		Thread t = new Thread(this);

		try {
			t.start();

			t.join();
		} catch (InterruptedException e) {
			Log.d(UrlfServiceBase.TAG, "Exception: " + e.getMessage());
		}

		Log.v(UrlfServiceBase.TAG, "Initialized");
	}

	public void run() {
		try {
			UrlfServiceBase.mUrlfSdk = new Cturlfsdk();
			
			// construct connection string
			String connectionString = String.format(service.mConnectionString, service.mLicenseKey, service.mOEMToken, service.mServerAddress);

			UrlfServiceBase.mUrlfSdk.init(connectionString, service, service);

			service.bInitialized = true;
		} catch (CturlfException e) {
			Log.e(UrlfServiceBase.TAG, "Exception: " + e.getMessage());
			// On either failure the static SDK reference is cleared, and bInitialized is left as
			// it was because that assignment is skipped.
			UrlfServiceBase.mUrlfSdk = null;
		} catch (Exception e) {
			Log.e(UrlfServiceBase.TAG, "Exception: " + e.getMessage());
			UrlfServiceBase.mUrlfSdk = null;
		}
	}
}
