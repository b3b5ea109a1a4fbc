package com.dortefen.loginsdk.data;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keys kept in memory under a request's random id, for reading the passport's encrypted answer.
 */
public final class KVCache {

    private static final ConcurrentHashMap<String, String> VALUES = new ConcurrentHashMap<>();

    public static void put(String key, String value) {
        if (key != null && value != null) {
            VALUES.put(key, value);
        }
    }

    public static String get(String key) {
        return key == null ? null : VALUES.get(key);
    }
}
