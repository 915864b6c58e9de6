package com.fenbedex.talkmoment.webview;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * A BrowserWebView with a JsBridge: the handler registers its functions on the bridge, the page
 * reaches it through the "rabbithole" interface (dispatch), gtscheme:// links and gt_rabbithole=
 * links or prompts. Page events go to the listener, page ready to the callback.
 */
public class JsWebView extends BrowserWebView {
    private static final String BRIDGE_NAME = "rabbithole";

    public JsBridge bridge;
    final WebViewCallback callback;
    WebViewListener listener;

    public JsWebView(Activity activity, NativeApiHandler handler, WebViewCallback callback) {
        super(activity, null, null);
        this.callback = callback;
        // The bridge is created before registerFunctions, which registers the handler's functions
        // on this view's bridge.
        bridge = new JsBridge();
        handler.registerFunctions(activity, this);
        // Exposes the bridge to the page as the object window.rabbithole.
        addJavascriptInterface(bridge, BRIDGE_NAME);
        setWebViewClient(new JsWebViewClient(this));
        setWebChromeClient(new JsChromeClient(this));
    }

    public void setWebClientListener(WebViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The listener sees the key first; true consumes it, otherwise the WebView's own handling
        // runs.
        if (listener != null && listener.onKeyDown(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
