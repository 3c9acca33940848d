/*
 * Copies the LicenseVersion text under ValidActivationData into lastResult unchanged.
 */
package com.syvetra.activation;

import android.sax.EndTextElementListener;

class LicenseVersionListener implements EndTextElementListener {
	@Override
	public void end(String aBody) {
		ActivationXml.lastResult.setLicenseVersion(aBody);
	}

}
