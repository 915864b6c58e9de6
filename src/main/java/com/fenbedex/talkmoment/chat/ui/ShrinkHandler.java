/*
 * Animates the owner's margin down to zero. Message 0 saves the default margin and starts the
 * loop; each message 1 cuts savedMargin to four fifths, relayouts and redraws, then reschedules
 * itself 33 ms later while the margin stays positive.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.os.Handler;
import android.os.Message;

class ShrinkHandler extends Handler {

    final SearchInputView owner;

    ShrinkHandler(SearchInputView owner) {
        this.owner = owner;
    }

    @Override public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                owner.saveDefaultMargin();
                owner.handler.sendEmptyMessage(1);
                break;
            case 1:
                // The int cast truncates, e.g. 10 becomes 8, 6, 4, 3, 2, 1, 0, so a positive
                // margin reaches zero in a few frames.
                owner.savedMargin = (int) (owner.savedMargin * 4 / 5.0f);
                owner.requestLayout();
                owner.invalidate();
                if (owner.savedMargin > 0)
                    owner.handler.sendEmptyMessageDelayed(1, 33);
                else {
                    owner.savedMargin = 0;
                }
        }
    }
}
