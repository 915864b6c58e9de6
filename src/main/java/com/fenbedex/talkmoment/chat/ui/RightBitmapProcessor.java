/*
 * Picasso transformation for a news card's right-hand image. The bitmap goes through
 * getSuitCoverBitmap and createRightBitmap at the card's single-image width and height and icon
 * size. The source bitmap is recycled, and the result goes through outlineIfLight with false.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.graphics.Bitmap;

import com.fenbedex.corelib.core.utils.LeBitmapUtil;
import com.squareup.picasso.Transformation;

class RightBitmapProcessor implements Transformation {
    final NewsCard card;

    RightBitmapProcessor(final NewsCard card) {
        this.card = card;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        Bitmap bm = LeBitmapUtil.getSuitCoverBitmap(bitmap, this.card.mSingleBitmapWidth, this.card.mSingleBitmapHeight);
        bm = card.createRightBitmap(bm, card.mSingleBitmapWidth, card.mSingleBitmapHeight, card.mIconSize);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return card.outlineIfLight(bm, false);
    }

    @Override
    public String key() {
        return "right";
    }
}
