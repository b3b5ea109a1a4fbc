/*
 * Compile-time build constants for this module: debug flag, package name and build type.
 */
package media.ffmpeg;

public final class FfmpegBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.dortefen.ffmpegloader";
  public static final String BUILD_TYPE = "release";
}
