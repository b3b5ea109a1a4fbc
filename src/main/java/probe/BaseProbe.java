package probe;

import android.text.TextUtils;

import app.device.ShellUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 探针基类，抽出与具体探测内容无关的公共逻辑：
 * <ul>
 *     <li>读取通用配置字段 op_type / log_level / param / shell；</li>
 *     <li>执行 shell 签名并统一输出格式；</li>
 *     <li>提供 grep 命令拼接、关键词数组转换与默认关键词管理。</li>
 * </ul>
 */
public abstract class BaseProbe {
    /**
     * 统一的探测入口。
     *
     * @param param 配置节点
     * @return 标准化的探测结果
     */
    public abstract JSONObject execute(JSONObject param);

    /** op_type 为 any 时使用 */
    public int OP_ANY = 2;
    /** op_type 为 all 时使用 */
    public int OP_ALL = 1;
    public int OP_NONE = 3;

    /** 探测结果，包含 r / d / s 字段 */
    public JSONObject output;

    public int hitCount = 0;
    public int missCount = 0;

    /** 记录配置里默认的关键词列表 */
    public JSONArray defaultKeywords;

    public void setDefaultKeywords(JSONArray defaultKeywords) {
        this.defaultKeywords = defaultKeywords;
    }

    public void onKeywordsSet(JSONArray defaultKeywords){}


    /** 执行 shell 命令计算签名，shell 为空时返回 null */
    public String computeSignature(String shell, String detail) {
        if (!TextUtils.isEmpty(shell)) {
            return ShellUtil.exec2(shell + " " + detail);
        }
        return null;
    }

    public int readLogLevel(JSONObject param) {
        return param.optInt("log_level", 0);
    }

    public String readShell(JSONObject param) {
        return param.optString("shell");
    }

    public int readOpType(JSONObject param, int defaultVal) {
        return param.optInt("op_type", defaultVal);
    }

    public JSONObject readParams(JSONObject param) {
        return param.has("param") ? param.optJSONObject("param") : new JSONObject();
    }

    /**
     * 根据 log_level 与上下文决定是否输出 detail。
     */
    public boolean shouldReport(int logLevel, boolean hasShell) {
        return hasShell || logLevel == 1;
    }

    /**
     * 将关键词数组逐项转换为字符串数组，数组为空时返回 null。
     */
    public String[] toStringArray(JSONArray keywords) {
        if (keywords == null || keywords.length() == 0) {
            return null;
        }
        String[] kwsArrs = new String[keywords.length()];
        for (int i = 0; i < keywords.length(); i++) {
            kwsArrs[i] = keywords.optString(i);
        }
        return kwsArrs;
    }

    /**
     * 计算签名并写入结果的 s 字段，出现异常时忽略。
     */
    public void putSignature(String shell,String detail){
        try {
            String signature = computeSignature(shell,detail);
            output.putOpt("s", signature);
        }catch (Throwable t){}
    }

    /**
     * 供子类复用的 grep 规范化逻辑：支持 any / all 两种模式。
     */
    public String buildGrepCommand(JSONArray keywords,int opType ) {
        if (opType == OP_ANY){
            StringBuilder pattern = new StringBuilder();
            for (int i = 0; i < keywords.length(); i++) {
                if (i > 0) {
                    pattern.append('|');
                }
                pattern.append(keywords.optString(i).replace(".","\\."));
            }
            return "grep -E -e " + quoteShellArg(pattern.toString());
        }else{
            StringBuilder command = new StringBuilder();
            for (int i = 0; i < keywords.length(); i++) {
                if (i > 0) {
                    command.append(" | ");
                }
                command.append("grep -e ").append(quoteShellArg(keywords.optString(i)));
            }
            return command.toString();
        }
    }

    private static String quoteShellArg(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }
}
