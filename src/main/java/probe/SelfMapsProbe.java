package probe;

import android.text.TextUtils;

import app.device.ShellUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看 /proc/self/maps 列表中的内存映射以匹配沙箱特征。
 */
public class SelfMapsProbe extends BaseProbe {
    @Override
    public JSONObject execute(JSONObject param) {
        int opType = readOpType(param, OP_ANY);
        int logLevel = readLogLevel(param);
        JSONArray keywords = readParams(param).optJSONArray("keywords");
        if (keywords == null || keywords.length() == 0) {
            keywords = defaultKeywords;
        }
        String shellCommand = readShell(param);
        File procSelfMaps = new File("/proc/self/maps");
        String shellResult = "";
        if (procSelfMaps.canRead()) {
            // 通过 grep 组合查询可疑映射
           shellResult = ShellUtil.exec2("cat /proc/self/maps | "+buildGrepCommand(keywords,opType));
        }
        return buildResult(!TextUtils.isEmpty(shellResult), shellResult,logLevel,shellCommand);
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
            putSignature(shellCommand,shellResult);
        return output;
    }
}
