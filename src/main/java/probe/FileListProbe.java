package probe;

import android.text.TextUtils;

import app.device.FileUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测指定文件是否存在，适合用于识别宿主环境或调试工具残留文件。
 */
public class FileListProbe extends BaseProbe {
    @Override
    public JSONObject execute(JSONObject param) {
        int opType = readOpType(param, OP_ANY);
        int logLevel = readLogLevel(param);
        JSONArray fileList = readParams(param).optJSONArray("file_list");
        if (fileList == null || fileList.length() == 0) {
            fileList = defaultKeywords;
        }
        JSONArray detectedFiles = new JSONArray();
        String shellCommand = readShell(param);
        for (int i = 0; i < fileList.length(); i++) {
            String file = fileList.optString(i);
            if (FileUtils2.fileExists(file)) {
                if (shouldReport(logLevel,!TextUtils.isEmpty(shellCommand))) {
                    detectedFiles.put(file);
                }
                if (opType == OP_ANY) {
                    return buildResult(true,detectedFiles,logLevel,shellCommand);
                }
            }else{
                if (opType == OP_ALL) {
                    return buildResult(false,detectedFiles,logLevel,shellCommand);
                }
            }
        }
        if (opType == OP_ALL) {
            return buildResult(true,detectedFiles,logLevel,shellCommand);
        }
        return buildResult(false,detectedFiles,logLevel,shellCommand);
    }


    public final JSONArray toOutput(JSONArray fileList){
        return fileList;
    }

    public final JSONObject buildResult(boolean isDetected, JSONArray fileList, int logLevel, String shellCommand){
        if (output == null) {
            output = new JSONObject();
        }
        try {
            output.putOpt("r", isDetected ? 1 : 0);
            if (shouldReport(logLevel,!TextUtils.isEmpty(shellCommand))) {
                JSONArray outputArray = toOutput(fileList);
                output.put("d", outputArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putSignature(shellCommand,fileList.toString());
        return output;
    }
}
