/*
 * Configures SDK logging from the config's log level, on the calling thread. Level 0 turns Android
 * log output off. Levels 1 and 2 wrap the configured ILogger, or a DefaultLogger when none is
 * given, in a debug or a verbose wrapper.
 */
package com.dortefen.loginsdk.inittask;

import com.dortefen.loginsdk.external.ILogger;
import com.dortefen.loginsdk.external.LoginSdk;
import com.dortefen.loginsdk.log.LOGGER;

import logging.DebugLoggerWrapper;
import logging.DefaultLogger;
import logging.VerboseLoggerWrapper;

public final class LogInitProcessor extends AbsInitProcessor {

    public LogInitProcessor(LoginSdk.LoginConfig config) {
        super(config,false);
    }

    @Override
    public void process() {
        try {
            // log level 0 turns the output off
            LOGGER.IS_OUTPUT_ANDROID_LOG = config.getLogLevel() != 0;
            if (LOGGER.IS_OUTPUT_ANDROID_LOG) {
                int level = config.getLogLevel();
                ILogger logger = config.getLogger();
                if (logger == null) {
                    logger = new DefaultLogger();
                }
                switch (level) {
                    case 1:
                        LOGGER.setLogger(new DebugLoggerWrapper(logger));
                        break;
                    case 2:
                        LOGGER.setLogger(new VerboseLoggerWrapper(logger));
                        break;
                    // Any other nonzero level keeps output on but leaves LOGGER's current logger
                    // unchanged.
                    default:
                }
            }
            LOGGER.d(TAG, "InitLogProcessor init success");
        }catch (Exception e){
            LOGGER.d(TAG, "InitLogProcessor init error",e);
        }
    }
}
