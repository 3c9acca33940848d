/*
 * Parses an element's text with the pattern yyyy-MM-dd'T'HH:mm:ss into the expiration time of the
 * shared ActivationXml.lastResult. Empty text leaves the current value in place. A parse failure
 * is rethrown as RuntimeException, which ends the parse.
 */
package com.syvetra.activation;

import android.sax.EndTextElementListener;

import com.syvetra.utils.SystemUtils;

class InternetDateTimeListener implements EndTextElementListener {
    @Override
    public void end(String body) {
        Long internetDate;
        if(body.length() > 0)
        {
            try {
                internetDate = SystemUtils.parseDate(body, "yyyy-MM-dd'T'HH:mm:ss");
                ActivationXml.lastResult.setExpirationTime(internetDate);
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
