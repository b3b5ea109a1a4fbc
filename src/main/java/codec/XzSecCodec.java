/*
 * Passes data and the stored key to XzSec to encode or decode. Null or empty input, and any
 * exception, give null, and the stack trace is printed only when DebugConfig.enabled is set. The
 * key starts as null and is passed to XzSec as it is until setKey has been called.
 */
package codec;

import com.dortefen.xxzl.security.XzSec;

import config.DebugConfig;

public class XzSecCodec implements CodecFactory.Codec {


    public String key = null;


    public void setKey(String key) {
        this.key = key;
    }

    public byte[] decode(byte[] data) {

        try {
            if (data == null || data.length == 0) {
                return null;
            }
            return XzSec.getDec(data, key);
        } catch (Throwable e) {
            if (DebugConfig.enabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public byte[] encode(byte[] data) {
        try {
            if (data != null && data.length > 0) {
                return XzSec.getEc(data, key);
            }
        } catch (Throwable e) {
            if (DebugConfig.enabled) {
                e.printStackTrace();
            }
        }
        return null;
    }


}
