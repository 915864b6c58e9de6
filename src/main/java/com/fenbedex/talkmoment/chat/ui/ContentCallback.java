package com.fenbedex.talkmoment.chat.ui;

import com.fenbedex.corelib.core.Callback;
import com.fenbedex.talkmoment.MainController;

class ContentCallback implements Callback<String> {
    final MultiNewsItemView view;

    ContentCallback(MultiNewsItemView myView) {
        view = myView;
    }

    @Override
    public void onResult(final String content) {
        // The result is handed to the main controller as a task rather than applied here, so the
        // image load runs wherever post runs its tasks, not on the caller's thread.
        MainController.getInstance().post(new ContentPostTask(this, content));
    }
}
