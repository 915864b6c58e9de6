/*
 * One bridge message: the function name, its parameters and the callback id from the page, plus
 * the result a handler fills in. parse needs all four keys as strings and returns null on missing
 * keys or bad JSON, so dispatch drops such input. toJsonString writes only func, the callback id,
 * result_code and result_value, the shape passed back to callbackFromNative.
 */
package com.fenbedex.talkmoment.webview;

import com.fenbedex.corelib.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class JsMessage {
    public String func;
    public String params;
    String msgType;
    String callbackId;

    public String resultCode;
    /**
     * Starts as an empty object so handlers can put results straight into it.
     */
    public JSONObject resultValue = new JSONObject();

    public JsMessage(String func, String params,
                     String msgType, String callbackId) {
        this.func = func;
        this.params = params;
        this.msgType = msgType;
        this.callbackId = callbackId;
    }

    public static JsMessage parse(String jsonString) {
        JsMessage message = null;
        try {
            if (jsonString != null) {
                JSONObject jsonObject = new JSONObject(jsonString);
                String func = jsonObject.getString("func");
                String params = jsonObject.getString("params");
                String msgType = jsonObject.getString("__msg_type");
                String callbackId = jsonObject.getString("__msg_callback_id");

                message = new JsMessage(func, params, msgType, callbackId);
            }
        } catch (Exception ignored) {
        }
        return message;
    }

    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("func", func);
            jsonObject.put("__msg_callback_id", callbackId);
            // org.json drops a key whose value is null, so a reply with no resultCode has no
            // result_code.
            jsonObject.put("result_code", resultCode);
            jsonObject.put("result_value", resultValue);
            return jsonObject.toString();
        } catch (JSONException e) {
            Logger.logException(e);
            // An empty string makes sendCallback run callbackFromNative();.
            return "";
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Func:").append(this.func).append(", ").
                append("Params:").append(this.params).append(", ").
                append("MsgType:").append(this.msgType);
        return builder.toString();
    }
}
