package probe;

import android.text.TextUtils;

import app.device.StringUtils;

import java.lang.reflect.Field;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过反射检查 {@link android.os.Build} 字段内容，识别模拟器或虚拟机特征。
 */
public class BuildFieldProbe extends BaseProbe {

    public JSONObject matchedFields = new JSONObject();

    @Override
    public JSONObject execute(JSONObject param) {
        try {
            int opType = readOpType(param, OP_ANY);
            int logLevel = readLogLevel(param);
            String shellCommand = readShell(param);
            JSONObject parameters = readParams(param);
            JSONObject keywordMap = parameters.optJSONObject("keywords"); // 结构：{ 字段名: 以 | 分隔的关键字 }
            if (keywordMap != null) {
                ClassLoader systemLoader = ClassLoader.getSystemClassLoader();
                Class<?> buildClass = systemLoader.loadClass("android.os.Build");
                if (buildClass != null) {
                    Field[] fields = buildClass.getFields();
                    for (Field field : fields) {
                        field.setAccessible(true);
                        Iterator<String> keys = keywordMap.keys();
                        while (keys.hasNext()) {
                            String fieldName = keys.next();
                            String[] expressions = keywordMap.optString(fieldName).split("\\|"); // 多个关键字使用 | 分隔
                            if (expressions.length == 0 || TextUtils.isEmpty(keywordMap.optString(fieldName))) {
                                expressions = toStringArray(defaultKeywords);
                            }
                            try {
                                if (field.getName().equals(fieldName)) {
                                    String fieldValue = (String) field.get(null);
                                    if ((!TextUtils.isEmpty(fieldValue) &&
                                            StringUtils.containsAny(fieldValue, expressions))) {
                                        try {
                                            // 命中计数，并按需记录字段名与内容
                                            hitCount++;
                                            if (shouldReport(logLevel,!TextUtils.isEmpty(shellCommand))){
                                                matchedFields.put(fieldName, fieldValue);
                                            }
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                        }
                                    }else {
                                        missCount++;
                                    }
                                }
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }
                }
            }
            buildResult(isDetected(opType),matchedFields,logLevel,shellCommand);
        } catch (ClassNotFoundException classNotFoundException) {
            classNotFoundException.printStackTrace();
        }
        return output;
    }

    public final JSONObject buildResult(boolean isDetected,JSONObject param, int logLevel, String shellCommand){
        if (output == null) {
            output = new JSONObject();
        }
        try {
            output.putOpt("r", isDetected ? 1 : 0);
            if (shouldReport(logLevel,!TextUtils.isEmpty(shellCommand))){
                output.put("d", param);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putSignature(shellCommand,param.toString());
        return output;
    }

    public final boolean isDetected(int opTyep){
        // 根据逻辑组合与命中计数判断最终结果
        return (opTyep == OP_ANY && hitCount > 0)
                ||(opTyep == OP_ALL && hitCount > 0 && missCount == 0);
    }
}
