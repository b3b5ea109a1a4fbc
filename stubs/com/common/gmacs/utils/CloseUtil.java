package com.common.gmacs.utils;

import java.io.Closeable;
import java.io.IOException;

/** Stand-in for the IM core SDK's close helper (closed SDK com.common.gmacs). */
public class CloseUtil {
    public static void close(Closeable c) {
        closeQuietly(c);
    }

    public static void closeQuietly(Closeable... cs) {
        for (Closeable c : cs) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ignored) {
                    // closing is best effort
                }
            }
        }
    }
}
