/*
 * A ClickableSpan for a text card whose click does nothing, so the span keeps the default link
 * style but has no action.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.text.style.ClickableSpan;
import android.view.View;

class NoopClickableSpan extends ClickableSpan {
    final TextCard card;

    NoopClickableSpan(final TextCard card) {
        super();
        this.card = card;
    }

    @Override
    public void onClick(final View widget) {
    }
}
