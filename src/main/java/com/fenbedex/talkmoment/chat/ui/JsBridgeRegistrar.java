/*
 * Native API handler for a WebCard that, after the base registrations, maps a fixed set of
 * JavaScript bridge names onto one shared message handler.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.app.Activity;

import com.fenbedex.talkmoment.webview.JsBridge;
import com.fenbedex.talkmoment.webview.JsWebView;
import com.fenbedex.talkmoment.webview.NativeApiHandler;

class JsBridgeRegistrar extends NativeApiHandler {

    final WebCard owner;

    JsBridgeRegistrar(WebCard owner) {
        this.owner = owner;
    }

    @Override
    protected void registerFunctions(Activity activity, JsWebView webView) {
        // Base functions are registered first; the names below are then added on the same bridge.
        super.registerFunctions(activity, webView);
        JsBridge jsBridge = webView.bridge;
        // One handler instance, built on each call from this registrar, the bridge and the web
        // view, receives every name registered below.
        WebCardMessageHandler delegate = new WebCardMessageHandler(this, jsBridge, webView);

        jsBridge.registerHandler("_scriptBridger", delegate);
        jsBridge.registerHandler("show", delegate);
        jsBridge.registerHandler("robot", delegate);
        jsBridge.registerHandler("jump", delegate);
        jsBridge.registerHandler("getRecommendList", delegate);
        jsBridge.registerHandler("magicSearch", delegate);
        jsBridge.registerHandler("showMessage", delegate);
        jsBridge.registerHandler("doGetCity", delegate);
        jsBridge.registerHandler("doGetLocation", delegate);
        jsBridge.registerHandler("getUserId", delegate);

        // functions to store data
        jsBridge.registerHandler("getClientItem", delegate);
        jsBridge.registerHandler("removeClientItem", delegate);
        jsBridge.registerHandler("setClientItem", delegate);

        jsBridge.registerHandler("setSelectedShareContent", delegate);
    }
}
