package com.fenbedex.corelib.core.ui;

import android.content.Context;
import android.view.View;

/**
 * Another name for ViewUtils.
 */
public final class UiUtils {

    private UiUtils() {
    }

    public static int dipToPx(Context context, int dip) {
        return ViewUtils.dipToPx(context, dip);
    }

    public static int dip2px(Context context, int dip) {
        return ViewUtils.dipToPx(context, dip);
    }

    public static int getScreenWidth(Context context) {
        return ViewUtils.getScreenWidth(context);
    }

    public static void layoutView(View view, int x, int y) {
        ViewUtils.layoutView(view, x, y);
    }

    public static void layoutAt(View view, int x, int y) {
        ViewUtils.layoutView(view, x, y);
    }

    public static void measureView(View view, int width, int height) {
        ViewUtils.measureView(view, width, height);
    }

    public static void measureExactly(View view, int width, int height) {
        ViewUtils.measureView(view, width, height);
    }
}
