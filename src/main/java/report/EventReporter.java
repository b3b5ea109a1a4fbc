package report;

import com.dortefen.loginsdk.log.LOGGER;

/**
 * Reports one step of the carrier one-tap login (its action, result code, level, time taken and
 * operator) to the login SDK's log.
 */
public class EventReporter {

    public static final String COMPLETION = "completion";
    public static final String ERROR = "error";
    public static final String WARNING = "warning";

    public void report(String action, String code, String level, String message, String errorCode,
                       String elapsed, String operator, String extra) {
        String line = "action=" + action + " code=" + code + " level=" + level + " msg=" + message
                + " err=" + errorCode + " time=" + elapsed + " operator=" + operator + " extra=" + extra;
        if (ERROR.equals(level)) {
            LOGGER.e("EventReporter", line);
        } else if (WARNING.equals(level)) {
            LOGGER.w("EventReporter", line);
        } else {
            LOGGER.d("EventReporter", line);
        }
    }
}
