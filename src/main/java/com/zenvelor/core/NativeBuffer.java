package com.zenvelor.core;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Direct buffers in native order for vertex and frame data handed to GL and the codecs.
 */
public class NativeBuffer {

    public static Buffer allocateNativeBuffer(int size) {
        return ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
    }

    public static void freeNativeBuffer(Buffer buffer) {
        if (buffer != null) {
            buffer.clear();
        }
    }
}
