package com.fenbedex.talkmoment.chat.ui;

import android.view.View;

import unnamed.ChatController;
import unnamed.CommandManager;

/**
 * A click sends the card's model to the chat controller and also its text as the query.
 */
class NewsCardClickListener implements View.OnClickListener {
    final NewsCardContentView parent;
    final NewsCard card;

    NewsCardClickListener(NewsCardContentView parent, NewsCard card) {
        this.parent = parent;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // The click acts only when a model exists and its content is not the empty string; a null
        // content passes this check.
        if (this.parent.card.mFireworksModel != null && !"".equals(this.parent.card.mFireworksModel.content)) {
            ChatController.getInstance().handleModel(this.parent.card.mFireworksModel);
            CommandManager.getInstance().onQueryChanged(this.parent.card.mFireworksModel.toString());
        }
    }
}
