/*
 * Logging helpers whose log methods have empty bodies, so calls to them do nothing. Only
 * truncateTag changes its input.
 */
package app.util3;

public final class DebugLog {
    public static final boolean DEBUG = false;
    public static final int MAX_TAG_LENGTH = 127;

    /**
     * Cuts a tag longer than 127 characters to its first 126; for example, a 200-character tag
     * becomes 126. Shorter tags are returned unchanged, and a null tag throws
     * NullPointerException.
     */
    public static String truncateTag(String tag){
        if (tag.length() > DebugLog.MAX_TAG_LENGTH) {
            tag = tag.substring(0, DebugLog.MAX_TAG_LENGTH - 1);
        }
        return tag;
    }

    public static void logInfo(String message, Object arg1, Object arg2){
    }

    public static void logMarker(){
    }

    public static void logWarning(String message, Object arg1, Object arg2, Object arg3){
    }

    public static void logDebug(String message, Object o){
    }

    public static void logVerbose(String tag){
    }
}
