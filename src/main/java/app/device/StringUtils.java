/*
 * Small string helpers: whitespace removal, and substring tests of one value against an array of
 * patterns. Also holds a random identifier fixed for the life of the loaded class.
 */
package app.device;

import android.text.TextUtils;

import java.util.UUID;

public class StringUtils {

    /**
     * Generated once when the class loads, so it stays the same for the whole process.
     */
    public static final String sessionId = UUID.randomUUID().toString();

    public static String removeWhitespace(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        int sz = str.length();
        char[] chs = new char[sz];
        int count = 0;
        for (int i = 0; i < sz; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                chs[count++] = str.charAt(i);
            }
        }
        // Returns the original instance when nothing was removed; "a b\tc" becomes "abc".
        if (count == sz) {
            return str;
        }
        return new String(chs, 0, count);
    }

    public static boolean containsAny(String value, String[] array) {
        if (TextUtils.isEmpty(value) || array == null || array.length == 0) {
            return false;
        }
        for (String path : array) {
            if (value.contains(path)) {
                return true;
            }
        }
        return false;
    }

    public static int countContains(String value, String[] array) {
        int count = 0;
        if (TextUtils.isEmpty(value) || array == null || array.length == 0) {
            return count;
        }
        // Counts patterns that occur, not occurrences: "aaa" against {"a"} gives 1, while a
        // pattern listed twice counts twice. An empty pattern matches any non-empty value.
        for (String file : array) {
            if (value.contains(file)) {
                count++;
            }
        }
        return count;
    }

    public static String findFirstContained(String value, String[] array) {
        if (TextUtils.isEmpty(value) || array == null || array.length == 0) {
            return null;
        }
        for (String str : array) {
            if (value.contains(str)) {
                return str;
            }
        }
        return null;
    }
}
