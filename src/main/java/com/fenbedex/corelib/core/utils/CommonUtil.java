package com.fenbedex.corelib.core.utils;

import android.content.Context;

import java.util.Collection;

/**
 * Collection and toast helpers.
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    /**
     * True for null or an empty collection.
     */
    public static boolean isEmpty(Collection list) {
        return list == null || list.isEmpty();
    }

    public static void showToast(Context context, int resId) {
        // resId must name a string resource; otherwise getString throws
        // Resources.NotFoundException.
        ToastUtils.show(context, context.getString(resId));
    }
}
