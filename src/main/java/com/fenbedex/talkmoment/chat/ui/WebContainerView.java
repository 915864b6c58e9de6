/*
 * Container that sizes itself to the parent and hosts the owning card's web frame, stretching the
 * frame upward by the card's top offset so that many dip sit above the container's top edge.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;

import com.fenbedex.corelib.core.ui.BaseViewGroup;
import com.fenbedex.corelib.core.ui.ViewUtils;

class WebContainerView extends BaseViewGroup {

    final WebCard owner;

    public WebContainerView(WebCard owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (owner.mTopOffset != 0) {
            // shift the web content up by the offset
            ViewUtils.layoutView(owner.mWebFrame, 0, -ViewUtils.dipToPx(getContext(), owner.mTopOffset));
        } else {
            ViewUtils.layoutView(owner.mWebFrame, 0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(parentWidth, parentHeight);

        // With an offset the frame is made taller by that offset in pixels, so that once placed at
        // minus the offset its bottom still meets the container's bottom: height 1000 with a 96 px
        // offset gives a 1096 px frame at y = -96.
        if (owner.mTopOffset != 0) {
            ViewUtils.measureView(owner.mWebFrame, parentWidth, parentHeight + ViewUtils.dipToPx(getContext(), owner.mTopOffset));
        } else {
            ViewUtils.measureView(owner.mWebFrame, parentWidth, parentHeight);
        }
    }
}
