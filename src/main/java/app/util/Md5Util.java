/*
 * Turns strings into 32-character lowercase hex MD5 digests in two ways. The two methods differ in
 * how characters become bytes and in what they return for empty input.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * md5加密工具
 */
public class Md5Util {

    /**
     * 根据传入的key获取对应MD5后的字符串
     */
    public static String md5Hex(String key) {
        if (key == null) {
            return "";
        }
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // Each char keeps only its low 8 bits. For ASCII text these bytes equal the UTF-8
        // encoding, so md5Hex agrees with md5Utf8Hex; other characters give a different digest.
        char[] charArray = key.toCharArray();

        byte[] byteArray = new byte[charArray.length];
        for (int i = 0; i < charArray.length; i++)
            byteArray[i] = (byte) charArray[i];
        byte[] md5Bytes = md.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = md5Bytes[i] & 0xff;
            // Values under 16 need a leading zero: Integer.toHexString(10) is "a", and each byte
            // must fill two characters.
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    public static String md5Utf8Hex(String key) {
        String tmp = key;
        // Null, empty or whitespace-only keys are returned unchanged rather than hashed, unlike
        // md5Hex, which hashes "" and maps null to "".
        if (key == null || key.trim().equals("")) {
            return tmp;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
                    '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
            byte[] byteArray = md.digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder hexValue = new StringBuilder();
            for (int i = 0; i < byteArray.length; i++) {
                hexValue.append(hexDigits[(byteArray[i] & 0xf0) >>> 4]);
                hexValue.append(hexDigits[byteArray[i] & 0x0f]);
            }
            return hexValue.toString();
        } catch (Exception ex) {
        }
        // Reached only when the digest cannot be created, in which case the unhashed key is
        // returned.
        return tmp;
    }
}
