/*
 * Stores the User text under ValidationData as lastResult's user email.
 */
package com.syvetra.activation;

import android.sax.EndTextElementListener;

class UserListener implements EndTextElementListener {
	@Override
	public void end(String aBody) {
		ActivationXml.lastResult.setUserEmail(aBody);
	}

}
