/*
 * Encodes bytes with a key and IV that the constructor rebuilds once from the two short arrays
 * through decodeString. encode sets up AES/CBC/PKCS5Padding, calls XzSec.getDa with the data and
 * the decoded key and IV strings, and returns the getDa bytes behind one random leading byte.
 * Every exception is swallowed: a failed constructor leaves both specs null, and a failed encode
 * returns null.
 */
package codec;

import com.dortefen.xxzl.security.XzSec;

import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCodec implements CodecFactory.Codec {
    public static final short[] ivData = new short[]{};
    public static final short[] keyData = new short[]{};
    public javax.crypto.spec.SecretKeySpec keySpec = null;
    public javax.crypto.spec.IvParameterSpec ivSpec = null;

    public AesCodec() {
        try {
            String sk_clk = decodeString(keyData, 16);
            keySpec = new javax.crypto.spec.SecretKeySpec(sk_clk.getBytes("UTF-8"), "AES");
            String iv_clk = decodeString(ivData, 16);
            this.ivSpec = new javax.crypto.spec.IvParameterSpec(iv_clk.getBytes());

        } catch (Throwable e) {
        }
    }

    // Rebuilds a string from shorts masked with a position-dependent XOR.
    public static synchronized String decodeString(short[] da, int size) {

        // Any exception, such as da holding fewer than size entries, falls through to the
        // empty-string return.
        try {
            char[] chars = new char[size];
            int MULTILPLIER = 1024;
            for (int i = 0, length = da.length; i < size; i++) {
                // Since ^ binds looser than *, /, + and >>, this reads da[i] ^ ((i+1)*512 + i) ^
                // (26282 >> ((i+1)%4)); for i = 3 the shift amount is 0.
                chars[i] = (char) (da[i] ^ (i + 1) * MULTILPLIER / 2 + i ^ 26282 >> (i + 1) % 4);
            }
            return new String(chars);
        } catch (Throwable e) {
        }
        return "";
    }

    @Override
    public byte[] encode(byte[] data) {
        try {
            // Decoded again here because getDa takes the key and IV as strings, not as the spec
            // objects.
            String sk_clk = decodeString(keyData, 16);
            String iv_clk = decodeString(ivData, 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] sign = XzSec.getDa(data, sk_clk, iv_clk);
            byte[] en = cipher.doFinal(data);

            byte[] res = new byte[sign.length + 1];
            // nextInt(10) gives 0 to 9, so the prefix is 20 to 29, the range CodecFactory.forType
            // maps to AesCodec.
            byte randomData = (byte) (20 + new Random().nextInt(10));
            res[0] = randomData;
            System.arraycopy(sign, 0, res, 1, sign.length);
            return res;
        } catch (Throwable e) {
        }
        return null;
    }
}
