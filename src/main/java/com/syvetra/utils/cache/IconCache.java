package com.syvetra.utils.cache;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * App icons by package name, kept in memory for the life of the process.
 */
public class IconCache {

	private final Map<String, Drawable> icons = new HashMap<String, Drawable>();

	/**
	 * The cached icon of a package, or null if none is cached.
	 */
	public synchronized Drawable getIcon(String packageName) {
		return icons.get(packageName);
	}

	public synchronized void putIcon(String packageName, Drawable icon) {
		icons.put(packageName, icon);
	}
}
