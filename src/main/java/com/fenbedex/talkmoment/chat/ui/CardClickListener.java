/*
 * Click listener tied to a chat card whose onClick is empty, so clicks do nothing.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.view.View;

class CardClickListener implements View.OnClickListener {

    final ChatBasicCard card;
    CardClickListener(ChatBasicCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
    }
}
