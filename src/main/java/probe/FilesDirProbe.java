package probe;

import android.text.TextUtils;

import app.device.AppInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测应用私有目录路径是否包含特定关键词。
 */
public class FilesDirProbe extends BaseProbe {
    @Override
    public JSONObject execute(JSONObject param) {
        String filesDirPath = AppInfo.getContext().getFilesDir().getPath();
        int opType = readOpType(param, OP_ANY);
        int logLevel = readLogLevel(param);
        JSONArray kewWorkArry = readParams(param).optJSONArray("keywords");
        if (kewWorkArry == null || kewWorkArry.length() == 0) {
            kewWorkArry = defaultKeywords;
        }
        String shellCommand = readShell(param);
        for (int i = 0; i < kewWorkArry.length(); i++) {
            String keyword = kewWorkArry.optString(i);
           if (filesDirPath.contains(keyword)){
               if (opType == OP_ANY){
                   return buildResult(true,filesDirPath,logLevel,shellCommand);
               }
           }else if(opType == OP_ALL){
               return buildResult(false,filesDirPath,logLevel,shellCommand);
           }
        }
        if (opType == OP_ALL) {
            //全中，结论为可疑
            return buildResult(true,filesDirPath,logLevel,shellCommand);
        }
        return buildResult(false,filesDirPath,logLevel,shellCommand);
    }

    public final String toOutput(String filesDirPath){
        return filesDirPath;
    }

    public final JSONObject buildResult(boolean isDetected, String filesDirPath, int logLevel, String shellCommand){
        if (output == null) {
            output = new JSONObject();
        }
        try {
            output.putOpt("r", isDetected ? 1 : 0);
            if (shouldReport(logLevel,!TextUtils.isEmpty(shellCommand))) {
                String dirPath = toOutput(filesDirPath);
                output.put("d", dirPath);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putSignature(shellCommand,filesDirPath);
        return output;
    }

}
