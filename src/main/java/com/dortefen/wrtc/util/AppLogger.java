/*
 * Static logging facade in which the verbose, debug, info, warn and error helpers all route
 * through logLevel. logLevel forwards the message to the WLog class by reflection when that class
 * can be loaded, and also to android.util.Log when logEnabled is set. Whether WLog exists is
 * probed once and cached in wlogState. stackTraceToString renders a Throwable as text for
 * inclusion in a message.
 */
package com.dortefen.wrtc.util;

import android.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppLogger {

    /**
     * Gates only the android.util.Log output; the WLog output does not consult it.
     */
    public static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void errorIfEnabled(final String tag, final String msg) {
        if (logEnabled) {
            Log.e(tag, msg);
        }
    }

    /**
     * The two outputs are independent, so with WLog present and logEnabled true a single call is
     * written to both.
     */
    public static void logLevel(final String level, final String tag, final String msg) {
        if(isWLogAvailable()) {
            logWLog(level, tag, msg);
        }
        if(logEnabled) {
            logAndroid(level, tag, msg);
        }
    }

    public static void logSilently(final String tag, final String msg) {
    }

    public static void logQuietly(final String tag, final String msg) {
    }

    public static void verbose(final String tag, final String msg) {
        logLevel("v", tag, msg);
    }

    public static void debug(final String tag, final String msg) {
        logLevel("d", tag, msg);
    }

    public static void info(final String tag, final String msg) {
        logLevel("i", tag, msg);
    }

    public static void warn(final String tag, final String msg) {
        logLevel("w", tag, msg);
    }

    public static void error(final String tag, final String msg) {
        logLevel("e", tag, msg);
    }

    /**
     * Cache for isWLogAvailable, where -1 means not probed yet; once it holds 0 or 1 the class
     * lookup is never repeated.
     */
    public static int wlogState = -1;

    //1: wblog available  0: wblog unavailable
    public static boolean isWLogAvailable() {
        if(wlogState == -1) {
            try {
                Class.forName("com.dortefen.wblog.WLog");
                wlogState = 1;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                wlogState = 0;
            } catch (Throwable t) {
                // Recording 0 before rethrowing means later calls return false instead of probing
                // again.
                wlogState = 0;
                throw t;
            }
        }
        return wlogState == 1;
    }

    /**
     * Verbose, debug and info are dropped here, so only warn and error reach logcat, and any other
     * level string logs nothing.
     */
    public static void logAndroid(final String level, final String tag, final String msg) {
        if ("v".equals(level) || "d".equals(level) || "i".equals(level)) {
            return;
        }
        if ("w".equals(level)) {
            Log.w(tag, msg);
        } else if ("e".equals(level)) {
            Log.e(tag, msg);
        }
    }

    public static void logWLog(final String level, final String tag, final String msg) {
        try {
            // The level string is itself the method name looked up on WLog, so "w" resolves a
            // static w(String, int, String); the receiver is null, and Log.ERROR is passed as the
            // priority for every level.
            Method method = Class.forName("com.dortefen.wblog.WLog").getMethod(level, String.class, int.class, String.class);
            method.invoke(null, tag, Log.ERROR, msg);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string for a null throwable or when printing fails; otherwise returns the
     * trace text exactly as printStackTrace formats it.
     */
    public static String stackTraceToString(Throwable throwable) {
        if(throwable == null) {
            return "";
        }
        StringWriter stringWriter = null;
        PrintWriter printWriter = null;
        String result;
        try {
            stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            result = stringWriter.toString();
        } catch (Exception e) {
            result = "";
        } finally {
            if(printWriter != null) {
                printWriter.close();
            }
            if(stringWriter != null) {
                try {
                    stringWriter.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }
}
