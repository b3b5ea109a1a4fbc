/*
 * Compile-time constants for this module's build: debug flag, package name, build type, and
 * version code and name.
 */
package im.chat;

public final class ChatBuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.dortefen.wchat.logic";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 2012021901;
    public static final String VERSION_NAME = "1.8.6.0";
}
