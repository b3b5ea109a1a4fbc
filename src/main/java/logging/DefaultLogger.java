package logging;

import android.util.Log;

import com.dortefen.loginsdk.external.ILogger;

/**
 * The SDK's logger when the host gives none: Android's log.
 */
public class DefaultLogger implements ILogger {
    private String tag = "LoginSdk";

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void log(String message) {
        Log.d(tag, message);
    }

    @Override
    public void log(String message, Throwable e) {
        Log.d(tag, message, e);
    }
}
