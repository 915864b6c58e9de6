package com.fenbedex.talkmoment.chat.ui;

import android.view.View;

import com.fenbedex.corelib.core.utils.StringUtils;

import unnamed.ChatController;
import unnamed.CommandManager;

/**
 * A click sends the text card's model to the chat controller and its text as the query.
 */
class TextCardClickListener implements View.OnClickListener {

    TextCardClickListener(final TextCardContentView textCardContentView, final TextCard card) {
        super();
        this.parent = textCardContentView;
        this.card = card;
    }

    final TextCardContentView parent;
    final TextCard card;

    @Override
    public void onClick(final View v) {
        // This assumes mFireworksModel is non-null; a null model throws here.
        if (!StringUtils.isEmpty(this.parent.card.mFireworksModel.content)) {
            ChatController.getInstance().handleModel(this.parent.card.mFireworksModel);
            CommandManager.getInstance().onQueryChanged(this.parent.card.mFireworksModel.toString());
        }
    }
}
