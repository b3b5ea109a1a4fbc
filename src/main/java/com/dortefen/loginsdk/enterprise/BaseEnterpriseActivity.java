/*
 * Base for enterprise-account pages that authorize an account token and report the outcome.
 * authorize sends the token to EnterpriseLoginManager, and every outcome, cancellation included,
 * ends in finishWithResult. That method records the result on UserCenter in the enterprise flow,
 * or otherwise dispatches it through LoginResultDispatcher, then finishes the page. onCreate reads
 * which flow is running and registers a login callback that closes the page when a login finishes;
 * onDestroy unregisters it. Subclasses supply the retry dialog's button actions and the loading
 * hooks that authorize triggers.
 */
package com.dortefen.loginsdk.enterprise;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dortefen.loginsdk.activity.IPageAction;
import com.dortefen.loginsdk.activity.LoginBaseActivity;
import com.dortefen.loginsdk.alert.AlertBusiness;
import com.dortefen.loginsdk.alert.IDialogCallback;
import com.dortefen.loginsdk.external.ILoginCallback;
import com.dortefen.loginsdk.external.LoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.LoginBasicInfoBean;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.LoginSDKBeanParser;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.network.RequestManager;
import com.dortefen.loginsdk.utils.ErrorCode;

import app.passport.ResultCallback;

import login2.UserInfoManager;
import login2.LoginSettings;

import enterprise.EnterpriseLoginManager;

/**
 * 企业账号 base activity : 主要封装业务性相关代码 可以在子类中实现
 *
 */
public abstract class BaseEnterpriseActivity extends LoginBaseActivity implements IPageAction {
    public static final String TAG = "BaseEnterpriseActivity";
    /**
     * Set once in onCreate from the "enterprise_login_process" extra and false when the intent or
     * extra is missing; it picks the branch that finishWithResult and authorize take.
     */
    public boolean isEnterpriseLogin = false;
    public final AlertBusiness alertBusiness = new AlertBusiness();

    /**
     * Registered with LoginClient for the page's lifetime; any finished login, successful or not,
     * closes this page.
     */
    public final LoginCallback loginCallback = new SimpleLoginCallback() {
        @Override
        public void onLoginFinished(boolean isSuccess, String requestJson,
                                    @Nullable LoginSDKBean data) {
            super.onLoginFinished(isSuccess, requestJson, data);
            LOGGER.d(TAG, "onLoginFinished , isSuccess = " + isSuccess);
            if (!isFinishing()) finish();
        }
    };

    public abstract void onDialogPositive();

    public abstract void onDialogNegative();

    public abstract void onDialogBack();

    public void finishWithResult(PassportCommonBean loginInfo) {
        if (isEnterpriseLogin) {
            // In the enterprise flow code 4118 counts as success: it is rewritten to 0 before the
            // check below, so a 4118 result is stored through setJumpToOtherSuccess.
            if (loginInfo.getCode() == 4118) {
                loginInfo.setCode(0);
            }
            if (loginInfo.getCode() == 0) {
                UserCenter.getUserInstance().setJumpToOtherSuccess(loginInfo);
            } else {
                UserCenter.getUserInstance().setJumpToOtherFail(loginInfo);
            }
        } else {
            Request request = LoginResultDispatcher.getRequest(getIntent());

            // The dispatch always uses an operate-47 request, either the one from the intent when
            // it already has that operate, or a freshly built one.
            if (request == null || request.getOperate() != 47) {
                request = new Request.Builder().setOperate(47).create();
            }
            // A null result is reported as failure code -102 with its standard message.
            if (loginInfo == null) {
                loginInfo = new PassportCommonBean();
                loginInfo.setCode(-102);
                loginInfo.setMsg(ErrorCode.getErrorMsg(-102));
            }
            // Success is judged only by code 0; for example code 101 from cancelLogin is
            // dispatched as a failure carrying its message.
            LoginResultDispatcher.dispatch(0,
                    loginInfo.getCode() == 0, loginInfo.getMsg(),
                    LoginSDKBeanParser.getLoginSDKBean(loginInfo, request));
        }

        // Skips finish when the page is already finishing, so a second result does not call finish
        // again.
        if (isActivityAlive()) {
            finish();
        }
    }

    public void showRetryDialog(String message) {
        // The dialog is shown only while the page is alive, and each button goes to the matching
        // abstract hook.
        if (alertBusiness != null && isActivityAlive()) {
            alertBusiness.showDialog(this,
                    "提示",
                    message,
                    "再试一次",
                    "取消",
                    new IDialogCallback() {
                        @Override
                        public void onBackClick() {
                            onDialogBack();
                        }

                        @Override
                        public void onNegativeBtnClick() {
                            onDialogNegative();
                        }

                        @Override
                        public void onPositiveBtnClick() {
                            onDialogPositive();
                        }
                    }
            );
        }
    }

    public boolean isActivityAlive() {
        if (isFinishing()) {
            LOGGER.d(TAG, "activity is finishing");
            return false;
        }
        return true;
    }

    public void cancelLogin() {
        PassportCommonBean loginInfo = new PassportCommonBean();
        // Code 101 marks a user cancellation and goes through the same finishWithResult path as
        // any other failure.
        loginInfo.setCode(101);
        loginInfo.setMsg(ErrorCode.getErrorMsg(101));
        finishWithResult(loginInfo);
    }

    public void fetchUserInfoAndFinish(final PassportCommonBean success) {
        // Only when force UI is set are the user's basic details fetched after a successful
        // authorize; otherwise the authorize bean itself is the result.
        if (LoginSettings.isForceUi()) {
            RequestManager.fetchLoginBasicInfo(
                    new ResultCallback<LoginBasicInfoBean>() {
                        @Override
                        public void onSuccess(LoginBasicInfoBean pojo) {
                            LOGGER.d(TAG, "user info response returned");
                            // The details are saved only for code 0, but the fetched bean is
                            // passed on either way, so a non-zero response replaces the authorize
                            // result.
                            if (pojo != null && pojo.getCode() == 0) {
                                UserInfoManager.getInstance().saveUserInfo(pojo);
                            }
                            finishWithResult(pojo);
                        }

                        @Override
                        public void onError(Exception e) {
                            LOGGER.d(TAG, "check getBasicInfo failed", e);
                            // A request error falls back to the original authorize result.
                            finishWithResult(success);
                        }
                    }).execute();
        } else {
            LOGGER.d(TAG, "handleAgreeJoin 不需要拉取用户信息 :");
            finishWithResult(success);
        }
    }

    public void authorize(String accountToken) {
        // The loading state is shown before the authorize call starts.
        onLoading();
        EnterpriseLoginManager.getInstance().authorize(accountToken, new ILoginCallback<PassportCommonBean>() {
            @Override
            public void onResult(PassportCommonBean bean) {
                // The enterprise flow finishes with whatever comes back; otherwise only a success
                // (code 0) goes on to fetch user details.
                if (isEnterpriseLogin) {
                    finishWithResult(bean);
                } else {
                    if (bean.getCode() == 0) {
                        fetchUserInfoAndFinish(bean);
                    } else {
                        finishWithResult(bean);
                    }
                }
            }
        });
    }

    /**
     * A null result is treated as a user cancellation with code 101.
     */
    public void handleResult(PassportCommonBean bean) {
        if (bean != null) {
            finishWithResult(bean);
        } else {
            cancelLogin();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            isEnterpriseLogin = intent.getBooleanExtra("enterprise_login_process", false);
        }
        LoginClient.register(loginCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginClient.unregister(loginCallback);
    }
}
