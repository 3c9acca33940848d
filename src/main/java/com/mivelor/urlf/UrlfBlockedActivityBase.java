package com.mivelor.urlf;

import android.app.Activity;
import android.net.Uri;
import android.os.Parcelable;

/**
 * Base class for the activity UrlfServiceBase shows when the browser opens a URL of a blocked category. Its
 * intent carries the URL as data and the URL's categories; a subclass shows them.
 */
public abstract class UrlfBlockedActivityBase extends Activity {
	/**
	 * @return the blocked URL, or null
	 */
	protected String getBlockedUrl() {
		Uri uri = getIntent().getData();

		return (uri != null) ? uri.toString() : null;
	}

	/**
	 * @return the categories of the blocked URL
	 */
	protected UrlfParcelableCategory[] getCategories() {
		// after parcelling the array comes back as Parcelable[], so it is copied element by element.
		Parcelable[] p = getIntent().getParcelableArrayExtra(UrlfServiceBase.URLF_CATEGORIES_KEY);

		UrlfParcelableCategory[] cats = new UrlfParcelableCategory[(p != null) ? p.length : 0];

		for (int j = 0; j < cats.length; j++) {
			cats[j] = (UrlfParcelableCategory) p[j];
		}

		return cats;
	}
}
