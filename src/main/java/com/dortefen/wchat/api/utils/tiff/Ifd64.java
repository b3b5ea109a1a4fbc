/*
 * Reads the link to the following IFD for one IFD in a table of 8-byte-wide IFDs, in the header's
 * byte order.
 */
package com.dortefen.wchat.api.utils.tiff;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Ifd64 extends Ifd {
    public Ifd64(TiffReader reader, TiffHeader header, int index) throws IOException {
        final ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // Table start plus index times stride gives this IFD's position, and the link is read 44
        // bytes into it.
        long startOffset = header.ifdTableOffset + (index * header.ifdStride);
        nextIfdOffset = reader.readInt(buffer, startOffset + 44L);
    }
}
