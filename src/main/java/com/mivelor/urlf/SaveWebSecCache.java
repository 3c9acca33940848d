package com.mivelor.urlf;

import android.util.Log;

/**
 * helper class for saving WebSEC persistent cache data.
 */
class SaveWebSecCache implements Runnable {
	final UrlfServiceBase service;
	
	/**
	 * class constructor
	 * 
	 * @param s service object
	 */
	SaveWebSecCache(UrlfServiceBase s) {
		service = s;
	}

	/**
	 * startup the class.
	 */
	public void saveWebSecCache() {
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
		UrlfServiceBase.mUrlfSdk.saveWebSecCache();
	}
}
