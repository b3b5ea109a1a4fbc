/*
 * Turns raw bytes into text with a named charset. When the trimmed text opens with a brace or
 * bracket, it goes on to parse that text into a JSON value.
 */
package app.device;

import org.json.JSONException;
import org.json.JSONTokener;

public class BytesDecoder {
    public static String decodeString(byte[] data, String encoding) {
        String result = null;
        if (data != null) {
            try {
                // An unknown encoding name throws, the throw is swallowed, and the result stays
                // null.
                result = new String(data, encoding);
            } catch (Throwable ignored) {
            }
        }
        return result;
    }

    public static Object decodeJsonOrString(byte[] data, String encoding) throws JSONException {
        Object result = null;
        if (data == null) {
            return result;
        }
        result = decodeString(data, encoding);
        if (result != null) {
            String temp = ((String) result).trim();
            result = temp;
            if (temp.startsWith("{") || temp.startsWith("[")) {
                // nextValue yields a JSONObject or JSONArray, and malformed JSON throws
                // JSONException to the caller. Text that opens with neither character comes back
                // trimmed.
                result = new JSONTokener(temp).nextValue();
            }
        }
        return result;
    }
}
