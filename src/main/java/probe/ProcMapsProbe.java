package probe;

import android.text.TextUtils;

import app.device.ShellUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分析当前进程的内存映射，识别可疑 so/dex 或注入痕迹。
 */
public class ProcMapsProbe extends BaseProbe {
    @Override
    public JSONObject execute(JSONObject param) {
        int opType = readOpType(param, OP_ANY);
        int logLevel = readLogLevel(param);
        JSONArray keywords = readParams(param).optJSONArray("keywords");
        if (keywords == null || keywords.length() == 0) {
            keywords = defaultKeywords;
        }
        String shellCommand = readShell(param);
        String pid = String.valueOf(android.os.Process.myPid());
        File mapsFile = new File("/proc/" + pid + "/maps");
        if (mapsFile.canRead()) {
            // 构造 grep 命令输出可疑映射
            String result = ShellUtil.exec2("cat /proc/" + pid + "/maps | "+ buildGrepCommand(keywords,opType));
            if (!TextUtils.isEmpty(result)) {
                return buildResult(true, result, logLevel, shellCommand);
            }
        }
        return buildResult(false,"",logLevel,shellCommand);
    }

    public final String toOutput(String mapsDetail){
        return mapsDetail;
    }

    public final JSONObject buildResult(boolean isDetected, String shellResult, int logLevel, String shellCommand){
        if (output == null) {
            output = new JSONObject();
        }
        try {
            output.putOpt("r", isDetected ? 1 : 0);
            if (shouldReport(logLevel,!TextUtils.isEmpty(shellCommand))) {
                String shellResultDetail = toOutput(shellResult);
                output.put("d", shellResultDetail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putSignature(shellCommand, shellResult);
        return output;
    }
}
