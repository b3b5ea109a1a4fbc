/*
 * Compresses a string into gzip bytes and expands gzip bytes back into a string, returning null
 * for empty input or on failure. gzip encodes with the platform default charset, while gunzip
 * always decodes as UTF-8. A round trip therefore keeps non-ASCII text only where the default
 * charset is UTF-8.
 */
package app.device;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import config.DebugConfig;

public class GzipUtils {
    public static byte[] gzip(String data) {
        byte[] bt = null;
        if (data == null || data.isEmpty()) {
            return bt;
        }
        GZIPOutputStream gzip = null;
        ByteArrayOutputStream out = null;
        boolean suc = true;
        try {
            out = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(out);
            gzip.write(data.getBytes());
        } catch (IOException e) {
            suc = false;
        } finally {
            if (gzip != null) {
                try {
                    // Closing writes the gzip trailer, so it must happen before toByteArray. A
                    // failed close returns null rather than truncated output.
                    gzip.close();
                } catch (IOException e) {
                    return null;
                }
            }
        }
        bt = suc ? out.toByteArray() : null;
        return bt;
    }

    public static String gunzip(byte[] data) {
        String result = null;
        if (data != null && data.length != 0) {
            ByteArrayOutputStream out = null;
            GZIPInputStream gzip = null;
            try {
                out = new ByteArrayOutputStream();
                ByteArrayInputStream in = new ByteArrayInputStream(data);
                gzip = new GZIPInputStream(in);
                byte[] buffer = new byte[512];
                while (true) {
                    // read returns -1 at end of stream. Corrupt or non-gzip data throws, and the
                    // catch returns null.
                    int offset = gzip.read(buffer);
                    if (offset < 0) {
                        break;
                    }
                    out.write(buffer, 0, offset);
                }
            } catch (Throwable t) {
                if (DebugConfig.enabled) {
                    t.printStackTrace();
                }
                // This return takes effect after the finally block has closed the stream.
                return result;
            } finally {
                if (gzip != null) {
                    try {
                        gzip.close();
                    } catch (IOException e) {
                        if (DebugConfig.enabled) {
                            e.printStackTrace();
                        }
                        return result;
                    }
                }
            }
            try {
                // Bytes are decoded as UTF-8 only after the stream has been read and closed
                // without error.
                result = out.toString("UTF-8");
            } catch (UnsupportedEncodingException e) {
                if (DebugConfig.enabled) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
