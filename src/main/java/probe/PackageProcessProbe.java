package probe;

import android.text.TextUtils;

import app.device.AppInfo;
import app.device.ProcessUtils;
import app.device.ShellUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过命令行工具拉取当前包名对应进程的详细信息，辅助发现伪装进程。
 */
public class PackageProcessProbe extends BaseProbe {

    @Override
    public JSONObject execute(JSONObject param) {
        String processId = ProcessUtils.getProcessPid(AppInfo.getContext().getPackageName());
        JSONObject parameters = readParams(param);
        JSONArray keywords = parameters.optJSONArray("keywords");
        if (keywords == null || keywords.length() == 0) {
            keywords = defaultKeywords;
        }
        if (!TextUtils.isEmpty(processId)) {
            String shellResult = ShellUtil.exec2("ps | grep "+processId+" | "+buildGrepCommand(keywords,readOpType(param,OP_ANY)));
            buildResult(!TextUtils.isEmpty(shellResult), shellResult,readLogLevel(param),readShell(param));
        } else {
            buildResult(false, null,readLogLevel(param),readShell(param));
        }
        return output;
    }

    public final String toOutput(String shellResult){
        return shellResult;
    }

    public final JSONObject buildResult(boolean isDetected, String shellResult, int logLevel, String shellCommand){
        if (output == null) {
            output = new JSONObject();
        }
        try {
            output.putOpt("r", isDetected ? 1 : 0);
            if (shouldReport(logLevel,!TextUtils.isEmpty(shellCommand))) {
                String outputDetail = toOutput(shellResult);
                output.put("d", outputDetail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putSignature(shellCommand, shellResult);
        return output;
    }
}
