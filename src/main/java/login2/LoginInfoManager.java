package login2;

import java.util.concurrent.ConcurrentHashMap;

/**
 * What a login flow keeps between its pages (such as the last code token) and the login state.
 */
public final class LoginInfoManager {

    private static final LoginInfoManager INSTANCE = new LoginInfoManager();
    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    public static LoginInfoManager getInstance() {
        return INSTANCE;
    }

    public void putString(String key, String value) {
        if (key != null) {
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
        }
    }

    public String getString(String key) {
        return key == null ? null : values.get(key);
    }

    public boolean isLoggedIn() {
        return LoginPrefs.isLoggedIn();
    }

    public String getUserId() {
        return LoginPrefs.getUserId();
    }
}
