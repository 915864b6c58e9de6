package com.fenbedex.talkmoment.chat.ui;

/**
 * onRefresh fires when the header is released past its full height; onLoadMore fires when the
 * footer is released after a pull of more than 50 px.
 */
public interface RefreshListener {
    /**
     * on refresh is called when user makes effect pull down.
     */
    public void onRefresh();

    /**
     * on load more is called when user makes effect pull up.
     */
    public void onLoadMore();
}
