package com.mivelor.urlf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Holds the URLs the user never wants blocked and persists them in shared preferences. A URL is excluded
 * when it, or another URL of the same host, is in the list (the classifier classifies by host).
 */
public class UrlfExclusionBase {
	private static final String PREFS_NAME = "urlf_exclusions";

	private static final String URLS_KEY = "urls";

	private final LinkedHashSet<String> mUrls = new LinkedHashSet<String>();

	public synchronized boolean add(String url) {
		return mUrls.add(url);
	}

	public synchronized boolean remove(String url) {
		return mUrls.remove(url);
	}

	public synchronized int size() {
		return mUrls.size();
	}

	public synchronized void clear() {
		mUrls.clear();
	}

	public synchronized ArrayList<String> getExcludedUrlsList() {
		return new ArrayList<String>(mUrls);
	}

	public synchronized boolean isExcluded(String url) {
		String host = Uri.parse(url).getHost();

		for (String u : mUrls) {
			if (u.equals(url) || (host != null && host.equalsIgnoreCase(Uri.parse(u).getHost()))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * stores the whole list, one URL a line.
	 */
	public synchronized void persistExclusions(Context context) {
		StringBuilder sb = new StringBuilder();

		for (String u : mUrls) {
			sb.append(u).append('\n');
		}

		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(URLS_KEY, sb.toString()).commit();
	}

	/**
	 * replaces the list with the stored one.
	 */
	public synchronized void restoreExclusions(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		mUrls.clear();

		for (String u : prefs.getString(URLS_KEY, "").split("\n")) {
			if (u.length() > 0) {
				mUrls.add(u);
			}
		}
	}
}
