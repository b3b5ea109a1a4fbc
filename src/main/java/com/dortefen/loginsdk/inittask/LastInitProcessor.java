/*
 * Performs a background initialization step: it prepares the Weibo SDK, passes the configured
 * one-click gateway app ID to GatewayLoginSwitch and enables gateway login. Nothing is done when
 * auto-login is enabled or the config is null. With delayedInit set, enabling is postponed by 1500
 * ms, the network config is preloaded, and privacy consent is passed to both analytics APIs.
 */
package com.dortefen.loginsdk.inittask;

import com.dortefen.loginsdk.external.LoginSdk;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.thirdapi.weiboauth.WeiboSignInAuth;
import com.dortefen.wmda.analysis.DataAnalysisApi;
import com.dortefen.wmda.api.WMDA;

import login2.LoginSettings;
import threading.ThreadUtils2;
import gateway.GatewayLoginSwitch;

public class LastInitProcessor extends AbsInitProcessor {

    public static final String LAST_TAG = "LastInitTask";

    public boolean delayedInit;

    public LastInitProcessor(LoginSdk.LoginConfig config, boolean delayedInit) {
        super(config,true);
        this.delayedInit = delayedInit;
    }

    public static void start(final LoginSdk.LoginConfig config) {
        // start() always takes the delayed path, and the work runs in the background.
        new LastInitProcessor(config, true).execute();
    }

    @Override
    public void process() {
        if(LoginSettings.isAutoLoginEnabled()) {
            LOGGER.d(LAST_TAG, "LastInitTask: 游客模式，不需要进行初始化三方SDK");
            return;
        }

        if(config == null) {
            LOGGER.d(LAST_TAG, "LastInitTask: 当前config is null 不需要初始化");
            return;
        }

        // 初始化微博SDK
        WeiboSignInAuth.prepareWeiboSdk();
        // 设置一键登录支持的AppID
        GatewayLoginSwitch.getInstance().setGatewayAppId(config.getGatewayLoginAppId());

        if(delayedInit) {
            // 延时1.5秒
            ThreadUtils2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GatewayLoginSwitch.setEnabled(true);
                }
            }, 1500);
            NetworkInitProcessor.preloadNetConfig();
            // Auto-login was checked as off at the top of process(), so both calls pass true
            // unless that setting changed in between.
            DataAnalysisApi.setPrivacyGranted(!LoginSettings.isAutoLoginEnabled());
            WMDA.setPrivacyGranted(!LoginSettings.isAutoLoginEnabled());
        } else {
            GatewayLoginSwitch.setEnabled(true);
        }
    }
}
