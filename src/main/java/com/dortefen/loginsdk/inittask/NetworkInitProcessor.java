/*
 * Initializes remote configuration and the device fingerprint in the background, then preloads
 * network-backed data and deletes temporary cache files. preloadNetConfig() is public and static,
 * so LastInitProcessor can call it again on its delayed path. It does nothing without network, and
 * it loads auth config only when LoginSettings holds at least one auth app ID.
 */
package com.dortefen.loginsdk.inittask;

import com.dortefen.loginsdk.external.LoginSdk;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.utils.FileUtils;
import com.dortefen.loginsdk.utils.NetworkUtils2;

import java.util.ArrayList;

import remoteconfig.RemoteConfig;
import login2.LoginSettings;
import authconfig.AuthConfigManager;
import fingerprint.FingerPrintProvider;
import threading.BackgroundTask;
import threading.ThreadUtils2;

public class NetworkInitProcessor extends AbsInitProcessor{

    public NetworkInitProcessor(LoginSdk.LoginConfig config) {
        super(config,true);
    }

    @Override
    public void process() {
        try {

            RemoteConfig.init();
            FingerPrintProvider.init();
            LOGGER.d(TAG, "InitNetWork init success");
            preloadNetConfig();

            //清理临时掘进缓存文件
            FileUtils.cleanTempFiles();
        }catch (Exception e){
            // Exceptions here are printed to the stack trace rather than sent to LOGGER, so they
            // bypass the SDK's log level.
            e.printStackTrace();
        }
    }

    /**
     * 网络请求 和 预加一些数据
     */
    public static void preloadNetConfig() {
        if(NetworkUtils2.isNetworkAvailable()) {
            // 预加载线上配置
            RemoteConfig.preload();
            // The auth config load and refresh run on a further background task, so
            // preloadNetConfig() returns before they finish.
            ThreadUtils2.execute(new BackgroundTask(){
                @Override
                public void run() {
                    ArrayList<String> authAppIds = LoginSettings.authLoginAppIds;
                    if(authAppIds != null && authAppIds.size() > 0) {
                        AuthConfigManager.getInstance().loadConfig();
                        AuthConfigManager.getInstance().refresh();
                        LOGGER.d(TAG, "preloadNetConfig success");
                    }else {
                        LOGGER.d(TAG, "preloadNetConfig authAppId is null");
                    }
                }
            });

        }
    }
}
