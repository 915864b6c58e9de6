package com.fenbedex.talkmoment.chat.ui;

import com.fenbedex.corelib.core.Task;

/**
 * Runs the deferred image load for a ContentCallback's item view once the content string arrives.
 */
class ContentPostTask extends Task {
    final ContentCallback owner;
    final String content;

    ContentPostTask(ContentCallback contentCallback, String content) {
        this.owner = contentCallback;
        this.content = content;
    }

    @Override
    public void execute() {
        // Only load when the item still has an image view to fill.
        if (owner.view.mImage != null) {
            // The content string is used as the image source.
            owner.view.loadImage(content);
        }
    }
}
