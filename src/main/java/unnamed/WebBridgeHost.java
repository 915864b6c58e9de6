/*
 * Hosts a JavaScript web view that runs commands as scripts and answers the page's native
 * requests. Commands from AbstractCmdManager go through executeCmd, which prefixes a bridgerId and
 * posts JsEvaluateTask to the view's looper; a later _scriptBridger message reaches
 * handleBridgeScript, which finds the waiting BridgerRequest in listeners and passes it the
 * result. Other page requests arrive through WebViewBridgeSetup and JsMessageDispatcher and are
 * answered here by filling the JsMessage and calling sendCallback. Lifecycle calls pause, resume
 * or destroy the view on its own looper.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.fenbedex.corelib.core.Logger;
import com.fenbedex.corelib.core.ValueType;
import com.fenbedex.corelib.core.utils.LeBitmapUtil;
import com.fenbedex.talkmoment.BitmapRegistry;
import com.fenbedex.talkmoment.chat.data.CardModel;
import com.fenbedex.talkmoment.webview.BrowserWebView;
import com.fenbedex.talkmoment.webview.JsBridge;
import com.fenbedex.talkmoment.webview.JsMessage;
import com.fenbedex.talkmoment.webview.JsWebView;
import com.fenbedex.talkmoment.webview.WebViewCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class WebBridgeHost extends AbstractCmdManager implements WebViewCallback {
    /**
     * Shared by all instances and read from assets once; it is only checked for content, since the
     * page itself is loaded by URL.
     */
    private static String startupHtml;
    /**
     * Set in createWebView and cleared by WebViewDestroyTask; every task that uses it checks for
     * null first.
     */
    JsWebView webView;


    private JsWebView createWebView(Activity activity) {
        // WebViewBridgeSetup registers the page-callable handlers, and this host is passed as the
        // WebViewCallback.
        JsWebView webView = new JsWebView(activity, new WebViewBridgeSetup(this), this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setGeolocationEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Geolocation data is kept in a private app directory obtained from getDir with the name
        // geolocation.
        String databasePath = activity.getDir("geolocation", activity.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(databasePath);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        loadStartupPage(webView);
        this.webView = webView;
        return webView;
    }

    private void loadStartupPage(BrowserWebView webView) {
        if (startupHtml == null) {
            startupHtml = StorageUtils.readAsset(context, "startup.html");
        }
        // If the asset is missing or empty, no page is loaded at all.
        if (!TextUtils.isEmpty(startupHtml)) {
            webView.loadUrl("file:///android_asset/startup.html");
        }
    }

    void getClientItem(JsBridge jsBridge, JsWebView webView, JsMessage message) {
        // params is the raw key, not JSON: params theme reads js_client_theme, the same preference
        // setClientItem writes for {"key":"theme","value":"dark"}.
        String key = "js_client_" + message.params;
        PreferenceValue value = new PreferenceValue(ValueType.STRING, key, null);

        // The reply is always success, whatever the stored value is.
        message.resultCode = "success";
        try {
            message.resultValue.put("result", value.getStringValue());
            jsBridge.sendCallback(webView, message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * msg must be a JSON object for CardModel; on a JSONException the waiting indicator is not
     * hidden.
     */
    void handleChatMessage(String msg){
        try {
            JSONObject jsonObject = new JSONObject(msg);
            CardModel cardModel = new CardModel(jsonObject);
            ChatController.getInstance().handleModel(cardModel);
            ChatController.getInstance().hideWaiting();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ------------- JS RESULT -------------

    boolean handleBridgeScript(JsBridge jsBridge, BrowserWebView webView, JsMessage message) {
        if (message != null) {
            String json = message.params;
            Logger.debug("CW", "script result: " + json);
            BridgerResult result = BridgerMessageUtil.parseBridgeResult(json);
            if (result != null) {
                // replace the inline icon with a registered media token
                String imageId = null;
                // On success the icon string in the result becomes a bitmap that is registered,
                // and the registry id replaces it in the JSON the listener sees; a result without
                // icon, or one that is not a JSON object, keeps its text unchanged.
                if (result.isSuccess()) {
                    try {
                        JSONObject newJsonObj = new JSONObject(result.bridgerResult);
                        String icon = newJsonObj.getString("icon");
                        Bitmap bitmap = LeBitmapUtil.stringtoBitmap(icon);
                        imageId = BitmapRegistry.getInstance().register(bitmap);
                        newJsonObj.put("icon", imageId);
                        result.bridgerResult = newJsonObj.toString();
                    } catch (JSONException e) {

                    }
                }
                // listeners is looked up by the bridgerId the page reported; createCmdListener
                // builds entries as BridgerRequest, which the cast below relies on.
                ListenerEntry entry = (ListenerEntry) listeners.get(result.bridgerId);
                if (entry != null && entry.listener != null) {
                    BridgerRequest request = (BridgerRequest) entry;
                    // The entry is removed only when the listener returns true, so a listener that
                    // returns false stays registered for later results with the same id.
                    if (entry.listener.onResult(entry.key, request.extraData, result.bridgerResult)) {
                        listeners.remove(result.bridgerId);
                    }
                }
                // The page gets the media token only when an icon was registered.
                if (imageId != null) {
                    message.resultCode = "success";
                    try {
                        message.resultValue.put("media_token", imageId);
                        jsBridge.sendCallback(webView, message);
                    } catch (JSONException e) {

                    }
                }
                // True whenever the params parsed as a bridge result, even with no matching
                // listener.
                return true;
            }
        }
        return false;
    }

    void setClientItem(JsBridge jsBridge, JsWebView webView, JsMessage message) {
        try {
            // params must be a JSON object with string key and value; a missing field replies fail
            // and stores nothing.
            JSONObject object = new JSONObject(message.params);
            String key = object.getString("key");
            String value = object.getString("value");

            PreferenceValue preferenceValue = new PreferenceValue(ValueType.STRING, "js_client_" + key, null);
            preferenceValue.setValue(value);

            message.resultCode = "success";
            message.resultValue.put("result", true);
            jsBridge.sendCallback(webView, message);
        } catch (JSONException e) {
            e.printStackTrace();
            message.resultCode = "fail";
            jsBridge.sendCallback(webView, message);
        }
    }

    final void removeClientItem(JsBridge jsBridge, JsWebView webView, JsMessage message) {
        try {
            JSONObject object = new JSONObject(message.params);
            String key = object.getString("key");
            String userKey = "js_client_" + key;
            // Same key rule as setClientItem: {"key":"theme"} removes js_client_theme; a missing
            // key replies fail.
            PreferenceValue value = new PreferenceValue(ValueType.STRING, userKey, "");
            value.removeKey(userKey);
            message.resultCode = "success";
            message.resultValue.put("result", true);
            jsBridge.sendCallback(webView, message);
        } catch (JSONException e) {
            e.printStackTrace();
            message.resultCode = "fail";
            jsBridge.sendCallback(webView, message);
        }
    }


    final void doGetCity(JsBridge jsBridge, JsWebView webView, JsMessage message) {
        // CityCallback replies with the city, or a fixed city when the location is null.
        LocationManager.getInstance().requestLocationInfo(216000000L, new CityCallback(this, message, jsBridge, webView));
    }

    final void doGetLocation(JsBridge jsBridge, JsWebView jsWebView, JsMessage jsMessage) {
        // LocationInfoCallback sends a reply only if a location arrives.
        LocationManager.getInstance().requestLocationInfo(21600000/* 6 hours */, new LocationInfoCallback(this, jsMessage, jsBridge, jsWebView));
    }

    void destroyWebView() {
        if (webView != null) {
            // The view is destroyed on its own looper; the field is cleared there, not here.
            webView.postToLooper(new WebViewDestroyTask(this));
        }
    }

    @Override
    protected ListenerEntry createCmdListener(String cmd, Object extra, ResultCallback listener) {
        // Only a String extra is kept for the listener; any other type becomes null.
        return new BridgerRequest(cmd, extra == null ? null : (extra instanceof String ? (String) extra : null), listener);
    }


    // ------------- SEND COMMANDS -------------

    @Override
    protected void executeCmd(String cmd, int requestId) {
        // requestId is declared to the script as bridgerId; handleBridgeScript looks listeners up
        // by the bridgerId in a result.
        String script = BridgerMessageUtil.buildScript(cmd, requestId);

        // With no web view the command is dropped and its listener is never called from here.
        if (webView != null) {
            webView.postToLooper(new JsEvaluateTask(this, script));
        }
    }

    @Override
    public void close() {
        // super.close runs first, then the view is destroyed.
        super.close();
        destroyWebView();
    }

    // ------------- ANDROID EVENTS -------------

    @Override
    public void onResume() {
        super.onResume();

        if (webView != null) {
            webView.postToLooper(new ResumeTimersTask(this));
        }
    }

    public WebBridgeHost() {
        // Builds the web view at construction from the inherited activity field.
        createWebView(activity);
    }

    @Override
    public void startQueue() {
        // The queue is started only when it exists and is not alive.
        if (queue != null && !queue.isAlive()) {
            queue.start();
        }

        Logger.debug("RabbitHole Ready");
    }

    @Override
    public void onPause() {
        super.onPause();

        if (webView != null) {
            webView.postToLooper(new PauseTimersTask(this));
        }
    }

    @Override
    public void flush() {
        super.flush();
        // A flush also closes the host, destroying the web view.
        close();
    }

}
