package com.dortefen.loginsdk.utils;

/**
 * String checks of the login SDK.
 */
public final class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** The length with each CJK character counted twice (20 = 20 letters or 10 Chinese). */
    public static int getByteLength(String s) {
        int length = 0;
        for (int i = 0; s != null && i < s.length(); i++) {
            length += s.charAt(i) > 0xFF ? 2 : 1;
        }
        return length;
    }

    public static boolean containsSpace(String s) {
        return s != null && s.matches("(?s).*\\s.*");
    }

    /** The text with the separator put before each given index: 13800000000, " ", 3, 7 → 138 0000 0000. */
    public static String insertSeparator(String s, String separator, int... indexes) {
        if (isEmpty(s)) {
            return s;
        }
        StringBuilder out = new StringBuilder(s);
        for (int i = indexes.length - 1; i >= 0; i--) {
            if (indexes[i] > 0 && indexes[i] < s.length()) {
                out.insert(indexes[i], separator);
            }
        }
        return out.toString();
    }
}
