/*
 * A Task that asks the given news card to lay itself out again when the task runs.
 */
package com.fenbedex.talkmoment.chat.ui;

import com.fenbedex.corelib.core.Task;

class NewsCardLayoutTask extends Task {
    final NewsCard card;

    NewsCardLayoutTask(final NewsCard myCard) {
        card = myCard;
    }

    @Override
    public void execute() {
        card.requestLayout();
    }
}
