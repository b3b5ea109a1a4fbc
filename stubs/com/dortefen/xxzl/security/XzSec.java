package com.dortefen.xxzl.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the native security library (libXxzlNetSecCore/safeEnv), which cannot load here:
 * its ciphers are done with the JDK's AES (a key string is hashed to 128 bits), and its device
 * probes answer "" (nothing found).
 */
public final class XzSec {

    private static SecretKeySpec key(String key) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, 0, 16, "AES");
    }

    public static byte[] getEc(byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(key));
        return cipher.doFinal(data);
    }

    public static byte[] getDec(byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(key));
        return cipher.doFinal(data);
    }

    /** The data under AES/CBC with the given key and iv (16 characters each). */
    public static byte[] getDa(byte[] data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(data);
    }

    public static String getMou() {
        return "";
    }

    public static String getDg(String flags) {
        return "";
    }

    public static String getMoR(String dataDir) {
        return "";
    }

    public static String getHkM(String packageName) {
        return "";
    }
}
