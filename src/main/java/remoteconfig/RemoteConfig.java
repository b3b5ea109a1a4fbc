package remoteconfig;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import app.passport.BeanParser;
import app.passport.PassportUrls;
import app.passport.ResultCallback;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.network.WuBaRequest;
import login2.LoginSettings;

/**
 * The passport's settings for the login pages (button texts, protocol texts, switches): built-in
 * values, replaced by what the passport's app/config answers once preload has run.
 */
public final class RemoteConfig {

    private static final Map<String, String> VALUES = new HashMap<>();

    static {
        init();
    }

    public static synchronized void init() {
        VALUES.put("MobileCodeLoginBtn", "获取验证码");
        VALUES.put("verifyCodeTip", "未注册的手机号验证后将自动创建账号");
        VALUES.put("UserNameLoginBtn", "登录");
        VALUES.put("GateWayLoginBtn", "本机号码一键登录");
        VALUES.put("FingerLoginBtn", "指纹登录");
        VALUES.put("FaceLoginBtn", "面容ID登录");
        VALUES.put("RegBtn", "注册");
        VALUES.put("pwdTip", "密码需为6-16位字母、数字或符号的组合");
        VALUES.put("pwdInput", "请输入密码");
        VALUES.put("thirdBindBtn", "绑定");
        VALUES.put("thirdBindGatewayBtn", "本机号码一键绑定");
        VALUES.put("loginProtocol", "登录即表示同意");
        VALUES.put("regProtocol", "注册即表示同意");
        VALUES.put("PopProtocol1", "请阅读并同意");
        VALUES.put("PopProtocol2", "同意并继续");
        VALUES.put("RefuseProtocol", "不同意");
    }

    /** Fetches the passport's values in the background. */
    public static void preload() {
        new WuBaRequest.GetRequest<PassportCommonBean>(PassportUrls.appConfigUrl())
                .addParam("source", LoginSettings.appId)
                .setParser(BeanParser::parsePassportCommon)
                .setCallback(new ResultCallback<PassportCommonBean>() {
                    @Override
                    public void onSuccess(PassportCommonBean result) {
                        if (result != null && result.isSucc() && result.getData() != null) {
                            put(result.getData());
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                    }
                }).createRequest().execute();
    }

    static synchronized void put(JSONObject data) {
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            VALUES.put(key, data.optString(key));
        }
    }

    public static synchronized String getString(String key) {
        String value = VALUES.get(key);
        return value == null ? "" : value;
    }

    public static String getConfig(String key) {
        return getString(key);
    }

    public static String getConfigText(String key) {
        return getString(key);
    }

    public static int getInt(String key) {
        try {
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long def) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        String value = getString(key);
        return TextUtils.isEmpty(value) ? def : Boolean.parseBoolean(value);
    }

    /** Words that names may not contain ("filterKeywords", comma separated). */
    public static HashSet<String> getFilterKeywords() {
        HashSet<String> words = new HashSet<>();
        for (String w : getString("filterKeywords").split(",")) {
            if (!w.trim().isEmpty()) {
                words.add(w.trim());
            }
        }
        return words;
    }
}
