/*
 * Handler for the update dialog's OK button: it dismisses the overlay and opens the download link
 * with a generic view intent, letting the system choose the app that handles it.
 */
package com.fenbedex.talkmoment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UpdateLinkClickListener implements View.OnClickListener {
    final BeeMainActivity activity;
    final String url;

    UpdateLinkClickListener(BeeMainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        MainController.getInstance().dismissOverlay();
        Uri uri = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW,uri);
        activity.startActivity(i);
    }
}
