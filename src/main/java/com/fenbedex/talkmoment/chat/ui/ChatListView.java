package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;

import unnamed.ChatController;

/**
 * Chat list that drops the pending input on back release or on a new touch.
 */
public class ChatListView extends PullRefreshListView {
    public ChatListView(Context context) {
        super(context);
        this.setBackgroundColor(-394759);
        // Transcript mode is off, so new rows do not force a scroll to the bottom.
        this.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        // Back release is consumed here and reports false; the list never sees it, but the event
        // is still not marked handled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            ChatController.getInstance().resetInput();
        } else {
            handled = super.dispatchKeyEvent(event);
        }

        return handled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN resets input, once per gesture, while the touch still reaches the list.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            ChatController.getInstance().resetInput();
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Shows the footer's loading state while older messages load.
     */
    public void showLoadMore() {
        this.footerView.setState(2);
    }

    /**
     * Ends a load: the footer goes back to idle, or to its retry state when the load failed.
     */
    public void finishLoadMore(boolean loaded) {
        this.stopLoadMore();
        this.footerView.setState(loaded ? -1 : 3);
    }

    /**
     * The refresh has already run, so the header goes back.
     */
    public void showRefresh() {
        this.stopRefresh();
    }

    public void setFooterHeight(int height) {
        // The footer can be absent, in which case the height change is dropped.
        if (this.footerView != null) {
            this.footerView.setVisibleHeight(height);
        }

    }
}
