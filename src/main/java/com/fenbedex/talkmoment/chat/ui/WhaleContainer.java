/*
 * Hosts one WhaleView: it measures the child with the width from the parent's spec and a fixed 200
 * dp height, reports that same size, and lays the child out at offset 0,0.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;
import android.view.View;

import com.fenbedex.corelib.core.ui.ViewUtils;

class WhaleContainer extends com.fenbedex.corelib.core.ui.BaseViewGroup {
    final WhaleCard card;
    private WhaleView whaleView;

    public WhaleContainer(WhaleCard whaleCard, Context context) {
        super(context);
        card = whaleCard;
        whaleView = new WhaleView(context);
        this.addView(whaleView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ViewUtils.layoutView(whaleView, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // heightMeasureSpec is never read, so the container is 200 dp tall whatever its parent
        // offers.
        int height = ViewUtils.dipToPx(getContext(), 200);

        ViewUtils.measureView(whaleView, width, height);

        this.setMeasuredDimension(width, height);
    }
}
