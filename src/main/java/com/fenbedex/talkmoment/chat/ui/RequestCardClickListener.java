/*
 * Click listener for a request bubble. It holds the content view and the card but does nothing
 * when clicked.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.view.View;

class RequestCardClickListener implements View.OnClickListener {
    final RequestCardContentView parent;
    final RequestCard card;

    RequestCardClickListener(RequestCardContentView requestCardContentView, RequestCard requestCard) {
        this.parent = requestCardContentView;
        this.card = requestCard;
    }

    @Override
    public void onClick(View v) {
    }
}
