/*
 * Picasso transformation for the multi-news header image: the bitmap goes through
 * LeBitmapUtil.getSuitCoverBitmap and then the card's createHeadBitmap, sized from the card's
 * width, header height and icon size, and the result goes through outlineIfLight with true.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.graphics.Bitmap;

import com.fenbedex.corelib.core.utils.LeBitmapUtil;
import com.squareup.picasso.Transformation;

class HeadBitmapProcessor implements Transformation {
    final MultiNewsHeaderView owner;

    HeadBitmapProcessor(final MultiNewsHeaderView multiNewsHeaderView) {
        owner = multiNewsHeaderView;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        Bitmap bm = LeBitmapUtil.getSuitCoverBitmap(bitmap, owner.card.mWidth, owner.card.mHeaderHeight);
        bm = owner.card.createHeadBitmap(bm, owner.card.mWidth, owner.card.mHeaderHeight, owner.card.mIconSize);
        // The source bitmap is recycled only after the derived bitmap exists, and the null check
        // allows a null input.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return owner.card.outlineIfLight(bm, true);
    }

    @Override
    public String key() {
        return "head";
    }
}
