package probe;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.device.ShellUtil;

public class KeywordCheck extends BaseProbe {

    @Override
    public JSONObject execute(JSONObject json) {
        JSONArray arrayK = checkClasses(readParams(json).optJSONObject("k"));
        JSONObject objectKV = checkKeywords(readParams(json).optJSONObject("kv"));
        int logLevel = readLogLevel(json);

        String tag = readShell(json);
        if (readOpType(json, OP_ANY) == OP_ALL) {
            buildResult((readParams(json).has("k") && arrayK != null) && (readParams(json).has("kv") && objectKV != null), arrayK, objectKV, logLevel, tag);
        } else {
            buildResult((readParams(json).has("k") && arrayK != null) || (readParams(json).has("kv") && objectKV != null), arrayK, objectKV, logLevel, tag);
        }
        return output;
    }

    public final JSONArray gateArray(boolean condition, JSONArray array, String signature) {
        if (!condition) {
            return null;
        }
        return array;
    }

    public final JSONObject gateObject(boolean condition, JSONObject object, String signature) {
        if (!condition) {
            return null;
        }
        return object;
    }

    public final JSONArray checkClasses(JSONObject object) {
        if (object == null) {
            return null;
        }
        JSONArray res = new JSONArray();
        int mode = readOpType(object, OP_ANY);
        String signature = readShell(object);
        JSONArray arrayKeyword = getKeywords(object);
        for (int i = 0; i < arrayKeyword.length(); i++) {
            JSONObject oneKeyword = arrayKeyword.optJSONObject(i);
            JSONArray k2 = oneKeyword.names();
            for (int ii = 0; ii < k2.length(); ii++) {
                String objKey = k2.optString(ii);
                JSONArray v2 = oneKeyword.optJSONArray(objKey);
                for (int j = 0; j < v2.length(); j++) {
                    String key = objKey + "." + v2.optString(j);
                    String checkRet = ShellUtil.getSystemProperty(key);
                    if (!TextUtils.isEmpty(checkRet)) {
                        res.put(key);
                        if (mode == OP_ANY) {
                            return gateArray(true, res, signature);
                        }
                    } else {
                        if (mode == OP_ALL) {
                            return null;
                        }
                    }
                }
            }
        }
        if (mode == OP_ANY) {
            return null;
        }
        return gateArray(res.length() > 0, res, signature);
    }

    public final JSONObject checkKeywords(JSONObject object) {
        if (object == null) {
            return null;
        }
        int mode = readOpType(object, OP_ANY);
        String signature = readShell(object);
        JSONObject arrayKeyword = object.optJSONObject("keywords");
        JSONObject ret = new JSONObject();
        for (Iterator<String> itor = arrayKeyword.keys(); itor.hasNext(); ) {
            String key = itor.next();
            String checkRet = ShellUtil.getSystemProperty(key);
            if (!TextUtils.isEmpty(checkRet) && checkRet.equals(arrayKeyword.optString(key))) {
                try {
                    ret.put(key, checkRet);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mode == OP_ANY) {
                    return gateObject(true, ret, signature);
                }
            } else {
                if (mode == OP_ALL) {
                    return null;
                }
            }
        }
        if (mode == OP_ANY) {
            return null;
        }
        return gateObject(ret.length() > 0, ret, signature);
    }

    public final JSONObject buildResult(boolean res, JSONArray k, JSONObject kv, int logLevel, String tag) {
        if (output == null) {
            output = new JSONObject();
        }
        try {
            output.putOpt("r", res ? 1 : 0);
            if (shouldReport(logLevel, !TextUtils.isEmpty(tag))) {
                output.put("d", packResult(k, kv));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putSignature(tag, packResult(k, kv).toString());
        return output;
    }

    public final JSONArray getKeywords(JSONObject object) {
        JSONArray arraykeyword = object.optJSONArray("keywords");
        if (arraykeyword == null || arraykeyword.length() == 0) {
            arraykeyword = defaultKeywords;
        }
        return arraykeyword;
    }

    public final JSONObject packResult(JSONArray k, JSONObject kv) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("k", k);
            obj.put("kv", kv);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
