/*
 * No-op WebViewListener for a WebCard: each callback does nothing or returns false, so URL loads,
 * JS prompts and key presses fall through to default handling.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.fenbedex.talkmoment.webview.WebViewListener;

class BaseWebViewClient implements WebViewListener {

    final WebCard owner;

    BaseWebViewClient(WebCard owner) {
        this.owner = owner;
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    public void onHideCustomView() {

    }

    @Override
    public boolean onKeyDown(int keyCode) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    /**
     * Routes a page-ready signal to the no-argument onPageFinished hook, which subclasses can
     * override.
     */
    void notifyPageReady() {
        onPageFinished();
    }

    public void onPageFinished() {
    }
}
