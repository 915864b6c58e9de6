/*
 * Footer click handler installed by setPullLoadEnable(true); its empty onClick means tapping the
 * footer triggers nothing.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.view.View;

class FooterClickListener implements View.OnClickListener {

    final PullRefreshListView listView;

    FooterClickListener(PullRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
    }
}
