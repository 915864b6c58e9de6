/*
 * Full-page web host with a top bar above a framed JsWebView, placed below the status bar when the
 * theme is translucent and not full screen. The constructor builds the WebView with geolocation,
 * DOM storage, databases and app cache enabled, and wires page events to WebViewHandler and bridge
 * calls to a JsBridgeRegistrar. The bridge handlers read, save and clear string preferences under
 * a js_client_ prefix and answer through JsBridge.sendCallback. On page ready, the share script
 * from assets is injected and an optional BaseWebViewClient set with setCallBack is notified.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.fenbedex.corelib.core.Logger;
import com.fenbedex.corelib.core.ValueType;
import com.fenbedex.corelib.core.ui.BaseViewGroup;
import com.fenbedex.corelib.core.ui.ViewUtils;
import com.fenbedex.corelib.core.utils.StringUtils;
import com.fenbedex.talkmoment.R;
import com.fenbedex.talkmoment.webview.JsBridge;
import com.fenbedex.talkmoment.webview.JsInvoker;
import com.fenbedex.talkmoment.webview.JsMessage;
import com.fenbedex.talkmoment.webview.JsWebView;
import com.fenbedex.talkmoment.webview.WebViewCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PreferenceValue;
import unnamed.StorageUtils;
import unnamed.ThemeColors;

public class WebCard extends BaseViewGroup implements WebViewCallback{

    private WebContainerView mWebContainer;
    FrameLayout mWebFrame;

    protected JsWebView mWebView;

    BaseWebViewClient mPageListener;
    protected WebTopBar mTopBar;

    protected String mCurrentUrl;
    protected int mTopOffset;

    protected boolean mFullScreen;

    private int mStatusBarHeight;
    int mShareType;
    String mShareValue;
    /**
     * Global preference flag, default false, read each time a WebView is created to decide remote
     * content debugging on KitKat and later.
     */
    public static PreferenceValue webviewDebugFlag = new PreferenceValue(ValueType.BOOLEAN, "webview_debug_key", false);

    public WebCard(Context context) {
        super(context);
        mWebContainer = new WebContainerView(this, context);

        // The context is cast to Activity, so a WebCard must be built with an Activity context or
        // the constructor throws ClassCastException.
        JsWebView webView = createWebView((Activity) context);
        webView.setWebClientListener(new WebViewHandler(this));
        mWebFrame = new FrameLayout(context);
        mWebFrame.addView(webView);
        mWebContainer.addView(mWebFrame);
        addView(mWebContainer);

        setBackgroundColor(getResources().getColor(R.color.tab_bg));
        mTopBar = new WebTopBar(this, context);
        addView(mTopBar);
    }

    private JsWebView createWebView(Activity activity){
        JsWebView webView = new JsWebView(activity, new JsBridgeRegistrar(this), this);
        WebSettings settings = webView.getSettings();
        settings.setGeolocationEnabled(true);
        settings.setDatabaseEnabled(true);
        // Geolocation permission data is kept in the app-private geolocation directory.
        settings.setGeolocationDatabasePath(activity.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCachePath(StorageUtils.getCachePath());
        settings.setDatabasePath(StorageUtils.getDatabasePath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(webviewDebugFlag.isEnabled());
        }
        // On Lollipop and later, compatibility mode lets an HTTPS page load some HTTP
        // subresources, such as images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // loadUrl, canGoBack and goBack use mWebView directly, so they must not be called after
        // destroyWebView has cleared it.
        return mWebView = webView;
    }

     boolean mPageLoaded = false;
    /**
     * onPageReady sets this after its first injection and skips injecting while it is true.
     */
    boolean mShareJsInjected = false;

    /**
     * Reads the stored string for key msg.params under the js_client_ prefix, with null as
     * default, and replies success; e.g. params "token" reads js_client_token. If adding the
     * result throws, no callback is sent.
     */
    void replyJsClientValue(JsBridge bridge, JsWebView webView, JsMessage msg) {
        String property = "js_client_" + msg.params;
        PreferenceValue preferenceValue = new PreferenceValue(ValueType.STRING, property, null);
        String value = preferenceValue.getStringValue();
        msg.resultCode = "success";
        try {
            msg.resultValue.put("result", value);
            bridge.sendCallback(webView, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects params as a JSON object with string key and value fields, e.g.
     * {"key":"a","value":"b"} stores b under js_client_a. Malformed JSON or a missing field
     * replies fail.
     */
    final void saveJsClientValue(JsBridge bridge, JsWebView webView, JsMessage msg) {
        String property = null;
        String value = null;
        try {
            JSONObject valueObj = new JSONObject(msg.params);
            property = valueObj.getString("key");
            value = valueObj.getString("value");
            PreferenceValue preferenceValue = new PreferenceValue(ValueType.STRING, "js_client_" + property, null);
            preferenceValue.setValue(value);
            msg.resultCode = "success";
            msg.resultValue.put("result", true);
            bridge.sendCallback(webView, msg);
        } catch (JSONException e) {
            e.printStackTrace();
            msg.resultCode = "fail";
            bridge.sendCallback(webView, msg);
        }
    }

    /**
     * Without a listener this returns false, leaving the URL to the WebView.
     */
    boolean shouldOverrideUrl(String url) {
        if (mPageListener != null){
            return mPageListener.shouldOverrideUrlLoading(url);
        }
        return false;
    }

    /**
     * Takes the same params format as saveJsClientValue but needs only the key; the preference
     * js_client_<key> is removed and true returned, while malformed params reply fail.
     */
    final void clearJsClientValue(JsBridge bridge, JsWebView webView, JsMessage msg) {
        String key = null;
        try {
            JSONObject valueObj = new JSONObject(msg.params);
            key = valueObj.getString("key");
            PreferenceValue preferenceValue = new PreferenceValue(ValueType.STRING, "js_client_" + key, "");
            preferenceValue.removeKey("js_client_" + key);
            msg.resultCode = "success";
            msg.resultValue.put("result", true);
            bridge.sendCallback(webView, msg);
        } catch (JSONException e) {
            e.printStackTrace();
            msg.resultCode = "fail";
            bridge.sendCallback(webView, msg);
        }
    }

    final void logInnerHtml(String html) {
        Logger.debug("robin ++++ onGetInnerHTML  " + html);
    }

    /**
     * getTitle and getUrl check for the cleared view and return null afterwards.
     */
    public void destroyWebView() {
        // Clear WebView
        mWebView.destroy();
        mWebView = null;
    }

    /**
     * Parses the selection as a JSON array and inspects its first object. A p entry gives type 1
     * with that text, and an img entry gives type 2 with that source. Empty input or bad JSON
     * resets to type 0 with an empty value, and an object with neither entry leaves the previous
     * type and value.
     */
    final void setSelectedShareContent(String innerHTML) {
        if (StringUtils.isEmpty(innerHTML)) {
            mShareType = 0;
            mShareValue = "";
        } else {
            try {
                JSONArray ar = new JSONArray(innerHTML);
                JSONObject obj = ar.getJSONObject(0);
                if (obj.has("p")) {
                    mShareType = 1;
                    mShareValue = obj.getString("p");
                } else if (obj.has("img")) {
                    mShareType = 2;
                    mShareValue = obj.getString("img");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mShareType = 0;
                mShareValue = "";
            }
        }
    }

    public void loadUrl(String url){
        if (url != null && !url.startsWith("http")){
            url = "http://" + url;
        }
        mCurrentUrl = url;
        mWebView.loadUrl(url);
    }

    public boolean canGoBack(){
        return mWebView.canGoBack();
    }

    public void goBack(){
        mWebView.goBack();
    }

    /**
     * The share script is read from assets and injected only the first time; the listener is
     * notified on every ready page.
     */
    @Override
    public void onPageReady() {
        if (!mShareJsInjected){
            String jsContent = StorageUtils.readAsset(getContext(), "js/shareextension.js");
            JsInvoker.injectJsContent(mWebView, jsContent, false);
            mShareJsInjected = true;
        }
        if (mPageListener != null){
            mPageListener.notifyPageReady();
        }
    }

    /**
     * Hook for subclasses; does nothing here.
     */
    protected void setImageType(boolean isChecked) {}

    protected String getTitle(){
        return mWebView != null ? mWebView.getTitle() : null;
    }

    protected String getUrl(){
        return mWebView != null ? mWebView.getUrl() : null;
    }

    protected String getDes(){
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children stack from the top: the status bar gap, then the top bar, then the web
        // container directly below it.
        int y = mStatusBarHeight;
        ViewUtils.layoutView(mTopBar, 0, y);
        y += mTopBar.getMeasuredHeight();
        ViewUtils.layoutView(mWebContainer, 0, y);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        // The gap is the status bar height only for a translucent status bar outside full screen;
        // otherwise it is 0.
        if (ThemeColors.isTranslucentStatus() && !mFullScreen){
            mStatusBarHeight = ThemeColors.getStatusBarHeight();
        }else{
            mStatusBarHeight = 0;
        }
        ViewUtils.measureView(mTopBar, w , 0);
        // In full screen the container is measured to the full height h, while onLayout still
        // places it below the top bar.
        if (mFullScreen){
            ViewUtils.measureView(mWebContainer, w, h - mStatusBarHeight);
        }else {
            // E.g. h 1920 with a 72 px status bar and a 144 px top bar gives a container 1704 px
            // tall.
            ViewUtils.measureView(mWebContainer, w, h - mStatusBarHeight - mTopBar.getMeasuredHeight());
        }
    }

    public void setCallBack(BaseWebViewClient callBack) {
        mPageListener = callBack;
    }

}
