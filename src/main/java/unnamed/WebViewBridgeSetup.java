/*
 * Registers the page-callable function names on a web view's bridge, all pointing at one
 * JsMessageDispatcher.
 */
package unnamed;

import android.app.Activity;

import com.fenbedex.talkmoment.webview.JsBridge;
import com.fenbedex.talkmoment.webview.JsWebView;
import com.fenbedex.talkmoment.webview.NativeApiHandler;

class WebViewBridgeSetup extends NativeApiHandler {

    final WebBridgeHost owner;

    WebViewBridgeSetup(WebBridgeHost owner) {
        this.owner = owner;
    }

    @Override
    protected void registerFunctions(Activity activity, JsWebView webView) {
        // Base registrations run first.
        super.registerFunctions(activity, webView);

        // The dispatcher and the replies it sends use this bridge.
        final JsBridge jsBridge = webView.bridge;

        // register functions to the bridge:
        JsMessageDispatcher listener = new JsMessageDispatcher(this, jsBridge, webView);
        // Fifteen names are registered, matching the fifteen named cases of the dispatcher switch;
        // a name added here without a case there gets the unsupported reply.
        jsBridge.registerHandler("_scriptBridger", listener);
        jsBridge.registerHandler("show", listener);
        jsBridge.registerHandler("robot", listener);
        jsBridge.registerHandler("jump", listener);
        jsBridge.registerHandler("getRecommendList", listener);
        jsBridge.registerHandler("magicSearch", listener);
        jsBridge.registerHandler("showMessage", listener);
        jsBridge.registerHandler("doGetCity", listener);
        jsBridge.registerHandler("doGetLocation", listener);
        jsBridge.registerHandler("getUserId", listener);
        jsBridge.registerHandler("getClientItem", listener);
        jsBridge.registerHandler("removeClientItem", listener);
        jsBridge.registerHandler("setClientItem", listener);
        jsBridge.registerHandler("showDetail", listener);
        jsBridge.registerHandler("showWaitMessage",listener);
    }

}
