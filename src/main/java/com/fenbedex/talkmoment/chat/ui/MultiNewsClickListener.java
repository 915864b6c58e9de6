/*
 * Forwards a click on a news item to ChatController.handleModel and reports the model's string
 * form to CommandManager. The model is read from the item view at click time, so rebinding the
 * view changes what a click opens.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.view.View;

import unnamed.ChatController;
import unnamed.CommandManager;

class MultiNewsClickListener implements View.OnClickListener {

    final MultiNewsItemView mItemView;
    final MultiNewsCard mCard;

    MultiNewsClickListener(MultiNewsItemView itemView, MultiNewsCard card) {
        this.mItemView = itemView;
        this.mCard = card;
    }

    @Override public void onClick(View v) {
        ChatController.getInstance().handleModel(mItemView.mModel);
        CommandManager.getInstance().onQueryChanged(
                mItemView.mModel.toString());
    }
}
