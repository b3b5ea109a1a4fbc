/*
 * Builds a hardware fingerprint by hashing readable files under /proc. collectProcInfo walks a
 * fixed list of paths, readProcFile skips any that are missing, not regular files or unreadable,
 * and md5File returns each file's MD5 as lowercase hex. Only hashes, not file contents, go into
 * the caller's map.
 */
package app.device;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.TreeMap;

public class HardwareInfo {

    /**
     * Relative paths; the readers prefix each with a slash.
     */
    public final static String[] PROC_PATHS = new String[]{"proc/fp_id", "proc/rid", "proc/serial_num", "proc/hwinfo",
            "proc/oppoCustom/Sensor", "proc/bootdevice/product_name", "proc/bootdevice/cid", "proc/cpufreq/cpufreq_oppidx"};

    public static String toHex(byte[] buffer) {
        String enc = "";
        for (int i = 0; i < buffer.length; i++) {
            // Adding 0x100 forces three hex digits, so substring(1) keeps two with a leading zero:
            // 0x0a gives "10a" and then "0a".
            enc = enc + Integer.toString((buffer[i] & 0xff) + 0x100, 16).substring(1);
        }
        return enc.toLowerCase();

    }

    public static String md5File(String filePath) {
        InputStream input = null;
        try {
            input = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            MessageDigest sha = MessageDigest.getInstance("MD5");
            int numRead = 0;
            while (numRead != -1) {
                numRead = input.read(buffer);
                if (numRead > 0)
                    sha.update(buffer, 0, numRead);
            }
            return toHex(sha.digest());
        } catch (Throwable e) {
            // Any failure, such as a file that vanished or cannot be opened, yields null.
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Throwable e2) {
                }
            }
        }
    }

    public static void collectProcInfo(TreeMap<String, String> params) {
        for (String path : PROC_PATHS) {
            String value = readProcFile("/" + path);
            if (!TextUtils.isEmpty(value)) {
                // Keys replace slashes with underscores, so "proc/fp_id" is stored as
                // "proc_fp_id". An existing entry under that key is overwritten.
                params.put(path.replace("/", "_"), value);
            }
        }
    }

    public static String readProcFile(String path) {
        File file = new File(path);
        if (!file.exists() || !file.isFile() || !file.canRead()) {
            return null;
        }
        return HardwareInfo.md5File(path);
    }

}
