package com.mivelor.av;

import android.content.Context;

import com.mivelor.av.jvse.VSEException;

/**
 * This interface defines the methods for a scanner object
 */
public interface IScanner {

	/**
	 * Initializes scanner *without specifying definition file location nor cloudAccessKey*,
	 * should only be called if loaded defs are to be used for scanning.
	 *
	 * @throws com.mivelor.av.jvse.VSEException   Thrown on internal error with the antivir engine
	 */
	public void initialize() throws VSEException;

	/**
	 * Initializes scanner and loads defs dat files and cloudAccessKey
	 *
	 * @param defLocation    absolute DefFile path
	 * @param cloudAccess    cloud access key
	 * @throws com.mivelor.av.jvse.VSEException   Thrown on internal error with the antivir engine
	 */
	public void initialize(String defLocation, String cloudAccess) throws VSEException;

	/**
	 * Enables or disables PUA scanning
	 *
	 * @param set Enabled if true, Disabled otherwise
	 */
	public void setPuaHandling(boolean set);

	/**
	 * Scans a file specified by an absolute path
	 *
	 * @param fileName Absolute path of file to scan
	 * @throws com.mivelor.av.jvse.VSEException            Thrown on internal error with the antivir engine
	 */
	public void scan(String fileName) throws VSEException;

	/**
	 * Scans in memory buffer
	 *
	 * @param buffer byte[] holding the buffer
	 * @throws com.mivelor.av.jvse.VSEException			Thrown on internal error with the antivir engine
	 */
	public void scan(byte[] buffer) throws VSEException;

	/**
	 * Overload resolution picks the most specific match when compiling. A String, byte[] or
	 * Context argument selects those overloads, so this one is reached only when the argument's
	 * static type is Object or a type none of the others accepts.
	 */
	public void scan(Object stream) throws VSEException;

	/**
	 * Scans the android file system
	 *
	 * @throws com.mivelor.av.jvse.VSEException            Thrown on internal error with the antivir engine
	 */
	public void scan(Context context) throws VSEException;

	/**
	 * Returns a list of detected malware
	 * @return A list of detected malware
	 */
	public ScannerNotificationMessage[] getDetections();

	/**
	 * Returns whether or not the scanned buffer or file was clean according to the scan. When detection is made it means its not clean
	 * @return true if malware is detected, false otherwise
	 */
	public boolean isMalware();

	/**
	 * Gives the virus name of each file scanned
	 *
	 * @throws com.mivelor.av.jvse.VSEException thrown on internal error with the antivir engine
	 */
	public void virusList() throws VSEException;

	/**
	 * Closes the core engine and release all resources
	 * been allocated by IScanner.initialize() of calls to IScanner.scan()
	 */
	public void close();

	/**
	 * Stops a scan in progress
	 */
	public void stop();

	/**
	 * Directly set location of malware definitions files
	 * @param location Absolute path to a folder where definition files are
	 */
	public void setDatFileLocation(String location);

	/**
	 * Get location of malware definitions files as previously provided by IScanner.setDatFileLocation()
	 * @return Folder with malware definition files
	 */
	public String getDatFileLocation();

	/**
	 * Gets the cloud access key
	 *
	 * @return Cloud access key
	 */
	public String getCloudAccessKey();

	/** Directly set cloud access key
	 * @param key Cloud access key
	 */
	public void setCloudAccessKey(String key);

	/**
	 * Gets the version of the native core engine
	 * @return Core Engine version
	 * @throws com.mivelor.av.jvse.VSEException thrown on internal error with the core engine
	 */
	public String getVersion() throws VSEException;

	/**
	 * Gets the version of the scan Engine
	 * @return Engine version
	 */
	public String getEngineVersion() throws VSEException;

	/**
	 * Gets the version of the SDK
	 * @return SDK version
	 */
	public String getSdkVersion() throws VSEException;

	/**
	 * Gets the ID of the loaded malware definition file
	 * @return version string
	 */
	public String getDatId() throws VSEException;

	/**
	 * Gets the version of the loaded malware definition file
	 * @return version string
	 */
	public String getDatFileVersion() throws VSEException;

	/**
	 * Gets the folders that are excluded from scans
	 * @return excluded folder paths hold by a string array
	 */
	public String[] getExcludedFolders() throws VSEException;

	/**
	 * Gets the files that are excluded from scans
	 * @return excluded file paths hold by a string array
	 */
	public String[] getExcludedFiles() throws VSEException;

	/**
	 * Sets the folders to be excluded from scans
	 * @param folders Absolute folder paths that are to be excluded from scans in a string array
	 */
	public void setExcludedFolders(String[] folders) throws VSEException;

	/**
	 * Sets the files to be excluded from scans
	 * @param files Absolute file paths that are to be excluded from scans in a string array
	 */
	public void setExcludedFiles(String[] files) throws VSEException;

	/**
	 * Sets the package names to be excluded from scans
	 * @param packageNames Package names that are to be excluded from scans in a string array
	 */
	public void setExcludedPackages(String[] packageNames);

	/**
	 * Gets last detection from the scanner
	 * @return Last detection
	 */
	public ScannerNotificationMessage getLastDetection();

	/**
	 * Applies an aggregated update to the full malware definition set
	 *
	 * @param srcFileName The path of the aggregated update file
	 * @throws com.mivelor.av.jvse.VSEException thrown on internal error with the scan engine
	 */
	public void applyUpdate(String srcFileName) throws VSEException;
}
