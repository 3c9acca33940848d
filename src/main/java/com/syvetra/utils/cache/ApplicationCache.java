package com.syvetra.utils.cache;

import android.content.Context;

/**
 * Holds the process-wide caches. Icons of detected packages are put here during a scan, so
 * the detection log can still show them after the package is gone.
 */
public class ApplicationCache {

	private static IconCache iconCache;

	public static synchronized void init(Context ctx) {
		if (iconCache == null) {
			iconCache = new IconCache();
		}
	}

	public static synchronized IconCache getCache(Context ctx) {
		init(ctx);
		return iconCache;
	}
}
