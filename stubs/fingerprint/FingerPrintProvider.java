package fingerprint;

import java.util.UUID;

/**
 * Stand-in for the closed device-fingerprint SDK: one random token per process, which the
 * passport requests carry as "security" and append to each secret.
 */
public final class FingerPrintProvider {

    private static final String TOKEN = UUID.randomUUID().toString().replace("-", "");

    public static void init() {
    }

    public static String getToken() {
        return TOKEN;
    }

    public static String getFingerprint() {
        return TOKEN;
    }

    public static String getFingerPrint() {
        return TOKEN;
    }
}
