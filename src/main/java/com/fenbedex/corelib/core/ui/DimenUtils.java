package com.fenbedex.corelib.core.ui;

import android.content.Context;

/**
 * Another name for ViewUtils.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return ViewUtils.dipToPx(context, dp);
    }
}
