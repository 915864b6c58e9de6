/*
 * Mirrors the watched view's focus into ChatController, turning transcript mode on when the view
 * gains focus and off when it loses it.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.view.View;

import unnamed.ChatController;

class FocusChangeListener implements View.OnFocusChangeListener {

    final SearchInputView owner;

    FocusChangeListener(SearchInputView owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ChatController.getInstance().setTranscriptMode(true);
        } else {
            ChatController.getInstance().setTranscriptMode(false);
        }
    }
}
