/*
 * Loads the given javascript: URL into the web view when run; JsBridge posts it to the view's
 * looper, so loadUrl runs there.
 */
package com.fenbedex.talkmoment.webview;

import com.fenbedex.corelib.core.SafeRunnable;

class LoadUrlTask extends SafeRunnable {
    final JsBridge bridge;
    final BrowserWebView webView;
    final String script;

    LoadUrlTask(JsBridge bridge, BrowserWebView webView, String script) {
        this.bridge = bridge;
        this.webView = webView;
        this.script = script;
    }

    @Override
    public void execute() {
        webView.loadUrl(script);
    }
}
