/*
 * Answers web-page events for the holder. Type 124 sets the full-screen flag to whether the data
 * is exactly "true", other types change nothing, and every call returns an empty string.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.webkit.WebView;

import com.fenbedex.talkmoment.JsEventHandler;

class JsResultHandler implements JsEventHandler {
    final WebPageHolder host;

    JsResultHandler(WebPageHolder host) {
        this.host = host;
    }

    @Override
    public String handle(WebView view, int type, String data) {
        if (type == 124) {
            host.mFullScreen = data.equals("true");
        }

        return "";
    }
}
