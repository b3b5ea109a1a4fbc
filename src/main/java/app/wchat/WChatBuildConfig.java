/*
 * Fixed build settings: release build type, debugging off, the package and module names, an empty
 * flavor, and app type 2.
 */
package app.wchat;

/**
 * 构建配置常量
 */
public final class WChatBuildConfig {
    public static final boolean IS_DEBUG = false;
    public static final String PACKAGE_NAME = "com.dortefen.wchat";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final String MODULE_NAME = "app";
    public static final int APP_TYPE = 2;
}
