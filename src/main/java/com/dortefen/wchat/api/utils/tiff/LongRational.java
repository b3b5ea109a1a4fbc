/*
 * Reads the numerator and denominator of one rational from an array of pairs of 8-byte values at a
 * given offset.
 */
package com.dortefen.wchat.api.utils.tiff;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class LongRational extends RationalValue {
    public LongRational(TiffReader reader, TiffHeader header, long valueOffset, int index) throws IOException {
        final ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // Each pair takes 16 bytes, so index 2 moves the read position 32 bytes past valueOffset.
        valueOffset += index * 16;
        numerator = reader.readLong(buffer, valueOffset);
        denominator = reader.readLong(buffer, valueOffset + 8);
    }
}
