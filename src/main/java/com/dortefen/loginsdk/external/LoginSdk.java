package com.dortefen.loginsdk.external;

import android.app.Application;
import android.content.Context;

import com.dortefen.loginsdk.actionlog.LoginActionLog;
import com.dortefen.loginsdk.inittask.BridgeInitProcessor;
import com.dortefen.loginsdk.inittask.LastInitProcessor;
import com.dortefen.loginsdk.inittask.LogInitProcessor;
import com.dortefen.loginsdk.inittask.NetworkInitProcessor;
import com.dortefen.loginsdk.inittask.PreferenceInitProcessor;
import com.dortefen.loginsdk.inittask.SetValueProcessor;
import com.dortefen.loginsdk.inittask.VersionLogProcessor;
import com.dortefen.loginsdk.login.LoginConstants;
import com.dortefen.loginsdk.model.ProtocolBean;
import com.dortefen.loginsdk.router.ComponmentFactory;
import com.dortefen.loginsdk.saas.config.SaasLoginConfig;

import java.util.ArrayList;
import java.util.Locale;

import lib.login.core.app.AppContextHolder;
import login2.LoginSettings;

/**
 * The login SDK's entry: a host registers it once with its LoginConfig; the init steps then
 * carry the config into LoginSettings, the log, the bridges and the background preloads.
 */
public final class LoginSdk {

    public enum Environment {
        ENVIRONMENT_ONLINE, ENVIRONMENT_OFFLINE, ENVIRONMENT_INTEGRATED
    }

    /** Told when register has run its init steps. */
    public interface RegisterCallback {
        void onRegistered();
    }

    private static volatile boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void register(Context context, LoginConfig config, RegisterCallback callback) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        LoginSettings.appContext = app;
        LoginSettings.applicationContext = app;
        LoginConstants.appContext = app;
        if (app instanceof Application) {
            AppContextHolder.application = (Application) app;
            com.dortefen.loginsdk.alert.AlertBusiness.watch((Application) app);
        }
        new LogInitProcessor(config).execute();
        new SetValueProcessor(config).execute();
        new BridgeInitProcessor(config).execute();
        new NetworkInitProcessor(config).execute();
        new PreferenceInitProcessor(config).execute();
        new VersionLogProcessor(config).execute();
        if (!LoginSettings.isAutoLoginEnabled()) {
            LastInitProcessor.start(config);
        }
        initialized = true;
        if (callback != null) {
            callback.onRegistered();
        }
    }

    public static class LoginConfig {
        private int logLevel;
        private String productId;
        private String bizPath;
        private String bizDomain;
        private int logoResId;
        private LoginActionLog.IActionInter actionInter;
        private boolean thirdLoginViewIsShow = true;
        private String appName;
        private String appId;
        private ArrayList<ProtocolBean> protocols;
        private Environment environment = Environment.ENVIRONMENT_ONLINE;
        private String gatewayLoginAppId;
        private ArrayList<String> authLoginAppIds;
        private ComponmentFactory componmentFactory;
        private ILoginBusiness loginBusiness;
        private ILogger logger;
        private String loginSpecialTip;
        private boolean loginRelyOnUserInfo;
        private SaasLoginConfig saasLoginConfig;
        private Locale locale;
        private IDynamicHeaderCallback dynamicHeaderCallback;

        public LoginConfig setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public int getLogLevel() {
            return logLevel;
        }

        public LoginConfig setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public String getProductId() {
            return productId;
        }

        public LoginConfig setBizPath(String bizPath) {
            this.bizPath = bizPath;
            return this;
        }

        public String getBizPath() {
            return bizPath;
        }

        public LoginConfig setBizDomain(String bizDomain) {
            this.bizDomain = bizDomain;
            return this;
        }

        public String getBizDomain() {
            return bizDomain;
        }

        public LoginConfig setLogoResId(int logoResId) {
            this.logoResId = logoResId;
            return this;
        }

        public int getLogoID() {
            return logoResId;
        }

        public LoginConfig setLoginActionLog(LoginActionLog.IActionInter actionInter) {
            this.actionInter = actionInter;
            return this;
        }

        public LoginActionLog.IActionInter getActionInter() {
            return actionInter;
        }

        public LoginConfig setThirdLoginViewIsShow(boolean show) {
            this.thirdLoginViewIsShow = show;
            return this;
        }

        public boolean isThirdLoginViewIsShow() {
            return thirdLoginViewIsShow;
        }

        public LoginConfig setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public String getAppName() {
            return appName;
        }

        public LoginConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public String getAppId() {
            return appId;
        }

        public LoginConfig setProtocols(ArrayList<ProtocolBean> protocols) {
            this.protocols = protocols;
            return this;
        }

        /** The host's protocols as the pages' protocol line ("登录即表示同意" ...). */
        public com.dortefen.loginsdk.model.ReadProtocolBean getReadProtocol() {
            return new com.dortefen.loginsdk.model.ReadProtocolBean(getProtocolBeans(),
                    remoteconfig.RemoteConfig.getString("loginProtocol"), "");
        }

        public ArrayList<ProtocolBean> getProtocolBeans() {
            return protocols;
        }

        public LoginConfig setLoginEnvirment(Environment environment) {
            this.environment = environment;
            return this;
        }

        public Environment getEnvironment() {
            return environment;
        }

        public String getGatewayLoginAppId() {
            return gatewayLoginAppId;
        }

        public ArrayList<String> getAuthLoginAppIds() {
            return authLoginAppIds;
        }

        public ComponmentFactory getComponmentFactory() {
            return componmentFactory;
        }

        public ILoginBusiness getILoginBusiness() {
            return loginBusiness;
        }

        public ILogger getLogger() {
            return logger;
        }

        public String getLoginSpecialTip() {
            return loginSpecialTip;
        }

        public boolean isLoginRelyOnUserInfo() {
            return loginRelyOnUserInfo;
        }

        public SaasLoginConfig getSaasLoginConfig() {
            return saasLoginConfig;
        }

        public Locale getLocale() {
            return locale;
        }

        public IDynamicHeaderCallback getDynamicHeaderCallback() {
            return dynamicHeaderCallback;
        }
    }
}
