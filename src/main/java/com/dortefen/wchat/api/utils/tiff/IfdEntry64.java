/*
 * Reads one IFD entry from a table of 8-byte-wide entries and stores its tag, type, count and
 * value offset, using the header's byte order.
 */
package com.dortefen.wchat.api.utils.tiff;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class IfdEntry64 extends IfdEntry {
    public IfdEntry64(TiffReader reader, TiffHeader header, long index) throws IOException {
        final ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // Entries are packed entrySize bytes apart from firstIfdOffset, so index 3 with entrySize
        // 48 starts 144 bytes in.
        long startOffset = header.firstIfdOffset + (index * header.entrySize);
        // Only the tag is read with readInt, while the later fields use readLong.
        tag         = reader.readInt(buffer, startOffset);
        type        = reader.readLong(buffer, startOffset +  8L);
        count       = reader.readLong(buffer, startOffset + 16L);
        valueOffset = reader.readLong(buffer, startOffset + 40L);
    }
}
