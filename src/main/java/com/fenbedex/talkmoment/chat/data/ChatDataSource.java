package com.fenbedex.talkmoment.chat.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat list's messages, oldest first.
 */
public class ChatDataSource {

    /**
     * Holds ChatMessage objects; get casts each one.
     */
    private List items = new ArrayList();
    private boolean changed;
    private int shownSize;

    public int size() {
        return items.size();
    }

    public ChatMessage get(int position) {
        return (ChatMessage) items.get(position);
    }

    public List getItems() {
        return items;
    }

    public void setItems(List list) {
        // The caller's list is kept as it is, so later changes to it show through getItems.
        items = list;
        changed = true;
    }

    public void addItems(List list) {
        // An empty list leaves the flag alone, so it causes no refresh.
        if (!list.isEmpty()) {
            items.addAll(list);
            changed = true;
        }
    }

    /**
     * True when the messages changed since the last call: through setItems/addItems, or a size
     * change made through getItems().
     */
    public boolean needsRefresh() {
        // Calling this resets the state. A second caller would see false for the same change. Only
        // the size is compared, so replacing an item in place through getItems() goes unnoticed.
        boolean refresh = changed || items.size() != shownSize;
        changed = false;
        shownSize = items.size();
        return refresh;
    }
}
