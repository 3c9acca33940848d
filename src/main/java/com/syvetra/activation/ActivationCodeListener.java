/*
 * Stores the text of ValidActivationData's ActivationCode element in lastResult as its license
 * key.
 */
package com.syvetra.activation;

import android.sax.EndTextElementListener;

class ActivationCodeListener implements EndTextElementListener {
	@Override
	public void end(String aBody) {
		ActivationXml.lastResult.setLicenseKey(aBody);
	}

}
