/*
 * Keeps a process-wide map of string tokens keyed by name, reached through getInstance(), and
 * UrlBuilder reads from it. The holder class delays creating the instance until the first
 * getInstance() call. JVM class initialisation makes that creation happen only once.
 */
package nordenia.config;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class TokenStore {
    /**
     * A plain HashMap with no locking.
     */
    public Map<String, String> params = new HashMap<>();

    public static class InstanceHolder {
        public static final TokenStore INSTANCE = new TokenStore();

        public static TokenStore getInstance() {
            return INSTANCE;
        }
    }

    public static TokenStore getInstance() {
        return InstanceHolder.getInstance();
    }

    public void put(String key, String value) {
        // Null or empty keys and values are dropped silently, so put can never store an empty
        // token or remove one; clear() is the only way to drop entries.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        params.put(key, value);
    }

    public void clear() {
        params.clear();
    }

    public String get(String key) {
        return params.get(key);
    }

    /**
     * Returns the live map, not a copy, so a caller's edits change the store.
     */
    public Map<String, String> getAll() {
        return params;
    }
}
