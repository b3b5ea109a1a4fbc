package app.config;

public final class BuildConfig {

    public static final String ENV_NAME = "release";
    public static final String ENV_PACKAGE = "com.dortefen.xxzl.env";
    public static final boolean DEBUG = false;
}
