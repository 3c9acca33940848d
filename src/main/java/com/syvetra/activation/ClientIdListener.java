/*
 * Copies the ClientID text under ValidActivationData into lastResult unchanged.
 */
package com.syvetra.activation;

import android.sax.EndTextElementListener;

class ClientIdListener implements EndTextElementListener {
	@Override
	public void end(String aBody) {
		ActivationXml.lastResult.setClientId(aBody);
	}

}
