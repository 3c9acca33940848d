/*
 * Fetches the SDK's category list on a worker thread while the caller waits, and can format that
 * list as text. getWebSecCatList() starts a thread running run(), joins it, then returns the list
 * that run() stored in the shared field.
 */
package com.mivelor.urlf;

import android.util.Log;

import com.mivelor.sdk.Category;

import java.util.ArrayList;

class GetWebSecCatList implements Runnable {
	final UrlfServiceBase service;
	private ArrayList<Category> cats;

	/**
	 * class constructor
	 * 
	 * @param s
	 *            service object
	 */ 
	GetWebSecCatList(UrlfServiceBase s) {
		service = s;
		cats = null;
	}

	/**
	 * startup the class.
	 */
	public ArrayList<Category> getWebSecCatList() {
		Thread t = new Thread(this);
		try {
			t.start();
			t.join();
		} catch (InterruptedException e) {
			Log.e(UrlfServiceBase.TAG, "Thread interrupted in query: " + e.getMessage());
		}
		
		// Still null if the join was interrupted before run() assigned it.
		return cats;
	}

	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder("");
		boolean first = true;
		for (Category cat : cats) {
			if (!first) {
				sb.append(",");
			} else {
				first = false;
			}
			sb.append(cat.getName());
			sb.append("(" + cat.getCategory() + ")");
		}

		return sb.toString();
	}

	public void run() {
		cats = UrlfServiceBase.mUrlfSdk.getWebSecCatList();
	}
}
