/*
 * Static access point to a login bridge injected at runtime; getters delegate to it and return an
 * empty string until inject has been called.
 */
package com.dortefen.loginsdk.base.external;

import android.content.Context;

public class SLoginClient {

    private static LoginClientBridge sLoginClient;

    public static void inject(LoginClientBridge loginClient) {
        sLoginClient = loginClient;
    }

    /**
     * Returns "" rather than null when no bridge is set, so callers can use the result without a
     * null check.
     */
    public static String getPPU(Context context, String source) {
        if (sLoginClient != null) {
            return sLoginClient.getPPU(context, source);
        }
        return "";
    }

    public static String getUserID(Context context) {
        if (sLoginClient != null) {
            return sLoginClient.getUserID(context);
        }
        return "";
    }

    /**
     * The bridge also declares encryption, fingerprint and app-source methods that this class does
     * not forward.
     */
    public interface LoginClientBridge {
        String getPPU(Context context, String source);

        String getUserID(Context context);

        String getEncryptStr(String origin);

        String getFingerpoint();

        String getAPPSource();
    }
}
