/*
 * Copies the MyAccount element's text into lastResult as its MyAccount id.
 */
package com.syvetra.activation;

import android.sax.EndTextElementListener;

class MyAccountListener implements EndTextElementListener {
	@Override
	public void end(String aBody) {
		ActivationXml.lastResult.setMyAccountId(aBody);
	}

}
