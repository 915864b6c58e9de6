/*
 * Single-image cell for an ImagesCard: it creates the card's ImageView, stretches it to the card's
 * single-bitmap size, and sizes itself to match. Pressing darkens the image, and clicks go to
 * ImageClickListener.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.fenbedex.corelib.core.ui.BaseViewGroup;
import com.fenbedex.corelib.core.ui.ViewUtils;

class ImageCellView extends BaseViewGroup {

    final ImagesCard mCard;

    public ImageCellView(ImagesCard card, Context context) {
        super(context);
        mCard = card;
        // The ImageView is stored on the card rather than here, so the card's other code, and the
        // measure and layout below, reach it through mCard.mImageView.
        card.mImageView = new ImageView(getContext());
        card.mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(card.mImageView);
        setOnClickListener(new ImageClickListener(this, card));
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ViewUtils.layoutView(mCard.mImageView, 0, 0);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewUtils.measureView(mCard.mImageView, mCard.mSingleBitmapWidth, mCard.mSingleBitmapHeight);
        setMeasuredDimension(mCard.mImageView.getMeasuredWidth(), mCard.mImageView.getMeasuredHeight());
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        // A press overlays a semi-transparent black filter and up or cancel clears it with 0; the
        // event still reaches super so the click listener fires.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCard.mImageView.setColorFilter(0x99000000);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mCard.mImageView.setColorFilter(0);
                break;
        }
        return super.onTouchEvent(event);
    }

}
