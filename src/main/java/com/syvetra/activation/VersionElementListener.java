/*
 * Stores an element's text as the activation id of the shared ActivationXml.lastResult. activate
 * accepts an answer only with a non-empty activation id.
 */
package com.syvetra.activation;

import android.sax.EndTextElementListener;

class VersionElementListener implements EndTextElementListener{
    @Override
    public void end(String body) {
        ActivationXml.lastResult.setActivationId(body);
    }
}
