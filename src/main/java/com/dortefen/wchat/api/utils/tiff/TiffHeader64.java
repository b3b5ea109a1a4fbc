/*
 * Parses a header that stores offsets as 8-byte values and builds the matching 64-bit IFD, entry
 * and rational readers. The constructor fills the offset and table fields from fixed positions,
 * and the getters pass this header to Ifd64, IfdEntry64 and LongRational, which derive their read
 * positions from those fields.
 */
package com.dortefen.wchat.api.utils.tiff;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TiffHeader64 extends TiffHeader {
    /**
     * Kept so that each getter can give the same source to the objects it builds.
     */
    private final TiffReader reader;

    public TiffHeader64(boolean bigEndian, TiffReader reader) throws IOException {
        this.bigEndian = bigEndian;
        this.reader = reader;

        final ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // The value at 16 is read but not kept
        reader.readShort(buffer, 16L);

        // The offsets are read with readLong into the 8-byte buffer, in the byte order set on it.
        firstIfdOffset = reader.readLong(buffer, 32L);

        // ifd table info
        ifdTableOffset = reader.readLong(buffer, 40L);
        // Entry size, IFD count and stride are read as shorts at fixed positions after the two
        // 8-byte offsets.
        entrySize      = reader.readShort(buffer, 54L);
        ifdCount       = reader.readShort(buffer, 56L);
        ifdStride      = reader.readShort(buffer, 58L);
        // The values at 60 and 62 are read but not kept
        reader.readShort(buffer, 60L);
        reader.readShort(buffer, 62L);
    }

    @Override
    public Ifd getIfd(int index) throws IOException {
        return new Ifd64(reader, this, index);
    }

    /**
     * The argument is passed to IfdEntry64 as an entry index, which that class multiplies by
     * entrySize and adds to firstIfdOffset.
     */
    @Override
    public IfdEntry getIfdEntry(long startOffset) throws IOException {
        return new IfdEntry64(reader, this, startOffset);
    }

    @Override
    public RationalValue getRational(long valueOffset, int index) throws IOException {
        return new LongRational(reader, this, valueOffset, index);
    }
}
