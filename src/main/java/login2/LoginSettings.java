/*
 * Holds the login SDK's process-wide settings as static fields: passport URLs by environment, the
 * trusted host set, the protocol list, account and feature flags, and the current
 * LoginSdk.LoginConfig. Setters write the fields directly and getters read them, and several
 * getters fall back to defaults when no config is set. The host set and the protocol list are
 * guarded by locks and handed out as copies, while the flags read across threads are volatile.
 */
package login2;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.dortefen.loginsdk.external.IDynamicHeaderCallback;
import com.dortefen.loginsdk.external.ILoginBusiness;
import com.dortefen.loginsdk.external.LoginSdk;
import com.dortefen.loginsdk.inittask.LastInitProcessor;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.ProtocolBean;
import com.dortefen.loginsdk.saas.config.SaasLoginConfig;
import com.dortefen.loginsdk.utils.JumpUrlBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public class LoginSettings {
    public static final String LOG_TAG = "LoginSetting";
    public static String appId = "YOUR_APP_ID";
    public static String brandCode = "58";
    public static String saasCode = "crmsaas";
    public static String cookieDomain = ".portal.example";
    public static String passportBaseUrl = "https://passport.portal.example/";
    public static String cachedPassportUrl;
    /**
     * Starts with the three passport hosts that setEnvironment can choose; a URL set through the
     * system property is not added here.
     */
    public static final HashSet<String> trustedHosts = new HashSet();

    /**
     * Guards trustedHosts; it is assigned in the static block at the end, which runs after the
     * field initializers above it.
     */
    public static final Object hostsLock;
    public static Context appContext;
    /**
     * Used as its own lock by addProtocols and getProtocols.
     */
    public static final ArrayList<ProtocolBean> protocols;
    public static ILoginBusiness loginBusiness;
    public static int loginType = -1;
    public static boolean loginEnabled = true;
    public static String appVersion = null;
    public static String channelName = null;
    public static String brandName = "示例平台";
    public static String subBrand = "";
    public static String regionCode = "";
    public static ArrayList<String> whitelist = new ArrayList();
    public static boolean forceUiFlag = false;
    public static volatile Bundle sdkBundle;
    public static volatile LoginSdk.LoginConfig loginConfig;
    public static volatile boolean logEnabled = false;
    public static volatile boolean ssoEnabled = true;
    public static volatile Pair<String, String> lastAccount = null;
    public static volatile boolean autoLoginEnabled = true;
    public static String appSource;
    public static String productId;
    public static String bizPath;
    public static String bizDomain;
    public static String gatewayLoginAppId;
    public static String appName;
    /**
     * Refers to the same list object as whitelist, so it follows setWhitelist, which refills that
     * list in place rather than replacing it.
     */
    public static ArrayList<String> authLoginAppIds = whitelist;
    public static Context applicationContext;

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static boolean isSsoEnabled() {
        return ssoEnabled;
    }

    /**
     * Login is allowed only while it is enabled and auto-login is off; with both flags at their
     * defaults (true, true) this returns false.
     */
    public static boolean isLoginAllowed() {
        return loginEnabled && !isAutoLoginEnabled();
    }

    public static boolean isAutoLoginEnabled() {
        return autoLoginEnabled;
    }

    public static String getPassportUrl() {
        // Built once from the base URL current at the first call, so a later setEnvironment does
        // not change what is returned.
        if (cachedPassportUrl == null) {
            cachedPassportUrl = JumpUrlBuilder.build(passportBaseUrl);
        }
        return cachedPassportUrl;
    }

    public static void setLoginType(int loginType) {
        LoginSettings.loginType = loginType;
    }

    public static void setLastAccount(Pair<String, String> lastAccount) {
        LoginSettings.lastAccount = lastAccount;
    }

    public static void setLoginBusiness(ILoginBusiness lb) {
        loginBusiness = lb;
    }

    public static void setEnvironment(LoginSdk.Environment environment) {
        // Any value other than offline or integrated, including null, selects the online URL.
        if (environment == LoginSdk.Environment.ENVIRONMENT_OFFLINE) {
            LOGGER.d("LoginSetting", "当前环境：线下");
            passportBaseUrl = "https://passporttest.portal-test.example/";
        } else if (environment == LoginSdk.Environment.ENVIRONMENT_INTEGRATED) {
            LOGGER.d("LoginSetting", "当前环境：集成");
            passportBaseUrl = "https://passportintegrate.portal.example/";
        } else {
            LOGGER.d("LoginSetting", "当前环境：线上");
            passportBaseUrl = "https://passport.portal.example/";
        }
        // A debug run points the SDK at another passport server, such as the local stand-in.
        passportBaseUrl = System.getProperty("loginsdk.passport.url", passportBaseUrl);
    }

    public static void setLoginConfig(LoginSdk.LoginConfig config) {
        loginConfig = config;
    }

    public static void setAppVersion(String appVersion) {
        LoginSettings.appVersion = appVersion;
    }

    public static void setWhitelist(ArrayList<String> whitelist) {
        // A null or empty list leaves the current whitelist unchanged rather than clearing it.
        if (whitelist != null && whitelist.size() > 0) {
            LoginSettings.whitelist.clear();
            LoginSettings.whitelist.addAll(whitelist);
        }

    }

    public static void addTrustedHosts(HashSet<String> hosts) {
        synchronized(hostsLock) {
            trustedHosts.addAll(hosts);
        }
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static HashSet<String> getTrustedHosts() {
        // Returns a copy taken under the lock, so callers can iterate or change it without
        // touching the shared set.
        HashSet<String> hosts = new HashSet();
        synchronized(hostsLock) {
            hosts.addAll(trustedHosts);
            return hosts;
        }
    }

    public static void addProtocols(ArrayList<ProtocolBean> protocolList) {
        // Null entries are skipped; entries are appended, so adding the same protocols twice
        // stores them twice.
        if (protocolList != null && protocolList.size() > 0) {
            synchronized(protocols) {
                for(int i = 0; i < protocolList.size(); ++i) {
                    ProtocolBean pb = protocolList.get(i);
                    if (pb != null) {
                        protocols.add(pb);
                        LOGGER.d("LoginSetting", "setProtocols: name:" + pb.protocolName + "  link:" + pb.protocolLink);
                    }
                }
            }
        }

    }

    public static void setForceUiFlag(boolean forceUiFlag) {
        LoginSettings.forceUiFlag = forceUiFlag;
    }

    public static IDynamicHeaderCallback getDynamicHeaderCallback() {
        // Returns null when no config has been set.
        return getLoginConfig() != null ? getLoginConfig().getDynamicHeaderCallback() : null;
    }

    public static void setSsoEnabled(boolean ssoEnabled) {
        LoginSettings.ssoEnabled = ssoEnabled;
    }

    public static LoginSdk.Environment getEnvironment() {
        // Without a config this reports the online environment, the same one setEnvironment falls
        // back to.
        return getLoginConfig() != null ? getLoginConfig().getEnvironment() : LoginSdk.Environment.ENVIRONMENT_ONLINE;
    }

    public static void setAutoLoginEnabled(boolean autoLoginEnabled) {
        // Only a change from enabled to disabled restarts initialization: true to false starts
        // LastInitProcessor with the current config, while false to false or false to true does
        // not.
        boolean changed = LoginSettings.autoLoginEnabled && !autoLoginEnabled;
        LoginSettings.autoLoginEnabled = autoLoginEnabled;
        if (changed) {
            LastInitProcessor.start(getLoginConfig());
        }

    }

    public static ILoginBusiness getLoginBusiness() {
        return loginBusiness;
    }

    public static void setLoginEnabled(boolean loginEnabled) {
        LoginSettings.loginEnabled = loginEnabled;
    }

    public static boolean isForceUi() {
        // Reads loginConfig without a null check, so setLoginConfig has to have run first.
        SaasLoginConfig saasLoginConfig = loginConfig.getSaasLoginConfig();
        // Any SaaS config turns the forced UI flag off; otherwise the flag set by setForceUiFlag
        // decides.
        return saasLoginConfig != null ? false : forceUiFlag;
    }

    public static boolean isSaasUiEnabled() {
        SaasLoginConfig saasLoginConfig = loginConfig.getSaasLoginConfig();
        // True only when a SaaS config exists, reports itself available and asks for its UI.
        return saasLoginConfig != null && saasLoginConfig.isAvailable() && saasLoginConfig.isUseUi();
    }

    public static Locale getLocale() {
        // Falls back to Simplified Chinese when there is no config or the config has no locale.
        return loginConfig != null && loginConfig.getLocale() != null ? loginConfig.getLocale() : Locale.SIMPLIFIED_CHINESE;
    }

    public static LoginSdk.LoginConfig getLoginConfig() {
        return loginConfig;
    }

    public static int getLoginType() {
        return loginType;
    }

    public static ArrayList<ProtocolBean> getProtocols() {
        synchronized(protocols) {
            // Copies under the same lock that addProtocols uses.
            return new ArrayList(protocols);
        }
    }

    public static Pair<String, String> getLastAccount() {
        return lastAccount;
    }

    static {
        // These match the three base URLs chosen in setEnvironment.
        trustedHosts.add("passport.portal.example");
        trustedHosts.add("passporttest.portal-test.example");
        trustedHosts.add("passportintegrate.portal.example");
        hostsLock = new Object();
        // Sets the initial capacity only; the list grows as protocols are added.
        protocols = new ArrayList(3);
    }
}
