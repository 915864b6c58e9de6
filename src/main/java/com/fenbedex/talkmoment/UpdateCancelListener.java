/*
 * Handler for the update dialog's cancel button; it only dismisses the overlay and leaves the
 * download link unopened.
 */
package com.fenbedex.talkmoment;

import android.view.View;

class UpdateCancelListener implements View.OnClickListener {
    final BeeMainActivity activity;

    UpdateCancelListener(BeeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainController.getInstance().dismissOverlay();
    }
}
