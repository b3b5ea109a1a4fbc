/*
 * Sends events by id through WMDA.trackEvent with a parameter map that is either new and empty,
 * filled by a ParamsFiller, or supplied by the caller.
 */
package app.util;

import com.dortefen.wmda.api.WMDA;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";

    public static void trackEvent(long id) {
        WMDA.trackEvent(id, new HashMap<String, String>());
    }

    public static void trackEventWithFiller(long id, ParamsFiller filler) {
        Map<String, String> map = new HashMap<>();
        // A null filler sends an empty map.
        if (filler != null) {
            filler.fill(map);
        }
        WMDA.trackEvent(id, map);
    }

    public static void trackEventWithMap(long id, Map<String, String> map) {
        WMDA.trackEvent(id, map);
    }

    public interface ParamsFiller {
        void fill(Map<String, String> map);
    }
}
