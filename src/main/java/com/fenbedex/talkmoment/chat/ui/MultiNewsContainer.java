/*
 * Stacks the card's child views vertically. Measuring gives each child the container's width and
 * adds up their heights, plus an extra 16dp at the bottom. Layout puts each child at x 0, directly
 * below the one before it.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.fenbedex.corelib.core.ui.ThemeViewGroup;
import com.fenbedex.corelib.core.ui.ViewUtils;

class MultiNewsContainer extends ThemeViewGroup {

    @SuppressLint("WrongCall")
    public MultiNewsContainer(final MultiNewsCard myCard, final Context context) {
        super(context);

        card = myCard;
    }

    private final MultiNewsCard card;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = this.getChildAt(i);
            ViewUtils.layoutView(view, 0, top);
            top += view.getMeasuredHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int size = 0;
        // The width is stored on the card, where the header image transformation reads it as the
        // target width.
        this.card.mWidth = specSize;
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = this.getChildAt(i);
            // The width is passed as a raw size and the height as 0, so the children's onMeasure,
            // which only reads getSize of the width, decides its own height.
            view.measure(specSize, 0);
            size += view.getMeasuredHeight();
        }
        // For example, a 160dp header and two 72dp footers give 304dp plus 16dp, which is 320dp.
        this.setMeasuredDimension(specSize, ViewUtils.dipToPx(this.getContext(), 16) + size);
    }
}
