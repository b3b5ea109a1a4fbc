package tracking;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One login event with its values, written to the SDK's log when sent.
 */
public final class ActionLogBuilder {
    private final long eventId;
    private final Map<String, String> params = new LinkedHashMap<>();

    private ActionLogBuilder(long eventId) {
        this.eventId = eventId;
    }

    public static ActionLogBuilder create(long eventId) {
        return new ActionLogBuilder(eventId);
    }

    public ActionLogBuilder addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public ActionLogBuilder withValue(String value) {
        return addParam("value", value);
    }

    public ActionLogBuilder withPhone(String phone) {
        return addParam("phone", phone);
    }

    public ActionLogBuilder setPhone(String phone) {
        return withPhone(phone);
    }

    public ActionLogBuilder put(String key, String value) {
        return addParam(key, value);
    }

    public ActionLogBuilder putParam(String key, String value) {
        return addParam(key, value);
    }

    public ActionLogBuilder setContent(String value) {
        return withValue(value);
    }

    public ActionLogBuilder withMobile(String phone) {
        return withPhone(phone);
    }

    public ActionLogBuilder setUid(String uid) {
        return addParam("uid", uid);
    }

    public void report() {
        send();
    }

    public void commit() {
        send();
    }

    public void send() {
        ActionLogger.log(eventId, params);
    }
}
