/*
 * Card showing the user's request inside a RequestBubbleView. setModel takes JSON content with a
 * data text and an integer color, or uses plain content directly as the text. The bubble is
 * refreshed only when the color differs from the one last applied.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;

import com.fenbedex.corelib.core.INoProGuard;
import com.fenbedex.corelib.core.ui.BaseViewGroup;
import com.fenbedex.corelib.core.ui.ViewUtils;
import com.fenbedex.corelib.core.utils.StringUtils;
import com.fenbedex.talkmoment.chat.data.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCard extends ChatBasicCard implements INoProGuard {

    RequestCardContentView mContentView;
    RequestBubbleView mItem;
    int mColor = 0xFF238DF5;
    int mItemHeight;

    public RequestCard(Context context) {
        super(context, TYPE_REQUEST);
        mContentView = new RequestCardContentView(this, context);
        mItemHeight = ViewUtils.dipToPx(context, 32);

    }

    @Override protected BaseViewGroup getContent() {
        return mContentView;
    }

    @Override public void setModel(ChatMessage message) {
        super.setModel(message);
        String content = message.getContent();
        // Plain text falls back to the default blue. JSON with data but no color sets the text and
        // keeps the default; JSON without data throws before either is applied.
        int color = 0xFF238DF5;
        if (StringUtils.isJsonObject(content)) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(content);
                mItem.setText(obj.getString("data"));
                color = obj.getInt("color");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mItem.setText(message.getContent());
        }
        // mColor starts at the same default, so a first message without a custom color triggers no
        // refresh.
        if (color != mColor){
            mColor = color;
            mItem.refreshBubble();
        }
    }

}
