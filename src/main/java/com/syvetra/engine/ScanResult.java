package com.syvetra.engine;

/**
 * A result as three texts. MivelorEngine.getVersions uses them for the engine, SDK and
 * definitions versions.
 */
public class ScanResult {

	public String label;

	public String path;

	public String details;
}
