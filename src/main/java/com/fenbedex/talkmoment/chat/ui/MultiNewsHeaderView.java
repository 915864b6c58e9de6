/*
 * The top image band of a multi-news card. It is full width and a fixed 160dp tall. A 48dp
 * translucent divider band sits at its bottom, with the title and detail text laid out over that
 * band. loadImage sends the image through the header transformation, which reads the header height
 * this constructor stores on the card.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.fenbedex.corelib.core.ui.BaseViewGroup;
import com.fenbedex.corelib.core.ui.ViewUtils;

import unnamed.DensityUtils;
import unnamed.ImageLoader;

class MultiNewsHeaderView extends MultiNewsItemView {
    final MultiNewsCard card;

    public MultiNewsHeaderView(MultiNewsCard myCard, Context context) {
        super(myCard, context);
        card = myCard;

        // The width is read from the card at construction, so it is whatever the card held at that
        // moment.
        int width = myCard.mWidth;
        // Setting mHeaderHeight here makes it available to onMeasure and to HeadBitmapProcessor,
        // which cut the image to this height.
        card.mHeaderHeight = ViewUtils.dipToPx(context, 160);

        this.titleHeight = ViewUtils.dipToPx(context, 32);
        this.detailHeight = ViewUtils.dipToPx(context, 24);
        this.dividerHeight = ViewUtils.dipToPx(context, 48);

        this.mTitleView.setTextColor(ChatBasicCard.TITLE_COLOR);
        this.mTitleView.setSingleLine();

        this.mDetailView.setTextColor(ChatBasicCard.DETAIL_COLOR);

        this.dividerView = new BaseViewGroup(context);
        this.dividerView.setBackgroundColor(0xCCEBECED);

        this.mHeight = card.mHeaderHeight;
        this.mWidth = width;

        // Child order sets the drawing order: the image is drawn first, then the divider band over
        // it, then the texts on top.
        this.addView(this.mImage);
        this.addView(this.dividerView);
        this.addView(this.mTitleView);
        this.addView(this.mDetailView);
    }

    private int titleHeight;
    private int detailHeight;
    private int dividerHeight;
    private BaseViewGroup dividerView;

    @Override
    protected void loadImage(final String src) {
        // Overrides the base loading so the image passes through HeadBitmapProcessor before
        // Picasso puts it in mImage.
        ImageLoader.with(this.getContext()).load(src).transform(new HeadBitmapProcessor(this)).into(this.mImage);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ViewUtils.layoutView(this.mImage, 0, 0);
        // Everything is anchored to the bottom. At density 1, with a 160px height, the divider
        // starts at 112 and the detail at 136, and the title sits at 128 minus the default
        // padding.
        ViewUtils.layoutView(this.dividerView, 0, this.getMeasuredHeight() - this.dividerView.getMeasuredHeight());
        ViewUtils.layoutView(this.mTitleView, 0, this.getMeasuredHeight() - this.mTitleView.getMeasuredHeight() - DensityUtils.getDefaultPadding());
        ViewUtils.layoutView(this.mDetailView, 0, this.getMeasuredHeight() - this.mDetailView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        ViewUtils.measureView(this.mImage, width, this.card.mHeaderHeight);
        ViewUtils.measureView(this.mTitleView, width, this.titleHeight);
        ViewUtils.measureView(this.mDetailView, width, this.detailHeight);
        ViewUtils.measureView(this.dividerView, width, this.dividerHeight);
        // The view's height is always the header height, whatever the height spec says.
        this.setMeasuredDimension(width, this.card.mHeaderHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pressing darkens the image slightly, and release or cancel clears the filter.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.mImage.setColorFilter(0x19000000);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                this.mImage.setColorFilter(0);
            }
        }
        return super.onTouchEvent(event);
    }
}
