package com.syvetra.activation;

import android.sax.EndTextElementListener;

import com.syvetra.utils.SystemUtils;

class ExpirationDateListener implements EndTextElementListener {
	@Override
	public void end(String aBody) {
		// Empty text leaves the final date unset. A date that cannot be parsed aborts the
		// parse as a RuntimeException.
		if (aBody.length() > 0) {
			try {
				ActivationXml.lastResult.setVersionText(
						SystemUtils.parseDate(aBody,
								"yyyy-MM-dd'T'HH:mm:ss")
								.longValue());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

		}
	}

}
