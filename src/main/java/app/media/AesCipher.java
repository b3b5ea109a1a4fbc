/*
 * Encrypts and decrypts bytes or strings with AES in CBC mode with PKCS5 padding, using the
 * password bytes directly as the key and the constant IV on every call. The Base64 string methods
 * convert through UTF-8 and delegate to the byte methods, which all route to cipher; each failure
 * is printed and turned into a null return.
 */
package app.media;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * Its UTF-8 bytes go straight into IvParameterSpec; AES in CBC mode needs exactly 16 bytes, or
     * init throws and cipher returns null.
     */
    public static final String IV = "w@ch*a89*$@09a#*";

    public static byte[] decrypt(byte[] data, byte[] pw) {
        try {
            return cipher(data, pw, Cipher.DECRYPT_MODE);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null from decrypt makes the String constructor throw, and the catch turns that into null,
     * so bad input or a wrong key gives null.
     */
    public static String decryptBase64(String str, String pw) {
        try {
            byte[] data = Base64.decode(str, Base64.DEFAULT);
            byte[] dataInByte = decrypt(data, pw.getBytes(StandardCharsets.UTF_8));
            return new String(dataInByte, StandardCharsets.UTF_8);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] encrypt(byte[] data, byte[] pw) {
        try {
            return cipher(data, pw, Cipher.ENCRYPT_MODE);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64.DEFAULT breaks long output into lines; decryptBase64 decodes with the same flag.
     */
    public static String encryptBase64(String str, String pw) {
        try {
            byte[] dataInByte = str.getBytes(StandardCharsets.UTF_8);
            byte[] data = encrypt(dataInByte, pw.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.DEFAULT);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] cipher(byte[] data, byte[] pw, int mode) {
        try {
            // The password bytes become the key unchanged, so they must be 16, 24 or 32 bytes
            // long; any other length fails in init and returns null.
            SecretKeySpec key = new SecretKeySpec(pw, "AES");
            byte[] ivData = IV.getBytes(StandardCharsets.UTF_8);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivData);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, key, ivParameterSpec);
            return cipher.doFinal(data);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
