/*
 * Runnable that UpdateCheckCallback posts to the main thread so the update dialog is built there;
 * it passes the description and the download link to the owner's activity.
 */
package com.fenbedex.talkmoment;

import com.fenbedex.corelib.core.BaseRunnable;

class ShowUpdateTask extends BaseRunnable {

    final UpdateCheckCallback owner;
    final String description;
    final String downloadUrl;

    ShowUpdateTask(UpdateCheckCallback owner, String description, String downloadUrl) {
        this.owner = owner;
        this.description = description;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void doRun() {
        owner.activity.showUpdateDialog(description, downloadUrl);
    }
}
