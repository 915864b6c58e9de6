/*
 * Connects a WebView's events to a WebCard. A new page start clears the share-script flag. A
 * failed load cancels the ShareHelper image load. Progress and JS prompts go to the page listener
 * first. Link clicks either open a new WebCard through the main controller or reset the card's
 * load flags and let the WebView load the link in place.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.fenbedex.corelib.core.Logger;
import com.fenbedex.corelib.core.utils.StringUtils;
import com.fenbedex.talkmoment.MainController;
import com.fenbedex.talkmoment.webview.WebViewListener;

import unnamed.ShareHelper;

class WebViewHandler implements WebViewListener {
    final WebCard page;

    WebViewHandler(final WebCard webCard) {
        super();
        page = webCard;
    }

    @Override
    public void onPageStarted(WebView webView, String url) {
        // Each new page gets the share script again once it is ready.
        page.mShareJsInjected = false;
    }

    @Override
    public void onLoadResult(boolean success) {
        if (!success) {
            // On failure, any image load already started through ShareHelper is cancelled.
            ShareHelper.getInstance().cancelImageLoad();
        }
    }

    @Override
    public boolean onProgressChanged(int progress) {
        // When a page listener is set and returns true, it consumes the event, and mPageLoaded is
        // left as it is.
        if (page.mPageListener != null && page.mPageListener.onProgressChanged(progress)) {
            return true;
        } else if (!page.mPageLoaded && progress >= 100) {
            page.mPageLoaded = true;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        if (page.mPageListener != null) {
            // The prompt is handled only by the page listener. Without one, the method returns
            // true without passing the prompt on.
            return page.mPageListener.onJsPrompt(webView, url, message, defaultValue, result);
        } else {
            return true;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        Logger.debug("mira +++ over ride " + url);
        // javascript: URLs, empty URLs and anything not starting with http return false, which
        // leaves them to the WebView.
        if (url.startsWith("javascript:") ||
                StringUtils.isEmpty(url) || !url.startsWith("http")) {
            return false;
        } else {
            // Matching links open in a new web card instead of the current page.
            if (page.shouldOverrideUrl(url) || page.mCurrentUrl.startsWith("http://news.portal.example")) {
                WebCard card = new WebCard(page.getContext());
                card.loadUrl(url);
                // The new card is added to the main controller's views, together with a
                // DelegateCallback built from this handler and that card.
                MainController.getInstance().addView(card, new DelegateCallback(this, card));
                return true;
            } else {
                // The link loads in the current card, so both flags are cleared. The loaded flag
                // and the share script then apply again to the new page.
                page.mPageLoaded = false;
                page.mShareJsInjected = false;
                return false;
            }
        }
    }
}
