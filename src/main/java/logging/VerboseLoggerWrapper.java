package logging;

import com.dortefen.loginsdk.external.ILogger;

/**
 * Log level 2 (verbose): every line goes to the wrapped logger, marked with the level.
 */
public class VerboseLoggerWrapper implements ILogger {
    private final ILogger logger;

    public VerboseLoggerWrapper(ILogger logger) {
        this.logger = logger;
    }

    @Override
    public void setTag(String tag) {
        logger.setTag(tag);
    }

    @Override
    public void log(String message) {
        logger.log("[V] " + message);
    }

    @Override
    public void log(String message, Throwable e) {
        logger.log("[V] " + message, e);
    }
}
