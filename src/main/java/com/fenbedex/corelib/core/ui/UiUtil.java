package com.fenbedex.corelib.core.ui;

import android.content.Context;
import android.view.View;

/**
 * Another name for ViewUtils.
 */
public final class UiUtil {

    private UiUtil() {
    }

    public static int dpToPx(Context context, int dp) {
        return ViewUtils.dipToPx(context, dp);
    }

    public static void layoutView(View view, int x, int y) {
        ViewUtils.layoutView(view, x, y);
    }

    public static void measureView(View view, int width, int height) {
        ViewUtils.measureView(view, width, height);
    }
}
