package com.syvetra.engine;

import java.util.ArrayList;

/**
 * The stored exclusions: packages, files and folders that scans skip.
 */
public interface ExclusionList {

	public void addExclusion(ExclusionType type, String value);

	public void removeExclusion(ExclusionType type, String value);

	public ArrayList<String> getPackageExclusions();

	public ArrayList<String> getFileExclusions();

	public ArrayList<String> getFolderExclusions();
}
