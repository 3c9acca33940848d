/*
 * Writes an element's text as the error code of the shared ActivationXml.lastResult. Text that is
 * not a decimal long makes Long.parseLong throw NumberFormatException.
 */
package com.syvetra.activation;

import android.sax.EndTextElementListener;

class ErrorCodeListener implements EndTextElementListener{
    @Override
    public void end(String body) {
        ActivationXml.lastResult.setErrorCode(Long.parseLong(body));
    }
}
