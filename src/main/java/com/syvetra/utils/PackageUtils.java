package com.syvetra.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.syvetra.permissions.PermissionListFragment;

/**
 * Lookups of installed packages through the PackageManager.
 */
public class PackageUtils {

	private static final String TAG = "PackageUtils";

	/**
	 * Label of the app with the given package name. Never null: a name the PackageManager does
	 * not know (a process name such as "com.foo:remote") is returned as it is.
	 */
	public static String getApplicationLabel(PackageManager pm, String packageName) {
		String label = packageName;
		try {
			ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
			CharSequence appLabel = pm.getApplicationLabel(info);
			if (appLabel != null) {
				label = appLabel.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.debug(TAG, "No application info for " + packageName);
		}
		return label;
	}

	/**
	 * Number of installed packages, the ones the package scan goes through.
	 */
	public static int getPackageCount(Context ctx) {
		return ctx.getPackageManager().getInstalledPackages(0).size();
	}

	/**
	 * The icon of an installed package, or null if the name is null or not installed.
	 */
	public static AppInfo getAppInfo(Context ctx, String packageName) {
		AppInfo holder = null;
		if (packageName != null) {
			PackageManager pm = ctx.getPackageManager();
			try {
				ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
				holder = new AppInfo();
				holder.icon = pm.getApplicationIcon(info);
			} catch (PackageManager.NameNotFoundException e) {
				Logger.debug(TAG, "Package not found " + packageName);
			}
		}
		return holder;
	}

	public static boolean isPackageInstalled(Context ctx, String packageName) {
		return PermissionListFragment.isPackageInstalled(packageName, ctx);
	}
}
