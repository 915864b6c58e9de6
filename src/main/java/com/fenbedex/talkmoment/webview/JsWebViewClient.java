/*
 * Decides which navigations the bridge or the listener consumes, records the current page URL on
 * the bridge, and reports page start, finish and load errors.
 */
package com.fenbedex.talkmoment.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * JsWebView's client: bridge links go to the bridge, the rest to the listener; a finished page
 * tells the callback.
 */
class JsWebViewClient extends WebViewClient {
    final JsWebView webView;

    JsWebViewClient(JsWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The gtscheme check runs before the rabbithole check, and true stops the load; with no
        // listener set, any other url returns false and the WebView loads it.
        if (webView.bridge.handleScheme(url) || webView.bridge.handleRabbithole(url)) {
            return true;
        }
        return webView.listener != null && webView.listener.shouldOverrideUrlLoading(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Set when the load starts, so bridge calls made while the page runs see this url.
        webView.bridge.pageUrl = url;
        if (webView.listener != null) {
            webView.listener.onPageStarted(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webView.listener != null) {
            webView.listener.onPageFinished(view, url);
        }
        // Runs after the listener, whether or not a listener is set.
        webView.callback.onPageReady();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (webView.listener != null) {
            // This class reports only failures; a finished load never produces onLoadResult(true).
            webView.listener.onLoadResult(false);
        }
    }
}
