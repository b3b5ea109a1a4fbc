package com.dortefen.loginsdk.internal;

import authconfig.AuthConfigManager;
import com.dortefen.loginsdk.auth.bean.ResponseAuthBean;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.dortefen.loginsdk.external.LoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

import java.lang.ref.WeakReference;

import app.login.LoginIntentFactory;
import app.login.LoginEventDispatcher;
import com.dortefen.loginsdk.model.LoginSDKBeanParser;
import login.ticket.ActionDispatcher;
import login2.LoginPrefs;
import login2.LoginSettings;
import app.database.DataCoreCenter;
import userinfo.AccountRecord;
import java.util.ArrayList;
import java.util.List;
import com.dortefen.loginsdk.model.TicketBean;

/**
 * Runs a Request (the operate code picks the page that opens) and hands the results of the
 * login pages to the host's registered LoginCallbacks.
 */
public final class LoginResultDispatcher {

    /** The request a login page was opened with, or an empty one. */
    public static Request getRequest(Intent intent) {
        Request request = intent != null ? (Request) intent.getParcelableExtra("request") : null;
        return request != null ? request : new Request.Builder().create();
    }

    public static Request fromIntent(Intent intent) {
        return getRequest(intent);
    }

    public static Request parseRequest(Intent intent) {
        return getRequest(intent);
    }

    public static Request extractRequest(Intent intent) {
        return getRequest(intent);
    }

    /** The page of an operate code, or null when the SDK has none for it. */
    static Intent intentFor(Context context, Request request) {
        if (LoginIntentFactory.isDialogLogin(request)) {
            // A login that the caller asks for over its own page (is_dialog_login).
            return LoginIntentFactory.getDialogLoginIntent(context, request);
        }
        switch (request.getOperate()) {
            case 1:
                return LoginIntentFactory.getLoginIntent(context, request);
            case 2:
                return LoginIntentFactory.getRegisterIntent(context, request);
            case 3:
                return LoginIntentFactory.getBindAccountIntent(context, request);
            case 5:
                return LoginIntentFactory.getUnbindIntent(context, request);
            case 21:
                return LoginIntentFactory.getPhoneDynamicLoginIntent(context, request);
            case 37:
            case 41:
                // Setting a password and the account appeal are the passport's pages, unless the
                // caller names another.
                if (android.text.TextUtils.isEmpty(request.getParams().getString("com.dortefen:loginsdk:web_jump_url"))) {
                    request.getParams().putString("com.dortefen:loginsdk:web_jump_url", request.getOperate() == 37
                            ? app.passport.PassportUrls.modifyPwdUiUrl() : app.passport.PassportUrls.complainUiUrl());
                }
                return LoginIntentFactory.getWebIntent(context, request);
            case 22:
                return LoginIntentFactory.getWebIntent(context, request);
            case 29:
                return LoginIntentFactory.getH5BizIntent(context, request);
            case 33:
                return LoginIntentFactory.getGatewayLoginIntent(context, request);
            case 35:
                return LoginIntentFactory.getUserAccountIntent(context, request);
            case 44:
                return LoginIntentFactory.getBiometricLoginIntent(context, request);
            case 47:
                return LoginIntentFactory.getEnterpriseListIntent(context, request);
            default:
                return null;
        }
    }

    /** Opens the page of the request; false when there is none. */
    public static boolean handleRequest(Context context, Request request) {
        Intent intent = intentFor(context, request);
        if (intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    public static void launch(Context context, Request request) {
        handleRequest(context, request);
    }

    public static void launchLogin(Context context, Request request) {
        handleRequest(context, request);
    }

    public static void dispatch(Context context, Request request) {
        handleRequest(context, request);
    }

    /** Keeps the session of a passport login: the account, its PPU and the kind of login. */
    public static void onPassportLogin(PassportCommonBean bean, int loginType) {
        LoginPrefs.setUserId(bean.getUserId());
        LoginPrefs.setUserName(bean.getUname());
        LoginPrefs.setBoundPhone(bean.getMobile());
        LoginPrefs.setPpu(bean.getPpu());
        LoginPrefs.setPreLoginType(loginType);
        // The answer's tickets were taken as it came (GlobalResponseHandler).
        // The account joins the device's account list (UserAccountListActivity).
        AccountRecord record = new AccountRecord();
        record.uid = bean.getUserId();
        record.account = LoginPrefs.getRememberedAccount();
        record.userName = bean.getUname();
        record.mobile = bean.getMobile();
        record.token = bean.getPpu();
        record.brandCode = LoginSettings.brandCode;
        record.cookieDomain = LoginSettings.cookieDomain;
        List<TicketBean> tickets = ActionDispatcher.getInstance().getTicketsByBizPath(LoginSettings.brandCode);
        if (tickets != null) {
            record.tickets = new ArrayList<>(tickets);
        }
        DataCoreCenter.getInstance().addUserInfo(record);
    }

    /**
     * A login that a page's flow finished: the open login pages close and the host hears of it,
     * under the operate of the page's request.
     */
    public static void onLoginEnded(Activity activity, PassportCommonBean bean) {
        if (app.passport.GlobalResponseHandler.launchGuidePage(bean)) {
            // The page that the answer asks for first (fingerprint guide, boot page) ends the login.
            return;
        }
        Request request = activity != null ? getRequest(activity.getIntent()) : new Request.Builder().setOperate(1).create();
        LoginEventDispatcher.notifyCallback(LoginEventDispatcher.TYPE_LOGIN_FINISHED, true, bean.getMsg(), bean);
        dispatchResult(request.getOperate(), true, bean.getMsg(), LoginSDKBeanParser.getLoginSDKBean(bean, request));
    }

    /** The result of an operate to each registered host callback. */
    public static void dispatchResult(int operate, boolean success, String msg, LoginSDKBean bean) {
        WeakReference<LoginCallback>[] callbacks = LoginClient.getRegisteredCallback();
        if (callbacks == null) {
            return;
        }
        for (WeakReference<LoginCallback> ref : callbacks) {
            LoginCallback callback = ref != null ? ref.get() : null;
            if (callback == null) {
                continue;
            }
            if (operate == 29 || operate == 40) {
                callback.onBizFunctionFinished(success, msg, bean);
            } else {
                callback.onLoginFinished(success, msg, bean);
            }
        }
    }

    /** The end of a logout to each registered host callback. */
    public static void dispatchLogout(boolean success, String msg) {
        WeakReference<LoginCallback>[] callbacks = LoginClient.getRegisteredCallback();
        if (callbacks == null) {
            return;
        }
        for (WeakReference<LoginCallback> ref : callbacks) {
            LoginCallback callback = ref != null ? ref.get() : null;
            if (callback != null) {
                callback.onLogoutFinished(success, msg);
            }
        }
    }

    /** The answer of an SSO authorization asked for by another app. */
    public static void dispatchResult(boolean success, String msg, ResponseAuthBean bean) {
        AuthConfigManager.getInstance().onAuthTokenFinished(bean);
    }

    public static void dispatch(int operate, boolean success, String msg, LoginSDKBean bean) {
        dispatchResult(operate, success, msg, bean);
    }

    public static void dispatchFailure(String msg, Request request) {
        dispatchResult(request.getOperate(), false, msg, failure(msg, request));
    }

    public static void dispatchCancel(String msg, Request request) {
        dispatchFailure(msg, request);
    }

    /** A flow the user left, with the result code the page reports it under. */
    public static void dispatchCancel(int resultCode, boolean success, String msg) {
        LoginSDKBean bean = new LoginSDKBean();
        bean.setOperate(resultCode);
        bean.setCode(-1);
        bean.setMsg(msg);
        dispatchResult(resultCode, success, msg, bean);
    }

    public static void dispatchClose(String msg, Request request) {
        dispatchFailure(msg, request);
    }

    private static LoginSDKBean failure(String msg, Request request) {
        LoginSDKBean bean = new LoginSDKBean();
        bean.setOperate(request.getOperate());
        bean.setCode(-1);
        bean.setMsg(msg);
        return bean;
    }

    /** The kept session as the bean a host gets after a login. */
    public static LoginSDKBean buildLoginBean(Activity activity, String msg, Request request) {
        LoginSDKBean bean = new LoginSDKBean();
        bean.setCode(0);
        bean.setMsg(msg);
        bean.setOperate(request != null ? request.getOperate() : 0);
        bean.setUserId(LoginPrefs.getUserId());
        bean.setUserName(LoginPrefs.getUserName());
        bean.setMobile(LoginPrefs.getUserPhone());
        bean.setPpu(LoginPrefs.getPpu());
        return bean;
    }

    /** Shows the success briefly, then tells the host and closes the page. */
    public static CountDownTimer handleLoginSuccess(final Activity activity, final LoginSDKBean bean,
                                                    final Request request, RequestLoadingView loadingView) {
        if (loadingView != null) {
            loadingView.stateToLoading("登录成功");
        }
        return startDismissTimer(activity, bean, request);
    }

    public static CountDownTimer startDismissTimer(final Activity activity, final LoginSDKBean bean,
                                                   final Request request) {
        return new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                dispatchResult(request != null ? request.getOperate() : 0, true, bean.getMsg(), bean);
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }.start();
    }
}
