package stat;

import com.dortefen.loginsdk.external.Request;

import tracking.ActionLogBuilder;

/**
 * Counts login requests and whether the passport's answers were handled globally.
 */
public final class StatDispatcher {

    public static void recordRequest(Request request) {
        ActionLogBuilder.create(10250L).addParam("operate", String.valueOf(request.getOperate())).send();
    }

    public static void report(boolean handled) {
        ActionLogBuilder.create(10251L).addParam("handled", String.valueOf(handled)).send();
    }
}
