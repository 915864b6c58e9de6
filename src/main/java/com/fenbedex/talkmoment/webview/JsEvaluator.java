/*
 * Runs script in a BrowserWebView: on KitKat and above through evaluateJavascript with a
 * JsResultCallback, below that by loading a javascript: URL. injectJs skips a null view or script;
 * invokeJs appends a semicolon first.
 */
package com.fenbedex.talkmoment.webview;

import android.annotation.SuppressLint;

import com.fenbedex.corelib.core.utils.SystemUtils;

class JsEvaluator {
    public static void injectJs(BrowserWebView webView, String content, boolean force) {
        if ((webView != null) && (content != null)) {
            evaluateJs(webView, content, force);
        }
    }

    public static void invokeJs(BrowserWebView webView, String js, boolean force) {
        evaluateJs(webView, js + ";", force);
    }

    @SuppressLint("NewApi")
    private static void evaluateJs(BrowserWebView webView, String js, boolean force) {

        if (SystemUtils.isKitKatOrAbove()) {
            webView.evaluateJavascript(js, new JsResultCallback());
        } else {
            webView.loadUrl("javascript:" + js);
        }
    }
}
