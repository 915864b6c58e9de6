package com.fenbedex.talkmoment.chat.ui;

import android.view.View;
import android.widget.AbsListView;

/**
 * A scroll listener of this type also gets onHeaderFooterMoved from PullRefreshListView while the
 * header or footer is dragged or scrolling back.
 */
public interface ListScrollListener extends AbsListView.OnScrollListener {

    /**
     * notified with the list view while its header or footer is being moved
     * @param listView
     */
    public void onHeaderFooterMoved(View listView);
}
