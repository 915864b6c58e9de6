package com.fenbedex.talkmoment.webview;

import android.webkit.JsPromptResult;
import android.webkit.WebView;

/**
 * Page events that JsWebView forwards from its web clients. Every method has a default, so an
 * implementer overrides only the events it needs.
 */
public interface WebViewListener {
    default void onPageStarted(WebView view, String url) {
    }

    default void onPageFinished(WebView view, String url) {
    }

    /**
     * Called with false when the page fails to load.
     */
    default void onLoadResult(boolean success) {
    }

    /**
     * JsChromeClient ignores the return value.
     */
    default boolean onProgressChanged(int progress) {
        return false;
    }

    /**
     * False lets the WebView show its own prompt dialog.
     */
    default boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                               JsPromptResult result) {
        return false;
    }

    /**
     * True keeps the WebView from loading the url itself.
     */
    default boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    default void onFullscreenChanged(boolean fullscreen) {
    }

    /**
     * True consumes the key, and JsWebView then skips the WebView's own handling.
     */
    default boolean onKeyDown(int keyCode) {
        return false;
    }
}
