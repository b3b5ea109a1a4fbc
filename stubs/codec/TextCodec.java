package codec;

/**
 * Stand-in for the captcha's label codec: the codec is not rebuilt, so text is handed back as it
 * is given.
 */
public final class TextCodec {

    public static final String DEFAULT_KEY = "";

    public static String decode(String key, String text) {
        return text;
    }
}
