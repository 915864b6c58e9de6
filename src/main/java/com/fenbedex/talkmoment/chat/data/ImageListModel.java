/*
 * Holds a card's images as three parallel lists filled together, so index i in urls, widths and
 * heights always describes the same image.
 */
package com.fenbedex.talkmoment.chat.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A card's images, read from [{"url":..,"width":..,"height":..}].
 */
public class ImageListModel {

    private final List urls = new ArrayList();
    private final List widths = new ArrayList();
    private final List heights = new ArrayList();

    public ImageListModel() {
    }

    public ImageListModel(JSONArray array) {
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject image = array.optJSONObject(i);
                // Entries that are not objects are skipped, so size() counts only object entries;
                // a missing url gives "" and a missing width or height gives 0.
                if (image != null) {
                    urls.add(image.optString("url"));
                    widths.add(Integer.valueOf(image.optInt("width")));
                    heights.add(Integer.valueOf(image.optInt("height")));
                }
            }
        }
    }

    public int size() {
        return urls.size();
    }

    public String getUrl(int index) {
        return (String) urls.get(index);
    }

    public int getWidth(int index) {
        return ((Integer) widths.get(index)).intValue();
    }

    public int getHeight(int index) {
        return ((Integer) heights.get(index)).intValue();
    }
}
