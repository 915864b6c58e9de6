package com.fenbedex.talkmoment.chat.ui;

import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.fenbedex.corelib.core.Logger;
import com.fenbedex.corelib.core.utils.StringUtils;
import com.fenbedex.talkmoment.JsPromptResultWrapper;
import com.fenbedex.talkmoment.WebPageEvent;
import com.fenbedex.talkmoment.webview.JsInvoker;

/**
 * Web client for the chat page; reads the holder's current script, web view and current URL.
 */
class ChatWebViewClient extends BaseWebViewClient {
    final WebPageHolder host;

    ChatWebViewClient(WebPageHolder host) {
        super(host);
        this.host = host;
    }

    @Override
    public void onPageFinished() {
        // The holder's current script is injected after every finished load, so it runs again on
        // each navigation.
        if (!StringUtils.isEmpty(host.currentScript)) {
            JsInvoker.injectJsContent(host.mWebView, host.currentScript, false);
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // The whole prompt message is parsed here; the holder receives the raw message again, not
        // the parsed event.
        WebPageEvent event = WebPageEvent.parse(message);

        // Only these prompt types are forwarded to the page holder
        if (event != null && (event.type == 125 || event.type == 124 || event.type == 27)) {
            host.handlePrompt(view, message, new JsPromptResultWrapper(result));
        } else {
            result.cancel();
        }

        // Returning true for every prompt, forwarded (and answered) or cancelled, keeps the
        // default prompt dialog from showing.
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        Logger.debug("tomas ++++ url override url " + url);
        // Only an empty URL or the holder's current URL goes to the base handling; any other URL
        // is consumed and not loaded here.
        return StringUtils.isEmpty(url) || url.equals(host.mCurrentUrl) ? super.shouldOverrideUrlLoading(url) : true;
    }
}
