/*
 * Reads channel data and a key-value meta map from the installed APK file, whose path is the
 * application's ApplicationInfo.sourceDir. Each public reader first resolves that path through
 * getApkPath and hands a File for it to ChannelReader. A missing or empty path short-circuits to
 * null, so these methods return null, or the caller's default, instead of calling ChannelReader
 * with an unusable path.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import channel.ChannelInfo;
import channel.ChannelReader;

import java.io.File;
import java.util.Map;

public class ApkMetaUtils {
    /**
     * 从 apkPath 读取 meta 信息
     *
     * @param key 需要读取的 key
     * @return 返回获取到的字符串，无对应字段或读取失败返回 null
     */
    @Nullable
    public static String getMetaValue(@NonNull Context context, @NonNull String key) {
        // Null when the path or the map cannot be read; a map that lacks the key also yields null
        // through Map.get.
        Map<String, String> meta = readMetaMap(context);
        if (meta == null) {
            return null;
        }
        return meta.get(key);
    }

    @Nullable
    public static String getApkPath(@NonNull Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            }
            return applicationInfo.sourceDir;
        } catch (Throwable ignore) {
            return null;
        }
    }

    /**
     * 获取渠道信息
     */
    @Nullable
    public static String getChannel(@NonNull Context context) {
        return getChannelOrDefault(context, null);
    }


    /**
     * 获取渠道信息, 如果获取不到时使用 default 值
     * <p>
     *
     * @param context  上下文
     * @param defValue 默认值
     * @return 如果获取成功则返回渠道信息, 否则返回默认值.
     */
    @Nullable
    public static String getChannelOrDefault(@NonNull Context context, @NonNull String defValue) {
        ChannelInfo channelInfo = readChannelInfo(context);
        // The default applies only when no ChannelInfo is read; a ChannelInfo whose getChannel
        // returns null gives null, not defValue.
        if (channelInfo == null) {
            return defValue;
        }
        return channelInfo.getChannel();
    }

    /**
     * 读取渠道信息
     *
     * @param context 上下文
     * @return 返回读取到的渠道信息，读取失败返回 null
     */
    @Nullable
    public static ChannelInfo readChannelInfo(@NonNull Context context) {
        String apkPath = getApkPath(context);
        // TextUtils.isEmpty rejects both null and "" before a File is built.
        if (!TextUtils.isEmpty(apkPath)) {
            return ChannelReader.readInfo(new File(apkPath));
        }
        return null;
    }

    /**
     * 读取渠道信息
     *
     * @param context 上下文
     * @return key-value 数组信息，读取失败返回 null
     */
    @Nullable
    public static Map<String, String> readMetaMap(@NonNull Context context) {
        String apkPath = getApkPath(context);
        if (!TextUtils.isEmpty(apkPath)) {
            return ChannelReader.readMap(new File(apkPath));
        }
        return null;
    }
}
