/*
 * An ImageView that is also a Picasso Target, so a load can deliver the bitmap straight to it. A
 * loaded bitmap is shown whether it came from the network, the disk or the memory cache. The
 * failure and prepare callbacks leave the view unchanged.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class NewsCardImageView extends ImageView implements Target {
    final NewsCard card;

    public NewsCardImageView(final NewsCard card, final Context context) {
        super(context);
        this.card = card;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {
        if (!from.equals(Picasso.LoadedFrom.NETWORK)) {
        }
        this.setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(final Drawable drawable) {
    }

    @Override
    public void onPrepareLoad(final Drawable drawable) {
    }
}
