package com.fenbedex.talkmoment.webview;

/**
 * Told by JsWebView when its page is ready. Implementers override one of the two names: a page
 * card uses onPageReady, the bridge host starts its queue.
 */
public interface WebViewCallback {
    default void onPageReady() {
        startQueue();
    }

    /**
     * Empty by default, so an implementer that overrides neither method gets no effect.
     */
    default void startQueue() {
    }
}
