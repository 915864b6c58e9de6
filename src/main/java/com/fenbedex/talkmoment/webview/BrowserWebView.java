/*
 * WebView with JavaScript enabled, a fixed user-agent string and plain default clients whenever
 * null ones are passed. It records the looper of the thread that builds it so code on other
 * threads, such as JsBridge callbacks, can post work to it; destroy clears that looper so later
 * posts are dropped.
 */
package com.fenbedex.talkmoment.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BrowserWebView extends WebView {
    public BrowserWebView(Context context) {
        this(context, null, null);
    }

    public BrowserWebView(Context context, WebChromeClient webChromeClient,
                          WebViewClient webViewClient) {
        super(context);
        // On a thread with no looper this is null, and postToLooper then does nothing.
        looper = Looper.myLooper();
        WebChromeClient chromeClient = webChromeClient;
        if (chromeClient == null) {
            chromeClient = new WebChromeClient();
        }
        WebViewClient viewClient = webViewClient;
        if (viewClient == null) {
            viewClient = new WebViewClient();
        }
        setWebChromeClient(chromeClient);
        setWebViewClient(viewClient);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        String ua = "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-cn; Nexus 5/KOT49H; GTBROWSER) " +
                "AppleWebKit/534.30 (KHTML, like Gecko) Version/4.4.2 Mobile Safari/534.30 FakeLeBrowser";
        settings.setUserAgentString(ua);
    }

    private Looper looper;

    public void postToLooper(Runnable task) {
        if (looper != null) {
            new Handler(looper).post(task);
        }
    }

    @Override
    public void destroy() {
        looper = null;
        super.destroy();
    }

    public Looper getLooper() {
        return looper;
    }
}
