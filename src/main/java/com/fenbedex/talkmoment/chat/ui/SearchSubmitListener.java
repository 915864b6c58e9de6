/*
 * Submits the owner's text when the keyboard's Done action fires and reports the event handled;
 * other editor actions return false so the TextView applies its default behavior.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchSubmitListener implements TextView.OnEditorActionListener {

    final SearchInputView owner;

    SearchSubmitListener(SearchInputView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {

        if (id == EditorInfo.IME_ACTION_DONE) {
            owner.submitText();
            return true;
        }
        return false;
    }

}
