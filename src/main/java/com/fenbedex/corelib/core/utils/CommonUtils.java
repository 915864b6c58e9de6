package com.fenbedex.corelib.core.utils;

import android.content.Context;

/**
 * Another name for StringUtils, plus a toast.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static boolean isEmpty(String str) {
        return StringUtils.isEmpty(str);
    }

    public static boolean isUrl(String str) {
        return StringUtils.isUrl(str);
    }

    public static void showMessage(Context context, String msg) {
        ToastUtils.show(context, msg);
    }
}
