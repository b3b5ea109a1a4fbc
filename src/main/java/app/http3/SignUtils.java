package app.http3;

import java.util.Map;
import java.util.TreeMap;

import app.util.Md5Util;

/**
 * The request signature: MD5 of the path, the parameters sorted by name, the time and the token.
 */
public final class SignUtils {
    private SignUtils() {
    }

    /** The request time as it is signed and sent: milliseconds since the epoch. */
    public static String formatNow() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String sign(String path, Map<String, String> params, String nowTime, String accessToken) {
        StringBuilder text = new StringBuilder(path);
        if (params != null) {
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                text.append('&').append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return sign(text.toString(), nowTime, accessToken);
    }

    public static String sign(String content, String nowTime, String accessToken) {
        return Md5Util.md5Utf8Hex(content + nowTime + (accessToken == null ? "" : accessToken));
    }
}
