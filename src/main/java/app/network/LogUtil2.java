/*
 * Writes each message to OkHttp's platform log at info level, without a throwable.
 */
package app.network;

import okhttp3.internal.platform.Platform;

public final class LogUtil2 {

  static {
    LoggingInterceptor.Logger logger = LoggingInterceptor.Logger.DEFAULT;
  }

  public static void logInfo (String message){
      Platform.get().log(Platform.INFO, message, null);
  }
}
