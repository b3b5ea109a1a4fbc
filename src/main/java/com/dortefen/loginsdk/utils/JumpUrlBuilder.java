package com.dortefen.loginsdk.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/**
 * Joins passport addresses: a base and a path with one slash between them, and query parameters.
 */
public final class JumpUrlBuilder {

    public static String appendPath(String base, String path) {
        if (TextUtils.isEmpty(path)) {
            return base;
        }
        if (TextUtils.isEmpty(base)) {
            return path;
        }
        boolean slashEnd = base.endsWith("/");
        boolean slashStart = path.startsWith("/");
        if (slashEnd && slashStart) {
            return base + path.substring(1);
        }
        return slashEnd || slashStart ? base + path : base + "/" + path;
    }

    /** A base address always ends with a slash. */
    public static String build(String base) {
        return base == null || base.endsWith("/") ? base : base + "/";
    }

    /** An absolute url stays as it is; a relative one is put under base. */
    public static String build(String base, String url) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        return appendPath(base, url);
    }

    public static String buildUrl(String base, String url) {
        return build(base, url);
    }

    public static String buildJumpUrl(String base, String url) {
        return build(base, url);
    }

    public static String appendParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }
}
