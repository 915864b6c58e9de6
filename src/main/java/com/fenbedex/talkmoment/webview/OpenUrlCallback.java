/*
 * Turns an HTTP result into the reply for the same JsMessage: it fills in resultCode and
 * resultValue and hands the message back to the bridge.
 */
package com.fenbedex.talkmoment.webview;

import com.fenbedex.corelib.core.Logger;

import org.json.JSONException;

import java.io.UnsupportedEncodingException;

import unnamed.HttpCallback;

/**
 * Answers the page's _rjax request: "success" with the response body as result, or "fail".
 */
class OpenUrlCallback implements HttpCallback {
    final NativeApiHandler handler;
    final JsMessage msg;
    final JsBridge bridge;
    final BrowserWebView webView;

    OpenUrlCallback(NativeApiHandler handler, JsMessage msg, JsBridge bridge, BrowserWebView webView) {
        this.handler = handler;
        this.msg = msg;
        this.bridge = bridge;
        this.webView = webView;
    }

    @Override
    public void onResponse(byte[] body) {
        try {
            // If put fails or UTF-8 cannot be decoded, the exception is only logged and
            // sendCallback is skipped.
            msg.resultCode = "success";
            msg.resultValue.put("result", new String(body, "UTF-8"));
            bridge.sendCallback(webView, msg);
        } catch (JSONException | UnsupportedEncodingException e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onError() {
        // A failure adds nothing to resultValue; the page only receives "fail".
        msg.resultCode = "fail";
        bridge.sendCallback(webView, msg);
    }
}
