package com.fenbedex.talkmoment.chat.data;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpCallback;
import unnamed.HttpRequest;

/**
 * Turns a list of stream ids into one chat model from the content server: one card becomes a
 * "news" card (or an "image" card when the card's type is image), several become one "multi" card.
 * mData is always the JSON array of the cards. The listener gets onModel once, or onEmpty when
 * nothing came back, on a worker thread.
 */
public class ModelConverter {
    private ConvertListener listener;

    public ModelConverter() {
    }

    public void setListener(ConvertListener listener) {
        this.listener = listener;
    }

    /**
     * setListener must come first: an empty list calls the listener straight away.
     */
    public void convert(List<ChatStreamIdsModel> list) {
        if (list.isEmpty()) {
            listener.onEmpty();
            return;
        }

        // Ids are joined with commas. Example: ids 12 and 40 give "12,40".
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                ids.append(',');
            }
            ids.append(list.get(i).mId);
        }

        // The listener is captured now, so a later setListener does not redirect this request.
        final ConvertListener target = listener;
        HttpRequest request = new HttpRequest("http://content.api.example/cards");
        request.setCallback(new HttpCallback() {
            // Stays null on an error code, an empty result or a parse failure. onFinish turns that
            // into onEmpty.
            private ChatModel model;

            @Override
            public void onResponse(byte[] body) {
                try {
                    JSONObject json = new JSONObject(new String(body, "UTF-8"));
                    // A missing err_no makes getInt throw JSONException, which also leaves no
                    // model.
                    if (json.getInt("err_no") != 0) {
                        return;
                    }
                    JSONArray cards = json.getJSONArray("result");
                    if (cards.length() == 0) {
                        return;
                    }
                    ChatModel converted = new ChatModel();
                    // For a single card, only that card's type decides between image and news.
                    if (cards.length() > 1) {
                        converted.mType = "multi";
                    } else if ("image".equals(cards.getJSONObject(0).optString("type"))) {
                        converted.mType = "image";
                    } else {
                        converted.mType = "news";
                    }
                    // mData holds the whole array for every type, including a single card.
                    converted.mData = cards.toString();
                    model = converted;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                if (model != null) {
                    target.onModel(model);
                } else {
                    target.onEmpty();
                }
            }
        });
        request.send("ids=" + ids, false, null);
    }
}
