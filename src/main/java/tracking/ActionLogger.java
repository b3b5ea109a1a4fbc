package tracking;

import com.dortefen.loginsdk.log.LOGGER;

import java.util.Collections;
import java.util.Map;

/**
 * Writes login events to the SDK's log.
 */
public final class ActionLogger {

    public static void log(long eventId) {
        log(eventId, Collections.<String, String>emptyMap());
    }

    public static void log(long eventId, Map<String, String> params) {
        LOGGER.d("ActionLog", eventId + " " + params);
    }

    public static void writeAction(long eventId) {
        log(eventId);
    }

    public static void logPage(long eventId) {
        log(eventId);
    }

    public static void logEvent(long eventId) {
        log(eventId);
    }
}
