/*
 * Copies the Password text found under ValidationData into lastResult's password.
 */
package com.syvetra.activation;

import android.sax.EndTextElementListener;

class PasswordListener implements EndTextElementListener {
	@Override
	public void end(String aBody) {
		ActivationXml.lastResult.setPassword(aBody);
	}

}
