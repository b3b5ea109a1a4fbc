/*
 * Reads one IFD entry from a table of 4-byte-wide entries and stores its tag, type, count and
 * value offset, using the header's byte order.
 */
package com.dortefen.wchat.api.utils.tiff;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class IfdEntry32 extends IfdEntry {
    public IfdEntry32(TiffReader reader, TiffHeader header, long index) throws IOException {
        final ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // Entries are packed entrySize bytes apart from firstIfdOffset, so index 3 with entrySize
        // 24 starts 72 bytes in.
        long startOffset = header.firstIfdOffset + (index * header.entrySize);
        tag         = reader.readInt(buffer, startOffset);
        type        = reader.readInt(buffer, startOffset +  4L);
        count       = reader.readInt(buffer, startOffset +  8L);
        // Bytes 12 to 19 of the entry are skipped.
        valueOffset = reader.readInt(buffer, startOffset + 20L);
    }
}
