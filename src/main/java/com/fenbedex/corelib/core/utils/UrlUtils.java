/*
 * URL-encodes a string as UTF-8 form data, so for example a space becomes "+"; on any failure the
 * exception is logged and the input comes back unchanged.
 */
package com.fenbedex.corelib.core.utils;

import com.fenbedex.corelib.core.Logger;

import java.net.URLEncoder;

public class UrlUtils {

    public static String encode(String str) {
        String strEncoded = str;
        try {
            strEncoded = URLEncoder.encode(str, "utf-8");
        } catch (Exception e) {
            Logger.logException(e);
        }
        return strEncoded;
    }
}
