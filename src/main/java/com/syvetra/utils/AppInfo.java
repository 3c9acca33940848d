package com.syvetra.utils;

import android.graphics.drawable.Drawable;

/**
 * What PackageUtils knows of an installed app: its icon.
 */
public class AppInfo {
	public Drawable icon;
}
