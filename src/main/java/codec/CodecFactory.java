/*
 * Chooses a codec from a version byte: below 10 gives RandomOffsetCodec, 10 to 19 OffsetCodec, and
 * 20 or more AesCodec.
 */
package codec;

public class CodecFactory {
    public interface Codec {
        byte[] encode(byte[] data);
    }


    public static Codec aes() {
        return new AesCodec();
    }

    public static Codec forType(byte ver) {
        // byte is signed, so negative versions also take this first branch.
        if (ver < 10) {
            return new RandomOffsetCodec();
        } else if (ver < 20) {
            return new OffsetCodec();
        } else if (ver < 30) {
            return new AesCodec();
        }
        return aes();
    }

}
