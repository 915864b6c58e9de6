/*
 * Picasso transformation that turns a loaded bitmap into a rounded-corner avatar sized by the
 * owning card's mAvatarWidth.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.graphics.Bitmap;

import com.fenbedex.corelib.core.utils.LeBitmapUtil;
import com.squareup.picasso.Transformation;

class AvatarTransform implements Transformation {

    final ChatBasicCard card;

    AvatarTransform(ChatBasicCard card) {
        this.card = card;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap roundedBitmap = LeBitmapUtil.createRoundCornerIcon(source, card.mAvatarWidth, 2, 0);
        // Picasso expects the source bitmap to be recycled when a new bitmap is returned in its
        // place.
        source.recycle();
        return roundedBitmap;
    }

    @Override
    public String key() {
        return "round";
    }
}
