/*
 * One row of a multi-news card. It has a title and a detail text on the left, a fixed 80x56dp
 * image on the right, and a tinted divider line drawn along its top edge. Measuring gives the
 * texts the width left after the image and the card padding. Layout stacks the texts from just
 * below the divider and centres the image vertically. Touches change the background colour while
 * the row is pressed.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.fenbedex.corelib.core.ui.ViewUtils;
import com.fenbedex.talkmoment.R;

class MultiNewsFooterView extends MultiNewsItemView {
    final MultiNewsCard card;

    public MultiNewsFooterView(MultiNewsCard myCard, Context context) {
        super(myCard, context);

        card = myCard;

        // The row is always 72dp tall. The image is 80dp wide and 56dp tall, and the title and
        // detail bands are 50dp and 20dp.
        this.itemHeight = ViewUtils.dipToPx(context, 72);
        this.mHeight = ViewUtils.dipToPx(context, 56);
        this.mWidth = ViewUtils.dipToPx(context, 80);
        this.titleHeight = ViewUtils.dipToPx(context, 50);
        this.detailHeight = ViewUtils.dipToPx(context, 20);
        // Without this, the ViewGroup would skip onDraw and the divider would never be drawn.
        this.setWillNotDraw(false);
        this.dividerDrawable = this.getResources().getDrawable(R.drawable.divide_line);
        // SRC_ATOP tints the divider with a translucent black, keeping the drawable's own alpha.
        this.dividerDrawable.setColorFilter(0x19000000, PorterDuff.Mode.SRC_ATOP);
        this.addView(this.mImage);
        this.addView(this.mTitleView);
        this.addView(this.mDetailView);
    }

    public int itemHeight;
    private int titleHeight;
    private int detailHeight;
    private Drawable dividerDrawable;

    @Override
    protected void onDraw(Canvas canvas) {
        // The divider is drawn at its intrinsic height across the full width at y 0, and the title
        // starts 1dp lower.
        this.dividerDrawable.setBounds(0, 0, this.getMeasuredWidth(), this.dividerDrawable.getIntrinsicHeight());
        this.dividerDrawable.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = ViewUtils.dipToPx(this.getContext(), 1);
        ViewUtils.layoutView(this.mTitleView, 0, top);
        // The detail starts 1dp plus the title height minus 4dp from the top, so it overlaps the
        // title band by 4dp.
        top += this.titleHeight - ViewUtils.dipToPx(this.getContext(), 4);
        ViewUtils.layoutView(this.mDetailView, 0, top);
        // At density 1, a 360px-wide row with 16px padding puts the image at x 360-16-80 = 264 and
        // y (72-56)/2 = 8.
        ViewUtils.layoutView(this.mImage, this.getMeasuredWidth() - this.card.mPadding - this.mWidth, (this.getMeasuredHeight() - this.mHeight) / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        ViewUtils.measureView(this.mImage, this.mWidth, this.mHeight);
        // The text width leaves room for the image and one card padding, so the measured width
        // adds both back and equals the spec size.
        width = width - this.card.mPadding - this.mWidth;
        ViewUtils.measureView(this.mTitleView, width, this.titleHeight);
        ViewUtils.measureView(this.mDetailView, width, this.detailHeight);
        this.setMeasuredDimension(width + this.card.mPadding + this.mWidth, this.itemHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Pressing shows a light grey background, and release or cancel resets it to
                // transparent, which is colour 0.
                this.setBackgroundColor(0x99E4E4E4);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                this.setBackgroundColor(0);
            }
        }
        return super.onTouchEvent(event);
    }
}
