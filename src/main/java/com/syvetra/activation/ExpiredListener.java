/*
 * Sets lastResult's expired flag; any text except "true", ignoring case, gives false.
 */
package com.syvetra.activation;

import android.sax.EndTextElementListener;

class ExpiredListener implements EndTextElementListener {
	@Override
	public void end(String aBody) {
		ActivationXml.lastResult.setExpired(Boolean.parseBoolean(aBody));
	}

}
