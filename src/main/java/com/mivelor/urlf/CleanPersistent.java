package com.mivelor.urlf;

import android.util.Log;

/**
 * helper class for removing persistent cache data. users should call cleanPersistent() for
 * removing all persistent data.
 */
class CleanPersistent implements Runnable {
	final UrlfServiceBase service;
	
	/**
	 * class constructor
	 * 
	 * @param s service object
	 */
	CleanPersistent(UrlfServiceBase s) {
		this.service = s;
	}

	/**
	 * startup the class.
	 */
	public void cleanPersistent() {
		Thread t = new Thread(this);
		try {
			t.start();
			t.join();
		} 
		catch (InterruptedException e) 
		{
			Log.d(UrlfServiceBase.TAG, "Exception: " + e.getMessage());
		}
	}

	public void run() {
		UrlfServiceBase.mUrlfSdk.cleanPersistent();
	}
}
