/*
 * Copies the ProductLicenseVersion text under ValidActivationData into lastResult as a plain
 * string.
 */
package com.syvetra.activation;

import android.sax.EndTextElementListener;

class ProductLicenseVersionListener implements EndTextElementListener {
	@Override
	public void end(String aBody) {
		ActivationXml.lastResult.setProductLicenseVersion(aBody);
	}

}
