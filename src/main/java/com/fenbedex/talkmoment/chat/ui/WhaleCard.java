/*
 * Chat card whose content is a WhaleContainer, painted with the list background color.
 * initResource takes the content background color from the current theme after the base resources
 * are set up, and release and setModel simply defer to the base card.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;

import com.fenbedex.corelib.core.ui.BaseViewGroup;
import com.fenbedex.talkmoment.R;
import com.fenbedex.talkmoment.chat.data.ChatMessage;

import unnamed.ThemeColors;

public class WhaleCard extends ChatBasicCard {
    WhaleContainer mContent;

    public WhaleCard(Context context) {
        super(context, TYPE_WHALE);
        mContent = new WhaleContainer(this, context);
        setBackgroundColor(getResources().getColor(R.color.list_bg));
    }

    @Override protected BaseViewGroup getContent() {
        return mContent;
    }

    @Override
    protected void initResource() {
        super.initResource();
        mContentBgColor = ThemeColors.getContentBgColor();
    }

    @Override public void release() {
        super.release();
    }

    @Override public void setModel(ChatMessage message) {
        super.setModel(message);
    }

}
