/*
 * Watches the browser bookmarks/history provider and, on each change, classifies the most recently
 * visited URL. When any of its categories is in the service's block set, it opens a blocking
 * activity. Every change goes through serviceChange(): getLastAccessedUrl() reads the newest
 * history row, the service classifies that URL and honours its exclusions, and
 * getGuardActivityIntent() packs the URL and categories into the intent that starts the service's
 * activity class. unregisterContentObserver() has something to remove only after
 * registerContentObserver() has run.
 */
package com.mivelor.urlf;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Browser;
import android.util.Log;
import android.util.Pair;

import com.mivelor.sdk.Category;

import java.util.ArrayList;

class UrlfObserver {
	private ContentObserver observer;
	
	final UrlfServiceBase service;

	UrlfObserver(UrlfServiceBase s) {
		service = s;
	}

	void registerContentObserver() {
		Log.d(UrlfServiceBase.TAG, "registerContentObserver()"); 
		
		observer = new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange) {
				serviceChange(service.getBaseContext());
			}
		};

		// The true flag also reports changes on URIs beneath the bookmarks URI.
		service.getBaseContext().getContentResolver() .registerContentObserver(Browser.BOOKMARKS_URI, true, observer); 
	}

	void unregisterContentObserver() {
		Log.d(UrlfServiceBase.TAG, "unregisterContentObserver()"); 
		
		if (observer != null) {
			service.getBaseContext().getContentResolver().unregisterContentObserver(observer);
		}
	}

	Intent getGuardActivityIntent(Context context, Class<?> cls, String url, ArrayList<Category> cats) {
		Intent i = new Intent(context, cls);

		i.setData(Uri.parse(url));

		UrlfParcelableCategory[] cv = new UrlfParcelableCategory[cats.size()];

		// Filling from the end keeps each array slot at the same index as its list entry, so the
		// order is preserved.
		for (int j = cats.size() - 1; j >= 0; --j) {
			cv[j] = new UrlfParcelableCategory(cats.get(j));
		}

		i.putExtra(UrlfServiceBase.URLF_CATEGORIES_KEY, cv);

		// This flag is required because the activity is started from a service context rather than
		// from an activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		return i;
	}

	String getString(ArrayList<Category> cats) {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		
		// Two categories named A (id 3) and B (id 7) give "A(3),B(7)"; an empty list gives an
		// empty string.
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

	// classifies the last accessed URL and shows the blocked URL activity for bad categories.
	void serviceChange(Context context) {
		try 
		{
			String url = getLastAccessedUrl(context);

			if (url != null) 
			{
				Log.d(UrlfServiceBase.TAG, "Last URL: " + url); 

				Pair<String, ArrayList<Category>> urlCatPair = service.classifyUrlWithExclusion(url);

				Log.d(UrlfServiceBase.TAG, "Classified: " + getString(urlCatPair.second)); 

				if (service.isBlockCategory(urlCatPair.second)) {
					Intent i = getGuardActivityIntent(context, service.classA, url, urlCatPair.second);

					service.startActivity(i);
				}
			}
		} catch (RuntimeException e) {
			Log.e(UrlfServiceBase.TAG, "Exception: " + e.getMessage());
		}
	}

	private String getLastAccessedUrl(Context context) {
		String url = null;
		Cursor cu =	context.getContentResolver() 
						.query(Browser.BOOKMARKS_URI, Browser.HISTORY_PROJECTION, null, null, "date DESC LIMIT 1"); 
		
		if (cu.moveToFirst() && (cu.getCount() > 0)) { 
			url = cu.getString(1); // direct index since we are looking only into HISTORY. 
		} 
		
		cu.close();

		Log.d(UrlfServiceBase.TAG, "getLastAccessedUrl(): " + url); 
		
		return url;
	}
}
