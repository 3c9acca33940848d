/*
 * Sets lastResult's registered flag from ClientData's Registered text; "1" counts as false.
 */
package com.syvetra.activation;

import android.sax.EndTextElementListener;

class RegisteredListener implements EndTextElementListener {
	@Override
	public void end(String aBody) {
		ActivationXml.lastResult
				.setRegistered(Boolean.parseBoolean(aBody));
	}

}
