package gateway;

import android.os.Handler;
import android.os.Looper;

import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.model.GatewayInfoBean;
import com.dortefen.xxzl.ianus.fastlogin.IanusV2;

import lib.login.core.app.AppContextHolder;

import tracking.ActionLogBuilder;

/**
 * Whether carrier one-tap (gateway) login is offered: switched on once the host's privacy
 * consent is in (LastInitProcessor), off again on logout.
 */
public final class GatewayLoginSwitch {

    private static final GatewayLoginSwitch INSTANCE = new GatewayLoginSwitch();
    private static volatile boolean enabled;
    private String gatewayAppId;

    public static GatewayLoginSwitch getInstance() {
        return INSTANCE;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void reset() {
        enabled = false;
    }

    public void setGatewayAppId(String appId) {
        this.gatewayAppId = appId;
    }

    public String getGatewayAppId() {
        return gatewayAppId;
    }

    public boolean isGatewayAvailable() {
        return enabled;
    }

    private GatewayInfoBean gatewayInfo;
    private String prefetchResult;
    private int gatewayType;

    public static boolean canGatewayLogin() {
        return enabled && INSTANCE.gatewayInfo != null && INSTANCE.gatewayInfo.getCode() == 0;
    }

    public static boolean isGatewayEnabled() {
        return enabled;
    }

    public static boolean isGatewayLoginEnabled() {
        return enabled;
    }

    public static boolean isGatewayLoginReady() {
        return canGatewayLogin();
    }

    /** Forgets the last carrier answer, so the next page asks the carrier again. */
    public static void prepare() {
        INSTANCE.gatewayInfo = null;
        INSTANCE.prefetchResult = null;
    }

    public static void refresh() {
        prepare();
    }

    public static void logPrefetch(long actionCode, long useTime, String step, GatewayInfoBean info) {
        reportGatewayCost(actionCode, useTime, step, info);
    }

    public static void reportGatewayCost(long actionCode, long useTime, String step, GatewayInfoBean info) {
        ActionLogBuilder.create(actionCode).addParam("step", step).addParam("time", String.valueOf(useTime))
                .addParam("code", info != null ? String.valueOf(info.getCode()) : "").send();
    }

    public GatewayInfoBean getGatewayInfo() {
        return gatewayInfo;
    }

    public int getGatewayType() {
        return gatewayType;
    }

    public String getPrefetchResult() {
        return prefetchResult;
    }

    /**
     * Asks the carrier whether this SIM can log in at one tap, through the carrier chain
     * (IanusV2 - IanusImplement - OperatorManager).
     */
    public void prefetchPhoneInfo(final LoginClient.IGatewayCallBack callBack) {
        prefetchResult = null;
        if (!enabled) {
            gatewayInfo = new GatewayInfoBean(-3, "一键登录未开启", null, 0, null, null);
            deliver(gatewayInfo, callBack);
            return;
        }
        new IanusV2().canQuikLogin(AppContextHolder.application, gatewayAppId, (code, msg, operator, bundle) -> {
            gatewayInfo = new GatewayInfoBean(code, msg, bundle != null ? bundle.getString("phone") : null, 0,
                    bundle != null ? bundle.getString("sessionId") : null, bundle != null ? bundle.getString("data") : null);
            deliver(gatewayInfo, callBack);
        }, gatewayType);
    }

    public void fetchGatewayInfo(LoginClient.IGatewayCallBack callBack) {
        prefetchPhoneInfo(callBack);
    }

    public void requestGatewayInfo(LoginClient.IGatewayCallBack callBack) {
        prefetchPhoneInfo(callBack);
    }

    /** After a prefetch: the carrier's login token for that number (session id and data). */
    public void fetchPhoneInfo(GatewayInfoBean prefetchBean, final LoginClient.IGatewayCallBack callBack) {
        deliver(prefetchBean != null ? prefetchBean : gatewayInfo, callBack);
    }

    private static void deliver(final GatewayInfoBean info, final LoginClient.IGatewayCallBack callBack) {
        if (callBack != null) {
            new Handler(Looper.getMainLooper()).post(() -> callBack.onGatewayCallBack(info));
        }
    }
}
