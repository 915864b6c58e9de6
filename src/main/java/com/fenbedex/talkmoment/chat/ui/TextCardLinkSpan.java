/*
 * A clickable span on a text card. A click shows a dialog through the chat controller with the
 * span's own text when StringUtils.isValid accepts it. Otherwise it uses the card model's content
 * when that is valid. When neither is valid, it does nothing.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.text.style.ClickableSpan;
import android.view.View;

import com.fenbedex.corelib.core.utils.StringUtils;

import unnamed.ChatController;

class TextCardLinkSpan extends ClickableSpan {
    final TextCard card;
    private String text;

    public TextCardLinkSpan(final TextCard card, final String text) {
        super();
        this.text = "";
        this.card = card;
        this.text = text;
    }

    @Override
    public void onClick(final View widget) {
        // The span's own text takes priority over the model content.
        if (StringUtils.isValid(this.text)) {
            ChatController.getInstance().showDialog(this.text);
        } else if (StringUtils.isValid(this.card.mFireworksModel.content)) {
            // Otherwise the model content is handled as the link.
            ChatController.getInstance().showDialog(this.card.mFireworksModel.content);
        }
    }

}
