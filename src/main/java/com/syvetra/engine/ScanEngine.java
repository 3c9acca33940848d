package com.syvetra.engine;

import android.app.Activity;
import android.content.Context;

/**
 * What the app asks of the scan engine: scans of the installed packages, of a path or, in the
 * background, of one package; cancelling the running scan; and definitions updates, started in
 * the background or run at once (updateNow waits for the result).
 */
public interface ScanEngine {

	/** Unbinds the protection service if it is connected. */
	public void release();

	public void scanInstalledPackages();

	public void scanPath(String path);

	public void cancelScan();

	/** The engine, SDK and definitions versions. Null when unreadable. */
	public EngineVersions getVersions();

	/** Starts and binds the protection service; its replies go to the listener. */
	public void registerListener(ScanListener listener, Activity activity);

	public void scanPackage(String packageName);

	/** True when the definitions update service was started. */
	public boolean startDefinitionsUpdate(Context context);

	/** 4096 up to date, 4098 incremental and 4099 full update applied, 4097 failed. */
	public int updateNow(Context context);
}
