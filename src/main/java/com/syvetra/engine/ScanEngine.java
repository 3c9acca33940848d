package com.syvetra.engine;

import android.app.Activity;
import android.content.Context;

/**
 * What the app asks of the scan engine. The method names are the engine's own: stop starts the
 * installed-packages scan, addFile a scan of a path, update cancels the running scan, removeFile
 * scans one package in the background, isEnabled starts the background definitions update and
 * updateNow runs one and waits for it.
 */
public interface ScanEngine {

	/** Unbinds the protection service if it is connected. */
	public void release();

	public void stop();

	public void addFile(String path);

	public void update();

	/** The versions: label = engine, path = SDK, details = definitions. Null when unreadable. */
	public ScanResult getLastResult();

	/** Starts and binds the protection service; its replies go to the listener. */
	public void registerListener(ScanListener listener, Activity activity);

	public void removeFile(String packageName);

	/** True when the definitions update service was started. */
	public boolean isEnabled(Context context);

	/** 4096 up to date, 4098 incremental and 4099 full update applied, 4097 failed. */
	public int updateNow(Context context);
}
