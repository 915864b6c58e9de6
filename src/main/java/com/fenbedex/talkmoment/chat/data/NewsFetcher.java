package com.fenbedex.talkmoment.chat.data;

import com.fenbedex.corelib.core.Callback;
import com.fenbedex.corelib.core.utils.UrlUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpCallback;
import unnamed.HttpRequest;

/**
 * Looks up a news image for a card that has none. The callback gets the image url on a worker
 * thread, and only when the server found one.
 */
public class NewsFetcher {

    public NewsFetcher() {
    }

    /**
     * No callback comes on an error code, an empty result or a parse failure, so a caller must not
     * wait for one.
     */
    public void fetch(String title, final Callback<String> cb) {
        HttpRequest request = new HttpRequest("http://content.api.example/image");
        request.setCallback(new HttpCallback() {
            @Override
            public void onResponse(byte[] body) {
                try {
                    JSONObject json = new JSONObject(new String(body, "UTF-8"));
                    if (json.getInt("err_no") == 0) {
                        // A missing result defaults to "", which is treated as no image found.
                        String url = json.optString("result", "");
                        if (url.length() > 0) {
                            cb.onResult(url);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        // The title is sent in a single form field named title.
        request.send("title=" + UrlUtils.encode(title), false, null);
    }
}
