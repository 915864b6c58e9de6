package com.fenbedex.corelib.core.utils;

/**
 * Another name for StringUtils.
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
}
