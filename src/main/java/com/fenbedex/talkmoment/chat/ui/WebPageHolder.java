/*
 * Shows one chat card model in a WebCard. bindCard stores the model, loads its content as a URL or
 * as inline HTML, takes image mode and top offset from it, registers the page with MainController
 * and a result handler with the shared JsEventRouter, then colors the status bar where ThemeColors
 * supports it. Title, description and share URL come from the bound card when present, else from
 * the base WebCard.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;

import com.fenbedex.corelib.core.utils.StringUtils;
import com.fenbedex.talkmoment.BeeMainActivity;
import com.fenbedex.talkmoment.JsEventRouter;
import com.fenbedex.talkmoment.JsPromptResultWrapper;
import com.fenbedex.talkmoment.MainController;
import com.fenbedex.talkmoment.R;
import com.fenbedex.talkmoment.chat.data.CardModel;

import unnamed.ThemeColors;

public class WebPageHolder extends WebCard {

    boolean imageMode;
    CardModel cardData;

    String currentScript;

    public WebPageHolder(Context context) {
        super(context);
        setCallBack(new ChatWebViewClient(this));
        // JavaScript on the page reaches the shared JsEventRouter through the name greentea.
        mWebView.addJavascriptInterface(JsEventRouter.getInstance(), "greentea");
    }

    /**
     * True only for non-empty strings starting with one of two fixed http prefixes; bindCard loads
     * such strings as URLs even when StringUtils.isUrl rejects them.
     */
    private boolean isNewsFeedUrl(String url) {
        return !StringUtils.isEmpty(url) &&
                (url.startsWith("http://channel.newsfeed.example") || url.startsWith("http://news.newsfeed.example"));
    }

    boolean handlePrompt(WebView view, String message, JsPromptResultWrapper promptResult) {
        return JsEventRouter.getInstance().handleEvent(view, message, promptResult);
    }

    boolean isNavigationVisible() {
        return mTopBar.getVisibility() == View.VISIBLE;
    }

    final boolean isImageCard() {
        return cardData != null && cardData.type != null &&
                cardData.type.equals("image");
    }

    private void updateStatusBar() {
        if (ThemeColors.isSupported()) {
            if (isImageCard()) {
                ThemeColors.setStatusBarColor(BeeMainActivity.instance, Color.BLACK);
            } else {
                ThemeColors.setStatusBarColor(BeeMainActivity.instance, getResources().getColor(R.color.tab_bg));
            }
        }
    }

    @Override
    protected String getDes() {
        return cardData != null && !StringUtils.isEmpty(cardData.desc) ? cardData.desc : super.getDes();
    }

    @Override
    protected String getTitle() {
        return cardData != null && !StringUtils.isEmpty(cardData.title) ? cardData.title : super.getTitle();
    }

    /**
     * Prefers content, then link, each only if StringUtils.isUrl accepts it, before falling back
     * to the base URL.
     */
    @Override
    protected String getUrl() {
        return cardData == null ? super.getUrl() :
                StringUtils.isUrl(cardData.content) ? cardData.content :
                        StringUtils.isUrl(cardData.link) ? cardData.link : super.getUrl();
    }

    public void bindCard(CardModel cardData) {
        this.cardData = cardData;
        String content = cardData.content;
        if (cardData.type != null && cardData.type.equals("image")) {
            content = cardData.content + "&isApp=ture";
        }
        mCurrentUrl = content;
        // Non-URL content is treated as HTML markup and loaded with no base URL; mCurrentUrl then
        // holds that markup rather than an address.
        if (StringUtils.isUrl(content) || isNewsFeedUrl(content)) {
            super.loadUrl(content);
        } else {
            this.mWebView.loadDataWithBaseURL(null, mCurrentUrl, "text/html", "UTF-8", null);
        }
        imageMode = !isImageCard();
        setImageType(isImageCard());
        // WebContainerView reads mTopOffset during measure and layout to shift the web frame up.
        mTopOffset = this.cardData.topOffset;

        MainController.getInstance().addView(this, new ChatWebNavigation(this));

        // A new handler is created on each bind and registered under five event codes of the
        // shared router.
        JsResultHandler handler = new JsResultHandler(this);
        JsEventRouter.getInstance().registerHandler(3, handler);
        JsEventRouter.getInstance().registerHandler(6, handler);
        JsEventRouter.getInstance().registerHandler(125, handler);
        JsEventRouter.getInstance().registerHandler(124, handler);
        JsEventRouter.getInstance().registerHandler(27, handler);

        updateStatusBar();
    }

    public void setData(String data) {
        // Only builds and stores the script text; data is inserted verbatim as the argument, so
        // {a:1} gives setData({a:1});.
        currentScript = "setData(" + data + ");";
    }
}
