/*
 * One-shot layout listener that stores the header content height, which the list uses as its
 * pull-to-refresh threshold.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.view.ViewTreeObserver;

class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PullRefreshListView listView;


    HeaderLayoutListener(PullRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        listView.headerHeight = listView.headerContent.getHeight();
        // Removed after the first layout so the height is read once.
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }



}
