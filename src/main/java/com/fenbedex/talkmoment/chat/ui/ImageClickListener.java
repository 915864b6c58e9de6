/*
 * On click, a card whose model exists and whose link is anything other than the empty string is
 * handed to ChatController.handleModel, and the model's string form is reported to
 * CommandManager.onQueryChanged.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.view.View;

import unnamed.ChatController;
import unnamed.CommandManager;

class ImageClickListener implements View.OnClickListener {

    final ImageCellView mCell;
    final ImagesCard mCard;

    ImageClickListener(ImageCellView cell, ImagesCard card) {
        this.mCell = cell;
        this.mCard = card;
    }

    @Override public void onClick(View v) {
        if (mCell.mCard.mFireworksModel != null
                && !"".equals(mCell.mCard.mFireworksModel.link)) {
            ChatController.getInstance().handleModel(mCell.mCard.mFireworksModel);
            CommandManager.getInstance().onQueryChanged(
                    mCell.mCard.mFireworksModel.toString());
        }
    }

}
