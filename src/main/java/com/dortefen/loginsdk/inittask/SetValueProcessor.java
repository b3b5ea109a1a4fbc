/*
 * Copies the caller's LoginConfig into LoginSettings and related singletons, on the calling
 * thread. Most fields are overwritten on every run. App name, app ID, business path, domain and
 * product ID replace existing values only when the config supplies a non-empty one.
 */
package com.dortefen.loginsdk.inittask;

import android.text.TextUtils;

import com.dortefen.loginsdk.actionlog.LoginActionLog;
import com.dortefen.loginsdk.external.LoginSdk;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.router.Router;
import com.dortefen.loginsdk.saas.ticket.SaasTicketManager;
import com.dortefen.loginsdk.utils.StringUtils;

import login2.LoginSettings;

public final class SetValueProcessor extends AbsInitProcessor{

    public SetValueProcessor(final LoginSdk.LoginConfig config) {
        super(config,false);
    }

    @Override
    public void process() {
        // config is dereferenced with no null check, so this step requires a non-null config.
        SaasTicketManager.init();
        LoginSettings.setLoginConfig(config);
        LoginSettings.setEnvironment(config.getEnvironment());
        LoginSettings.setLoginType(config.getLogoID());
        LoginActionLog.setLoginActionLog(config.getActionInter());
        LoginSettings.setLoginEnabled(config.isThirdLoginViewIsShow());
        LoginSettings.setAppVersion(config.getLoginSpecialTip());
        LoginSettings.gatewayLoginAppId = config.getGatewayLoginAppId();

        if (!TextUtils.isEmpty(config.getAppName())) {
            LoginSettings.appName = config.getAppName();
        }
        if (!TextUtils.isEmpty(config.getAppId())) {
            LoginSettings.appId = config.getAppId();
        }
        if (!StringUtils.isEmpty(config.getBizPath())) {
            // The business path is the passport's brand code, as LoginClient.setBizPath sets it.
            LoginSettings.bizPath = LoginSettings.brandCode = config.getBizPath();
        }
        if (!StringUtils.isEmpty(config.getBizDomain())) {
            // One value sets both the business domain and the cookie domain.
            LoginSettings.bizDomain = LoginSettings.cookieDomain = config.getBizDomain();
        }

        if (!TextUtils.isEmpty(config.getProductId())) {
            // For example, a product ID "abc" yields the app source "abc-android", which the base
            // bridge's getAPPSource() then returns.
            LoginSettings.appSource = config.getProductId() + "-android";
            LoginSettings.productId = config.getProductId();
        }

        LoginSettings.addProtocols(config.getProtocolBeans());

        LoginSettings.setWhitelist(config.getAuthLoginAppIds());
        LoginSettings.setForceUiFlag(config.isLoginRelyOnUserInfo());

        LoginSettings.setLoginBusiness(config.getILoginBusiness());

        if (config.getComponmentFactory() != null) {
            // The router's factory is replaced only when the config supplies one, so a null keeps
            // any factory already set.
            Router.get().setComponmentFactory(config.getComponmentFactory());
        }

        LOGGER.d(TAG, "SetValueProcessor init success");
    }

}
