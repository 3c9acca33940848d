package com.mivelor.urlf;

import android.util.Log;
import android.util.Pair;

import com.mivelor.sdk.Category;
import com.mivelor.sdk.CturlfException;

import java.net.MalformedURLException;
import java.util.ArrayList;

/**
 * Helper class for classifying URL by the SDK. use it by calling classifyUrl(), which returns
 * an associated pair of URL and its classification results.
 */
class ClassifyUrl implements Runnable {
	private String mUrl;
	private ArrayList<Category> mCats;

	final UrlfServiceBase service;
	
	/**
	 * class constructor
	 * 
	 * @param s
	 *            service object
	 * @param url
	 *            the URL to be analyzed
	 */
	ClassifyUrl(UrlfServiceBase s, String url) {
		this.service = s;
		mCats = null;
		mUrl = url;
	}

	/**
	 * return a pair formed by URL and its classification data
	 * 
	 * @return URL and ArrayList pair.
	 */
	Pair<String, ArrayList<Category>> classifyUrl() {
		Thread t = new Thread(this);
		try {
			t.start();
			t.join();
		} catch (InterruptedException e) {
			Log.d(UrlfServiceBase.TAG, "Exception: " + e.getMessage());
		}
		return new Pair<String, ArrayList<Category>>(mUrl, mCats);
	}

	public void run() {
		try {
			mCats = UrlfServiceBase.mUrlfSdk.classifyUrl(mUrl);
		} catch (MalformedURLException e) {
			Log.e(UrlfServiceBase.TAG, e.getMessage());
		} catch (CturlfException e) {
			Log.e(UrlfServiceBase.TAG, e.getMessage());
		}
	};
}
