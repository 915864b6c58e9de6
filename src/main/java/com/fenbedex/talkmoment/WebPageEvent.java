/*
 * Parses an event from a message that contains the marker "gt_webpageevent=" followed by a JSON
 * object with fields "type" and "data". A null message, a missing marker, an empty remainder or
 * bad JSON each yield null.
 */
package com.fenbedex.talkmoment;

import android.text.TextUtils;

import org.json.JSONObject;

public class WebPageEvent {

    public static WebPageEvent parse(String msg) {
        if (msg == null) {
            return null;
        }
        int index = msg.indexOf("gt_webpageevent=");
        if (index < 0) {
            return null;
        }
        // Everything after the first marker is taken; for example, "x
        // gt_webpageevent={"type":"3","data":"a"}" gives type 3 and data "a".
        String json = msg.substring(index + "gt_webpageevent=".length());
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return parseJson(json);
    }

    private static WebPageEvent parseJson(String text) {
        try {
            JSONObject json = new JSONObject(text);
            int type = Integer.parseInt(json.getString("type"));
            String data = json.getString("data");
            WebPageEvent event = new WebPageEvent();
            event.type = type;
            event.data = data;
            return event;
        } catch (Exception e) {
            return null;
        }
    }

    public int type;
    public String data;
}
