/*
 * Keeps login tokens, a background timestamp and other small values in one shared SpCache,
 * exposing typed getters and setters that delegate to it. The store is obtained once, when the
 * class is first loaded, from App.getContext(), so that context must be available before any
 * method here runs.
 */
package app.util;

import com.dortefen.house.unify.App;

public class TokenStore {

    public static final String KEY_ACCESS_TOKEN = "accessToken";
    public static final String KEY_FRESH_TOKEN = "freshToken";
    public static final String KEY_APP_BACKGROUND_TIME = "appBackgroundTime";
    public static final String KEY_API_HOST_ID = "apiHostId";
    public static final String KEY_START_TIME = "startTime";
    public static final String KEY_EXPIRE = "expire";


    /**
     * Shared by every method below; because the field is public and not final, reassigning it
     * redirects all reads and writes.
     */
    public static SpCache tokenStore = SpCache.getInstance(App.getContext());

    public static String getAccessToken() {
        // A missing token reads as the empty string, not null.
        return tokenStore.getString(KEY_ACCESS_TOKEN, "");
    }

    public static void saveAccessToken(String value) {
        tokenStore.putString(KEY_ACCESS_TOKEN, value);
    }

    public static String getFreshToken() {
        return tokenStore.getString(KEY_FRESH_TOKEN, "");
    }

    public static void saveFreshToken(String value) {
        tokenStore.putString(KEY_FRESH_TOKEN, value);
    }

    public static long getAppBackgroundTime() {
        return tokenStore.getLong(KEY_APP_BACKGROUND_TIME, 0L);
    }

    public static void saveAppBackgroundTime() {
        // Records wall-clock milliseconds. getAppBackgroundTime reads 0 when nothing is stored or
        // after clearAppBackgroundTime.
        tokenStore.putLong(KEY_APP_BACKGROUND_TIME, System.currentTimeMillis());
    }

    public static void clearAppBackgroundTime() {
        tokenStore.remove(KEY_APP_BACKGROUND_TIME);
    }

    public static int getInt(String key, int defaultValue) {
        return tokenStore.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        tokenStore.putInt(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return tokenStore.getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        tokenStore.putLong(key, value);
    }

    public static String getStringOrNull(String key) {
        // Delegates to SpCache.getStringOrEmpty, so what a missing key returns is decided there,
        // whatever this method's name suggests.
        return tokenStore.getStringOrEmpty(key);
    }

    public static String getStringOrDefault(String key, String defaultValue) {
        return tokenStore.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        tokenStore.putString(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return tokenStore.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        tokenStore.putBoolean(key, value);
    }

    public static <T> T getObject(String key, Class<T> clazz) {
        return tokenStore.getObject(key, clazz);
    }

    public static void putObject(String key, Object value) {
        tokenStore.putObject(key, value);
    }

    public static void remove(String key) {
        tokenStore.remove(key);
    }

    public static Double getDouble(String key) {
        return tokenStore.getDouble(key);
    }

}
