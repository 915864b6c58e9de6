package com.fenbedex.talkmoment.webview;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpRequest;

/**
 * The page's _rjax request: the url, sent with the headers the page passed in its params.
 */
class OpenUrlRequest extends HttpRequest {

    OpenUrlRequest(NativeApiHandler handler, String url, JsMessage msg) {
        super(url);
        try {
            // params must be a JSON object; otherwise the request goes without the page's headers.
            handler.applyHeaders(getRequestContext(), new JSONObject(msg.params));
        } catch (JSONException ignored) {
        }
    }
}
