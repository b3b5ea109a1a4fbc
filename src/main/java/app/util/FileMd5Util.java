/*
 * Computes the MD5 of a file's bytes and renders it as lowercase hex. getFileMd5 does the reading
 * and the digest, and toHexString does the formatting.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class FileMd5Util {
    public final static char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String getFileMd5(String filePath) {
        // Returns null when the file cannot be opened or read. The whole content is buffered
        // before a single digest update, and the stream is closed in finally with close errors
        // ignored.
        InputStream is = null;
        try {
            is = new FileInputStream(filePath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int len;
            byte[] buffer = new byte[2048];

            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            while ((len = is.read(buffer)) > 0) {
                baos.write(buffer, 0, len);
            }

            byte[] bytes = baos.toByteArray();
            messagedigest.update(bytes, 0, bytes.length);
            bytes = messagedigest.digest();
            return toHexString(bytes);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Each byte becomes two characters, high nibble first, so 0x0f gives "0f" and a 16-byte MD5
     * gives 32 characters.
     */
    public static String toHexString(byte[] bytes) {
        final StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            sb.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[bytes[i] & 0xf]);
        }
        return sb.toString();
    }

    public static void printInitRcHash(String[] args) {
        // If /init.rc cannot be read, getFileMd5 returns null and "null" is printed.
        String checksum = getFileMd5("/init.rc");
        System.out.println(checksum);
    }
}
