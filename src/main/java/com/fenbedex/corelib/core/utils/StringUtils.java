package com.fenbedex.corelib.core.utils;

import android.util.Patterns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * String checks.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * A whitespace-only string counts as not empty here. Use isValid to reject it.
     */
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * True when str has something other than whitespace.
     */
    public static boolean isValid(String str) {
        // trim drops every character up to and including a space, so tabs and newlines also count
        // as blank.
        return str != null && str.trim().length() > 0;
    }

    /**
     * True when str parses as a JSON object.
     */
    public static boolean isJsonObject(String str) {
        if (isEmpty(str)) {
            return false;
        }
        try {
            new JSONObject(str);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * True when str parses as a JSON array.
     */
    public static boolean isJsonArray(String str) {
        if (isEmpty(str)) {
            return false;
        }
        try {
            new JSONArray(str);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * True for a JSON object or array.
     */
    public static boolean isJson(String str) {
        // The object check runs first, so a JSON object is parsed once. An array is parsed twice.
        return isJsonObject(str) || isJsonArray(str);
    }

    /**
     * True when the whole of str is a web address, with or without a scheme.
     */
    public static boolean isUrl(String str) {
        if (isEmpty(str)) {
            return false;
        }
        // The trim stops surrounding whitespace from failing matches(). matches() requires the
        // whole string to be an address, unlike find().
        return Patterns.WEB_URL.matcher(str.trim()).matches();
    }
}
