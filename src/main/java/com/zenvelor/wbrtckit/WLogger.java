/*
 * Routes log calls to an optional WLog class found by reflection and, when enabled, to Android
 * logcat. Whether that class exists is probed once and cached in wlogStatus. After that, each call
 * looks up the class and method again by name and invokes them. Reflection failures are printed
 * and swallowed, so logging never throws to callers.
 */
package com.zenvelor.wbrtckit;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WLogger {
    /**
     * No setter is shown, so logcat output stays on.
     */
    private static boolean logcatEnabled = true;
    /**
     * -1 means not yet probed, 1 means present, 0 means absent.
     */
    private static int wlogStatus = -1;

    public static void saveUserInfo(String useId) {
        if (isWLogAvailable()) {
            try {
                // Creates a fresh WLog instance and calls its saveUserInfo(String...) with a
                // one-element array. The outer Object[] keeps invoke from spreading the String[]
                // into separate arguments.
                Class wlog = Class.forName("com.dortefen.wblog.WLog");
                Object wlogInstance = wlog.newInstance();
                Method saveUserInfoMethod = wlog.getDeclaredMethod("saveUserInfo", String[].class);
                saveUserInfoMethod.invoke(wlogInstance, new Object[]{new String[]{useId}});
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    private static void log(String methodName, String tag, String content) {
        if (isWLogAvailable()) {
            invokeWLogMethod(methodName, tag, content);
        }

        if (logcatEnabled) {
            logToLogcat(methodName, tag, content);
        }
    }

    /**
     * Names outside v, d, i, w and e also fall through and print nothing.
     */
    private static void logToLogcat(String methodName, String tag, String content) {
        // v, d and i are not printed to logcat
        if ("v".equals(methodName)) {
        } else if ("d".equals(methodName)) {
        } else if ("i".equals(methodName)) {
        } else if ("w".equals(methodName)) {
            Log.w(tag, content);
        } else if ("e".equals(methodName)) {
            Log.e(tag, content);
        }
    }

    public static void d(String tag, String content) {
        log("d", tag, content);
    }

    public static void e(String tag, String content) {
        log("e", tag, content);
    }

    /**
     * debug and error are plain aliases for d and e.
     */
    public static void debug(String tag, String content) {
        d(tag, content);
    }

    public static void error(String tag, String content) {
        e(tag, content);
    }

    private static boolean isWLogAvailable() {
        boolean result = false;

        // The probe runs only on the first call; the finally block makes sure the status leaves
        // -1, so later calls skip it.
        if (wlogStatus == -1) {
            try {
                Class.forName("com.dortefen.wblog.WLog");
                wlogStatus = 1;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                wlogStatus = 0;
            } finally {
                if (wlogStatus == -1) {
                    wlogStatus = 0;
                }
                result = wlogStatus == 1;
            }
        } else {
            result = wlogStatus == 1;
        }
        return result;
    }

    public static void w(String tag, String content) {
        log("w", tag, content);
    }

    private static void invokeWLogMethod(String methodName, String tag, String content) {
        try {
            Class wLog = Class.forName("com.dortefen.wblog.WLog");
            // Looks up a public method taking (String, int, String); invoking it with a null
            // receiver requires that method to be static.
            Method method = wLog.getMethod(methodName, String.class, int.class, String.class);
            method.invoke(null, tag, 11, content);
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

}
