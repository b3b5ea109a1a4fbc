package com.dortefen.loginsdk.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The host part of a domain or address, lower case, without a leading dot.
 */
public final class DomainUtils {

    public static String normalizeDomain(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return domain;
        }
        String host = domain.contains("://") ? Uri.parse(domain).getHost() : domain;
        if (host == null) {
            return domain;
        }
        host = host.toLowerCase(java.util.Locale.ROOT);
        while (host.startsWith(".")) {
            host = host.substring(1);
        }
        int slash = host.indexOf('/');
        return slash >= 0 ? host.substring(0, slash) : host;
    }
}
