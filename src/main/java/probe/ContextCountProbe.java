package probe;

import android.content.Context;
import android.text.TextUtils;

import app.device.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测上下文进程数量异常。
 */
public class ContextCountProbe extends BaseProbe {

    @Override
    public JSONObject execute(JSONObject param) {
        int logLevel = readLogLevel(param);
        String shellCommand = readShell(param);
        int activityProcesses = countProcesses(AppInfo.getContext());
        if (activityProcesses > 1) {
            return buildResult(true, activityProcesses, logLevel, shellCommand);
        }
        return buildResult(false, activityProcesses, logLevel, shellCommand);
    }

    public int countProcesses(Context context){
        return -1;
    }

    public final int toOutput(int processCount){
        return processCount;
    }

    public final JSONObject buildResult(boolean isDetected, int processCount, int logLevel, String shellCommand){
        if (output == null) {
            output = new JSONObject();
        }
        try {
            output.putOpt("r", isDetected ? 1 : 0);
            if (shouldReport(logLevel,!TextUtils.isEmpty(shellCommand))) {
                output.put("d", toOutput(processCount));
            }
        } catch (JSONException e) {
             e.printStackTrace();
        }
        putSignature(shellCommand,String.valueOf(processCount));
        return output;
    }
}
