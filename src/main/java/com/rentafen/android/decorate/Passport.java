/*
 * Wraps the login SDK for the app. initLoginSdk configures it and registers this object as the
 * login callback, picking the offline or online environment and business domain from the Host id.
 * After a successful login, onLoginFinished stores the ticket, fetches the user info and IM token,
 * and logs into IM. It then opens home, except on MIUI, where LoginActivity does the navigation.
 * Logout clears the account, IM clients, push binding and analytics user. The constructor sets the
 * static instance that every other caller reaches, and initLoginSdk must run before saveTicket,
 * which reads bizDomain.
 */
package com.rentafen.android.decorate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import app.util.DeviceInfo;
import app.util.SpCache;

import com.rentafen.android.decorate.common.base.BaseActivity;
import com.rentafen.android.decorate.common.http.Host;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.rentafen.android.decorate.common.manager.WMDAManager;
import com.rentafen.android.decorate.common.http.response.UserInfo;
import com.rentafen.android.decorate.ui.home.HomeActivity;
import com.common.gmacs.core.WChatClient;
import com.dortefen.house.unify.App;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.LoginSdk;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.ProtocolBean;
import com.dortefen.wblog.WLog;
import com.dortefen.wchat.WChatManager;

import java.util.ArrayList;

import app.push.PushManager;
import schedulers.MainLooperScheduler;

public class Passport extends SimpleLoginCallback {
    public final String TAG = "Passport";
    /**
     * Holds the last Passport constructed. It is null until the constructor runs, so getInstance,
     * LoginActivity and logout depend on one having been created.
     */
    public static Passport instance;
    public final Context appContext;
    public final String merchantProductId = "jz-merchant";
    public final String bizPath = "jz";//业务path
    /**
     * Null until initLoginSdk sets it to the dev or prod domain; saveTicket passes it as the
     * domain of the ticket lookup.
     */
    public String bizDomain;

    public final String devBizDomain = "vip-jiazhuang.dev.decorate.example";//测试环境业务域名
    public final String gaProductId = "jz-ga";
    public final String defaultBizPath = "jz";//业务path
    public final String prodBizDomain = "decorate.example";//业务域名，用户要获取用户ticket

    public static Passport getInstance() {
        return instance;
    }

    public Passport(Context context) {
        this.appContext = context;
        instance = this;
    }

    // 初始化登录 sdk
    public void initLoginSdk() {
        // Returning early makes repeat calls do nothing, so configuration, callback registration
        // and the ticket sync run once per SDK initialization.
        if (LoginSdk.isInitialized()) {
            return;
        }

        // 协议
        ArrayList<ProtocolBean> protocols = new ArrayList<>();
        ProtocolBean protocolBean = new ProtocolBean();
        protocolBean.protocolName = "《安居乐装会员服务协议》";
        protocolBean.protocolLink = "https://www.decorate.example/richcontent/agreement?id=126";
        ProtocolBean protocolBean2 = new ProtocolBean();
        protocolBean2.protocolName = "《安居乐装隐私政策》";
        protocolBean2.protocolLink = "https://www.decorate.example/richcontent/agreement?id=67";
        protocols.add(protocolBean);
        protocols.add(protocolBean2);

        // Host id 0 is the offline environment
        boolean isOffline = Host.INSTANCE.getId() == 0;
        LoginSdk.Environment environment = isOffline ?
                LoginSdk.Environment.ENVIRONMENT_OFFLINE
                : LoginSdk.Environment.ENVIRONMENT_ONLINE;
        bizDomain = isOffline ? devBizDomain : prodBizDomain;

        LoginSdk.LoginConfig config = new LoginSdk.LoginConfig()
                .setLogLevel(1)// 日志级别
                //注意测试渠道productId
                .setProductId(isOffline ?
                        merchantProductId
                        : gaProductId)
                .setBizPath(bizPath)
                .setBizDomain(bizDomain)
                //第三方登录使用logo
                .setLogoResId(R.mipmap.ic_decorate_launcher)
                .setLoginActionLog((action, detail, params) -> logLoginAction(action, detail, params))
                .setThirdLoginViewIsShow(false)
                .setAppName(appContext.getResources().getString(R.string.app_name))
                .setProtocols(protocols)
                .setLoginEnvirment(environment);
        config.setAppId("YOUR_LOGIN_APP_ID");
        LoginClient.setPrivacyGranted(true);
        LoginSdk.register(appContext, config, () -> onSdkRegistered());
        // Registering this object is what routes onLoginFinished and onLogoutFinished here.
        LoginClient.register(this);
        // Runs after registration on a new thread, so the login check and ticket lookup happen off
        // the calling thread.
        new Thread(() -> syncTicketIfLoggedIn()).start();

    }

    public boolean isLoggedIn() {
        return LoginClient.isLogin(appContext);
    }

    private void onSdkRegistered() {

    }

    private void logLoginAction(String action, String detail, String[] params) {
    }

    private void syncTicketIfLoggedIn() {
        if (isLoggedIn()) {
            saveTicket();
        }
    }

    public final void openHome(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK, or the framework throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void showLogin() {
        // Uses the application context, so the NEW_TASK branch in showLoginPage applies.
        showLoginPage(appContext);
    }

    public void showLoginPage(Context context) {
        // MIUI check.
        if (DeviceInfo.isMiui) {
            Intent intent = new Intent(context, LoginActivity.class);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            launchLoginSdk(context);
        }
    }

    public final void launchLoginSdk(Context context) {
        // The request keeps the remembered account, because setIsNeedClearRemember is false, and
        // it enables account switching and the social entrance.
        LoginClient.launch(
                context,
                new Request.Builder()
                        .setOperate(21)
                        // 第三方登录使用logo
                        .setLogoResId(R.mipmap.ic_decorate_launcher)
                        .setAccountLoginSwitchEnable(true)
                        .setSocialEntranceEnable(true)
                        .setIsNeedClearRemember(false)
                        .create()
        );
    }

    @Override
    public void onLoginFinished(boolean isSuccess, String err, @Nullable LoginSDKBean loginSDKBean) {
        // A failed login is ignored here: err is not used and nothing is opened.
        if (isSuccess) {
            // The ticket is stored in AccountManager before the user-info request starts.
            saveTicket();
            // The broker's account and IM token, then the IM login with them.
            AccountManager.fetchUserInfoAndImToken()
                    .observeOn(MainLooperScheduler.getMainSchedulerSafe())
                    .subscribe(this::loginIm, error -> WLog.e(TAG, "用户信息获取失败" + error.getMessage()));
            // Left empty because LoginActivity.onResume sees the logged-in state, opens home and
            // finishes.
            if (DeviceInfo.isMiui) {
                // The MIUI LoginActivity do the rest of thing.
            } else {
                openHome(appContext);
            }
        }
    }

    /** Keeps the IM token for the next start (RealApp's IM login reads it) and logs the IM in. */
    private void loginIm(UserInfo userInfo) {
        // The token is cached before the IM login call, so the cached value is the same one used
        // for this login.
        SpCache.getInstance(appContext).putString("im_token", userInfo.getImToken());
        WChatManager.getInstance().loginGmacs2(userInfo.getBizUserId(), userInfo.getImToken(), null);
    }

    @Override
    public void onLogoutFinished(boolean isSuccess, String err) {
        // Runs whatever isSuccess is. It clears the account, logs out every WChatClient, unbinds
        // push and resets the analytics user to null.
        AccountManager.logout();
        WChatManager.getInstance().logoutBatch(WChatClient.getClients());
        PushManager.getInstance(App.getApplication()).unbindUser();
        WMDAManager.setUserInfo(null);
    }

    public void logout(Context context) {
        // Shows the login page right after asking the SDK to sign out; the local cleanup happens
        // in onLogoutFinished when the SDK reports back.
        LoginClient.logoutAccount(context);
        Passport.getInstance().showLoginPage(context);
    }

    public void saveTicket() {
        // The ticket is read under bizDomain with the key "jzAuthTicket", so initLoginSdk must
        // already have set the domain.
        String ticket = LoginClient.getTicket(bizDomain, "jzAuthTicket");
        AccountManager.onPassportLogin(ticket);
    }

    /**
     * A MIUI trampoline driven by onResume. The first resume launches the SDK and sets
     * loginLaunched. The resume after the SDK screen returns opens home and finishes if the user
     * is now logged in, or just finishes if not.
     */
    public static class LoginActivity extends BaseActivity {
        public boolean loginLaunched = false;

        @Override
        public void onResume() {
            super.onResume();
            if (Passport.getInstance().isLoggedIn()) {
                Passport.getInstance().openHome(this);
                finish();
            } else {
                if (loginLaunched) {
                    finish();
                } else {
                    Passport.getInstance().launchLoginSdk(this);
                    loginLaunched = true;
                }
            }
        }
    }
}
