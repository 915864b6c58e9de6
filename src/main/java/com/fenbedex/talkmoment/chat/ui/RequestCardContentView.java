/*
 * Holds one request bubble, right-aligned and vertically centred. Measuring gives the bubble the
 * width plus 5dp. It then stores on the card the width left over beside the bubble, plus the
 * card's X offset, as mContentPadding.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;
import android.view.View;

import com.fenbedex.corelib.core.ui.ThemeViewGroup;
import com.fenbedex.corelib.core.ui.ViewUtils;

class RequestCardContentView extends ThemeViewGroup {


    public RequestCardContentView(final RequestCard requestCard, final Context context) {
        super(context);

        this.card = requestCard;

        // The bubble is created here and stored on the card, which is how measuring and layout
        // reach it through card.mItem.
        requestCard.mItem = new RequestBubbleView(requestCard,this.getContext());

        this.addView(requestCard.mItem);

        requestCard.mItem.setOnClickListener(new RequestCardClickListener(this, requestCard));
    }



    final RequestCard card;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Right-aligns the bubble by placing its left edge at the view width minus the bubble
        // width.
        ViewUtils.layoutView(this.card.mItem, this.getMeasuredWidth() - this.card.mItem.getMeasuredWidth(), (this.getMeasuredHeight() - this.card.mItem.getMeasuredHeight()) / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(widthMeasureSpec) + ViewUtils.dipToPx(this.getContext(), 5);
        this.card.mItem.measure(size, 0);
        // At density 1, a 300px spec gives 305. A 180px bubble then sets mContentPadding to 125
        // plus mWidthOffsetX.
        this.card.mContentPadding = size - this.card.mItem.getMeasuredWidth() + this.card.mWidthOffsetX;
        // The view takes the bubble's size, so its own width is the bubble width rather than the
        // full spec.
        this.setMeasuredDimension(this.card.mItem.getMeasuredWidth(), this.card.mItem.getMeasuredHeight());
    }


}
