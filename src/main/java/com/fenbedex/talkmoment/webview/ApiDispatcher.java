/*
 * Routes one page message to the NativeApiHandler method for its function name. It passes along
 * the bridge and web view so that each handler can send its answer back to the page.
 */
package com.fenbedex.talkmoment.webview;

import android.app.Activity;

/**
 * Hands each function NativeApiHandler registers to its handler method; a registered function
 * without a handler answers "fail".
 */
class ApiDispatcher implements JsMessageHandler {
    /**
     * Fixed at construction and shared by every message this dispatcher routes.
     */
    final NativeApiHandler handler;
    final JsBridge bridge;
    final JsWebView webView;
    final Activity activity;

    ApiDispatcher(NativeApiHandler handler, JsBridge bridge, JsWebView webView, Activity activity) {
        this.handler = handler;
        this.bridge = bridge;
        this.webView = webView;
        this.activity = activity;
    }

    @Override
    public void onMessage(JsMessage msg) {
        // Java matches a String switch with equals, so names are case sensitive and a null func
        // throws NullPointerException; any other unlisted name goes to handleUnsupported.
        switch (msg.func) {
            case "scanQRCode":
                // The QR scan is the only handler that also receives the activity.
                handler.handleScanQRCode(bridge, webView, activity, msg);
                break;
            case "getLocation":
                handler.handleLocation(bridge, webView, msg);
                break;
            case "_rtoast":
                handler.handleToast(bridge, webView, msg);
                break;
            case "_rvibra":
                handler.handleVibrate(bridge, webView, msg);
                break;
            case "_rbeep":
                handler.handleBeep(bridge, webView, msg);
                break;
            case "_rnotification":
                handler.handleNotify(bridge, webView, msg);
                break;
            case "_rgetAndroidInfo":
                handler.handleDeviceInfo(bridge, webView, msg);
                break;
            case "_rjax":
                handler.handleOpenUrl(bridge, webView, msg);
                break;
            default:
                handler.handleUnsupported(bridge, webView, msg);
                break;
        }
    }
}
