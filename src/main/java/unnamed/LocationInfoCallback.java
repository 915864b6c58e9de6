/*
 * Answers a page's doGetLocation request with city, street, latitude and longitude once
 * LocationManager delivers a location.
 */
package unnamed;

import com.fenbedex.corelib.core.ResultListener;
import com.fenbedex.talkmoment.webview.JsBridge;
import com.fenbedex.talkmoment.webview.JsMessage;
import com.fenbedex.talkmoment.webview.JsWebView;

import org.json.JSONException;

class LocationInfoCallback implements ResultListener {

    final WebBridgeHost owner;

    final JsMessage message;
    final JsBridge bridge;
    final JsWebView webView;

    LocationInfoCallback(WebBridgeHost owner, JsMessage message, JsBridge bridge, JsWebView webView) {
        this.owner = owner;
        this.message = message;
        this.bridge = bridge;
        this.webView = webView;
    }

    public void onLocationResult(LocationInfo object) {
        // For a null location no callback is sent at all, unlike CityCallback, which falls back to
        // a fixed city.
        if (object != null) {
            message.resultCode = "success";
            try {
                message.resultValue.put("city", object.getCity());
                message.resultValue.put("street", object.getStreet());
                message.resultValue.put("lat", object.getLat());
                message.resultValue.put("lng", object.getLng());
                bridge.sendCallback(webView, message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResult(Object object) {
        // Casts the result; anything other than a LocationInfo or null throws ClassCastException.
        onLocationResult((LocationInfo) object);
    }

}
