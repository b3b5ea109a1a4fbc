package com.dortefen.loginsdk.utils.storage;

import android.content.Context;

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

    /** Forgets the kept tokens: the session's (PPU) and the pages'. */
    public static void clear(Context context) {
        LoginPrefs.setPpu("");
        android.content.SharedPreferences prefs = context.getSharedPreferences("loginsdk", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(PREFIX)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
