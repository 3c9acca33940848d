/*
 * Parses ProductData's VersionType text as an int; non-numeric text throws NumberFormatException.
 */
package com.syvetra.activation;

import android.sax.EndTextElementListener;

class VersionTypeListener implements EndTextElementListener {
	@Override
	public void end(String aBody) {
		ActivationXml.lastResult.setVersionType(Integer.parseInt(aBody));
	}

}
