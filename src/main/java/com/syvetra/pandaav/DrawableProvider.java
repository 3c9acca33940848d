/*
 * Supplies icons for threat entries. A file path always gets the app's default icon. A package
 * name is looked up first in the icon cache and then through PackageUtils, and gets the default
 * icon when neither has one.
 */
package com.syvetra.pandaav;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.AppInfo;
import com.syvetra.utils.Logger;
import com.syvetra.utils.PackageUtils;
import com.syvetra.utils.cache.ApplicationCache;
import com.syvetra.utils.cache.IconCache;

public class DrawableProvider {
    private static final String TAG = "DrawableProvider";

    public static Drawable getFileIcon(String filePath, Context context) {
        Logger.debug(TAG, "getFileIcon: Getting the icon of the file: " + filePath);
        // The path is only logged; every file shares the same default drawable.
        return context.getResources().getDrawable(R.drawable.default_app_icon);
    }

    public static Drawable getPackageIcon(String packageName, Context context) {
        Drawable icon;
        Logger.debug(TAG, "getPackageIcon: Getting the icon of the app: " + packageName);
        IconCache appCache = ApplicationCache.getCache(context);
        icon = appCache.getIcon(packageName);
        // On a cache miss the app info is fetched and its icon is stored, so later calls for the
        // same package skip the lookup.
        if (icon == null) {
            Logger.debug(TAG, "getPackageIcon: The icon of " + packageName + " is not in cache. Getting it from PackageManager.");
            AppInfo pi = PackageUtils.getAppInfo(context, packageName);
            if (pi != null && pi.icon != null) {
                appCache.putIcon(packageName, pi.icon);
                icon = pi.icon;
            } else {
                // The default icon is not cached, so a package without an icon is looked up again
                // on every call.
                Logger.debug(TAG, "getPackageIcon: Couldn't get icon from packageManager for app: " + packageName);
                icon = context.getResources().getDrawable(R.drawable.default_app_icon);
            }
        } else {
            Logger.debug(TAG, "getPackageIcon: Icon of " + packageName + " found in cache");
        }
        return icon;
    }
}
