package com.dortefen.loginsdk.utils;

/**
 * String checks of the login SDK.
 */
public final class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
