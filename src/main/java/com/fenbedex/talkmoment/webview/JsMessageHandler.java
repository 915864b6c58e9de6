/*
 * Receives each JsMessage JsBridge routes to its registered func.
 */
package com.fenbedex.talkmoment.webview;

public interface JsMessageHandler {
    void onMessage(JsMessage jsMessage);
}
