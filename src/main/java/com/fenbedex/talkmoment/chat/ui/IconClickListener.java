/*
 * Click handler for the search icon set up by IconLoadCallback. A card whose clickScript passes
 * StringUtils.isUrl opens it through ChatController.showDialog; any other script is posted as an
 * incoming chat message.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.view.View;

import com.fenbedex.corelib.core.utils.StringUtils;

import unnamed.ChatController;
import unnamed.ScriptCard;

class IconClickListener implements View.OnClickListener {

    final IconLoadCallback owner;
    final ScriptCard mItem;

    IconClickListener(IconLoadCallback owner, ScriptCard card) {
        this.owner = owner;
        this.mItem = card;
    }

    @Override public void onClick(View v) {
        if (StringUtils.isUrl(mItem.clickScript))
            ChatController.getInstance().showDialog(mItem.clickScript);
        else
            ChatController.getInstance().addIncomingMessage(mItem.clickScript);
    }
}
