/*
 * Shared base for carrier one-key login operators. Subclasses implement init and the auth, login
 * and token requests, while this class holds the context, a busy flag, the carrier code and an
 * EventReporter. setOperatorName fixes both the name and the numeric code that every result JSON
 * and report carries. It should be called before results are built or reported; otherwise the code
 * stays 0 and the name stays null.
 */
package operator;

import android.content.Context;
import android.os.Bundle;

import com.dortefen.xxzl.ianus.fastlogin.IanusV2CallBack;

import report.EventReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import common.IanusSdk;

import org.json.JSONObject;

public abstract class OperatorBase {
    public Context context;
    public AtomicBoolean busy;
    public int operatorType;
    public EventReporter reporter;
    public String operatorName;
    /**
     * Maps the short operator name to its numeric code; the same codes 1 to 3 select which config
     * status isSupported reads.
     */
    public static Map<String, Integer> operatorTypeCodes;

    static {
        operatorTypeCodes = new HashMap();
        operatorTypeCodes.put("lt", 3);
        operatorTypeCodes.put("ty", 1);
        operatorTypeCodes.put("yd", 2);
    }

    public OperatorBase() {
        this.busy = new AtomicBoolean(false);
        this.reporter = new EventReporter();
    }

    public Context getContext() {
        return this.context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String buildResult(Object code, Object msg, Object phone) {
        return buildResultJson(code, msg, phone, null);
    }

    /**
     * putOpt skips null values, so a null code, msg or phone is left out of the JSON rather than
     * written. A JSONException is printed, and the partly filled object is still returned.
     */
    public String buildResultJson(Object code, Object msg, Object phone, String gwAuth) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("code", code).putOpt("msg", msg).putOpt("operator", Integer.valueOf(this.operatorType)).putOpt("phone", phone);
            if (gwAuth != null) {
                jsonObject.putOpt("gwAuth", gwAuth);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void setOperatorName(String name) {
        this.operatorName = name;
        // A name not in operatorTypeCodes yields null, and unboxing it into the int field throws
        // NullPointerException.
        this.operatorType = operatorTypeCodes.get(name);
    }

    /**
     * Elapsed time comes from the given Stopwatch, which must already have been started.
     * Completion reports send a different fixed code from error and warning reports, which share
     * one.
     */
    public void reportCompletion(String action, String message, int code, Stopwatch stopwatch, String extra) {
        this.reporter.report(action, String.valueOf(470), EventReporter.COMPLETION, message, String.valueOf(code), String.valueOf(stopwatch.elapsedMillis()), this.operatorName, extra);
    }

    public void reportError(String action, String message, int code, Stopwatch stopwatch, String extra) {
        this.reporter.report(action, String.valueOf(460), EventReporter.ERROR, message, String.valueOf(code), String.valueOf(stopwatch.elapsedMillis()), this.operatorName, extra);
    }

    public void reportWarning(String action, String message, int code, Stopwatch stopwatch, String extra) {
        this.reporter.report(action, String.valueOf(460), EventReporter.WARNING, message, String.valueOf(code), String.valueOf(stopwatch.elapsedMillis()), this.operatorName, extra);
    }

    /**
     * 是否适配当前一键登录
     */
    public boolean isSupported(int mode) {
        // Example: with operatorType 2 the mobile status is read. DISABLED gives false and ENABLED
        // gives true; otherwise mode 1 passes only on ACTIVE_PRIMARY, mode 2 only on
        // ACTIVE_SECONDARY, and any other mode gives false. An operatorType outside 1 to 3 leaves
        // type at 0, which is then compared like any status.
        int type = 0;
        switch (operatorType) {
            case 1:
                type = IanusSdk.getConfig().getTelecomStatus();
                break;
            case 2:
                type = IanusSdk.getConfig().getMobileStatus();
                break;
            case 3:
                type = IanusSdk.getConfig().getUnicomStatus();
                break;
        }
        if (type == IanusSdk.STATUS_DISABLED) {
            return false;
        } else {
            if (type == IanusSdk.STATUS_ENABLED) {
                return true;
            } else {
                if (mode == 1) {
                    return (type == IanusSdk.STATUS_ACTIVE_PRIMARY);
                } else {
                    if (mode == 2)
                        return (type == IanusSdk.STATUS_ACTIVE_SECONDARY);
                }
            }
        }
        return false;
    }

    public abstract void init(Context context);

    public abstract void requestAuth(String appId, IanusV2CallBack callBack, Bundle extras, int level);

    public abstract void requestLogin(String appId, IanusV2CallBack callBack, Bundle extras, int level);

    public abstract void requestToken(String appId, IanusV2CallBack callBack, int level);
}
