package com.dortefen.loginsdk.utils.storage;

import login2.LoginPrefs;

/**
 * Tokens a login page keeps across its own recreation (the code token of a retrieval, ...),
 * each under its page's key.
 */
public final class TokenStore {

    private static final String PREFIX = "token_store_";

    private TokenStore() {
    }

    public static String getToken(String key) {
        return LoginPrefs.getString(PREFIX + key, "");
    }

    public static void saveToken(String key, String token) {
        LoginPrefs.putString(PREFIX + key, token);
    }
}
