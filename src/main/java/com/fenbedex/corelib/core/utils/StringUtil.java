package com.fenbedex.corelib.core.utils;

/**
 * Another name for StringUtils.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence str) {
        return StringUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return !StringUtils.isEmpty(str);
    }

    /**
     * True for a JSON object or array.
     */
    public static boolean isJson(String str) {
        return StringUtils.isJsonObject(str) || StringUtils.isJsonArray(str);
    }
}
