package com.syvetra.engine;

import android.content.Context;

import com.syvetra.mivelor.MivelorEngine;

/**
 * Creates the app's engine. Every instance reads and writes the same stored exclusions.
 */
public final class EngineFactory {

	public static ScanEngine createScanEngine(Context context) {
		return new MivelorEngine(context);
	}

	public static ExclusionList createExclusionList(Context context) {
		return new MivelorEngine(context);
	}

	private EngineFactory() {
	}
}
