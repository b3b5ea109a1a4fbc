package cipher;

import android.util.Base64;

import java.security.SecureRandom;

/**
 * AES keys for the passport calls whose answers come back encrypted.
 */
public final class AesCipher {

    /** A fresh random 128-bit key, Base64. */
    public static String generateKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }
}
