/*
 * Decodes UTF-8 bytes into UTF-16 chars as a CharsetDecoder that works directly on the backing
 * arrays of both buffers. decodeLoop passes each call to decodeArrayLoop, which copies an ASCII
 * run first and then decodes one sequence per pass, writing a surrogate pair for four-byte forms.
 * When a sequence cannot be finished, xflow stores both positions and reports underflow or
 * overflow. When a sequence is invalid, malformed rewinds the input and uses malformedN to measure
 * how many bytes the caller should skip.
 */
package com.alibaba.fastjson.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

public class UTF8ArrayDecoder extends CharsetDecoder {
  private static final Charset charset = Charset.forName("UTF-8");


  /**
   * Both the average and the maximum are one char per byte, because a four-byte sequence gives
   * only two chars.
   */
  public UTF8ArrayDecoder() {
    super(charset, 1.0f, 1.0f);
  }


  /**
   * Counts the lead byte plus each continuation byte before the first non-continuation. For
   * example, a lead, one continuation and then an ASCII byte give length 2.
   */
  private static CoderResult lookupN(ByteBuffer in, int bytes) {
    for (int i = 1; i < bytes; i++) {
      if (isNotContinuation(in.get())) {
        return CoderResult.malformedForLength(i);
      }
    }

    return CoderResult.malformedForLength(bytes);
  }

  /**
   * bytes is the length the lead byte announced, or 1 for a lead that fits no pattern. The result
   * is the exact number of bytes in the bad sequence.
   */
  public static CoderResult malformedN(ByteBuffer in, int bytes) {
    switch (bytes) {
      case 1: {
        // Reject bytes that start with 0xF8 - 0xFF
        int b0 = in.get();
        // In signed arithmetic 0xF8 is -8 and -8 >> 2 is -2, so this matches leads 0xF8 to 0xFB.
        // These need four more bytes before the length can be measured.
        if ((b0 >> 2) == -2) {
          if (in.remaining() < 4) {
            return CoderResult.UNDERFLOW;
          }
          return lookupN(in, 5);
        }
        // 0xFC is -4 and -4 >> 1 is -2, so this matches 0xFC and 0xFD, with five bytes to follow.
        if ((b0 >> 1) == -2) {
          if (in.remaining() < 5) {
            return CoderResult.UNDERFLOW;
          }
          return lookupN(in, 6);
        }
        return CoderResult.malformedForLength(1);
      }

      case 2:
        // Always malformed at initial 0xC0 or 0xC1
        return CoderResult.malformedForLength(1);

      case 3: {
        // b1 is the lead byte here. 0xE0 followed by 0x80 to 0x9F would be overlong, so only the
        // lead byte is reported.
        int b1 = in.get();
        int b2 = in.get();
        if ((b1 == (byte) 0xe0 && (b2 & 0xe0) == 0x80)
            || isNotContinuation(b2)) {
          return CoderResult.malformedForLength(1);
        }
        return CoderResult.malformedForLength(2);
      }

      case 4: {
        int b0 = in.get() & 0xff;
        int b1 = in.get() & 0xff;
        // Leads above 0xF4 exceed U+10FFFF, 0xF0 with a second byte below 0x90 is overlong, and
        // 0xF4 with 0x90 or more passes U+10FFFF. In each case only the lead byte is reported.
        if ((b0 > 0xf4)
            || (b0 == 0xf0 && (b1 < 0x90 || b1 > 0xbf))
            || (b0 == 0xf4 && (b1 & 0xf0) != 0x80)
            || isNotContinuation(b1)) {
          return CoderResult.malformedForLength(1);
        }
        if (isNotContinuation(in.get())) {
          return CoderResult.malformedForLength(2);
        }
        return CoderResult.malformedForLength(3);
      }

      default:
        // decodeArrayLoop only ever passes 1 to 4.
        throw new IllegalStateException();
    }
  }

  /**
   * malformedN() advances in, so both positions are set again here. A malformed result must leave
   * the bytes for the decoder to skip.
   */
  private static CoderResult malformed(ByteBuffer in, int inPos, CharBuffer out,
      int outPos, int length) {
    ((Buffer) in).position(inPos - in.arrayOffset());
    CoderResult result = malformedN(in, length);
    ((Buffer) in).position(inPos);
    ((Buffer) out).position(outPos);
    return result;
  }

  /**
   * minRemaining is the length of the sequence that stopped the loop, or 0 when input ran out
   * between sequences. If that many input bytes remain, output room was lacking and OVERFLOW
   * results. Otherwise UNDERFLOW asks for more input; a three-byte lead with two bytes left gives
   * UNDERFLOW.
   */
  private static CoderResult xflow(Buffer in, int inPos,
      int inLimit, Buffer out, int outPos, int minRemaining) {
    in.position(inPos);
    out.position(outPos);
    return minRemaining != 0 && inLimit - inPos >= minRemaining ? CoderResult.OVERFLOW
        : CoderResult.UNDERFLOW;
  }


  /**
   * Both buffers must expose backing arrays, and positions become array indexes by adding
   * arrayOffset.
   */
  private CoderResult decodeArrayLoop(ByteBuffer in, CharBuffer out) {
    final byte inArray[] = in.array();
    int inPos = in.arrayOffset() + in.position();
    int inLimit = in.arrayOffset() + in.limit();

    final char outArray[] = out.array();
    int outPos = out.arrayOffset() + out.position();
    int outLimit = out.arrayOffset() + out.limit();

    // The run is capped by whichever side has less room, so the loop needs no other bounds check.
    // It stops at the first byte with the high bit set, which is negative as a Java byte.
    final int asciiArrayLength = Math.min(inLimit - inPos, outLimit - outPos);
    int asciiLimit = outPos + asciiArrayLength;
    while (outPos < asciiLimit && inArray[inPos] >= 0) {
      outArray[outPos++] = (char) inArray[inPos++];
    }

    for (;;) {
      if (inPos >= inLimit) {
        return xflow(in, inPos, inLimit, out, outPos, 0);
      }

      // Inline ASCII fast path
      int inByte = inArray[inPos];
      if (inByte >= 0) {
        if (outPos < outLimit) {
          outArray[outPos++] = (char) inByte;
          inPos++;
          continue;
        } else {
          return xflow(in, inPos, inLimit, out, outPos, 1);
        }
      }
      if (inByte >> 5 == -2) {
        // A partial sequence stays unconsumed at its lead byte, so the next call reads it again
        // with more input.
        if (inLimit - inPos < 2 || outPos >= outLimit) {
          return xflow(in, inPos, inLimit, out, outPos, 2);
        }
        byte b1 = inArray[inPos + 1];
        if (isMalformed2((byte) inByte, b1)) {
          return malformed(in, inPos, out, outPos, 2);
        }
        // XOR with the constant removes the marker bits and the sign extension. For example, 0xC3
        // 0xA9 gives 0xE9.
        outArray[outPos++] = (char) (inByte << 6 ^ b1 ^ (((byte) 0xC0 << 6) ^ ((byte) 0x80)));
        inPos += 2;
      } else if (inByte >> 4 == -2) {
        if (inLimit - inPos < 3 || outPos >= outLimit) {
          return xflow(in, inPos, inLimit, out, outPos, 3);
        }
        byte b1 = inArray[inPos + 1];
        byte b2 = inArray[inPos + 2];
        if (isMalformed3((byte) inByte, b1, b2)) {
          return malformed(in, inPos, out, outPos, 3);
        }
        outArray[outPos++] = (char) (inByte << 12 ^ b1 << 6 ^ b2 ^ (((byte) 0xE0 << 12) ^ (((
            byte) 0x80) << 6) ^ ((byte) 0x80)));
        inPos += 3;
      } else if (inByte >> 3 == -2) {
        if (inLimit - inPos < 4 || outLimit - outPos < 2) {
          return xflow(in, inPos, inLimit, out, outPos, 4);
        }
        byte b1 = inArray[inPos + 1];
        byte b2 = inArray[inPos + 2];
        byte b3 = inArray[inPos + 3];
        int codePoint = (inByte & 0x07) << 18 | (b1 & 0x3F) << 12 | (b2 & 0x3F) << 6 | (b3 & 0x3F);
        // The range test rejects overlong values below 0x10000 and values above 0x10FFFF, such as
        // those from leads 0xF5 to 0xF7.
        if (isMalformed4(b1, b2, b3)
            || !Character.isSupplementaryCodePoint(codePoint)) {
          return malformed(in, inPos, out, outPos, 4);
        } else {
          // The high surrogate is (cp >> 10) + 0xD7C0 and the low one is 0xDC00 plus the low ten
          // bits. U+1F600 gives 0xD83D and then 0xDE00.
          outArray[outPos++] = (char) ((codePoint >> 10)
              + (Character.MIN_HIGH_SURROGATE - (Character.MIN_SUPPLEMENTARY_CODE_POINT >> 10)));
          outArray[outPos++] = (char) ((codePoint & 0x3ff) + Character.MIN_LOW_SURROGATE);
        }

        inPos += 4;
      } else {
        /* If we get here, we must have an invalid high UTF-8 byte. */
        return malformed(in, inPos, out, outPos, 1);
      }
    }
  }

  @Override
  protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
    return decodeArrayLoop(in, out);
  }


  private static boolean isNotContinuation(int b) {
    return (b & 0xc0) != 0x80;
  }

  private static boolean isMalformed3(int b1, int b2, int b3) {
    return (b1 == (byte) 0xe0 && (b2 & 0xe0) == 0x80) || isNotContinuation(b2)
        || isNotContinuation(b3);
  }

  private static boolean isMalformed4(int b1, int b2, int b3) {
    return (b1 & 0xC0) != 0x80 || (b2 & 0xC0) != 0x80 || (b3 & 0xC0) != 0x80;
  }

  /**
   * (b0 & 0x1e) == 0 catches the leads 0xC0 and 0xC1, which can only encode values below 0x80.
   */
  private static boolean isMalformed2(int b0, int b1) {
    return (b0 & 0x1e) == 0 || (b1 & 0xC0) != 0x80;
  }
}
