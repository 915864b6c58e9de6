/*
 * Lets the bridge claim page prompts first, then forwards progress, the remaining prompts and
 * full-screen enter and exit to JsWebView's listener when one is set.
 */
package com.fenbedex.talkmoment.webview;

import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * JsWebView's chrome client: gt_rabbithole= prompts go to the bridge; progress, other prompts and
 * full screen changes go to the listener.
 */
class JsChromeClient extends WebChromeClient {
    final JsWebView webView;

    JsChromeClient(JsWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // newProgress runs from 0 to 100; the listener's boolean return value is ignored here.
        super.onProgressChanged(view, newProgress);
        if (webView.listener != null) {
            webView.listener.onProgressChanged(newProgress);
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              JsPromptResult result) {
        // When the bridge claims the prompt, confirm("") closes it with an empty answer and
        // returning true keeps the WebView from showing its own dialog.
        if (webView.bridge.handleRabbithole(message)) {
            result.confirm("");
            return true;
        }
        if (webView.listener != null) {
            // The listener decides; its default returns false, so the WebView then shows its
            // standard prompt dialog.
            return webView.listener.onJsPrompt(view, url, message, defaultValue, result);
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        if (webView.listener != null) {
            // Enter reports true and exit reports false, each after the superclass call.
            webView.listener.onFullscreenChanged(true);
        }
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        if (webView.listener != null) {
            webView.listener.onFullscreenChanged(false);
        }
    }
}
