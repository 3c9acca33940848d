/*
 * Parses ProductData's ProductID as a decimal int; empty text throws NumberFormatException.
 */
package com.syvetra.activation;

import android.sax.EndTextElementListener;

class ProductIdListener implements EndTextElementListener {
	@Override
	public void end(String aBody) {
		ActivationXml.lastResult.setProductId(Integer.parseInt(aBody));
	}

}
