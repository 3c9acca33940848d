package com.mivelor.urlf;

import android.util.Log;

/**
 * helper class for loading WebSEC persistent cache data.
 */
class LoadWebSecCache implements Runnable {
	final UrlfServiceBase service;
	
	/**
	 * class constructor
	 * 
	 * @param s service object
	 */
	LoadWebSecCache(UrlfServiceBase s) {
		service = s;
	}

	/**
	 * startup the class.
	 */
	public void loadWebSecCache() {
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
		UrlfServiceBase.mUrlfSdk.loadWebSecCache();
	}
}
