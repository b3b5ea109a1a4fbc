/*
 * Wraps one chat client's shop calls: fetching shop lists, turning a shop-list JSON into
 * ShopParams, requesting AI text, switching to a human agent, requesting a smart card, and posting
 * action reports over HTTP. Shop params and sessions are kept in static maps keyed by the client,
 * so every instance built for the same client object sees the same values, while the string cache
 * is shared by all clients. AI-text and transfer results reach listeners as NameHolder events on
 * the default EventBus rather than as return values, and the AI-text and smart-card calls also
 * show a toast.
 */
package app.lanvatix;

import android.text.TextUtils;

import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.IBangBangManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.utils.GLog;

import app.chat.event.NameHolder;
import app.media.ToastUtil;
import app.net.DownloadManager;
import app.request.FormRequest;
import app.request.TextResponseListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BangBangLogic {

    /**
     * getReportUrl joins these two constants into the report endpoint.
     */
    public static final String BASE_URL = "https://stats.example/w/";
    public static final String REPORT_PATH = "report";

    /**
     * Sent as the first argument of getShops to pick between the caller's own shops and all shops.
     */
    public static final int SHOP_TYPE_MINE = 1; //获取我的店铺列表
    public static final int SHOP_TYPE_ALL = 3;  //获取所有店铺

    /**
     * Compared both with the transport error code and with the "code" field inside the JSON
     * result.
     */
    public static final int SUCCESS_CODE = 0;

    public static final String PERSON_SHOP_PARAMS_KEY = "person_shop_params";
    public static final String EE_SHOP_PARAMS_KEY = "ee_shop_params";

    /**
     * Static, so entries outlive any one instance and are read and written only through the static
     * synchronized methods below.
     */
    public static HashMap<String, String> stringCache = new HashMap<String, String>();
    /**
     * Keyed by client object; clearCaches empties this map and shopParamsByClient for every client
     * at once.
     */
    public static HashMap<WChatClient, OrderShopParams> sessionsByClient = new HashMap<WChatClient, OrderShopParams>();
    public static HashMap<WChatClient, ShopParams> shopParamsByClient = new HashMap<WChatClient, ShopParams>();

    public WChatClient client;

    public BangBangLogic(WChatClient client) {
        this.client = client;
    }

    /**
     * Rebuilds the same key that putCachedValue used, so all four arguments must match exactly;
     * returns null when nothing was stored.
     */
    public static synchronized String getCachedValue(String appId, int type, String shopId, int version) {
        String key = buildCacheKey(appId, type, shopId, version);
        return stringCache.get(key);
    }

    /**
     * Plain concatenation, e.g. ("a", 1, "s", 2) gives "a_1_s_2"; a null appId or shopId becomes
     * the text "null".
     */
    public static String buildCacheKey(String appId, int type, String shopId, int version) {
        return appId + "_" + type + "_" + shopId + "_" + version;
    }

    public static synchronized void putCachedValue(String appId, int type, String shopId, int version, String value) {
        String cacheKey = buildCacheKey(appId, type, shopId, version);
        stringCache.put(cacheKey, value);
    }

    /**
     * Null until setShopParams has run for this client, or after clearCaches.
     */
    public synchronized ShopParams getShopParams() {
        return shopParamsByClient.get(client);
    }

    public synchronized OrderShopParams getSession() {
        return sessionsByClient.get(client);
    }

    /**
     * 获取我的店铺列表
     */
    public void getShopList(final IBangBangManager.BangBangCallback listener) {
        // Requests the list only when bit 0x4 of the extend ability is set: ability 5 (binary 101)
        // passes, 3 (binary 011) does not, and then the listener is never called.
        if ((client.getClientManager().getExtendAbility() & 0x4) > 0) {
            client.getBangBangManager().getShops(SHOP_TYPE_MINE, 0, 0, new IBangBangManager.BangBangCallback() {
                @Override
                public void done(int error, String errorMsg, String result) {
                    // The listener is optional, so the inner callback checks it before forwarding.
                    if (listener != null) {
                        listener.done(error, errorMsg, result);
                    }
                }

            });
        }
    }

    /**
     * 获取所有店铺列表
     */
    public void getAllShopList(final IBangBangManager.BangBangCallback listener) {
        // Same capability gate as getShopList; only the shop type differs.
        if ((client.getClientManager().getExtendAbility() & 0x4) > 0) {
            client.getBangBangManager().getShops(SHOP_TYPE_ALL, 0, 0, new IBangBangManager.BangBangCallback() {
                @Override
                public void done(int error, String errorMsg, String result) {
                    if (listener != null) {
                        listener.done(error, errorMsg, result);
                    }
                }

            });
        }
    }

    public synchronized void setShopParams(ShopParams params) {
        shopParamsByClient.put(client, params);
    }

    public synchronized void setSession(OrderShopParams params) {
        sessionsByClient.put(client, params);
    }

    /**
     * Takes only the first array element's shopId (an empty string if the key is absent) and pairs
     * it with the fixed 9999; an empty array or malformed JSON returns null.
     */
    public ShopParams parseShopParams(String model) {
        ShopParams shopParams = null;
        try {
            JSONArray array = new JSONArray(model);
            int len = array.length();
            if (len > 0) {
                JSONObject item = array.getJSONObject(0);
                shopParams = new ShopParams(item.optString("shopId"), 9999);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shopParams;
    }

    /**
     * Clears the per-client maps for all clients, not only this one; stringCache is left as it is.
     */
    public synchronized void clearCaches() {
        sessionsByClient.clear();
        shopParamsByClient.clear();
    }

    /**
     * 埋点回调
     */
    public interface ResultCallback {
        void onResult(int error, String errorMsg, String data);
    }

    /**
     * 埋点上报
     */
    public void reportLog(String shopId, String userId, String action, String actionData,
                          String qaLogId, final ResultCallback callback) {
        // Held weakly, so if the caller drops its own reference before the response arrives, no
        // result is delivered.
        final WeakReference<ResultCallback> callbackRef = new WeakReference<ResultCallback>(callback);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("shopId", shopId);
        params.put("userId", userId);
        params.put("action", action);
        params.put("actionData", actionData);
        // The form field is named "qaLog" even though the argument is qaLogId.
        params.put("qaLog", qaLogId);
        GLog.d("BangBangLogic", "repot params:" + params.toString());
        FormRequest request = new FormRequest(1, getReportUrl(), params, new TextResponseListener() {
            @Override
            public void onFailure(String msg) {
                ResultCallback resultCallback = callbackRef.get();
                if (resultCallback != null) {
                    // Network failures are reported with code -1024, the failure message and empty
                    // data.
                    resultCallback.onResult(-1024, msg, "");
                }
            }

            @Override
            public void onSuccess(String data) {
                ResultCallback callback = callbackRef.get();
                // An empty or null body calls back nothing at all, not even with an error.
                if (!TextUtils.isEmpty(data)) {
                    int errorCode = -1;
                    String errorMsg = "";
                    String realData = "";
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // optInt returns 0 when "error_code" is absent, so a body of "{}" reports
                        // code 0 with empty message and data; the -1 default survives only until
                        // parsing starts.
                        errorCode = jsonObject.optInt("error_code");
                        errorMsg = jsonObject.optString("error_msg");
                        realData = jsonObject.optString("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON is reported with the library's parse-error code and
                        // message instead.
                        errorCode = Gmacs.Error.ERROR_JSON_PARSE.getErrorCode();
                        errorMsg = Gmacs.Error.ERROR_JSON_PARSE.getErrorMessage();
                    }
                    if (callback != null) {
                        callback.onResult(errorCode, errorMsg, realData);
                    }
                }
            }
        });
        // The request is handed to the shared DownloadManager; the result arrives only through the
        // listener above.
        DownloadManager.getInstance().enqueue(request);
    }

    public final String getReportUrl() {
        return BASE_URL + REPORT_PATH;
    }

    /**
     * AI文本
     */
    public void requestAiWords(ShopParams shopParams, IMMessage msg) {
        // Each response posts one NameHolder: the "data" field when both the transport code and
        // the JSON "code" are 0, otherwise an empty string.
        client.getBangBangManager().getAIWords(shopParams, msg, new IBangBangManager.BangBangCallback() {
            @Override
            public void done(int errorCode, String errorMsg, String result) {
                if (errorCode == SUCCESS_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        if (code == SUCCESS_CODE) {
                            String data = jsonObject.optString("data");
                            EventBus.getDefault().post(new NameHolder(data));
                        } else {
                            EventBus.getDefault().post(new NameHolder(""));
                        }
                        // Overwrites the transport message with the server's "msg" even on
                        // success, so the toast shows whatever the server sent.
                        errorMsg = msg;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        errorMsg = "";
                        EventBus.getDefault().post(new NameHolder(""));
                    }
                } else {
                    EventBus.getDefault().post(new NameHolder(""));
                }
                // Runs on every path: the server message, an empty string after a parse error, or
                // the transport message when the call itself failed.
                ToastUtil.showToastText(errorMsg);
            }
        });

    }

    /**
     * AI切人工
     */
    public void transferToKf(ShopParams shopParams, String customerId) {
        client.getBangBangManager().transferToKf(shopParams, customerId, new IBangBangManager.BangBangCallback() {
            @Override
            public void done(int errorCode, String errorMsg, String result) {
                // Posts the raw result whatever errorCode is; callers cannot tell success from
                // failure by the event alone.
                EventBus.getDefault().post(new NameHolder(result));
            }
        });
    }


    /**
     * AI 名片
     */
    public void requestSmartCard(ShopParams shopParams, String buId, String kfId) {
        client.getBangBangManager().smartCardRequestSession(shopParams, buId, kfId, new IBangBangManager.BangBangCallback() {
            @Override
            public void done(int errorCode, String errorMsg, String result) {
                // Only a toast comes out of this call; no event is posted and the JSON "code" is
                // read but not acted on.
                if (errorCode == SUCCESS_CODE) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        errorMsg = msg;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        errorMsg = "";
                    }
                }
                ToastUtil.showToastText(errorMsg);
            }
        });
    }
}
