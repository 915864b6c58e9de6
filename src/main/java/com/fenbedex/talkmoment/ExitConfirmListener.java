/*
 * Click handler for the exit dialog's OK button; it finishes the activity, which runs its
 * teardown.
 */
package com.fenbedex.talkmoment;

import android.view.View;

class ExitConfirmListener implements View.OnClickListener {
    final BeeMainActivity activity;

    ExitConfirmListener(BeeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
