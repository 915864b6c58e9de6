/*
 * Picasso transformation that shrinks a loaded image to the card's maximum width while keeping its
 * aspect ratio, then multiplies it with a chat-bubble drawable rendered at the same size, so the
 * photo takes the bubble's outline and shading. transform makes a scaled copy and draws it into a
 * new output bitmap. It then paints a full-size rectangle using a clamped shader of the mask in
 * MULTIPLY mode. Finally it recycles the source, the scaled copy and the mask, and returns only
 * the output.
 */
package com.fenbedex.talkmoment.chat.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.fenbedex.talkmoment.R;
import com.squareup.picasso.Transformation;

public class ChatBubbleTransform implements Transformation {

    final ImagesCard mCard;

    public ChatBubbleTransform(ImagesCard card) {
        mCard = card;
    }

    @Override public Bitmap transform(Bitmap source) {
        int imgWidth = source.getWidth();
        int imgHeight = source.getHeight();
        int resultWidth = imgWidth;
        int resultHeight = imgHeight;

        float ratio = imgWidth * 1.0f / imgHeight;
        Matrix matrix = new Matrix();

        float scale = 1.0f;
        // Scaling happens only when the image is wider than mMaxWidth and that limit is positive;
        // e.g. 800x600 with a limit of 400 gives scale 0.5 and a result of 400 by round(400 /
        // 1.333) = 300. Narrower images keep scale 1 and their own size.
        if (imgWidth > mCard.mMaxWidth && mCard.mMaxWidth > 0) {
            scale = 1.0f * mCard.mMaxWidth / imgWidth;
            resultWidth = mCard.mMaxWidth;
            resultHeight = Math.round(resultWidth / ratio);
        }

        matrix.postScale(scale, scale);

        Bitmap scaleBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

        // Falls back to ARGB_8888 when the source reports no config.
        Bitmap output = Bitmap.createBitmap(resultWidth, resultHeight, source.getConfig()!=null?source.getConfig():Bitmap.Config.ARGB_8888);

        Bitmap mask = mCard.drawableToBitmap(mCard.getResources().getDrawable(R.drawable.chat_left_normal_bg), resultWidth, resultHeight);
        final BitmapShader shader = new BitmapShader(mask, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(scaleBitmap, 0, 0, paint);
        paint.setColorFilter(null);
        paint.setShader(shader);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);

        // Picasso expects the source to be recycled when a different bitmap is returned; the
        // intermediate bitmaps are freed here too because only output leaves this method.
        source.recycle();
        scaleBitmap.recycle();
        mask.recycle();
        return output;
    }

    /**
     * Picasso folds this constant into its cache key for the transformed image.
     */
    @Override public String key() {
        return "chat";
    }
}
