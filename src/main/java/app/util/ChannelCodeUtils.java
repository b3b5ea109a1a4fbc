/*
 * Resolves a channel code, preferring a copy kept in private SharedPreferences and otherwise
 * scanning the APK zip for an entry whose name starts with META-INF/channel_. A non-empty code
 * read from the APK is written back to the preferences, so later calls skip the zip scan. An empty
 * result is never stored, so the scan repeats on the next call. Messages go through log, which
 * prints only while DEBUG is true.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 获取渠道号相关工具类
 */
public final class ChannelCodeUtils {

    public static final String TAG = "ChannelCodeUtils";

    public static final String LOG_PREFIX = "GetChannelCode: ";

    public static boolean DEBUG = false;

    public static final String PREFS_NAME = "oeiunqnuxnbuwbjh";

    public static final String KEY_CHANNEL_CODE = "eimjiqzkldjeeiem";

    /**
     * 从本地存储中读取渠道号，如果没有则从APK中读取
     *
     * @param context 上下文
     * @return 渠道号
     */
    public static String getChannelCode(Context context) {
        String channelCode;
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A key that exists but holds an empty string is treated like a missing one and triggers a
        // fresh APK read.
        if (prefs.contains(KEY_CHANNEL_CODE)) {
            log("prefs中有channel code");
            channelCode = prefs.getString(KEY_CHANNEL_CODE, "");
            if (TextUtils.isEmpty(channelCode)) {
                log("从prefs中获取的channel code为空");
                // 保存的值为空, 再从apk中读取一次
                channelCode = loadChannelCode(context, prefs);
            }
            log("从prefs中获取的channelCode: " + channelCode);
        } else {
            log("prefs中没有channel code");
            // 没有就会从apk中读取渠道号
            channelCode = loadChannelCode(context, prefs);
        }
        return channelCode;
    }

    public static void log(String msg) {
        if (DEBUG) {
            Log.e(TAG, LOG_PREFIX + msg);
        }
    }

    public static String readChannelFromApk(Context context) {
        log("读文件系统获取channelCode");
        ZipFile zipfile = null;
        ZipEntry zipEntry;
        String zipEntryName = "";
        try {
            // sourceDir 属性即为 apk 的源文件路径
            zipfile = new ZipFile(
                    context.getApplicationInfo().sourceDir);
            Enumeration<?> entries = zipfile.entries();
            String start = "META-INF/channel_";
            // Only the first matching entry in zip order is used; any later channel entries are
            // ignored.
            while (entries.hasMoreElements()) {
                zipEntry = (ZipEntry) entries.nextElement();
                String entryName = zipEntry.getName();
                if (entryName.startsWith(start)) {
                    zipEntryName = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            log("获取渠道号失败, error=> " + ((e == null || e.getMessage() == null) ? "read ZipFile failed !" : e.getMessage()));
        } finally {
            // Closed in finally so the zip file is released whether the scan finished or threw an
            // IOException.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException ioe) {
                    log("获取渠道号失败, error=> " + ((ioe == null || ioe.getMessage() == null) ? "close ZipFile failed !" : ioe.getMessage()));
                }
            }
        }
        // Everything after the first underscore is the code: "META-INF/channel_abc_x" splits into
        // three parts, the prefix length 16 plus 1 gives 17, and substring(17) returns "abc_x".
        // With no match the name is "", split yields one part and "" is returned; a bare
        // "META-INF/channel_" also yields one part because trailing empty strings are dropped.
        String[] split = zipEntryName.split("_");
        return (split == null || split.length < 2) ? "" : zipEntryName.substring(split[0].length() + 1);
    }

    public static String loadChannelCode(Context context, SharedPreferences prefs) {
        String channelCode = readChannelFromApk(context);
        if (TextUtils.isEmpty(channelCode)) {
            log("杯具啊, 拿不到渠道号了-_-!!");
        } else {
            log("channelCode=" + channelCode);
            saveChannelCode(prefs, channelCode);
        }
        return channelCode;
    }

    public static void saveChannelCode(SharedPreferences preferences, String code) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the caller does not block.
        preferences.edit().putString(KEY_CHANNEL_CODE, code).apply();
    }
}
