/*
 * Serves native functions to page script over a JsBridge. registerFunctions binds one
 * ApiDispatcher, built from this handler, the bridge, the view and the activity, to every function
 * name. The handle methods read msg.params as JSON and act on the device or app; several reply by
 * setting resultCode to success or fail, filling resultValue and calling bridge.sendCallback,
 * while handleNotify and handleVibrate send no reply and swallow their errors.
 */
package com.fenbedex.talkmoment.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import com.fenbedex.corelib.core.BaseApiHandler;
import com.fenbedex.corelib.core.Logger;
import com.fenbedex.corelib.core.ui.ViewUtils;
import com.fenbedex.corelib.core.utils.StringUtils;
import com.fenbedex.talkmoment.MainController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpRequest;
import unnamed.RequestContext;

public class NativeApiHandler extends BaseApiHandler {
    private List pendingTasks = new ArrayList();
    private List eventListeners = new ArrayList();


    /**
     * Copies each key of the request's headers object into requestContext; a missing headers
     * object or any failure stops the loop silently, keeping headers already added. Only the
     * header names are logged.
     */
    void applyHeaders(RequestContext requestContext, JSONObject json) {
        try {
            JSONObject headers = json.getJSONObject("headers");
            Iterator<String> it = headers.keys();

            while (it.hasNext()) {
                String key = it.next();
                String value = headers.getString(key);
                Logger.debug("header:" + key);
                requestContext.addHeader(key, value);
            }
        } catch (Exception e) {
        }
    }

    final void handleLogin(JsBridge bridge, BrowserWebView webView, JsMessage msg) {

    }

    final void handleShare(JsBridge bridge, BrowserWebView webView, JsMessage msg) {

    }

    final void handlePay(JsBridge bridge, BrowserWebView webView, JsMessage msg) {

    }

    final void handleClose(JsBridge bridge, BrowserWebView webView, JsMessage msg) {


    }

    final void handleOpen(JsBridge bridge, BrowserWebView webView, JsMessage msg) {

    }


    protected void registerFunctions(Activity activity, JsWebView webView) {


        final JsBridge bridge = webView.bridge;


        // One dispatcher serves every name below; registering a name again on the bridge would
        // replace its handler.
        ApiDispatcher dispatcher = new ApiDispatcher(this, bridge, webView, activity);
        bridge.registerHandler("scanQRCode", dispatcher);

        bridge.registerHandler("getLocation", dispatcher);

        bridge.registerHandler("_rtoast", dispatcher);
        bridge.registerHandler("_rvibra", dispatcher);
        bridge.registerHandler("_rbeep", dispatcher);
        bridge.registerHandler("_rnotification", dispatcher);
        bridge.registerHandler("_rscreenOn", dispatcher);
        bridge.registerHandler("_rcancelScreenOn", dispatcher);
        bridge.registerHandler("_rdisablePause", dispatcher);
        bridge.registerHandler("_rallowPause", dispatcher);
        bridge.registerHandler("_rsetStatusbarColor", dispatcher);

        bridge.registerHandler("_rsetTranslucentStatus", dispatcher);
        bridge.registerHandler("_rgetAndroidInfo", dispatcher);
        bridge.registerHandler("_rjax", dispatcher);



    }

    protected void handleScanQRCode(JsBridge bridge, BrowserWebView webView, Activity a,
                                    JsMessage msg) {
    }

    protected void handleLocation(JsBridge bridge, BrowserWebView webView, JsMessage msg) {

    }


    /**
     * Params {"content":"hi"} show the toast hi and reply success; missing content or bad JSON
     * replies fail. The callback is sent in both cases.
     */
    protected void handleToast(JsBridge bridge, BrowserWebView webView, JsMessage msg) {
        try {
            JSONObject params = new JSONObject(msg.params);
            MainController.getInstance().showToast(params.getString("content"));
            msg.resultCode = "success";
        } catch (Exception e) {
            msg.resultCode = "fail";
        }
        bridge.sendCallback(webView, msg);
    }


    protected void handleOpenUrl(JsBridge bridge, BrowserWebView webView, JsMessage msg) {
        try {
            JSONObject params = new JSONObject(msg.params);
            String url = "";
            if (params.has("url")) {
                url = params.getString("url");
            }

            // A missing or empty url replies fail at once; otherwise the reply is left to
            // OpenUrlCallback.
            if (StringUtils.isEmpty(url)) {
                msg.resultCode = "fail";
                bridge.sendCallback(webView, msg);
            } else {
                HttpRequest request = new OpenUrlRequest(this, url, msg);
                request.setCallback(new OpenUrlCallback(this, msg, bridge, webView));
                request.send(null, false, null);
            }
        } catch (JSONException e) {
            Logger.logException(e);
        }
    }


    protected void handleNotify(JsBridge bridge, BrowserWebView webView, JsMessage msg) {
        try {
            JSONObject params = new JSONObject(msg.params);
            String content = params.getString("content");
            // Pages call from the WebView's bridge thread; the toast is shown on the main thread.
            MainController.getInstance().showToast(content);
        } catch (Exception ignored) {
        }
    }

    protected void handleVibrate(JsBridge bridge, BrowserWebView webView, JsMessage msg) {
        try {
            JSONObject params = new JSONObject(msg.params);
            // during is the vibration length in milliseconds, as Vibrator.vibrate(long) takes it;
            // a missing key or no vibrator service ends the call with no reply.
            long during = params.getLong("during");
            Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(during);
        } catch (Exception ignored) {
        }
    }

    protected void handleBeep(JsBridge bridge, BrowserWebView webView, JsMessage msg) {

    }

    /**
     * Answers a function with no native support by replying fail.
     */
    public void handleUnsupported(JsBridge bridge, BrowserWebView webView, JsMessage msg) {
        msg.resultCode = "fail";
        bridge.sendCallback(webView, msg);
    }

    protected void handleDeviceInfo(JsBridge bridge, BrowserWebView webView, JsMessage msg) {
        try {
            // A JSONException from any put below skips the callback entirely, so the page hears
            // nothing rather than a partial result.
            msg.resultCode = "success";
            msg.resultValue.put("sdk_int", Build.VERSION.SDK_INT);
            msg.resultValue.put("statusbar_height", ViewUtils.getStatusBarHeight(appContext));
            msg.resultValue.put("density", ViewUtils.getDensity(appContext));
            msg.resultValue.put("screen_width", ViewUtils.getScreenWidth(appContext));
            msg.resultValue.put("screen_height", ViewUtils.getScreenHeight(appContext));
            bridge.sendCallback(webView, msg);
        } catch (JSONException ignored) {
        }
    }
}
