package probe;

import android.text.TextUtils;

import app.device.ShellUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过 ps 列出与当前应用同一 UID 用户名的进程，并检查对应的数据目录是否存在。
 */
public class ProcessDirProbe extends BaseProbe {

    public static boolean isAllDigits(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public JSONObject execute(JSONObject param) {
        JSONObject parameter = readParams(param);
        JSONArray keywords = parameter.optJSONArray("keywords");
        if (keywords == null || keywords.length() == 0) {
            keywords = defaultKeywords;
        }
        String shellCommand = buildGrepCommand(keywords,readOpType(param,OP_ANY));
        JSONArray detectedPids = new JSONArray();
        String shellUID = readUidSuffix();
        if (!TextUtils.isEmpty(shellUID)) {
            // 通过 ps 过滤进程，筛选包含当前 UID 用户名的行
            String shellResult = ShellUtil.exec2(TextUtils.isEmpty(shellCommand) ? "ps" : "ps | "+shellCommand);
            if (!TextUtils.isEmpty(shellResult)) {
                String[] source = shellResult.split("\n");
                int length = source.length;
                if (length > 0) {
                    for (String resultSourceLine : source) {
                        if (resultSourceLine.contains(shellUID)) {
                            int lastIndex = resultSourceLine.lastIndexOf(" ");
                            String userId = resultSourceLine.substring(lastIndex>0?lastIndex+1:0);
                            String userDataDir = "/data/data/"+userId;
                            File userDataFile = new File(userDataDir);
                            if (userDataFile.exists()) {
                                // 记录此进程可疑，统计命中数
                                detectedPids.put(userDataDir);
                                hitCount++;
                            }
                        }
                    }
                }
            }
        }
        boolean isDetected = detectedPids.length() > 0;
        return buildResult(isDetected, detectedPids, readLogLevel(param), readShell(param));
    }

    public final JSONArray toOutput(JSONArray detectedPids){
        return detectedPids;
    }

    public final String readUidSuffix() {
        // 读取 /proc/self/cgroup 获取当前进程 UID 信息
        String cgroup = ShellUtil.exec2("cat /proc/self/cgroup");
        if (cgroup == null || cgroup.length() == 0) {
            return null;
        }

        int uidStartIndex = cgroup.lastIndexOf("uid");
        int uidEndIndex = cgroup.lastIndexOf("/pid");

        if (uidStartIndex < 0) {
            return null;
        }

        if (uidEndIndex <= 0) {
            uidEndIndex = cgroup.length();
        }

        String uidStr = cgroup.substring(uidStartIndex + 4, uidEndIndex);
        try {
            uidStr = uidStr.replaceAll("\n", "");
            if (isAllDigits(uidStr)) {
                return String.format("u0_a%d",Integer.valueOf(uidStr) - 10000);
            }
        } catch (Throwable throwable) {
            return null;
        }
        return null;
    }

    public final JSONObject buildResult(boolean isDetected, JSONArray detectedPids, int logLevel, String shellCommand){
        if (output == null) {
            output = new JSONObject();
        }
        try {
            output.putOpt("r", isDetected ? 1 : 0);
            if (shouldReport(logLevel,!TextUtils.isEmpty(shellCommand))){
                JSONArray jsonArray = toOutput(detectedPids);
                output.put("d", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putSignature(shellCommand, detectedPids.toString());
        return output;
    }
}
