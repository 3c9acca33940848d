package com.syvetra.engine;

import android.content.Context;

import com.mivelor.av.DefHandler;

/**
 * Installs the built-in definitions into the definitions folder at first start.
 */
public final class DefinitionInstaller {

	public static boolean copyDefinitions(Context context) {
		return DefHandler.copyDefinitionFilesFromResource(context);
	}

	private DefinitionInstaller() {
	}
}
