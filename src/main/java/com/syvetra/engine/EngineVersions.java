package com.syvetra.engine;

/**
 * The versions that MivelorEngine.getVersions reads: engine, SDK and definitions.
 */
public class EngineVersions {

	public String engineVersion;

	public String sdkVersion;

	public String definitionsVersion;
}
