/*
 * Application class that installs Tinker through Beta and starts Bugly crash reporting early. In
 * onUiApplicationCreate it then initializes the passport, the chat SDK with its event bus, and
 * analytics. Chat login uses the account's business user id and a token read from shared
 * preferences. A kickout signalled by the chat side logs the user out of the passport.
 */
package com.rentafen.android.decorate;

import android.content.Context;
import android.text.TextUtils;

import com.android.gmacs.GmacsEventBusIndex;
import com.android.gmacs.event.ChatIdEvent;
import com.android.gmacs.utils.ToastUtils2;
import com.rentafen.android.decorate.analytics.WmdaHelper;
import com.rentafen.android.decorate.wchat.WChatAppLogic;
import com.rentafen.android.decorate.wchat.WChatEventBusIndex;
import com.rentafen.android.decorate.wchat.WChatInitializer;
import com.rentafen.android.decorate.wchat.config.WChatConfig;
import com.fenlenia.lib.BaseApplication;
import com.fenlenia.lib.util.SharedPrefsManager;
import com.fenlenia.lib.util.ToastUtils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class App extends BaseApplication {

    private Passport mPassport = new Passport(this);
    private final String TAG = "App";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Beta.installTinker();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Bugly.init(this.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // 调试时，将第二个参数改为 true
        CrashReport.setIsDevelopmentDevice(this, false);

    }
    @Override
    protected void onUiApplicationCreate() {
        super.onUiApplicationCreate();
        mPassport.init();
        initGmacs();

        // Analytics is set up after the chat setup and is keyed by the account's user id.
        WmdaHelper.init(this, getAccountManager().getUserId());
    }

    private void initGmacs(){
        EventBus.ajN().cL(true).addIndex(new GmacsEventBusIndex()).addIndex(new WChatEventBusIndex()).ajU();
        EventBus.ajM().ck(this);

        // The chat SDK is initialized before loginGmacs calls WChatAppLogic.
        WChatInitializer.init(this);
        loginGmacs(getAccountManager().getBizUserId());
        // On kickout, logout goes through the Passport singleton with the app instance.
        WChatConfig.setKickoutListener(event -> Passport.getInstance().logout(sInstance));
    }

    // Gmacs 内报错日志通过 Eventbus 通知到上层应用
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onError(ChatIdEvent event){
        ToastUtils2.showToast(event.getChatId());
    }

    /**
     * Casts the application instance held in sInstance to App.
     */
    public static App get() {
        return (App) sInstance;
    }

    public  static void showToast(String msg){
        ToastUtils.show(sInstance, msg, 0);
    }

    public void loginGmacs(String bizUserId){
        // A null or empty id skips login entirely; with no stored token, login gets an empty
        // string.
        if(TextUtils.isEmpty(bizUserId)){
            return;
        }
        String imToken = SharedPrefsManager.getPrefs(this).getString("im_token", "");
        WChatAppLogic.getInstance().login(String.valueOf(bizUserId), imToken, null);
    }
}
