package com.fenbedex.talkmoment.chat.data;

import org.json.JSONObject;

/**
 * A news/content card read from its JSON object; a null object gives an empty card. Missing
 * text fields are "".
 */
public class CardModel {

    public String title = "";
    public String detail = "";
    public String summary = "";
    public String content = "";
    public String link = "";
    public String desc = "";
    /** "image" opens the page in image mode. */
    public String type = "";
    public int topOffset;
    public ImageListModel images;

    /**
     * optString returns "" for missing keys, so the text fields are never null. This keeps
     * isInvalid and toString free of null checks.
     */
    public CardModel(JSONObject json) {
        if (json != null) {
            title = json.optString("title");
            detail = json.optString("detail");
            summary = json.optString("summary");
            content = json.optString("content");
            link = json.optString("link");
            desc = json.optString("desc");
            type = json.optString("type");
            // optInt gives 0 when topOffset is missing or not a number.
            topOffset = json.optInt("topOffset");
            // optJSONArray gives null when "images" is missing. ImageListModel takes that as no
            // images, so images is never null.
            images = new ImageListModel(json.optJSONArray("images"));
        } else {
            images = new ImageListModel();
        }
    }

    /**
     * A card without a title has nothing to show or to ask about.
     */
    public boolean isInvalid() {
        return title.length() == 0;
    }

    /**
     * The title, which callers send on as the query text.
     */
    @Override
    public String toString() {
        return title;
    }
}
