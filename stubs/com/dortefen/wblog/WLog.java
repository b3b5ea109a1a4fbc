package com.dortefen.wblog;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the closed log SDK (WLog): the members the app calls. Lines go to Logcat when the
 * console is on and to one file a day per category under the app's files dir
 * (wlog/&lt;storePath&gt;/&lt;category&gt;/&lt;yyyyMMdd&gt;&lt;suffix&gt;.log); uploadFile copies that day's file
 * into the outbox folder (wlog/upload), as the upload would hand it on.
 */
public final class WLog {
    public static String LOG_TAG = "WLog";
    public static final int WLOG_CATE_DEFAULT = 1;
    public static final int WLOG_CATE_WCHAT = 2;
    public static final int WLOG_CATE_WRTC = 3;
    public static final int WLOG_CATE_WMRTC = 4;
    public static final int WLOG_CATE_PASSPORT = 5;

    private static File root;
    private static String storePath = "";
    private static String suffix = "";
    private static boolean console = true;
    private static boolean debugLog = true;
    private static String[] users = new String[0];
    private static final Map<String, Writer> writers = new HashMap<>();

    private WLog() {
    }

    public static synchronized void init(Context context, WLogConfig config) {
        root = new File(context.getFilesDir(), "wlog");
        debugLog = config == null || config.debugLogEnable;
    }

    public static void setConsoleLogEnable(boolean enable) {
        console = enable;
    }

    public static void setStorePath(String path) {
        storePath = path == null ? "" : path;
    }

    public static void setLogSuffix(String logSuffix) {
        suffix = logSuffix == null ? "" : logSuffix;
    }

    public static synchronized void saveUserInfo(String... userInfo) {
        users = userInfo == null ? new String[0] : userInfo;
        write(WLOG_CATE_DEFAULT, "I", LOG_TAG, "user " + String.join(",", nonNull(users)));
    }

    private static String[] nonNull(String[] values) {
        String[] out = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = String.valueOf(values[i]);
        }
        return out;
    }

    public static void v(String tag, String msg) { log(Log.VERBOSE, tag, WLOG_CATE_DEFAULT, msg); }
    public static void d(String tag, String msg) { log(Log.DEBUG, tag, WLOG_CATE_DEFAULT, msg); }
    public static void i(String tag, String msg) { log(Log.INFO, tag, WLOG_CATE_DEFAULT, msg); }
    public static void w(String tag, String msg) { log(Log.WARN, tag, WLOG_CATE_DEFAULT, msg); }
    public static void e(String tag, String msg) { log(Log.ERROR, tag, WLOG_CATE_DEFAULT, msg); }
    public static void v(String tag, int cate, String msg) { log(Log.VERBOSE, tag, cate, msg); }
    public static void d(String tag, int cate, String msg) { log(Log.DEBUG, tag, cate, msg); }
    public static void i(String tag, int cate, String msg) { log(Log.INFO, tag, cate, msg); }
    public static void w(String tag, int cate, String msg) { log(Log.WARN, tag, cate, msg); }
    public static void e(String tag, int cate, String msg) { log(Log.ERROR, tag, cate, msg); }

    private static void log(int level, String tag, int cate, String msg) {
        if (level < Log.INFO && !debugLog) {
            return;
        }
        if (console) {
            Log.println(level, tag == null ? LOG_TAG : tag, String.valueOf(msg));
        }
        write(cate, "??VDIWE".substring(level, level + 1), tag, msg);
    }

    static synchronized void write(int cate, String level, String tag, String msg) {
        if (root == null) {
            return;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        File file = file(cate, day);
        try {
            Writer writer = writers.get(file.getPath());
            if (writer == null) {
                file.getParentFile().mkdirs();
                writer = new FileWriter(file, true);
                writers.put(file.getPath(), writer);
            }
            String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(new Date());
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.w(LOG_TAG, "write failed: " + e);
        }
    }

    private static File file(int cate, String day) {
        return new File(new File(new File(root, storePath), String.valueOf(cate)), day + suffix + ".log");
    }

    /** Writes what is buffered to the files. */
    public static synchronized void flush() {
        for (Writer writer : writers.values()) {
            try {
                writer.flush();
            } catch (IOException ignored) {
            }
        }
    }

    /** Hands the day's file of a category (date yyyyMMdd) to the outbox; false if there is none. */
    public static synchronized boolean uploadFile(int cate, String date) {
        flush();
        if (root == null) {
            return false;
        }
        File from = file(cate, date);
        if (!from.exists()) {
            return false;
        }
        File to = new File(new File(root, "upload"), cate + "-" + date + suffix + ".log");
        to.getParentFile().mkdirs();
        try {
            java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
