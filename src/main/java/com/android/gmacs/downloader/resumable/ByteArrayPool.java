/*
 * Keeps a small process-wide stack of equal-sized byte buffers for reuse. getBuf pops the most
 * recently returned buffer or allocates a new one, and returnBuf pushes a buffer back only when
 * its length matches the current size and the pool has room.
 */
package com.android.gmacs.downloader.resumable;

import java.util.LinkedList;

public class ByteArrayPool extends LinkedList<byte[]> {
    public static ByteArrayPool getInstance() {
        return InstanceHolder.instance;
    }

    private ByteArrayPool() {
    }

    private int maxPoolSize = 4;
    private int bytesBufferSize = 1024 * 64;

    public synchronized void clearPool() {
        super.clear();
    }

    /**
     * 从池中取出一个缓冲区, 池为空时新建一个
     */
    public synchronized byte[] getBuf() {
        byte[] buf = null;
        if (this.size() != 0) {
            buf = remove(this.size() - 1);
        }
        return buf == null ? new byte[bytesBufferSize] : buf;
    }

    /**
     * 只回收长度等于bytesBufferSize的缓冲区, 且池未满时才放回
     */
    public synchronized void returnBuf(byte[] buf) {
        if (buf == null) {
            return;
        }
        if (buf.length == bytesBufferSize && size() < maxPoolSize) {
            add(buf);
        }
    }

    /**
     * Both limits can only shrink, and zero, negative or larger values are ignored. For example,
     * from the defaults (4, 65536), setMaxPoolSize(8, 32768) keeps 4 slots but sets the size to
     * 32768, while buffers already pooled at 65536 still come out of getBuf.
     */
    public void setMaxPoolSize(int maxPoolSize, int maxBufferSize) {
        if (maxPoolSize <= this.maxPoolSize && maxPoolSize > 0) {
            this.maxPoolSize = maxPoolSize;
        }

        if (maxBufferSize <= this.bytesBufferSize && maxBufferSize > 0) {
            this.bytesBufferSize = maxBufferSize;
        }
    }

    public static class InstanceHolder {
        public static ByteArrayPool instance = new ByteArrayPool();
    }
}
