/*
 * Static front end of the login SDK: callers reach login flows, profile queries, ticket lookups
 * and service singletons through static methods that forward to LoginSettings, UserInfoManager,
 * LoginInfoManager, ActionDispatcher and other managers. Work tied to a screen goes through
 * LoginHandler instances cached in clientsByKey under a class-name-plus-hash key; they are reused
 * while still valid and dropped by cancelNonUIRequests. Login-result listeners are held weakly in
 * registeredCallbacks, guarded by lock, and copied out by getRegisteredCallback. launch is the
 * general entry: it records the request, fills in default entrance flags through configRequest and
 * hands it to LoginResultDispatcher, which reports an unsupported result when it does not take the
 * request.
 */
package com.dortefen.loginsdk.external;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortefen.loginsdk.activity.account.UserCommonWebActivity;
import com.dortefen.loginsdk.activity.account.UploadUserInfoController;
import com.dortefen.loginsdk.activity.account.SwitchAccountChecker;
import com.dortefen.loginsdk.auth.bean.ResponseAuthBean;
import com.dortefen.loginsdk.biometric.BiometricServiceImpl;
import com.dortefen.loginsdk.biometric.IBiometricService;
import com.dortefen.loginsdk.broker.BrokerServiceImpl;
import com.dortefen.loginsdk.broker.IBrokerService;
import com.dortefen.loginsdk.command.CommandServiceImpl;
import com.dortefen.loginsdk.command.ICommandService;
import com.dortefen.loginsdk.data.ReqExtendParamsServiceImpl;
import com.dortefen.loginsdk.enterprise.IEnterpriseService;
import com.dortefen.loginsdk.inittask.LazyInitTaskServiceImpl;
import com.dortefen.loginsdk.internal.LoginHandler;
import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.AuthPresenter;
import com.dortefen.loginsdk.model.GatewayInfoBean;
import com.dortefen.loginsdk.model.LoginSDKBeanParser;
import com.dortefen.loginsdk.model.NameAvatarResponse;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.TicketBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.network.RequestManager;
import com.dortefen.loginsdk.qr.IQRCallback;
import com.dortefen.loginsdk.qr.IQRService;
import com.dortefen.loginsdk.saas.service.ISaasService;
import com.dortefen.loginsdk.saas.service.SaasServiceImpl;
import com.dortefen.loginsdk.task.callback.ICallback;
import com.dortefen.loginsdk.ticket.ISwapTicketService;
import com.dortefen.loginsdk.ticket.ITicketService;
import com.dortefen.loginsdk.ticket.SwapTicketServiceImpl;
import com.dortefen.loginsdk.utils.ContentChecker;
import com.dortefen.loginsdk.utils.ErrorCode;
import com.dortefen.loginsdk.utils.NetworkUtils2;
import com.dortefen.loginsdk.utils.StringUtils;
import com.dortefen.uc.RsaCryptService;

import qrcode.QRServiceImpl;

import tracking.ActionLogBuilder;
import stat.StatDispatcher;

import app.passport.ResultCallback;
import app.login.EventCenter;
import login.ticket.ActionDispatcher;
import login2.LoginInfoManager;
import login2.LoginPrefs;
import login2.LoginSettings;
import login2.UserInfoManager;
import authconfig.AuthConfigManager;
import enterprise.EnterpriseLoginManager;
import gateway.GatewayLoginSwitch;
import fingerprint.FingerPrintProvider;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * All members are static, so the class holds process-wide state: the handler cache, the listener
 * list, the current AuthPresenter and the configuration read through LoginSettings.
 */
public class LoginClient {

    /**
     * Login-result listeners, held through WeakReference so that registering does not keep a
     * listener alive. Every read and write in this class happens inside synchronized(lock).
     * Entries whose referent has been collected stay in the list and yield null from get().
     */
    public static List<WeakReference<LoginCallback>> registeredCallbacks =
            new ArrayList<WeakReference<LoginCallback>>();
    /**
     * Cache of LoginHandler per Activity or Context, keyed by buildInstanceKey. Values are weak,
     * so a handler nobody else holds can be collected; the obtain methods treat a cleared or
     * invalid entry as missing and overwrite it. The map itself is not locked here.
     */
    public static Map<String, WeakReference<LoginHandler>> clientsByKey =
            new HashMap<String, WeakReference<LoginHandler>>();
    /**
     * Monitor used by register, unregister and getRegisteredCallback around registeredCallbacks.
     */
    public static final Object lock = new Object();

    /**
     * These three service objects are created once, when the class initializes, and the matching
     * getters return the same instances every time.
     */
    public static final IQRService qrService = new QRServiceImpl();
    public static final IBiometricService biometricService = new BiometricServiceImpl();
    public static final ISwapTicketService swapTicketService = new SwapTicketServiceImpl();

    public static String tag = "LoginClient";

    /**
     * Shared presenter for requestAuth. It is created lazily there and reset to null by
     * authUIAction, so at most one auth flow keeps a presenter at a time.
     */
    public static AuthPresenter authPresenter;
    /**
     * Listener attached to the presenter both as its UI and as its request-auth action. Whatever
     * the result, the first update detaches the presenter and clears the static field, so the next
     * requestAuth builds a fresh presenter for its own activity.
     */
    public static UIAction<Pair<Boolean, PassportCommonBean>> authUIAction = new UIAction<Pair<Boolean, PassportCommonBean>>() {
        @Override
        public void onUpdateUIElements(Pair<Boolean, PassportCommonBean> check) {
            getAuthPresenter().detach();
            setAuthPresenter(null);
        }
    };

    /**
     * Builds a Request with only the operate code set; launch(Context, int) and requestThirdUnbind
     * use this for the simple case.
     */
    public static Request createDefaultRequest(int operate) {
        LOGGER.d(tag, "requestWithDefaultConfiguration, type:" + operate);
        return new Request.Builder().setOperate(operate).create();
    }

    /**
     * Returns the cached handler for this activity when the weak entry is still set and isValid()
     * reports true; otherwise it creates a new LoginHandler and replaces the entry. The login,
     * phone-code and gateway methods below all go through here, so repeated calls from one
     * activity share a single handler.
     */
    public static LoginHandler obtainForActivity(@NonNull Activity activity) {
        LOGGER.d(tag, "obtain, activity:" + activity);
        String key = buildInstanceKey(activity);
        WeakReference<LoginHandler> weakClient = clientsByKey.get(key);
        // get() is called three times, so the referent could in principle be collected between the
        // checks; the null test only covers the value read at that moment.
        if (null != weakClient && weakClient.get() != null && weakClient.get().isValid()) {
            return weakClient.get();
        }
        LoginHandler newClient = new LoginHandler(activity);
        clientsByKey.put(key, new WeakReference<LoginHandler>(newClient));
        return newClient;
    }

    /**
     * Same lookup-or-create logic as obtainForActivity, but it builds the handler from a plain
     * Context. The key comes from the context's own class and hash, so an activity passed here
     * resolves to the same key as obtainForActivity would use.
     */
    public static LoginHandler obtainForContext(@NonNull Context context) {
        LOGGER.d(tag, "obtain, context:" + context);
        String key = buildInstanceKey(context);

        WeakReference<LoginHandler> weakClient = clientsByKey.get(key);
        if (weakClient != null && weakClient.get() != null && weakClient.get().isValid()) {
            return weakClient.get();
        }
        LoginHandler newClient = new LoginHandler(context);
        clientsByKey.put(key, new WeakReference<LoginHandler>(newClient));
        return newClient;
    }

    /**
     * Forwards a finished auth-token response to AuthConfigManager, which owns the auth
     * configuration flow.
     */
    public static void callbackAuthTokenFinished(@NonNull ResponseAuthBean authTokenBean) {
        LOGGER.d(tag , "callbackAuthTokenFinished, authTokenBean:" + authTokenBean);
        AuthConfigManager.getInstance().onAuthTokenFinished(authTokenBean);
    }

    public static boolean canGatewayLogin() {
        return GatewayLoginSwitch.canGatewayLogin();
    }

    /**
     * Cancels pending non-UI work on this activity's handler, if one is still alive, and always
     * removes the cache entry. The following obtain for the same activity therefore builds a new
     * handler instead of reusing the cancelled one.
     */
    public static void cancelNonUIRequests(Activity activity) {
        LOGGER.d(tag, "cancelNonUIRequests, activity:" + activity);
        String key = buildInstanceKey(activity);
        WeakReference<LoginHandler> weakClient = clientsByKey.get(key);
        LoginHandler que;
        if (weakClient != null && weakClient.get()!= null){
            que = weakClient.get();
            que.cancelNonUIRequests();
        }
        clientsByKey.remove(key);
    }

    /**
     * 网关匹配云端接口，手机号是否一致
     * @param callback
     */
    public static void checkMobile(final ILoginCallback<PassportCommonBean> callback) {
        // Flow: without a callback nothing runs; without a login state the callback gets code -1
        // synchronously; otherwise the settings request runs right away when a gateway prefetch
        // result is cached, or after a new prefetch completes.
        LOGGER.d(tag , "checkMobile start");
        if (callback == null) {
            LOGGER.d(tag , "拓展网关能力 , callback = null");
            return;
        }
        // Not logged in: the callback gets code -1 with the message "未登录" and the same action id
        // 10249 that the server branches log, so all failure outcomes share one event.
        if (!isLogin()) {
            LOGGER.d(tag , "checkMobile ，无登录态");
            PassportCommonBean bean = new PassportCommonBean();
            bean.setCode(-1);
            bean.setMsg("未登录");
            callback.onResult(bean);
            ActionLogBuilder.create(10249L).addParam("code", "-1").addParam("msg", "未登录").send();
            return;
        }

        // The server request is wrapped in a Runnable so the two branches below (cached prefetch
        // result or new prefetch) can share it.
        final Runnable doRequest = new Runnable() {
            @Override
            public void run() {
                RequestManager.fetchSettings(new ResultCallback<PassportCommonBean>() {

                    @Override
                    public void onError(Exception e) {
                        LOGGER.d(tag , "匹配服务端失败", e);
                        PassportCommonBean bean = new PassportCommonBean();
                        bean.setCode(-1);
                        bean.setMsg("服务端请求失败");
                        ActionLogBuilder.create(10249L).addParam("code", "-1").addParam("msg", "服务端请求失败").send();
                        callback.onResult(bean);
                    }

                    @Override
                    public void onSuccess(PassportCommonBean bean) {
                        // A null success body is treated like a failure and replaced by the same
                        // -1 bean, which keeps bean non-null for the log and the callback below.
                        if (bean != null) {
                            LOGGER.d(tag , "匹配服务端结果返回 , code=" + bean.getCode() + " , msg=" + bean.getMsg());
                        } else {
                            bean = new PassportCommonBean();
                            bean.setCode(-1);
                            bean.setMsg("服务端请求失败");
                        }
                        ActionLogBuilder.create(10249L).addParam("code", "" + bean.getCode()).addParam("msg", bean.getMsg()).send();
                        callback.onResult(bean);
                    }
                });
            }
        };

        // A non-empty cached prefetch result means gateway number fetching already happened, so
        // the request can go out without waiting.
        String prefetchResult = GatewayLoginSwitch.getInstance().getPrefetchResult();
        if (!TextUtils.isEmpty(prefetchResult)) {
            LOGGER.d(tag , "有网关结果, 直接请求，" + prefetchResult);
            doRequest.run();
        } else {
            LOGGER.d(tag , "无网关结果, 进行网关预取号，在匹配");
            // The prefetch callback runs the request whether info is null or not; only the log
            // line depends on it.
            prefetchPhoneInfo(new IGatewayCallBack() {
                @Override
                public void onGatewayCallBack(GatewayInfoBean info) {
                    if (info != null) {
                        LOGGER.d(tag , "网关预取完成, " + info.getCode() + " , " + info.getPhone());
                    }
                    //回调的模拟取号的结果不影响匹配
                    doRequest.run();
                }
            });
        }
    }

    /**
     * 检测账户PPU是否匹配
     * @param isSwitchAccount 是否为校验切换账号接口
     */
    public static void checkPPU(boolean isSwitchAccount){
        LOGGER.d(tag , "checkPPU, isSwitchAccount:" + isSwitchAccount);
        // Forwards to SwitchAccountChecker; the flag selects the switch-account check instead of
        // the plain PPU check.
        SwitchAccountChecker.check(isSwitchAccount);
    }

    /**
     * 清除日志
     */
    public static void clearLog() {
        LOGGER.d(tag, "clearLog");
        LOGGER.clearLog();
    }

    /**
     * May return null: the presenter exists only between a requestAuth call and the authUIAction
     * update that clears it.
     */
    public static AuthPresenter getAuthPresenter() {
        return authPresenter;
    }

    /**
     * 拿取基本信息
     * @param context
     * @deprecated
     */
    @Deprecated
    public static void doGetBasicInfoOperate(Context context) {
        // The context is ignored; this and the deprecated Context overloads below forward to the
        // no-argument versions.
        doGetBasicInfoOperate();
    }

    /**
     * 获取手机绑定状态
     * @param context
     * @return
     * @deprecated
     */
    @Deprecated
    public static boolean doGetPhoneBindStatOperate(Context context) {
        return isPhoneBound();
    }

    /**
     * 获取qq绑定状态
     * @param context
     * @return
     * @deprecated
     */
    @Deprecated
    public static boolean doGetQQBindStatOperate(Context context) {
        return isQQBound();
    }

    /**
     * 获取用户本地用户名
     * @param context
     * @return
     * @deprecated
     */
    @Deprecated
    public static String doGetUnameOperate(Context context) {
        return getUserName();
    }

    /**
     * 获取用户昵称
     * @param context
     * @return
     * @deprecated
     */
    @Deprecated
    public static String doGetUnicknameOperate(Context context) {
        return getNickname();
    }

    /**
     * 获取用户头像地址
     * @param context
     * @return
     * @deprecated
     */
    @Deprecated
    public static String doGetUserHeadOperate(Context context) {
        // Calls the no-argument doGetUserHeadOperate, which reads the avatar URL through
        // getUserHeaderImageUrl.
        return doGetUserHeadOperate();
    }

    /**
     * 获取用户id
     * @param context
     * @return
     * @deprecated
     */
    @Deprecated
    public static String doGetUserIDOperate(Context context) {
        return getUserID();
    }

    /**
     * 获取用户绑定手机号
     * @param context
     * @return
     * @deprecated
     */
    @Deprecated
    public static String doGetUserPhoneOperate(Context context) {
        // Forwards to the no-argument doGetUserPhoneOperate, which reads getUserPhone.
        return doGetUserPhoneOperate();
    }

    /**
     * 是否绑定微信
     * @param context
     * @return
     * @deprecated
     */
    @Deprecated
    public static boolean doGetWXBindStatOperate(Context context) {
        return isWeChatBound();
    }

    /**
     * 退出登陆
     * @param context
     * @deprecated
     */
    @Deprecated
    public static void doLogoutOperate(Context context) {
        doLogoutOperate();
    }

    /**
     * 保存用户头像和昵称
     * @param context
     * @deprecated
     */
    @Deprecated
    public static void doSaveFaceAndNickname(Context context) {
        LOGGER.d(tag, "doSaveFaceAndNickname");
        // Uploads the stored bind head and username read from LoginPrefs through a new
        // UploadUserInfoController; the context is not used.
        new UploadUserInfoController().uploadNickname(LoginPrefs.getBindHead(), LoginPrefs.getUsername());
    }

    /**
     * 校验是否是登陆态
     * @param context
     * @return
     * @deprecated
     */
    @Deprecated
    public static boolean doValidateLoginStatusOperate(Context context) {
        return doValidateLoginStatusOperate();
    }

    /**
     * Returns its argument so requestAuth can assign and use the new presenter in one expression.
     */
    public static AuthPresenter setAuthPresenter(AuthPresenter authPresenter) {
        LoginClient.authPresenter = authPresenter;
        return authPresenter;
    }

    /**
     * 根据实例，生成key
     * @param instance
     * @return
     */
    public static String buildInstanceKey(Object instance) {
        // Key format is class name, "@", then hashCode in hex. For an instance of class
        // MainActivity whose hashCode is 6699 (0x1a2b) the key is "MainActivity@1a2b". Two live
        // objects of one class with equal hash codes would share a key.
        String className = instance.getClass().getName();
        String instanceHash = Integer.toHexString(instance.hashCode());
        return className + "@" + instanceHash;
    }

    /**
     * Both gateway fetch methods only delegate to the GatewayLoginSwitch singleton; the callback
     * gets its result from there.
     */
    public static void fetchGatewayInfo(IGatewayCallBack iGatewayCallBack) {
        LOGGER.d(tag, "fetchGatewayInfo, iGatewayCallBack" + iGatewayCallBack);
        GatewayLoginSwitch.getInstance().fetchGatewayInfo(iGatewayCallBack);
    }

    public static void fetchPhoneInfo(GatewayInfoBean prefetchBean,
                                      IGatewayCallBack iGatewayCallBack) {
        LOGGER.d(tag, "fetchPhoneInfo, prefetchBean:" + prefetchBean + "iGatewayCallBack" + iGatewayCallBack);
        GatewayLoginSwitch.getInstance().fetchPhoneInfo(prefetchBean, iGatewayCallBack);
    }

    /**
     * 自动在Request上状态一些标记
     * @param request
     */
    public static void configRequest(Request request) {
        // Normalizes two flags in the request bundle: a value the caller set is kept, and -1
        // (absent) is replaced by a default that depends on the operate code. Both keys are always
        // written back, so after this call the bundle holds an explicit 0 or 1 for each unless the
        // caller stored another value.
        LOGGER.d(tag, "configRequest, request:" + request);
        BaseBundle requestBundle = request.getParams();

        // Social entrance default: operate 21 gives 0, any other operate gives 1. Example: operate
        // 21 with no key set stores 0; operate 1 with no key set stores 1.
        int isShowSocialEntrance = requestBundle.getInt("com.dortefen:loginsdk:is_social_entrance_enable", -1);
        if (isShowSocialEntrance == -1) {
            // 操作码为21时默认不显示社登入口
            if (request.getOperate() == 21) {
                isShowSocialEntrance = 0;
            } else {
                isShowSocialEntrance = 1;
            }
        }

        // Biometric default is the reverse pattern: 0 unless operate is 1. Example: operate 1 with
        // no key gives 1; operate 21 with no key gives 0; a caller-supplied 0 stays 0 for any
        // operate.
        int isShowBiometric = 0;
        int isShowBiometricInt = requestBundle.getInt("com.dortefen:loginsdk:is_show_biometric_login", -1);
        if (isShowBiometricInt == -1) {
            // 操作码为1时默认显示生物识别入口
            if (request.getOperate() == 1) {
                isShowBiometric = 1;
            }
        } else {
            isShowBiometric = isShowBiometricInt;
        }

        requestBundle.putInt("com.dortefen:loginsdk:is_show_biometric_login", isShowBiometric);
        requestBundle.putInt("com.dortefen:loginsdk:is_social_entrance_enable", isShowSocialEntrance);
        // The special tip is set only when LoginSettings.appVersion is non-empty, so an empty
        // value leaves any existing tip in the bundle.
        if (!TextUtils.isEmpty(LoginSettings.appVersion)) {
            requestBundle.putString("com.dortefen:loginsdk:special_tip", LoginSettings.appVersion);
        }
    }

    /**
     * 网关登录的入口
     * @param activity
     * @param gatewaySessionId
     * @param gatewayData
     * @param operatorCode
     * @return
     */
    public static boolean gatewayLogin(@NonNull Activity activity, @NonNull String gatewaySessionId, @NonNull String gatewayData, @NonNull int operatorCode) {
        // Returns true as soon as the gateway login is handed to the activity's handler; the
        // outcome arrives through the handler's own result path, not through this return value.
        LOGGER.d(tag, "gatewayLogin, activity:" + activity + "gatewaySessionId:" + gatewaySessionId + "gatewayData:" + gatewayData + "operatorCode:" + operatorCode);
        LoginHandler que = obtainForActivity(activity);
        que.gatewayLogin(gatewaySessionId, gatewayData, operatorCode);
        return true;
    }

    /**
     * @return 获取当前账户业务类型
     */
    public static int getAccountBusinessType() {
        // Uses the configured brandCode; both getters return -1 when no user is logged in.
        return getAccountBusinessType(LoginSettings.brandCode);
    }

    public static int getAccountType() {
        return getAccountType(LoginSettings.brandCode);
    }

    public static IBiometricService getBiometricService() {
        return biometricService;
    }

    /**
     * 获取cookie 域
     * @return cookie域字符串
     */
    public static String getBizDomain() {
        // Reads the cookie domain set by setBizDomain or setBizPathAndDomain.
        String bizDomain = LoginSettings.cookieDomain;
        LOGGER.d(tag, "getBizDomain:" + bizDomain);
        return bizDomain;
    }

    /**
     * 获得业务 ID
     * @return 业务 ID 字符串
     */
    public static String getBizPath() {
        // Returns the brandCode field, which setBizPath and setBizPathAndDomain change.
        String bizPath = LoginSettings.brandCode;
        LOGGER.d(tag, "getBizPath:" + bizPath);
        return bizPath;
    }

    /**
     * 获取指定业务的登录票据
     * @param bizPath
     *            业务ID
     * @return 登录票据
     * @deprecated 请使用 {@link ITicketService 里面的方法}
     */
    @Deprecated
    public static List<TicketBean> getBizPathTicket(Context context, String bizPath) {
        // The context is ignored; the lookup goes to the ActionDispatcher-backed ticket service.
        ITicketService ticketService = LoginClient.getTicketService();
        return ticketService.getTicketsByBizPath(bizPath);
    }

    public static IBrokerService getBrokerService() {
        return BrokerServiceImpl.INSTANCE;
    }

    public static ICommandService getCommandService() {
        return CommandServiceImpl.INSTANCE;
    }

    public static IEnterpriseService getEnterpriseService() {
        return EnterpriseLoginManager.getInstance();
    }

    /**
     * 获取当前环境变量
     * @return
     */
    public static LoginSdk.Environment getEnvironment() {
        return LoginSettings.getEnvironment();
    }

    /**
     * 获取加密指纹（RSA 公钥加密）
     * @return RSA 公钥加密后的指纹串
     */
    public static String getFingerPoint() {
        // The raw device fingerprint from FingerPrintProvider is encrypted with RsaCryptService
        // before being returned, so callers only get the encrypted form.
        String encFingerPoint = RsaCryptService.doEncrypt(FingerPrintProvider.getFingerPrint());
        LOGGER.d(tag, "getFingerPoint：" + encFingerPoint);
        return encFingerPoint;
    }

    /**
     * 获取性别
     * @return
     */
    public static int getGender() {
        int gender = UserInfoManager.getInstance().getSex();
        LOGGER.d(tag, "getGender:" + gender);
        return gender;
    }

    public static Request getRequest(Intent intent) {
        LOGGER.d(tag, "getRequest, intent:" + intent);
        // Reads the Request stored in the intent through LoginResultDispatcher, the same
        // dispatcher that launch hands requests to.
        return LoginResultDispatcher.getRequest(intent);
    }

    public static ILazyInitTaskService getLazyInitTaskService() {
        return LazyInitTaskServiceImpl.getInstance();
    }

    public static String getLoginAppSource() {
        LOGGER.d(tag, "getLoginAppSource");
        // The app source is the appId held in LoginSettings.
        return LoginSettings.appId;
    }

    /**
     * 获取昵称
     * @param context
     * @return
     * @deprecated
     */
    @Deprecated
    public static String getNickname(Context context) {
        return getNickname();
    }

    /**
     * 获取指定域名的 PPU
     * @param domain
     *            域名
     * @return PPU
     * @deprecated 请使用 {@link ITicketService 里面的方法}
     */
    @Deprecated
    public static String getPPU(Context context, String domain) {
        // Deprecated bridge to getPPU(domain), which asks the ticket service for the "PPU" key.
        return getPPU(domain);
    }

    public static IQRService getQRService() {
        return qrService;
    }

    /**
     * 获取SDK中的所有已经注册的登录结果回调
     * @return
     */
    @Nullable
    public static WeakReference<LoginCallback>[] getRegisteredCallback() {
        // Returns a snapshot array so callers can iterate without holding the lock. Returns null,
        // not an empty array, when nothing is registered, and entries may already be cleared, so
        // callers must check both the array and each get().
        synchronized (lock) {
            if (registeredCallbacks.size() <= 0) {
                return null;
            }
            // The array is sized from the list inside the lock, so toArray fills it exactly and
            // returns the same array.
            WeakReference<LoginCallback>[] callbackRules =
                    new WeakReference[registeredCallbacks.size()];
            registeredCallbacks.toArray(callbackRules);
            return callbackRules;
        }
    }

    /**
     * 扩展参数请求服务
     * @return
     */
    public static IReqExtendParamsService getReqExtendParamsService() {
        return ReqExtendParamsServiceImpl.INSTANCE;
    }

    public static String getSDKBuildTime() {
        // The build time and version are constants returned as they are; getSdkDesc joins the same
        // two values on separate lines.
        LOGGER.d(tag, "getSDKBuildTime:" + "2023-12-05 10:27");
        return "2023-12-05 10:27";
    }

    public static String getSDKVersion() {
        LOGGER.d(tag, "getSDKVersion:" + "2.6.1.0");
        return "2.6.1.0";
    }

    public static ISaasService getSaasService() {
        return SaasServiceImpl.INSTANCE;
    }

    public static String getSdkDesc() {
        // Two lines joined by a newline, one for the version and one for the build time.
        String sdkInfo = "sdk version：2.6.1.0" + "\n"
                + "sdk build time：2023-12-05 10:27";
        LOGGER.d(tag, "getSdkDesc:" + sdkInfo);
        return sdkInfo;
    }

    /**
     * 获取密文手机号
     * @return
     */
    public static String getSecretMobile() {
        // Returns the phone number in the form UserInfoManager keeps as the secret phone.
        String secretMobile = UserInfoManager.getInstance().getSecretPhone();
        LOGGER.d(tag, "getSecretMobile:" + secretMobile);
        return secretMobile;
    }

    public static ISwapTicketService getSwapTicketService() {
        return swapTicketService;
    }

    /**
     * 获取指定域名下的票据
     * @param domain
     *            域名
     * @return 票据值
     * @deprecated 请使用 {@link ITicketService 里面的方法}
     */
    @Deprecated
    public static String getTicket(Context context, String domain) {
        // Deprecated; the context is unused and the call goes straight to
        // ITicketService.getTicket(domain).
        ITicketService ticketService = LoginClient.getTicketService();
        return ticketService.getTicket(domain);
    }

    public static ITicketService getTicketService() {
        // Each ticket method in this class resolves through this singleton, so it is the single
        // source for tickets, PPU and account types.
        return ActionDispatcher.getInstance();
    }

    /**
     * 获得可使用的域名
     * @return 域名
     */
    public static String getUserDomain() {
        // The user domain is the passport base URL held in LoginSettings.
        String userDomain = LoginSettings.passportBaseUrl;
        LOGGER.d(tag, "userDomain:" + userDomain);
        return userDomain;
    }

    /**
     * 获取用户头像Url
     * @param context
     * @return
     */
    @Deprecated
    public static String getUserHeaderImageUrl(Context context) {
        return getUserHeaderImageUrl();
    }

    /**
     * 获取用户userID
     * @param context
     * @return
     * @deprecated
     */
    @Deprecated
    public static String getUserID(Context context) {
        return getUserID();
    }


    /**
     * 获取用户本地用户名
     * @return
     */
    @Deprecated
    public static String getUserName(Context context) {
        return getUserName();
    }


    /**
     * 获取用户电话号码
     * @param context
     * @return
     */
    @Deprecated
    public static String getUserPhone(Context context) {
        return getUserPhone();
    }

    public static String getTag() {
        return tag;
    }

    /**
     * 处理协议 uri
     * @param structredUri 解析后的对象
     * @param qrCallback 处理回调
     * @deprecated
     */
    @Deprecated
    public static void handleProtocol(String structredUri,IQRCallback qrCallback){
        // Deprecated bridge to the QR service created when the class initializes.
        LoginClient.getQRService().handleProtocol(structredUri, qrCallback);
    }

    /**
     * 回调用于授权判断的cms配置的加密串
     * @param requestEncryptData cms配置的加密串
     */
    public static void handleRequestAuthData(@NonNull String requestEncryptData) {
        LOGGER.d(tag , "handleRequestAuthData, requestEncryptData:" + requestEncryptData);
        // Passes the CMS-configured encrypted string to AuthConfigManager unchanged; the response
        // counterpart below does the same.
        AuthConfigManager.getInstance().handleRequestAuthData(requestEncryptData);
    }

    /**
     * 回调用于授权展示的cms配置的加密串
     * @param responseEncryptData cms配置的加密串
     */
    public static void handleResponseAuthData(@NonNull String responseEncryptData) {
        LOGGER.d(tag , "handleResponseAuthData, responseEncryptData" + responseEncryptData);
        AuthConfigManager.getInstance().handleResponseAuthData(responseEncryptData);
    }

    /**
     * 是否是登录态
     * @param context
     * @return
     * @deprecated
     */
    @Deprecated
    public static boolean isLogin(Context context) {
        return isLogin();
    }

    /**
     * 是否绑定手机
     * @param context
     * @return
     * @deprecated
     */
    @Deprecated
    public static boolean isPhoneBound(Context context) {
        return isPhoneBound();
    }

    /**
     * 是否绑定QQ
     * @return
     */
    @Deprecated
    public static boolean isQQBound(Context context) {
        return isQQBound();
    }

    /**
     * 是否绑定新浪
     * @param context
     * @return
     */
    @Deprecated
    public static boolean isSinaBound(Context context) {
        return isSinaBound();
    }

    /**
     * 判断app是否支持sdk授权
     * @param authAppName app内部的唯一id，需要与cms对应，由客户端制定规则，cms后台维护添加
     * @return
     */
    public static boolean isSupportAuth(String authAppName) {
        LOGGER.d(tag , "isSupportAuth, authAppName:" + authAppName);
        // Support is decided by AuthConfigManager from the configuration loaded through the two
        // handle methods above.
        return AuthConfigManager.getInstance().isSupportAuth(authAppName);
    }

    /**
     * 验证协议
     * @param protocol
     * @return
     * @deprecated
     */
    @Deprecated
    public static boolean isSupportProtocol(String protocol){
        // Deprecated bridge to the QR service's protocol check.
        return  LoginClient.getQRService().isSupportProtocol(protocol);
    }

    /**
     * 查询是否绑定微信
     * @param context
     * @return
     * @deprecated
     */
    @Deprecated
    public static boolean isWeChatBound(Context context) {
        return isWeChatBound();
    }

    /**
     * 登录的入口
     * @param context
     * @param request
     */
    public static void launch(Context context, Request request) {
        // Order matters: the raw bundle is stored in LoginSettings, the request is recorded by
        // StatDispatcher, then configRequest fills in the entrance flags, and only then does
        // LoginResultDispatcher see it, so handlers always read normalized flags.
        LOGGER.d(tag , "launch, context:" + context + "request" + request);
        LoginSettings.sdkBundle = request.getParams();

        // Every launch sets logging off and SSO on in LoginSettings, whatever values were set
        // before.
        LoginSettings.setLogEnabled(false);
        LoginSettings.setSsoEnabled(true);

        StatDispatcher.recordRequest(request);
        configRequest(request);
        // When no handler accepts the request, a result with code 0, success false and "服务不支持" is
        // dispatched so registered listeners still get a reply.
        if (LoginResultDispatcher.handleRequest(context, request)) {
            LOGGER.log("start handle request:" + request.toString());
        } else {
            PassportCommonBean commonBean = new PassportCommonBean();
            commonBean.setMsg("服务不支持");
            LoginResultDispatcher.dispatchResult(0, false, "服务不支持",
                    LoginSDKBeanParser.getLoginSDKBean(commonBean, request));
            LOGGER.log("Request not supported!!");
        }
    }

    /**
     * Opens UserCommonWebActivity in "get_real_url" mode and answers through the callback as a
     * JSON string. A missing app context, null or empty params, or a null callback yields code -1
     * "请求错误" (sent only if the callback exists); no network yields code -999.
     */
    public static void launchH5(HashMap<String, String> params, final ILoginCallback<String> callback) {
        if (LoginSettings.appContext == null || params == null || params.isEmpty() ||callback == null) {
            LOGGER.d(tag ,  "launchH5 , WubaSetting.applicationContext = null or params = null or callback = null");
            if (callback != null) {
                callback.onResult("{\"code\":-1,\"msg\":\"请求错误\"}");
            }
            return ;
        }

        // With no network the -999 bean is JSON-encoded; if encoding throws, a fixed JSON string
        // with code -1 is sent instead, so the callback always gets a result.
        if (!NetworkUtils2.isNetworkAvailable()) {
            String result = null;
            try {
                PassportCommonBean commonBean = new PassportCommonBean();
                commonBean.setCode(-999);
                commonBean.setMsg(ErrorCode.getErrorMsg(-999));

                JSONObject jsonObject = new JSONObject();
                commonBean.encode(jsonObject);
                result = jsonObject.toString();
            } catch (Exception e) {
                LOGGER.d(tag , "getRealUrl#result encode json ex" , e);
                result = "{\"code\":-1,\"msg\":\"网络不可用\"}";
            }
            callback.onResult(result);
            LOGGER.d(tag  , "launchH5 ,error result:" + result);
            return;
        }

        Context context = LoginSettings.appContext;
        Intent intent = new Intent(context, UserCommonWebActivity.class);
        // A new HashMap copy of params goes into the intent, so later edits to the caller's map do
        // not reach the activity.
        intent.putExtra("com.dortefen:loginsdk:web_jump_get_real_url_params", new HashMap<String,String>(params));
        // The activity also gets a default Request with operate 22.
        intent.putExtra("request", new Request.Builder().setOperate(22).create());
        intent.putExtra("com.dortefen:loginsdk:web_jump_type", "get_real_url");
        // The callback is stored in EventCenter, and only the returned token travels in the
        // intent; the web activity uses that token to find the callback.
        final String handleCode = EventCenter.addEvent(callback);
        intent.putExtra("com.dortefen:loginsdk:web_jump_business_token", handleCode);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context, not from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 注销账号
     * @param context
     * @deprecated
     */
    @Deprecated
    public static void logoutAccount(Context context) {
        // Deprecated bridge to logoutAccount(); the context is unused.
        logoutAccount();
    }

    public static void prefetchPhoneInfo(IGatewayCallBack iGatewayCallBack) {
        LOGGER.d(tag, "prefetchPhoneInfo,iGatewayCallBack" + iGatewayCallBack);
        // Starts a gateway number prefetch; checkMobile depends on it when no prefetch result is
        // cached.
        GatewayLoginSwitch.getInstance().prefetchPhoneInfo(iGatewayCallBack);
    }

    /**
     * 刷新cookie中的ppu和userid
     * @param context
     * @deprecated
     */
    @Deprecated
    public static void refreshCookieTickets(Context context) {
        // Deprecated; same delegation as the no-argument refreshCookieTickets.
        ITicketService ticketService = LoginClient.getTicketService();
        ticketService.refreshCookieTickets();
    }

    /**
     * 注册登录结果回调
     * @param callback
     */
    public static void register(LoginCallback callback) {
        // Adds a listener once: a callback already present (compared by identity through get()) is
        // ignored, and null is ignored.
        LOGGER.d(tag, "register:" + callback);
        if (callback == null) {
            return;
        }
        synchronized (lock) {
            for (WeakReference<LoginCallback> loginCallback : registeredCallbacks) {
                if (loginCallback != null && loginCallback.get() == callback) {
                    // equal callback
                    return;
                }
            }
            // Stored weakly, so the caller must keep its own strong reference or the listener may
            // be collected and stop receiving results.
            registeredCallbacks.add(new WeakReference<LoginCallback>(callback));
            LOGGER.log("register with new call:" + callback.toString());
        }
    }

    /**
     * 根据appId换取对应的userid和ppu（cloudTicket）
     * @param info
     * @param ticket
     * @param desLexUserId
     * @param desLexCloudSign
     * @param duration
     * @param security
     * @return
     * @deprecated  请使用 {@link ISwapTicketService 里面的方法}
     */
    @Deprecated
    public static boolean requestAjkSwapTicket(@NonNull Context context, @NonNull String info, @NonNull String ticket, @NonNull String desLexUserId,
                                               @NonNull String desLexCloudSign, @NonNull String duration, @NonNull String security) {
        // Always returns true after handing off to the swap-ticket service with a null callback,
        // so the caller learns nothing about the exchange result here.
        getSwapTicketService().ajkExchangeCloudTicket(info, ticket, desLexUserId, desLexCloudSign, duration, security, null);
        return true;
    }

    /**
     * 发起授权请求
     * @param activity
     * @param authSource
     * @return
     */
    public static boolean requestAuth(@NonNull Activity activity , @NonNull String authSource) {
        // Reuses the shared presenter if one exists, in which case the activity argument is not
        // used; otherwise it creates one for this activity and wires authUIAction as both UI and
        // request-auth action.
        LOGGER.d(tag, "requestAuth, activity:" + activity + "authSource:" + authSource);
        AuthPresenter authPresenter = getAuthPresenter();
        if (null == authPresenter) {
            authPresenter = setAuthPresenter(new AuthPresenter(activity));
            authPresenter.attach(authUIAction);
            authPresenter.addRequestAuthAction(authUIAction);
        }
        // Returns true once the request is issued; the result arrives through the presenter.
        authPresenter.requestAuth(authSource);
        return true;
    }

    /**
     * 发起请求，根据账号密码登录
     * @param activity
     * @param userName
     * @param pswd
     */
    public static boolean requestLoginWithAccountPassword(@NonNull Activity activity, @NonNull String userName, @NonNull String pswd) {
        // Returns false when ContentChecker rejects the input, and true once the handler has been
        // asked to log in; true does not mean the login succeeded.
        LOGGER.d(tag, "requestLoginWithAccountPassword, activity:" + activity + "userName:" + userName);
        if (!ContentChecker.isUserNameAndPasswordValid(activity, userName,
                pswd)) {
            return false;
        }
        LoginHandler que = obtainForActivity(activity);
        que.loginWithAccountPassword(userName, pswd);
        return true;
    }

    /**
     * 发起请求，根据手机号和验证码登录
     * @param activity
     * @param phone
     * @param pswd
     * @param token
     * @return
     */
    public static boolean requestLoginWithPhone(@NonNull Activity activity,
                                                @NonNull String phone, @NonNull String pswd, @NonNull String token) {
        LOGGER.d(tag, "requestLoginWithPhone, activity:" + activity + "phone" + phone + "tokenCode" + token);
        // Phone and SMS code are checked together before the activity's handler is used; the token
        // is passed through unchecked.
        if (!ContentChecker.isPhoneAndSMSCodeValid(activity, phone, pswd)) {
            return false;
        }
        LoginHandler que = obtainForActivity(activity);
        que.loginWithPhone(phone, pswd, token);
        return true;
    }

    /**
     * retrievePassword 找回密码
     * @param activity
     * @param phone
     * @param newPassword 确认密码
     * @param pswd 验证码
     * @param token
     * @return boolean
     */
    public static boolean retrievePassword(@NonNull Activity activity, @NonNull String phone, @NonNull String newPassword,
                                           @NonNull String pswd, @NonNull String token) {
        // Checks run in order and stop at the first failure: phone and SMS code, then a too-simple
        // new password, then Chinese characters in the new password. Only input that passes all
        // three reaches the handler.
        LOGGER.d(tag, "retrievePassword, activity" + activity + " phone:" + phone + " tokenCode" + token);
        if (!ContentChecker.isPhoneAndSMSCodeValid(activity, phone, pswd)) {
            return false;
        }
        if (ContentChecker.isPasswordTooSimple(activity, newPassword)) {
            return false;
        }
        if (ContentChecker.checkIsStrContainCHI(activity, newPassword)) {
            return false;
        }
        LoginHandler que = obtainForActivity(activity);
        que.retrievePassword(phone, newPassword, pswd, token);
        return true;
    }

    /**
     * 发送请求，获取短信验证码
     * @param activity
     * @param phone
     * @return
     */
    public static boolean requestPhoneCodeForLogin(@NonNull Activity activity, @NonNull String phone) {
        // Only the phone number is checked; a valid number leads to an SMS code request on the
        // activity's shared handler.
        LOGGER.d(tag,  "requestPhoneCodeForLogin, activity:" + activity + "phone" + phone);
        if (!ContentChecker.isPhoneValid(activity, phone)) {
            return false;
        }
        LoginHandler lq = obtainForActivity(activity);
        lq.requestPhoneCode(phone);
        return true;
    }

    /**
     * @param codeType 验证码类型
     * @return 是否请求成功
     */
    public static boolean requestPhoneCodeForLogin(@NonNull Activity activity, @NonNull String phone, @NonNull String codeType) {
        // Same as the one-argument form, but it asks the handler for a code of the given type.
        LOGGER.d(tag,  "requestPhoneCodeForLogin, activity:" + activity + "phone" + phone + "codeType" + codeType);
        if (!ContentChecker.isPhoneValid(activity, phone)) {
            return false;
        }
        LoginHandler lq = obtainForActivity(activity);
        lq.requestPhoneCodeWithType(phone, codeType);
        return true;
    }

    /**
     * 解绑第三方登录账号
     * @param type
     * @deprecated
     */
    @Deprecated
    public static void requestThirdUnbind(Context context, int type) {
        LOGGER.d(tag , "requestThirdUnbind ,context" + context + " type:" + type);
        // The unbind type is used as the operate code of a default request, so it follows the
        // normal launch path, including configRequest.
        launch(context, type);
    }

    /**
     * 请求基本信息
     * @param context
     * @deprecated
     */
    @Deprecated
    public static void requestUserInfo(Context context){
        requestUserInfo();
    }

    /**
     * 根据操作码发起请求
     * @param operate
     */
    public static void launch(Context context, int operate) {
        // Convenience overload: builds a default Request with only the operate code and goes
        // through the full launch path.
        launch(context, createDefaultRequest(operate));
    }

    /**
     * 拿取基本信息
     */
    public static void doGetBasicInfoOperate() {
        LOGGER.d(tag, "doGetBasicInfoOperate");
        // Asks UserCenter to fetch basic info; requestUserInfo makes the same call.
        UserCenter.getUserInstance().getBasicInfo();
    }

    /**
     * 获取手机绑定状态
     * @return
     */
    @Deprecated
    public static boolean doGetPhoneBindStatOperate() {
        LOGGER.d(tag, "doGetPhoneBindStatOperate");
        return isPhoneBound();
    }

    /**
     * 获取qq绑定状态
     * @return
     * @deprecated
     */
    @Deprecated
    public static boolean doGetQQBindStatOperate() {
        LOGGER.d(tag, "doGetQQBindStatOperate");
        return isQQBound();
    }

    /**
     * 获取用户本地用户名
     * @return
     * @deprecated
     */
    @Deprecated
    public static String doGetUnameOperate() {
        LOGGER.d(tag, "doGetUnameOperate");
        return getUserName();
    }

    /**
     * 获取用户昵称
     * @return
     * @deprecated
     */
    @Deprecated
    public static String doGetUnicknameOperate() {
        LOGGER.d(tag, "doGetUnicknameOperate");
        return getNickname();
    }

    @Deprecated
    public static String doGetUserHeadOperate() {
        LOGGER.d(tag, "doGetUserHeadOperate");
        return getUserHeaderImageUrl();
    }

    @Deprecated
    public static String doGetUserIDOperate() {
        LOGGER.d(tag, "doGetUserIDOperate");
        return getUserID();
    }

    /**
     * 获取用户绑定手机号
     * @return
     * @deprecated
     */
    @Deprecated
    public static String doGetUserPhoneOperate(){
        LOGGER.d(tag, "doGetUserPhoneOperate");
        return getUserPhone();
    }

    /**
     * 是否绑定微信
     * @return
     * @deprecated
     */
    @Deprecated
    public static boolean doGetWXBindStatOperate() {
        LOGGER.d(tag ,"doGetWXBindStatOperate");
        return isWeChatBound();
    }

    /**
     * 退出登陆
     */
    public static void doLogoutOperate() {
        LOGGER.log("send request to logout");
        // Only the local UserCenter logout; unlike logoutAccount, it sends no cookie-bearing
        // request and does not reset the gateway switch.
        UserCenter.getUserInstance().userLogout();
    }

    /**
     * 校验是否是登陆态
     * @return
     */
    public static boolean doValidateLoginStatusOperate() {
        LOGGER.d(tag, "doValidateLoginStatusOperate");
        // Same check as isLogin, without the extra log of the result.
        return LoginInfoManager.getInstance().isLoggedIn();
    }

    /**
     * @param brandCode
     * @return 获取当前账户业务类型
     */
    public static int getAccountBusinessType(String brandCode) {
        // Returns -1 when not logged in, without asking ActionDispatcher; callers must treat -1 as
        // "no account".
        if (!isLogin()) {
            return -1;
        }
        return ActionDispatcher.getInstance().getAccountBusinessType(brandCode);
    }

    /**
     * @param brandCode
     * @return 获取当前账户类型
     */
    public static int getAccountType(String brandCode) {
        // Same -1 guard as getAccountBusinessType.
        if (!isLogin()) {
            return -1;
        }
        return ActionDispatcher.getInstance().getAccountType(brandCode);
    }

    /**
     * 获取指定登录票据
     * @param bizPath
     *            业务ID
     * @return 登录票据
     * @deprecated 请使用 {@link ITicketService 里面的方法}
     */
    @Deprecated
    public static List<TicketBean> getBizPathTicket(String bizPath) {
        LOGGER.d(tag, "getBizPathTicket, bizPath:" + bizPath);
        ITicketService ticketService = LoginClient.getTicketService();
        return ticketService.getTicketsByBizPath(bizPath);
    }

    /**
     * 获取昵称
     * @return
     */
    public static String getNickname() {
        String nickname = UserInfoManager.getInstance().getNickname();
        LOGGER.d(tag, "getNickname:" + nickname);
        return nickname;
    }

    /**
     * 获取指定域名的 PPU
     * @param domain
     *            域名
     * @return PPU
     * @deprecated 请使用 {@link ITicketService 里面的方法}
     */
    @Deprecated
    public static String getPPU(String domain) {
        ITicketService ticketService = LoginClient.getTicketService();
        // Looks up the ticket named "PPU" for the domain through the ticket service.
        String ppu = ticketService.getTicket(domain, "PPU");
        LOGGER.d(tag, "getPPU, domain:" + domain);
        return ppu;
    }

    /**
     * 获取指定域名下的票据
     * @param domain
     *            域名
     * @return 票据值
     * @deprecated 请使用 {@link ITicketService 里面的方法}
     */
    @Deprecated
    public static String getTicket(String domain) {
        ITicketService ticketService = LoginClient.getTicketService();
        String ticket = ticketService.getTicket(domain);
        LOGGER.d(tag, "getTicket, domain" + domain);
        return ticket;
    }

    /**
     * 用户头像
     * @return
     */
    public static String getUserHeaderImageUrl() {
        String faceUrl = UserInfoManager.getInstance().getFace();
        LOGGER.d(tag, "getUserHeaderImageUrl:" + faceUrl);
        return faceUrl;
    }

    /**
     * 用户Id
     * @return
     */
    public static String getUserID() {
        // The user id comes from LoginInfoManager, while name, phone, avatar and binding flags
        // come from UserInfoManager.
        String userId = LoginInfoManager.getInstance().getUserId();
        LOGGER.d(tag, "getUserID:" + userId);
        return userId;
    }


    /**
     * 用户名
     * @return
     */
    public static String getUserName() {
        String userName = UserInfoManager.getInstance().getUsername();
        LOGGER.d(tag, "getUserName" + userName);
        return userName;
    }

    /**
     * 获取用户电话号码
     * @return
     */
    public static String getUserPhone() {
        String userPhone = UserInfoManager.getInstance().getUserPhone();
        LOGGER.d(tag, "getUserPhone:" + userPhone);
        return userPhone;
    }

    /**
     * 是否登录态
     * @return
     */
    public static boolean isLogin() {
        boolean isLogin = LoginInfoManager.getInstance().isLoggedIn();
        LOGGER.d(tag, "isLogin" + isLogin);
        return isLogin;
    }

    /**
     * 是否绑定手机
     * @return
     */
    public static boolean isPhoneBound() {
        boolean isPhoneBound = UserInfoManager.getInstance().isBindTel();
        LOGGER.d(tag, "isPhoneBound:" + isPhoneBound);
        return isPhoneBound;
    }

    /**
     * 是否绑定QQ
     * @return
     */
    public static boolean isQQBound() {
        boolean isQQBound = UserInfoManager.getInstance().isBindQq();
        LOGGER.d(tag, "isQQBound:" + isQQBound);
        return isQQBound;
    }

    /**
     * 是否绑定新浪
     * @return
     */
    public static boolean isSinaBound() {
        boolean isSinaBound = UserInfoManager.getInstance().isBindSina();
        LOGGER.d(tag, "isSinaBound:" + isSinaBound);
        return isSinaBound;
    }

    /**
     * 查询是否绑定微信
     * @return
     */
    public static boolean isWeChatBound() {
        boolean isWeChatBound = UserInfoManager.getInstance().isBindWx();
        LOGGER.d(tag, "isWeChatBound:" + isWeChatBound);
        return isWeChatBound;
    }

    /**
     * 注销账号
     */
    public static void logoutAccount() {
        // Builds a cookie map for the server logout, clears the local login, sends the request
        // with those cookies, then resets the gateway switch.
        LOGGER.log("send request to logoutAccount");
        String passportUrl = LoginSettings.getPassportUrl();
        // Tickets are queried for the passport URL with an empty first argument; each one becomes
        // a cookie entry keyed by its name.
        List<TicketBean> tickets = ActionDispatcher.getInstance().queryTickets("", passportUrl);
        Map<String ,String> cookies = new HashMap<String, String>();
        if (tickets != null && !tickets.isEmpty()) {
            for (TicketBean bean : tickets) {
                cookies.put(bean.getName(), bean.getValue());
            }
        } else if (!TextUtils.isEmpty(LoginSettings.brandCode)&&LoginSettings.brandCode.equalsIgnoreCase("58") ) {
            String ppu = LoginPrefs.getPpu();
            if (!TextUtils.isEmpty(ppu)) {
                cookies.put("PPU" ,ppu);
            }
        }


        // The cookies were collected before this call, so the request below carries the values
        // read before the local logout.
        UserCenter.getUserInstance().userLogout();
        // postJsonBackRequest sends the logout itself; executing it again sent it twice.
        RequestManager.postJsonBackRequest(cookies);

        // Runs last, after the request has been handed off, so the next checkMobile or gateway
        // login starts without the previous gateway state.
        GatewayLoginSwitch.reset();
    }

    /**
     * 刷新cookie中的ppu和userid
     * @deprecated 请使用 {@link ITicketService 里面的方法}
     */
    @Deprecated
    public static void refreshCookieTickets() {
        LOGGER.d(tag, "refreshCookieTickets");
        ITicketService ticketService = LoginClient.getTicketService();
        ticketService.refreshCookieTickets();
    }

    /**
     * 请求基本信息
     */
    public static void requestUserInfo() {
        LOGGER.d(tag, "requestUserInfo");
        UserCenter.getUserInstance().getBasicInfo();
    }

    /**
     * 修改昵称
     * @param username 用户昵称
     * @param avatar 本地图片文件
     * @param call
     */
    public static void updateUserInfo(@Nullable String username, @Nullable File avatar, ICallback<NameAvatarResponse> call){
        // Overload without a token; passes null as the token.
        updateUserInfo(null,username,avatar,call);
    }

    /**
     * 修改昵称
     * @param token
     * @param username 用户昵称
     * @param avatar 本地图片文件
     * @param call
     */
    public static void updateUserInfo(String token, @Nullable String username, @Nullable File avatar, ICallback<NameAvatarResponse> call){
        LOGGER.d(tag, "updateUserInfo, nickName:" + username + " headFile:" + avatar + " call" + call);
        // A new controller per call, so each upload reports only to its own callback; both name
        // and avatar may be null.
        UploadUserInfoController controller = new UploadUserInfoController();
        controller.setCallback(call);
        controller.uploadFileWithToken(token,username,avatar);
    }

    /**
     * 获取指定业务在指定域名的登录票据
     * @param bizPath
     *            业务ID
     * @param domain
     *            域名
     * @return 登录票据
     * @deprecated 请使用 {@link ITicketService 里面的方法}
     */
    @Deprecated
    public static List<TicketBean> getBizPathTicket(Context context, String bizPath, String domain) {
        ITicketService ticketService = LoginClient.getTicketService();
        // Deprecated; the context is unused, as in the other deprecated overloads below.
        return ticketService.getBizPathTicket(bizPath, domain);
    }

    /**
     * 获取指定域名下的指定票据
     * @param key
     *            票据名称，例如：DPUSS
     * @param domain
     *            域名
     * @return 票据值
     * @deprecated 请使用 {@link ITicketService 里面的方法}
     */
    @Deprecated
    public static String getTicket(Context context, String domain, String key) {
        ITicketService ticketService = LoginClient.getTicketService();
        return ticketService.getTicket(domain, key);
    }

    /**
     * 获取指定业务在指定域名的登录票据
     * @param bizPath
     *            业务ID
     * @param domain
     *            域名
     * @return 登录票据
     * @deprecated 请使用 {@link ITicketService 里面的方法}
     */
    @Deprecated
    public static String getBizPathTicket(Context context, String bizPath, String domain, String key) {
        ITicketService ticketService = LoginClient.getTicketService();
        return ticketService.getBizPathTicket(bizPath, domain, key);
    }

    /**
     * 获取指定业务在指定域名的登录票据
     * @param key
     *            票据名称，例如：DPUSS
     * @param bizPath
     *            业务ID
     * @param domain
     *            域名
     * @return 登录票据
     * @deprecated 请使用 {@link ITicketService 里面的方法}
     */
    @Deprecated
    public static String getBizPathTicket(String bizPath, String domain, String key) {
        ITicketService ticketService = LoginClient.getTicketService();
        // Calls the ticket service first and logs afterwards; the log holds only the arguments,
        // not the ticket value.
        String tickets = ticketService.getBizPathTicket(bizPath, domain, key);
        LOGGER.d(tag, "getBizPathTicket, bizPath:" + bizPath + " domain:" + domain + " key:" + key);
        return tickets;
    }

    /**
     * 获取指定业务的登录票据
     * @param bizPath
     *            业务ID
     * @param domain
     *            域名
     * @return 登录票据
     * @deprecated 请使用 {@link ITicketService 里面的方法}
     */
    @Deprecated
    public static List<TicketBean> getBizPathTicket(String bizPath, String domain) {
        LOGGER.d(tag, "getBizPathTicket, bizPath:" + bizPath + " domain:" + domain);
        ITicketService ticketService = LoginClient.getTicketService();
        // Same lookup as the Context overload, with a log line added.
        return ticketService.getBizPathTicket(bizPath, domain);
    }

    /**
     * 获取指定域名下的指定票据
     * @param key
     *            票据名称，例如：DPUSS
     * @param domain
     *            域名
     * @return 票据值
     * @deprecated 请使用 {@link ITicketService 里面的方法}
     */
    @Deprecated
    public static String getTicket(String domain, String key) {
        ITicketService ticketService = LoginClient.getTicketService();
        // Logs the domain and key only, never the returned ticket.
        String ticket = ticketService.getTicket(domain, key);
        LOGGER.d(tag, "getTicket, domain:" + domain + " key:" + key);
        return ticket;
    }

    public static void setBizDomain(String bizDomain) {
        LOGGER.d(tag, "bizPath:" + bizDomain);
        // An empty or null domain leaves the current cookieDomain unchanged.
        if (!StringUtils.isEmpty(bizDomain)) {
            LoginSettings.cookieDomain = bizDomain;
        }
    }

    public static void setBizPath(String bizPath) {
        LOGGER.d(tag, "bizPath:" + bizPath);
        // Empty or null input is ignored, so brandCode keeps its previous value.
        if (!StringUtils.isEmpty(bizPath)) {
            LoginSettings.brandCode = bizPath;
        }
    }

    public static void setBizPathAndDomain(String bizPath, String bizDomain) {
        LOGGER.d(tag, "setBizPathAndDomain, bizPath:" + bizPath + "bizDomain" + bizDomain);
        // Each value is applied on its own: an empty bizPath does not stop a non-empty bizDomain
        // from being set, and the other way round.
        if (!StringUtils.isEmpty(bizPath)) {
            LoginSettings.brandCode = bizPath;
        }
        if (!StringUtils.isEmpty(bizDomain)) {
            LoginSettings.cookieDomain = bizDomain;
        }
    }

    public static void setPrivacyGranted(boolean accept) {
        // Writes the opposite of accept into the auto-login setting: true turns it off, false
        // turns it on.
        LoginSettings.setAutoLoginEnabled(!accept);
    }

    /**
     * 设置扩展参数
     * @param reqExtendParam
     * @deprecated   #{@link IReqExtendParamsService#addHeaderParams(Map)} }
     */
    @Deprecated
    public static void setReqExtendParams(Map<String, String> reqExtendParam) {
       // Deprecated bridge that adds the map as header parameters through the extend-params
       // service.
       getReqExtendParamsService().addHeaderParams(reqExtendParam);
    }

    /**
     * 解注册登录结果回调
     * @param callback
     */
    public static void unregister(LoginCallback callback) {
        LOGGER.d(tag, "unregister:" + callback);
        // Null is ignored; otherwise the first entry whose referent is the same object is removed
        // under the lock, and an unknown callback leaves the list unchanged.
        if (callback == null) {
            return;
        }
        synchronized (lock) {
            WeakReference<LoginCallback> delCall = null;
            for (WeakReference<LoginCallback> loginCallback : registeredCallbacks) {
                if (loginCallback != null && loginCallback.get() == callback) {
                    // equal callback
                    delCall = loginCallback;
                    break;
                }
            }
            if (delCall != null && registeredCallbacks.contains(delCall)) {
                LOGGER.log("remove registered call:" + callback.toString());
                registeredCallbacks.remove(delCall);
            }
        }
    }

    /**
     * 上传登录日志
     * @param time
     */
    public static void uploadLoginLog(String time) {
        // A non-empty time triggers LOGGER.uploadLog; an empty or null time only writes a log
        // line.
        if (!TextUtils.isEmpty(time)) {
            LOGGER.uploadLog(time);
        } else {
            LOGGER.d(tag, "uploadLoginLog time is null or empty");
        }
    }

    /**
     * 网关预取号的接口
     */
    public interface IGatewayCallBack {
        /**
         * Receives gateway prefetch or fetch results; in checkMobile, info may be null and the
         * flow continues either way.
         */
        void onGatewayCallBack(GatewayInfoBean info);
    }
}
