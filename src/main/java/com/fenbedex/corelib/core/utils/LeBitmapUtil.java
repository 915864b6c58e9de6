package com.fenbedex.corelib.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;

/**
 * Bitmap helpers. Each returns a new bitmap, so callers may recycle their inputs.
 */
public final class LeBitmapUtil {

    private LeBitmapUtil() {
    }

    /**
     * Scales src to cover w x h and crops the centre, like CENTER_CROP.
     */
    public static Bitmap getSuitCoverBitmap(Bitmap src, int w, int h) {
        // The larger ratio makes the scaled source cover both w and h, and the overflowing side is
        // cropped evenly from each end. Example: for a 200 x 100 source and a 100 x 100 target,
        // scale = max(0.5, 1.0) = 1.0, the crop is 100 x 100, left = 50 and top = 0.
        int srcW = src.getWidth();
        int srcH = src.getHeight();
        float scale = Math.max((float) w / srcW, (float) h / srcH);
        // The crop size is in source pixels: the target size divided by the scale.
        int cropW = Math.round(w / scale);
        int cropH = Math.round(h / scale);
        int left = (srcW - cropW) / 2;
        int top = (srcH - cropH) / 2;
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Filtering smooths the image while it is scaled from the crop to the target.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(src, new Rect(left, top, left + cropW, top + cropH), new Rect(0, 0, w, h), paint);
        return result;
    }

    /**
     * Draws the drawable at its intrinsic size (1 x 1 when it has none) into a new bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // getIntrinsicWidth/Height return -1 for drawables without a size, and createBitmap throws
        // for a width or height below 1.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Bounds must be set before draw. The drawable is drawn into its bounds, not into the
        // canvas size.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return result;
    }

    /**
     * Scales icon into the mask's size, inset by padding, and keeps only the pixels where the mask
     * is opaque.
     */
    public static Bitmap createRoundCornerIconByMask(Bitmap icon, Bitmap mask, int padding) {
        int w = mask.getWidth();
        int h = mask.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The order matters: the icon must already be on the canvas when the mask is drawn over it
        // with DST_IN.
        canvas.drawBitmap(icon, null, new Rect(padding, padding, w - padding, h - padding), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        return result;
    }

    /**
     * Scales src to a size x size icon, inset by padding, with corners of radius size / ratio
     * (a ratio of 2 gives a circle).
     */
    public static Bitmap createRoundCornerIcon(Bitmap src, int size, int ratio, int padding) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        RectF bounds = new RectF(padding, padding, size - padding, size - padding);
        float radius = (float) size / ratio;
        // The round rect is drawn first so that SRC_IN has a shape to keep the source inside.
        // Example: size 96 and ratio 2 give a radius of 48, so with no padding the shape is a
        // circle.
        canvas.drawRoundRect(bounds, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, null, bounds, paint);
        return result;
    }

    /**
     * Decodes a base64 image; null when it cannot be decoded.
     */
    public static Bitmap stringtoBitmap(String base64) {
        try {
            // A malformed base64 string makes decode throw IllegalArgumentException, which becomes
            // null.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return bytesToBitmap(bytes);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Returns null for null or empty bytes. BitmapFactory also returns null for bytes that are not
     * a decodable image.
     */
    public static Bitmap bytesToBitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Draws the view into a bitmap of its size; null when it has no size yet.
     */
    public static Bitmap getSnapBitmap(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        // Width and height are 0 until the view has been laid out, and createBitmap rejects a size
        // of 0.
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(result));
        return result;
    }
}
