/*
 * Builds the headers and base body parameters sent with passport requests. getCookieHeaders starts
 * from extension headers supplied through LoginClient and then appends a Cookie header unless the
 * URL belongs to the login or register host. getPlatformHeaders fills a shared static map once and
 * returns it on every call. getBaseParams builds a fresh body per call, taking its id58 from
 * getOrCreateId, which generates the id once and persists it in LoginPrefs. Both the id creation
 * and the header cache use the same lock object.
 */
package app.passport;

import android.text.TextUtils;

import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.utils.CookieUtils;

import login2.LoginPrefs;
import login2.LoginSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class CommonHeaderUtils {

    public static String                 logTag      = "CommonHeaderUtils";
    public static final Object           lock         = new Object();
    /**
     * Filled once by getPlatformHeaders under lock, then returned directly to callers as the same
     * map instance, not a copy.
     */
    public static volatile HashMap<String, String> headerCache = new HashMap<>();

    public final static ArrayList<String> ignoredParams   = new ArrayList<>();      // 不携带的请求参数

    static {
        ignoredParams.add("imei");
        ignoredParams.add("uniqueid");
        ignoredParams.add("uuid");
        ignoredParams.add("deviceid");
        ignoredParams.add("m");
        ignoredParams.add("58mac");
        ignoredParams.add("nop");
        ignoredParams.add("rimei");
        ignoredParams.add("uid");
    }

    /**
     * Double-checked creation: the unlocked read serves the common case, and the re-read inside
     * the lock stops two threads from each generating and saving a different id.
     */
    public static String getOrCreateId() {
        String id58 = LoginPrefs.getCookieId58();
        if (TextUtils.isEmpty(id58)) {
            synchronized (lock) {
                id58 = LoginPrefs.getCookieId58();
                if (TextUtils.isEmpty(id58)) {
                    //save the id58
                    try {
                        Random random = new Random();
                        // The timestamp is shifted left 6 bits and the low 6 bits are filled with
                        // a random 0–63. For example, millis 1000 gives 64000 plus r, so a value
                        // in 64000..64063. If generation or saving throws, the method returns ""
                        // for this call and tries again next time.
                        id58 = String.valueOf(System.currentTimeMillis() << 6 | random.nextInt(64));
                        LoginPrefs.setCookieId58(id58);
                    } catch (Exception e) {
                        id58 = "";
                    }
                }
            }
        }
        return id58;
    }

    /**
     *  生成请求的header头部分
     */
    public static Map<String, String> getCookieHeaders(String requestUrl) {
        LOGGER.d(logTag, "getCookieParamsWithUrl.");
        Map<String, String> headerMaps = new HashMap<>();
        //加载扩展header参数
        addExtendParams(headerMaps);

        //登录相关域名不追加Cookie
        if (!TextUtils.isEmpty(requestUrl)) {
            // Substring match on the full URL, so any URL containing either host returns only the
            // extension headers, with no Cookie. A null or empty URL skips this check and still
            // gets a Cookie entry.
            if (requestUrl.contains(PassportUrls.getLoginHost()) || requestUrl.contains(PassportUrls.getRegisterHost())) {
                LOGGER.d(logTag, "getCookieParamsWithUrl Filter");
                return headerMaps;
            }
        }
        //追加Cookie
        headerMaps.put("Cookie", CookieUtils.getCookie(requestUrl));
        return headerMaps;
    }


    /**
     * 去掉一些没有必要带上的Cookie或参数
     *    @param headerMaps header头参数
     */
    public static void removeIgnoredParams(Map<String, String> headerMaps) {
        // Null or empty maps are left alone; otherwise every key listed in ignoredParams is
        // removed in place.
        if (headerMaps != null && headerMaps.size() > 0) {
            for (String param : ignoredParams) {
                headerMaps.remove(param);
            }
        }
    }

    /**
     * 获取基础header头
     * @return 返回默认的Map的头 增加返回了语言
     */
    public static Map<String, String> getPlatformHeaders() {
        synchronized (lock) {
            // Checking for an empty map inside the lock means the defaults and the locale are
            // written only on the first call. A later locale change is not reflected in the
            // language value.
            if (headerCache.size() == 0) {
                headerCache.put("58ua", "58app");
                headerCache.put("platform", "android");
                headerCache.put("os", "android");
                headerCache.put("psdk-v", "2.6.1.0");
                headerCache.put("psdk-d", "android");
                headerCache.put("language", LoginSettings.getLocale().toString());
            }
        }
        return headerCache;
    }

    public static void addExtendParams(Map<String, String> mapParams) {
        // Extension entries overwrite any existing keys in mapParams. Entries with an empty key or
        // an empty value are skipped.
        Map<String, String> extendParams = (Map<String, String>) LoginClient.getReqExtendParamsService().getHeaderParams();
        if (null != extendParams && !extendParams.isEmpty()) {
            Set<Map.Entry<String, String>> set = extendParams.entrySet();
            for (Map.Entry<String, String> entry : set) {
                final String key = entry.getKey();
                final String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    mapParams.put(key, value);
                }
            }
        }
    }

    public static Map<String, String> getBaseParams() {
        Map<String, String> body = new HashMap<>();
        body.put("id58", getOrCreateId());
        if (!TextUtils.isEmpty(LoginSettings.appId)) {
            body.put("product", LoginSettings.appId);
        }
        body.put("maptype", "2");
        int logStatus = LoginSettings.isLogEnabled()?1:0;
        // The two flags are inverted relative to each other: log enabled gives protocolstatus 1,
        // while auto-login enabled gives businessprotocolstatus 0, and disabled gives 1.
        int autoLoginStatus = LoginSettings.isAutoLoginEnabled()?0:1;
        body.put("protocolstatus", String.valueOf(logStatus));
        body.put("businessprotocolstatus", String.valueOf(autoLoginStatus));

        return body;
    }

}
