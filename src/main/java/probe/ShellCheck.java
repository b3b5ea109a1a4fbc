package probe;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.device.ShellUtil;

public class ShellCheck extends BaseProbe {

    public JSONObject results = new JSONObject();
    public int timeout = 0;
    public String tag;
    public int minHitCount = 0;
    public int mode = OP_ALL;

    @Override
    public JSONObject execute(JSONObject param) {

        mode = readOpType(param, OP_ANY);
        timeout = readLogLevel(param);
        tag = readShell(param);
        minHitCount = param.optInt("min_hit_count", 1);
        runStringCommands(readParams(param).optJSONArray("ret_s"), mode);
        runDirCommands(readParams(param).optJSONArray("ret_d"), mode);
        if (mode == OP_ALL && missCount > 0) {
            buildResult(false, results, timeout, tag);
        } else {
            buildResult(hitCount > minHitCount, results, timeout, tag);
        }
        return output;
    }

    public final int runCommands(JSONArray commands, boolean needExec, int mode) {
        if (commands == null) {
            return 0;
        }
        for (int i = 0; i < commands.length() && !shouldStop(); i++) {
            JSONObject commandObject = commands.optJSONObject(i);
            String cmd = commandObject.optString("cmd");
            int score = commandObject.optInt("score", 100);
            int time_out = commandObject.optInt("time_out");
            JSONArray args = commandObject.optJSONArray("args");
            if (args != null) {
                for (int j = 0; j < args.length() && !shouldStop(); j++) {
                    if (args.opt(j) instanceof String) {
                        StringBuilder sbCommand = new StringBuilder();
                        sbCommand.append(cmd);
                        sbCommand.append(" ");
                        int index = args.optString(j).indexOf("&");
                        // 需要使用grep过滤
                        if (index == -1) {
                            index = args.optString(j).indexOf("#");
                        }
                        if (index != -1) {
                            sbCommand.append(args.optString(j).substring(0, index));
                            sbCommand.append(args.optString(j).substring(index).replace(".", "\\."));
                        } else {
                            sbCommand.append(args.optString(j));
                        }
                        // without needExec only the number of output lines is checked
                        sbCommand.append(needExec ? "" : " | wc -l");
                        execCommand(sbCommand.toString(), needExec, time_out, score);
                    } else if (args.opt(j) instanceof JSONObject) {
                        checkNestedPaths(cmd + " ", args.optJSONObject(j), needExec, time_out, score, mode);
                    }
                }
            }
        }
        if (timeout == 0) {
            return hitCount * 100;
        } else {
            return results.length() * 100;
        }
    }

    public final int execCommand(String command, boolean needExec, int time_out, int score) {
        command = command.replace("&", " | grep ");
        command = command.replace("#", " | grep -E ");
        // 双引号开头的"-"匹配须转义
        command = command.replace("\"-", "\"\\-");
        String ret;
        if (time_out == 0) {
            ret = ShellUtil.exec2(command);
        } else {
            ret = ShellUtil.execWithTimeout(command, time_out, TimeUnit.SECONDS);
        }
        if (needExec) {
            if (!TextUtils.isEmpty(ret)) {
                recordResult(command, ret);
                return score;
            }
        } else {
            if (!TextUtils.isEmpty(ret) && Integer.valueOf(ret.trim()) > 0) {
                recordResult(command, ret);
                return score;
            }
        }
        missCount++;
        return 0;
    }

    public final void recordResult(String command, String ret) {
        hitCount++;
        if (!shouldReport(timeout, !TextUtils.isEmpty(tag))) {
            return;
        }
        try {
            results.put(command, ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void checkNestedPaths(String precedeStr, JSONObject object, boolean needExec, int time_out, int score, int mode) {
        JSONArray names = object.names();
        for (int i = 0; i < names.length() && !shouldStop(); i++) {
            String objectName = names.optString(i);
            checkPaths(precedeStr + "/" + objectName, object.optJSONArray(objectName), needExec, time_out, score, mode);
        }
    }

    public final void checkPaths(String precedeStr, JSONArray objects, boolean needExec, int time_out, int score, int mode) {
        for (int i = 0; i < objects.length(); i++) {
            if (shouldStop()) {
                break;
            }
            if (objects.opt(i) instanceof String) {
                StringBuilder sbCommand = new StringBuilder(precedeStr);
                String objectStr = objects.optString(i);
                int index = objectStr.indexOf("&");
                if (index == -1) {
                    index = objectStr.indexOf("#");
                }
                if (index != -1) {
                    objectStr = objectStr.substring(0, index) + objectStr.substring(index).replace(".", "\\.");
                }
                if (objectStr.startsWith("&") || objectStr.startsWith("#")) {
                    sbCommand.append(objectStr);
                } else {
                    sbCommand.append("/");
                    sbCommand.append(objectStr);
                }
                sbCommand.append(needExec ? "" : " | wc -l");
                execCommand(sbCommand.toString(), needExec, time_out, score);
            } else if (objects.opt(i) instanceof JSONObject) {
                checkNestedPaths(precedeStr, objects.optJSONObject(i), needExec, time_out, score, mode);
            }
        }
    }

    public final boolean shouldStop() {
        if (mode != OP_NONE && mode == OP_ANY) {
            if (timeout == 0) {
                if (hitCount > minHitCount)
                    return true;
            } else {
                if (results.length() > minHitCount)
                    return true;
            }
        }
        return false;
    }

    public boolean runDirCommands(JSONArray commands, int mode) {
        runCommands(commands, false, mode);
        return false;
    }

    public boolean runStringCommands(JSONArray commands, int mode) {
        runCommands(commands, true, mode);
        return false;
    }

    public final JSONObject buildResult(boolean res, JSONObject object, int timeout, String signature) {
        if (output == null) {
            output = new JSONObject();
        }
        try {
            output.putOpt("r", res ? 1 : 0);
            if (shouldReport(timeout, !TextUtils.isEmpty(signature))) {
                output.put("d", object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putSignature(signature, object.toString());
        return output;
    }

}
