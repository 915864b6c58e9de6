/*
 * Click handler for the exit dialog's cancel button; it dismisses the overlay and leaves the
 * activity running.
 */
package com.fenbedex.talkmoment;

import android.view.View;

class ExitCancelListener implements View.OnClickListener {
    final BeeMainActivity activity;

    ExitCancelListener(BeeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainController.getInstance().dismissOverlay();
    }
}
