package com.dortefen.loginsdk.model;

import android.content.Context;
import android.os.Bundle;

import com.dortefen.loginsdk.activity.account.RouterPageActivity;

import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.network.RequestManager;
import com.dortefen.loginsdk.network.WuBaRequest;

import app.login.LoginEventDispatcher;
import app.passport.ResultCallback;
import login.ticket.ActionDispatcher;
import login2.LoginPrefs;
import login2.UserInfoManager;

/**
 * The logged-in user as the SDK keeps it: its basic info, logout, and the end of a flow that a
 * page opened from a login answer (safeguard, enterprise pick, fill info) finished.
 */
public final class UserCenter {

    private static final String TAG = "UserCenter";
    private static final UserCenter INSTANCE = new UserCenter();
    private WuBaRequest<?> currentTask;
    private String thirdPlat = "";

    public static UserCenter getUserInstance() {
        return INSTANCE;
    }

    public static UserCenter getUserInstance(Context context) {
        return INSTANCE;
    }

    public String getThirdPlat() {
        return thirdPlat;
    }

    public void setThirdPlat(String thirdPlat) {
        this.thirdPlat = thirdPlat;
    }

    /** Fetches the user's basic info (name, face, bindings) and keeps it. */
    public void getBasicInfo() {
        currentTask = RequestManager.fetchLoginBasicInfo(new ResultCallback<LoginBasicInfoBean>() {
            @Override
            public void onSuccess(LoginBasicInfoBean bean) {
                if (bean != null && bean.getCode() == 0) {
                    UserInfoManager.getInstance().saveUserInfo(bean);
                }
            }

            @Override
            public void onError(Exception error) {
                LOGGER.d(TAG, "basic info failed: " + error);
            }
        });
        currentTask.execute();
    }

    /** Forgets the session: account, PPU and tickets; the host hears of it. */
    public void userLogout() {
        cancelCurrentLoginTask();
        LoginPrefs.setPpu("");
        LoginPrefs.setUserId("");
        LoginPrefs.setTicket("");
        LoginPrefs.putString("user_info", "");
        ActionDispatcher.getInstance().clearAll();
        LoginResultDispatcher.dispatchLogout(true, "退出成功");
    }

    /** Marks the checked session as logged in: its kept tickets are read back. */
    public void login() {
        ActionDispatcher.getInstance().refreshCookieTickets();
    }

    /** Forgets the session's tickets. */
    public void clearTicket() {
        LoginPrefs.setTicket("");
        ActionDispatcher.getInstance().clearAll();
    }

    public void cancelCurrentLoginTask() {
        if (currentTask != null) {
            currentTask.cancel();
            currentTask = null;
        }
    }

    /** Opens the page (LoginConstant.PageName) that a passport answer asks for, with its values. */
    public void jumpToOtherFragment(String mobile, String token, String userId, String page, String warnkey,
                                    String headUrl, String thirdPlat, String userName) {
        Bundle values = new Bundle();
        values.putString("page", page);
        values.putString("mobile", mobile);
        values.putString("token", token);
        values.putString("userid", userId);
        values.putString("warnkey", warnkey);
        values.putString("headurl", headUrl);
        values.putString("thirdlogintype", thirdPlat);
        values.putString("username", userName);
        RouterPageActivity.launch(values);
    }

    /** The third-party bind page (code 1538): bind the third-party account to a phone. */
    public void jumpToBindRegisterFragment(String page, String mobile, String token, String authToken) {
        Bundle values = new Bundle();
        values.putString("page", page);
        values.putString("mobile", mobile);
        values.putString("token", token);
        values.putString("authtoken", authToken);
        values.putString("thirdlogintype", thirdPlat);
        RouterPageActivity.launch(values);
    }

    public void setJumpToOtherSuccess(PassportCommonBean bean) {
        LoginResultDispatcher.onPassportLogin(bean, LoginPrefs.getPreLoginType());
        LoginEventDispatcher.notifyCallback(LoginEventDispatcher.TYPE_LOGIN_FINISHED, true, bean.getMsg(), bean);
        LoginResultDispatcher.dispatchResult(1, true, bean.getMsg(), LoginSDKBeanParser.getLoginSDKBean(bean, null));
    }

    public void doSaasLoginSuccess(PassportCommonBean bean) {
        setJumpToOtherSuccess(bean);
    }

    public void setJumpFillUserInfoSuccess() {
        PassportCommonBean bean = new PassportCommonBean();
        bean.setMsg("登录成功");
        LoginEventDispatcher.notifyCallback(LoginEventDispatcher.TYPE_LOGIN_FINISHED, true, bean.getMsg(), bean);
        LoginResultDispatcher.dispatchResult(1, true, bean.getMsg(), LoginResultDispatcher.buildLoginBean(null, bean.getMsg(), null));
    }

    public void setJumpToOtherFail(PassportCommonBean bean) {
        String msg = bean != null ? bean.getMsg() : "登录失败";
        LoginEventDispatcher.notifyCallback(LoginEventDispatcher.TYPE_LOGIN_FINISHED, false, msg, bean);
        LoginResultDispatcher.dispatchResult(1, false, msg, LoginSDKBeanParser.getLoginSDKBean(bean, null));
    }

    public void setJumpToOtherException(Exception e) {
        setJumpToOtherFail(null);
    }

    public void setUserNickname(String nickname) {
        UserInfoManager.getInstance().update("nickname", nickname);
    }

    public void setUserHead(String face) {
        UserInfoManager.getInstance().update("face", face);
    }

    public void setUserSex(int sex) {
        UserInfoManager.getInstance().update("sex", sex);
    }

    public void setUserBirthday(String birthday) {
        UserInfoManager.getInstance().update("birthday", birthday);
    }
}
