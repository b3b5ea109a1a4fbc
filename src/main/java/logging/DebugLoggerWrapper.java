package logging;

import com.dortefen.loginsdk.external.ILogger;

/**
 * Log level 1 (debug): every line goes to the wrapped logger, marked with the level.
 */
public class DebugLoggerWrapper implements ILogger {
    private final ILogger logger;

    public DebugLoggerWrapper(ILogger logger) {
        this.logger = logger;
    }

    @Override
    public void setTag(String tag) {
        logger.setTag(tag);
    }

    @Override
    public void log(String message) {
        logger.log("[D] " + message);
    }

    @Override
    public void log(String message, Throwable e) {
        logger.log("[D] " + message, e);
    }
}
