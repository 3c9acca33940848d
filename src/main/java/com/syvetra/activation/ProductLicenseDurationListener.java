/*
 * Parses the ProductLicenseDuration text as an int for lastResult; non-numeric text throws
 * NumberFormatException.
 */
package com.syvetra.activation;

import android.sax.EndTextElementListener;

class ProductLicenseDurationListener implements EndTextElementListener {
	@Override
	public void end(String aBody) {
		ActivationXml.lastResult.setProductLicenseDuration(Integer
				.parseInt(aBody));
	}

}
