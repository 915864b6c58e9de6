package com.fenbedex.corelib.core.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Sizes and layout helpers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * dip to pixels, rounded.
     */
    public static int dipToPx(Context context, int dip) {
        // Example: 52dip at density 2.625 is 136.5, rounded to 137px.
        return Math.round(dip * getDensity(context));
    }

    public static int getScreenWidth(Context context) {
        // The width in the current orientation, as the display metrics report it.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The system status bar height, or 0 when the system does not define one.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, hence the zero fallback.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Places view at (x, y) with its measured size.
     */
    public static void layoutView(View view, int x, int y) {
        // Measure first; an unmeasured view gets a zero size here.
        view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
    }

    /**
     * Measures view to exactly width x height.
     */
    public static void measureView(View view, int width, int height) {
        // EXACTLY forces this size, whatever the view's layout params ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
