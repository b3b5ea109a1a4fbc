package gateway;

import android.os.Handler;
import android.os.Looper;

import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.model.GatewayInfoBean;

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
     * Asks the carrier whether this SIM can log in at one tap. The carrier SDKs (IanusV2 and its
     * operators) are not in the build, so the answer is that one-tap login is not available.
     */
    public void prefetchPhoneInfo(final LoginClient.IGatewayCallBack callBack) {
        gatewayInfo = new GatewayInfoBean(enabled ? -1 : -3, enabled ? "本机号码一键登录不可用" : "一键登录未开启",
                null, 0, null, null);
        prefetchResult = null;
        deliver(gatewayInfo, callBack);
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
