/*
 * Reports whether the device runs Android KitKat or a newer release.
 */
package com.fenbedex.corelib.core.utils;

import android.os.Build;

public final class SystemUtils {

    private SystemUtils() {
    }

    public static boolean isKitKatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
