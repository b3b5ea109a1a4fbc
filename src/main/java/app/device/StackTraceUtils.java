/*
 * Scans a stack trace for the first frame whose text contains any of a set of pattern strings, and
 * returns that pattern.
 */
package app.device;

import android.text.TextUtils;

public class StackTraceUtils {

    public static String findInStackTrace(StackTraceElement[] stack, String[] patterns) {
        // Frames are checked from the top of the stack downward, and within a frame patterns are
        // tried in array order. A null stack throws, since only findInThreadStack guards its
        // inputs.
        for (StackTraceElement element : stack) {
            String found = StringUtils.findFirstContained(element.toString(), patterns);
            if (!TextUtils.isEmpty(found)) {
                return found;
            }
        }
        return null;
    }

    public static String findInThreadStack(Thread thread, String[] patterns) {
        if (thread == null || patterns == null || patterns.length == 0) {
            return null;
        }
        return findInStackTrace(thread.getStackTrace(), patterns);
    }

}
