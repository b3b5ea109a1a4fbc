/*
 * Supports small-file persistence: callers create, read, write and delete files by path string,
 * read bundled assets, and hash bytes with MD5. createFile, deleteRecursively and deleteFile are
 * synchronized on the class, so no two of them run at once across threads. Reads and writes take
 * no lock.
 */
package app.device;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import config.DebugConfig;

/**
 * File helpers that report failure by returning null, false or an empty string instead of
 * throwing. Stack traces print only when DebugConfig.enabled is set.
 */
public class FileUtils2 {

    /**
     * Returns an existing regular file as is; otherwise it creates any missing parent directories
     * and then the file. Null comes back for an empty path, a path with no parent, a parent that
     * cannot be made, or createNewFile returning false, as when the path is a directory.
     */
    public static synchronized File createFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            File file = new File(path);
            if (file.isFile()) {
                return file;
            }
            File parent = file.getParentFile();
            if (parent != null) {
                if ((parent.isDirectory() || parent.mkdirs())) {
                    try {
                        if (file.createNewFile()) {
                            return file;
                        }
                    } catch (Throwable e) {
                        if (DebugConfig.enabled) e.printStackTrace();
                    }
                }
            }
        } catch (Throwable t) {
            if (DebugConfig.enabled) t.printStackTrace();
        }
        return null;
    }

    /**
     * Null and nonexistent paths count as success. Children are deleted depth first, and the first
     * child that fails stops the walk and returns false, leaving the remaining entries and the
     * directory in place.
     */
    public static synchronized boolean deleteRecursively(File f) {
        boolean result = true;
        if (f == null) {
            return result;
        }
        try {
            if (f.isDirectory()) {
                // listFiles gives null when the directory cannot be listed. Then only the delete
                // of f itself is attempted, which fails for a non-empty directory.
                File[] files = f.listFiles();
                if (files != null) {
                    for (File child : files) {
                        if (!deleteRecursively(child)) {
                            return false;
                        }
                    }
                }
            }
            if (f.exists() && !f.delete()) {
                result = false;
            }
            return result;
        } catch (Throwable t) {
            if (DebugConfig.enabled) {
                t.printStackTrace();
            }
        }
        return false;
    }

    public static boolean fileExists(String path) {
        // A null path throws NullPointerException from the File constructor.
        return new File(path).exists();
    }

    public static byte[] readBytes(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        if (!file.canRead()) {
            return null;
        }
        // The buffer is sized from file.length up front to avoid regrowth. The loop still reads
        // until end of stream, so a file that grows while being read is fully captured.
        ByteArrayOutputStream bout = new ByteArrayOutputStream((int) file.length());
        BufferedInputStream buffIn = null;
        try {
            buffIn = new BufferedInputStream(new FileInputStream(file));
            byte[] buffer = new byte[1024];
            int offset = 0;
            while ((offset = buffIn.read(buffer, 0, buffer.length)) != -1) {
                bout.write(buffer, 0, offset);
            }
            // The finally block closes both streams after toByteArray has produced the result; an
            // IOException during reading gives null.
            return bout.toByteArray();
        } catch (IOException e) {
            if (DebugConfig.enabled) e.printStackTrace();
        } finally {
            try {
                if (buffIn != null) {
                    buffIn.close();
                }
                bout.close();
            } catch (IOException e) {
                if (DebugConfig.enabled) e.printStackTrace();
            }
        }
        return null;
    }

    public static String readString(String path) {
        byte[] bytes = readBytes(path);
        // Decodes with the platform default charset.
        return bytes == null ? null : new String(bytes);
    }

    public static byte[] readAsset(Context context, String fileName) {
        AssetManager as = context.getAssets();
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        BufferedInputStream bin = null;
        try {
            // AssetManager.open throws IOException for a missing name, and the catch turns that
            // into null.
            bin = new BufferedInputStream(as.open(fileName));
            byte[] buffer = new byte[1024];
            int offset = 0;
            while (-1 != (offset = bin.read(buffer, 0, buffer.length))) {
                bout.write(buffer, 0, offset);
            }
            return bout.toByteArray();
        } catch (IOException e) {
            // a missing or unreadable asset yields null
        } finally {
            try {
                if (bin != null) {
                    bin.close();
                }
                bout.close();
            } catch (IOException e) {
                if (DebugConfig.enabled) e.printStackTrace();
            }
        }
        return null;
    }

    public static void writeBytes(byte[] data, String path) {
        if (data == null || path == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file and does not create parent directories.
            // Any failure is swallowed, so the caller gets no signal.
            out = new FileOutputStream(new File(path));
            out.write(data);
        } catch (Throwable t) {
            if (DebugConfig.enabled) {
                t.printStackTrace();
            }
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException t2) {
                if (DebugConfig.enabled) {
                    t2.printStackTrace();
                }
            }
        }
    }

    public static String md5(byte[] data) {
        // Null and zero-length input both return the empty string without hashing.
        if (data != null && data.length > 0) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(data);
                data = digest.digest();
                // Signum 1 keeps the digest positive, so a first byte of 0x80 or more produces no
                // minus sign.
                BigInteger bigInt = new BigInteger(1, data);
                // Zero-padded to 32 hex characters, even when the digest's first byte is below 0x10.
                return String.format("%032x", bigInt);
            } catch (NoSuchAlgorithmException e) {
                if (DebugConfig.enabled) e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Removes a file or a whole directory tree. It re-enters the class lock, already held, when
     * calling deleteRecursively.
     */
    public static synchronized boolean deleteFile(String filePath) {
        return deleteRecursively(new File(filePath));
    }
}
