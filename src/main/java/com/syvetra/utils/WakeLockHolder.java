package com.syvetra.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * One partial wake lock for the whole process, so that the lock taken when an update check
 * starts can be released by whoever sees the update end. It is not reference counted, and each
 * acquire holds it for at most MAX_HOLD_MS, so a lock nobody releases cannot stay held.
 */
public class WakeLockHolder {

	private static final String TAG = "WakeLockHolder";
	private static final long MAX_HOLD_MS = 10 * 60 * 1000; // 10 minutes
	private static WakeLockHolder instance;

	private final PowerManager.WakeLock wakeLock;

	private WakeLockHolder(PowerManager.WakeLock wakeLock) {
		this.wakeLock = wakeLock;
		this.wakeLock.setReferenceCounted(false);
	}

	public static synchronized WakeLockHolder getInstance(Context ctx) {
		if (instance == null) {
			PowerManager pm = (PowerManager) ctx.getApplicationContext()
					.getSystemService(Context.POWER_SERVICE);
			if (pm != null) {
				instance = new WakeLockHolder(pm.newWakeLock(
						PowerManager.PARTIAL_WAKE_LOCK, "pandaav:update"));
			}
		}
		return instance;
	}

	public void acquire() {
		wakeLock.acquire(MAX_HOLD_MS);
		Logger.debug(TAG, "acquired");
	}

	public void release() {
		wakeLock.release();
		Logger.debug(TAG, "released");
	}
}
