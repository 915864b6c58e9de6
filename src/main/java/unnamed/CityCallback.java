/*
 * Answers a page's doGetCity request once LocationManager delivers a location, writing the city
 * into the original message and sending it back through the bridge.
 */
package unnamed;

import com.fenbedex.corelib.core.ResultListener;
import com.fenbedex.talkmoment.webview.JsBridge;
import com.fenbedex.talkmoment.webview.JsMessage;
import com.fenbedex.talkmoment.webview.JsWebView;

import org.json.JSONException;

class CityCallback implements ResultListener {

    final WebBridgeHost owner;
    final JsMessage message;
    final JsBridge bridge;
    final JsWebView webView;

    CityCallback(WebBridgeHost owner, JsMessage message, JsBridge bridge, JsWebView webView) {
        this.owner = owner;
        this.message = message;
        this.bridge = bridge;
        this.webView = webView;
    }

    /**
     * A null location still counts as success and replies with the fixed city 上海; a JSONException
     * from put stops the reply from being sent.
     */
    public void onCityResult(LocationInfo object) {
        String city = "上海";
        if (object != null) {
            city = object.getCity();
        }
        message.resultCode = "success";
        try {
            message.resultValue.put("city", city);
            bridge.sendCallback(webView, message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(Object object) {
        // Any result that is neither a LocationInfo nor null throws ClassCastException here.
        onCityResult((LocationInfo) object);
    }

}
