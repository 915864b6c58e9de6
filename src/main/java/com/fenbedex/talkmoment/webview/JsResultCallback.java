/*
 * Casts the evaluateJavascript result to String and passes it to onResult.
 */
package com.fenbedex.talkmoment.webview;

import android.webkit.ValueCallback;

final class JsResultCallback implements ValueCallback {
    public void onResult(String value) {
    }

    @Override
    public void onReceiveValue(Object value) {
        onResult((String) value);
    }
}
