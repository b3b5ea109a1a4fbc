package com.dortefen.loginsdk.actionlog;

import android.content.Context;

/**
 * Hands the login pages' client logs to the host's action log (LoginConfig.setLoginActionLog).
 */
public final class LoginActionLog {

    /** The host's log: page type, action and the page's values. */
    public interface IActionInter {
        void writeActionLog(String pageType, String actionType, String[] params);
    }

    private static volatile IActionInter actionInter;

    public static void setLoginActionLog(IActionInter inter) {
        actionInter = inter;
    }

    public static void writeClientLog(String pageType, String actionType, String... params) {
        writeClientLog(null, pageType, actionType, params);
    }

    public static void writeClientLog(Context context, String pageType, String actionType, String... params) {
        IActionInter inter = actionInter;
        if (inter != null) {
            inter.writeActionLog(pageType, actionType, params);
        }
    }
}
