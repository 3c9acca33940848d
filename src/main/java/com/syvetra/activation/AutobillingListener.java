/*
 * Sets lastResult's auto-billing flag; only "true", ignoring case, gives true.
 */
package com.syvetra.activation;

import android.sax.EndTextElementListener;

class AutobillingListener implements EndTextElementListener {
	@Override
	public void end(String aBody) {
		ActivationXml.lastResult.setAutoBilling(Boolean.parseBoolean(aBody));
	}

}
