/*
 * Routes messages from page script to native handlers and sends replies back. Messages arrive
 * through dispatch, which pages call directly, or through handleScheme and handleRabbithole, which
 * pull the JSON from a URL; each is parsed into a JsMessage, checked against pageUrl and given to
 * the handler registered for its func. Replies go through sendCallback, which builds a javascript:
 * URL calling callbackFromNative with the message JSON and posts its load to the web view's
 * looper.
 */
package com.fenbedex.talkmoment.webview;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.fenbedex.corelib.core.Logger;

import java.util.HashMap;
import java.util.Map;

public class JsBridge {
    private static final String FUNCTION_CALLBACK = "callbackFromNative";
    // The app's own pages: its asset pages and the pages of its news servers.
    private static final String[] TRUSTED_PAGES = {"file:///android_asset/",
            "http://news.newsfeed.example/", "http://channel.newsfeed.example/", "http://news.portal.example/"};
    private int version = -1;
    private Map<String, JsMessageHandler> handlers = new HashMap<String, JsMessageHandler>();
    // The page the web view shows, as its client reports it when the page starts.
    volatile String pageUrl;

    private boolean isAllowed(String func) {
        // Any page may report its share selection (the app injects that script into every page);
        // the other functions answer the app's own pages only.
        if ("setSelectedShareContent".equals(func)) {
            return true;
        }
        String page = pageUrl;
        for (String trusted : TRUSTED_PAGES) {
            if (page != null && page.startsWith(trusted)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes everything after the parameter name to the end of the URL, with no decoding:
     * a?gt_rabbithole=abc&x=1 yields abc&x=1. An empty value gives null.
     */
    private String extractRabbitholeParam(String url) {
        if (url != null) {
            int paramStart = url.indexOf("gt_rabbithole=");
            if (paramStart >= 0) {
                String param = url.substring(paramStart + "gt_rabbithole=".length());
                if (!TextUtils.isEmpty(param)) {
                    return param;
                }
            }
        }
        return null;
    }

    /**
     * A second registration for the same func replaces the first; returns this for chaining.
     */
    public JsBridge registerHandler(String func, JsMessageHandler call) {
        handlers.put(func, call);
        return this;
    }

    public void sendCallback(BrowserWebView webView, JsMessage msg) {
        if (webView != null) {
            StringBuilder urlBuilder = new StringBuilder();
            String data = msg.toJsonString();
            urlBuilder.append("javascript:").append(FUNCTION_CALLBACK).append("(").
                    append(data).append(");");
            String url = urlBuilder.toString();
            Logger.debug("CW", url);
            webView.postToLooper(new LoadUrlTask(this, webView, url));
        }
    }

    @JavascriptInterface
    public void dispatch(String jsonString) {
        Logger.debug("CW", jsonString);
        JsMessage msg = JsMessage.parse(jsonString);
        // Bad JSON, a func that fails isAllowed, or one with no handler is dropped without any
        // callback.
        if (msg != null && msg.func != null && handlers != null) {
            if (isAllowed(msg.func)) {
                JsMessageHandler handler = handlers.get(msg.func);
                if (handler != null) {
                    handler.onMessage(msg);
                }
            }
        }
    }

    public boolean handleScheme(String url) {
        if (url != null && url.startsWith("gtscheme://")) {
            int prefixSize = "gtscheme://".length();
            int funcStart = url.indexOf("gtscheme://") + prefixSize;
            String jsonPayload = url.substring(funcStart);
            dispatch(jsonPayload);
            return true;
        }
        return false;
    }

    boolean handleRabbithole(String url) {
        String jsonPayload = extractRabbitholeParam(url);
        if (jsonPayload == null) {
            return false;
        }
        dispatch(jsonPayload);
        return true;
    }
}
