/*
 * Reads the numerator and denominator of one rational from an array of pairs of 4-byte values at a
 * given offset.
 */
package com.dortefen.wchat.api.utils.tiff;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class IntRational extends RationalValue {
    public IntRational(TiffReader reader, TiffHeader header, long valueOffset, int index) throws IOException {
        final ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // Each pair takes 8 bytes, so index 3 moves the read position 24 bytes past valueOffset.
        valueOffset += index * 8;
        numerator = reader.readInt(buffer, valueOffset);
        denominator = reader.readInt(buffer, valueOffset + 4);
    }
}
