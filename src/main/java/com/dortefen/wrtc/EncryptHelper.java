package com.dortefen.wrtc;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the room join message with the key and IV read from the app's key asset (AES/CBC,
 * Base64). Until init has run the message goes out as it is.
 */
public class EncryptHelper {
    private static byte[] key;
    private static byte[] iv;

    public static void init(String keyText, String ivText) {
        key = keyText.getBytes(StandardCharsets.UTF_8);
        iv = ivText.getBytes(StandardCharsets.UTF_8);
    }

    public static String getEncryptText(String text) {
        if (key == null || iv == null) {
            return text;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
