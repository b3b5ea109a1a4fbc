package com.dortefen.loginsdk.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams, skipping nulls and ignoring close failures.
 */
public final class StreamCloser {

    public static void close(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
