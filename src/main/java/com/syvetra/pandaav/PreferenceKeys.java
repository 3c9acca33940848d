/*
 * Collects string constants for settings, license data and install state, each one a distinct
 * dotted name under a shared package prefix. The fields are public static, so callers take the
 * name from here instead of repeating the literal.
 */
package com.syvetra.pandaav;

public class PreferenceKeys {
	
	/**
	 * Flags for the first run and for the license agreement.
	 */
	public static String firstExecutionDone = "com.syvetra.pandaav.firstexecutiondone";
	public static String eulaAccepted = "com.syvetra.pandaav.eulaaccepted";

	/**
	 * Keys for protection, exclusion, scanning and update settings. Packages, files and folders
	 * each have their own exclusion-list key.
	 */
	public static String activatePermanent = "com.syvetra.pandaav.activatepermanent";
	public static String detectPua = "com.syvetra.pandaav.detectpua";
	public static String packageExclusionList = "com.syvetra.pandaav.packageexclusionlist";
	public static String fileExclusionList = "com.syvetra.pandaav.fileexclusionlist";
	public static String folderExclusionList = "com.syvetra.pandaav.folderexclusionlist";
	public static String scannerScanPackages = "com.syvetra.pandaav.scannerscanpackages";
	public static String scannerScanSdcard = "com.syvetra.pandaav.scannerscansdcard";
	public static String automaticUpdates = "com.syvetra.pandaav.automaticupdates";
	public static String updateOnlyWifi = "com.syvetra.pandaav.updateonlywifi";
	/**
	 * The interval's unit, hours, appears only in the key name, so every reader and writer of this
	 * value must treat it as hours.
	 */
	public static String checkUpdateIntervalHours = "com.syvetra.pandaav.checkupdateintervalhours";
	public static String lastUpdateTime = "com.syvetra.pandaav.lastupdatetime";

	/**
	 * Keys for license and account details. The three day-count keys at the end of this group hold
	 * the pre-expiry, post-expiry and grace-period lengths separately.
	 */
	public static String licenseMultipleActivationCode = "com.syvetra.pandaav.licensemultipleactivationcode";
	public static String licenseActivationCode = "com.syvetra.pandaav.licenseactivationcode";
	public static String licenseIdMyAccount = "com.syvetra.pandaav.licenseidmyaccount";
	public static String licenseClientId = "com.syvetra.pandaav.licenseclientid";
	public static String licenseDuration = "com.syvetra.pandaav.licenseduration";
	public static String licenseEmail = "com.syvetra.pandaav.licenseemail";
	public static String licenseExpired = "com.syvetra.pandaav.licenseexpired";
	public static String licenseFinalDate = "com.syvetra.pandaav.licensefinaldate";
	public static String licenseInternalDateTime = "com.syvetra.pandaav.licenseinternaldatetime";
	public static String licensePass = "com.syvetra.pandaav.licensepass";
	public static String licenseProductId = "com.syvetra.pandaav.licenseproductid";
	public static String licenseUser = "com.syvetra.pandaav.licenseuser";
	public static String licenseIsFree = "com.syvetra.pandaav.licenseisfree";
	public static String licenseEnabledMyAccount = "com.syvetra.pandaav.licenseenabledmyaccount";
	public static String licenseAutoBilling = "com.syvetra.pandaav.licenseautobilling";
	public static String licensePreExpiredDays = "com.syvetra.pandaav.licensepreexpireddays";
	public static String licensePostExpiredDays = "com.syvetra.pandaav.licensepostexpireddays";
	public static String licenseGracePeriodDays = "com.syvetra.pandaav.licensegraceperioddays";
	
	public static String genericInstallDate = "com.syvetra.pandaav.genericinstalldate";
	
}
