/*
 * Holds build constants. As static final primitives and strings they are inlined into callers, so
 * changing one means recompiling the code that reads it.
 */
package nordenia.config;

public final class GmacsConstants {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";

    public static final String PACKAGE_NAME = "com.android.gmacs";

}
