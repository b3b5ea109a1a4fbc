/*
 * Started service that performs account commands chosen by the int extra "useraccount.cmd": 1 runs
 * auto-login, 2 resets the ticket, 3 logs out and 4 cancels the account. Any other value, or a
 * null intent, is only logged. Auto-login runs on a TaskExecutor thread, while resets and logouts
 * run at once. They share the static volatile autoLoginCancelled flag: reset and logout set it, so
 * an auto-login that is still queued or in progress stops at its next check.
 */
package com.dortefen.loginsdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.dortefen.loginsdk.api.LoginApi;
import com.dortefen.loginsdk.internal.ErrorReporter;
import com.dortefen.loginsdk.task.NamedTask;
import com.dortefen.loginsdk.task.TaskExecutor;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.userinfo.UserInfoStore;
import com.dortefen.loginsdk.model.BasicInfoBean;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.CodeMessageLogger;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.UserParamsSaver;
import login2.LoginPrefs;
import com.dortefen.loginsdk.utils.storage.TokenStore;

import java.util.HashMap;

/**
 * 用户登录管理的后台服务: 自动登录、重置ticket、退出登录、注销账号
 */
public class UserAccountService extends Service {

    private static final String TAG = "UserAccountService";

    public static final int CMD_AUTO_LOGIN = 1;

    public static final int CMD_RESET_TICKET = 2;

    public static final int CMD_LOGOUT = 3;

    public static final int CMD_SEND_LOG = 4;

    private static final String TYPE = "type";

    private static Uri uri =
            Uri.withAppendedPath(Uri.parse("content://com.dortefen.android.provider.loginparams/"),
                    "boolean/ISLOGIN");

    private static final int TYPE_SEND_LOGMSG = 4;

    private static final String logoutAction = "com.dortefen.loginsdk:LOGOUT";

    /**
     * Volatile because it is written by the command handlers and read by the background auto-login
     * task.
     */
    private static volatile boolean autoLoginCancelled = false;

    public UserAccountService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no intent or no extra, cmd stays 0 and falls to the default branch.
        int cmd = 0;
        if (intent != null) {
            cmd = intent.getIntExtra("useraccount.cmd", 0);
        }

        switch (cmd) {
            case CMD_AUTO_LOGIN:
                autoLogin(this);
                break;

            case CMD_RESET_TICKET:
                resetSession(this);
                break;

            case CMD_LOGOUT:
                logout(this);
                break;

            case CMD_SEND_LOG:
                cancelAccount(this);
                break;

            default:
                LOGGER.d(TAG, "ignore unsupport params.");
                break;
        }

        // START_NOT_STICKY: the system does not recreate the service after killing it unless a new
        // start request arrives.
        return START_NOT_STICKY;
    }

    /**
     * 自动登录: 用户名或ticket不为空时, 向服务端校验登录状态
     */
    private static void autoLogin(final Context context) {
        // Cleared first so that a cancel left over from an earlier reset or logout does not block
        // this new attempt.
        autoLoginCancelled = false;
        TaskExecutor.execute(new NamedTask("autoLogin") {
            @Override
            public void run() {

                if (autoLoginCancelled) {
                    return;
                }

                tryAutoLogin();
            }

            private void tryAutoLogin() {

                String ticket = LoginPrefs.getTicket();
                // With neither a stored user name nor a ticket there is nothing to verify, so it
                // returns without logging out.
                if (TextUtils.isEmpty(LoginPrefs.getUserName()) && TextUtils.isEmpty(ticket)) {
                    return;
                }

                try {

                    // Checked again because a reset or logout may have arrived between the task
                    // starting and the network call.
                    if (autoLoginCancelled) {
                        return;
                    }

                    PassportCommonBean userBean = LoginApi.fetchPassportInfo();

                    CodeMessageLogger.log(context, userBean.getCode(), userBean.getMsg());
                    if (userBean.getCode() == 0) {
                        String ppu = userBean.getPpu();
                        // A success without a PPU is treated as a lost session: the ticket is
                        // cleared through resetSession, but the user is not logged out.
                        if (TextUtils.isEmpty(ppu)) {
                            resetSession(context);
                            return;
                        }
                        String uid = userBean.getUserId();
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("uid", uid);
                        params.put("PPU", ppu);
                        UserParamsSaver.save(context, params);

                        // Basic info is best effort: a null result, any non-zero code other than
                        // 40, and code 999 after its toast all still reach login(). Only code 40
                        // logs the user out and stops.
                        BasicInfoBean userInfoBean = LoginApi.getBasicInfo(UserInfoStore.load(context));
                        if (userInfoBean != null && userInfoBean.getCode() == 0) {
                            UserInfoStore.save(context, userInfoBean.getUserName(), userInfoBean.getMobile(),
                                    userInfoBean.getGender(), userInfoBean.getBirthday(), userInfoBean.getFace(),
                                    userInfoBean.getNickname());
                        } else if (userInfoBean != null) {
                            int code = userInfoBean.getCode();
                            if (code == 40) {
                                UserCenter.getUserInstance(context).userLogout();
                                ToastUtils.showToast(context.getApplicationContext(), userInfoBean.getMsg());
                                return;
                            }
                            if (code == 999) {
                                ToastUtils.showToast(context.getApplicationContext(), userInfoBean.getMsg());
                            }
                        }

                        // 标记登录成功
                        UserCenter.getUserInstance(context).login();
                        return;
                    }

                    // A non-zero passport code shows its message and then falls through to the
                    // logout below.
                    ToastUtils.showToast(context.getApplicationContext(), userBean.getMsg());

                } catch (Exception e) {
                    LOGGER.e("LOGIN_SDK", "自动登录发生异常" + e.getMessage());
                }

                // 自动登录失败,退出登录
                UserCenter.getUserInstance(context).userLogout();
                UserCenter.getUserInstance(context).clearTicket();
                onSessionReset(context);
            }
        });
    }

    /**
     * 重置ticket值
     */
    private static void resetSession(Context context) {
        // Setting the flag makes a pending auto-login task stop at its next check.
        autoLoginCancelled = true;
        UserCenter.getUserInstance(context).clearTicket();
        onSessionReset(context);
    }

    /**
     * 退出登录
     */
    private static void logout(Context context) {
        clearLoginState(context);
        ErrorReporter.report(1, true, "退出登录");
    }

    /**
     * 注销用户帐号
     */
    private static void cancelAccount(Context context) {
        clearLoginState(context);
        ErrorReporter.report(21, true, "注销账号");
    }

    private static void clearLoginState(Context context) {
        autoLoginCancelled = true;
        // The user id is read for the log message before it is blanked on the next line, so this
        // order matters.
        sendPushLogMsg(context, "logout", LoginPrefs.getUserId());
        LoginPrefs.setUserId("");
        LoginPrefs.setUserName("");
        LoginPrefs.setTicket("");
        TokenStore.clear(context);
        onSessionReset(context);
    }

    private static void sendPushLogMsg(Context context, String eventName, String userId) {
        LOGGER.e("UserAccountService", "sendPushLogMsg... ");
        Intent intent = new Intent();

        intent.setClassName(context.getPackageName(), "com.dortefen.push.PushService");
        intent.putExtra(TYPE, TYPE_SEND_LOGMSG);
        String city_dir = LoginPrefs.getCityDir();
        // An empty city dir is sent as "1".
        intent.putExtra("city_dir", TextUtils.isEmpty(city_dir) ? "1" : city_dir);
        intent.putExtra("event_name", eventName);
        intent.putExtra("userid", userId);
        // A failure to start the push service, whether a SecurityException or any other exception,
        // is logged and swallowed, so the login state is still cleared afterwards.
        try {
            context.startService(intent);
        } catch (java.lang.SecurityException e) {
            LOGGER.d(TAG, "当由于权限问题，无法调起时，会抛出此异常");
        } catch (Exception e) {
            LOGGER.d(TAG, "实际上只会出现SecurityException，但为了保险，两种异常都捕获");
        }
    }

    private static void onSessionReset(Context context) {
    }
}
