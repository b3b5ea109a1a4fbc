/*
 * Parses a header that stores offsets as 4-byte values and builds the matching 32-bit IFD, entry
 * and rational readers. The constructor fills the offset and table fields from fixed positions,
 * and the getters pass this header to Ifd32, IfdEntry32 and IntRational, which derive their read
 * positions from those fields.
 */
package com.dortefen.wchat.api.utils.tiff;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TiffHeader32 extends TiffHeader {
    /**
     * Kept so that each getter can give the same source to the objects it builds.
     */
    private final TiffReader reader;

    public TiffHeader32(boolean bigEndian, TiffReader reader) throws IOException {
        this.bigEndian = bigEndian;
        this.reader = reader;

        final ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // The value at 16 is read but not kept
        reader.readShort(buffer, 16L);

        // The order is the one set on the buffer, so every later read shares the byte order given
        // to the constructor.
        firstIfdOffset = reader.readInt(buffer, 28L);

        // ifd table info
        ifdTableOffset = reader.readInt(buffer, 32L);
        // Entry size, IFD count and stride are read as shorts, so IfdEntry32 and Ifd32 use
        // short-range multipliers.
        entrySize      = reader.readShort(buffer, 42L);
        ifdCount       = reader.readShort(buffer, 44L);
        ifdStride      = reader.readShort(buffer, 46L);
        // The values at 48 and 50 are read but not kept
        reader.readShort(buffer, 48L);
        reader.readShort(buffer, 50L);
    }

    @Override
    public Ifd getIfd(int index) throws IOException {
        return new Ifd32(reader, this, index);
    }

    /**
     * The argument is passed to IfdEntry32 as an entry index, which that class multiplies by
     * entrySize and adds to firstIfdOffset.
     */
    @Override
    public IfdEntry getIfdEntry(long startOffset) throws IOException {
        return new IfdEntry32(reader, this, startOffset);
    }

    @Override
    public RationalValue getRational(long valueOffset, int index) throws IOException {
        return new IntRational(reader, this, valueOffset, index);
    }
}
