package com.syvetra.utils;

/**
 * The holder PackageUtils.getPackageInfo returns; the same as AppInfo.
 */
public class PackageInfoHolder extends AppInfo {
}
