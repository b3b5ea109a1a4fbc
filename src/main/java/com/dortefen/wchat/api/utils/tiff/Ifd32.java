/*
 * Reads the link to the following IFD for the IFD at a given position in the header's table of
 * 4-byte-wide IFDs, in the header's byte order.
 */
package com.dortefen.wchat.api.utils.tiff;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Ifd32 extends Ifd {
    public Ifd32(TiffReader reader, TiffHeader header, int index) throws IOException {
        final ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // Each IFD sits ifdStride bytes after the previous one, so index 2 with stride 48 starts
        // 96 bytes past ifdTableOffset.
        long startOffset = header.ifdTableOffset + (index * header.ifdStride);
        nextIfdOffset = reader.readInt(buffer, startOffset + 28L);
    }
}
