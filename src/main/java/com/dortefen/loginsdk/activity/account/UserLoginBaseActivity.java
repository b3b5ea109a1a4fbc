/*
 * Base for login pages that counts live instances in the static sLoginPageCount, raised in
 * onCreate and lowered in onDestroy. canCallbackCancelLogin uses this count to tell whether this
 * is the last login page. A LoginEventDispatcher listener is registered for the page's lifetime:
 * it finishes the page on login success or on a failure with code 102, and calls the
 * loadingStateToNormal hook on web-page close or jump-back. A successful result for request 250 or
 * 306 builds a success bean and starts a dismiss timer, which onDestroy cancels.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.dortefen.loginsdk.activity.LoginBaseFragmentActivity;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.PassportCommonBean;

import app.login.EmptyLoginEventListener;
import app.login.LoginEventDispatcher;

public class UserLoginBaseActivity extends LoginBaseFragmentActivity {

    private static int sLoginPageCount;
    CountDownTimer mDismissTimer;
    protected Request mRequest;

    public boolean canCallbackCancelLogin() {
        // Computed before clamping: a count of 1 gives true and 2 gives false; a negative count
        // also gives true and is then reset to 0.
        final boolean onLastPage = sLoginPageCount <= 1;
        LOGGER.d("UserLoginBaseActivity", " 当前 pageCount = " + sLoginPageCount + " , " + (onLastPage ? "进行回调" : "不进行回调"));
        if (sLoginPageCount < 0) {
            sLoginPageCount = 0;
        }
        return onLastPage;
    }

    public Request getRequest() {
        return mRequest;
    }

    /**
     * No-op hook; the event listener below calls it so pages can leave their loading state.
     */
    public void loadingStateToNormal() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LOGGER.d("UserAccountFragmentActivity", "resultcode" + resultCode);

        // Only an OK result for request codes 250 or 306 counts as a completed login.
        if (resultCode == Activity.RESULT_OK && (requestCode == 250 || requestCode == 306)) {
            LoginSDKBean loginSDKBean = LoginResultDispatcher.buildLoginBean(this, "登录成功", mRequest);
            setResult(Activity.RESULT_OK, getIntent());
            // The timer is held so onDestroy can cancel it if the page goes away first.
            mDismissTimer = LoginResultDispatcher.startDismissTimer(this, loginSDKBean, mRequest);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequest = LoginResultDispatcher.parseRequest(getIntent());

        // 添加事件观察者
        LoginEventDispatcher.addListener(mLoginEventCallback);
        // Incremented after the request is parsed and the listener added; onDestroy reverses both.
        sLoginPageCount++;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sLoginPageCount--;
        if (mDismissTimer != null) {
            mDismissTimer.cancel();
            mDismissTimer = null;
        }
        // 移除事件观察者
        LoginEventDispatcher.removeListener(mLoginEventCallback);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Held in a field so the same instance that was added can be removed in onDestroy.
     */
    private EmptyLoginEventListener mLoginEventCallback = new EmptyLoginEventListener() {

        @Override
        public void onJumpActivityBack(final boolean requestBack, final String url, final PassportCommonBean passportCommonBean) {
            super.onJumpActivityBack(requestBack, url, passportCommonBean);
            loadingStateToNormal();
        }

        @Override
        public void onLoginFinished(final boolean isLoginSuccess, final String bindPhoneJumpType, final PassportCommonBean passportCommonBean) {
            // Success always closes the page; a failure closes it only for code 102, and other
            // codes leave it open.
            if (isLoginSuccess) {
                if (!isFinishing() && !isDestroyed()) {
                    finish();
                }
            } else if (passportCommonBean != null) {
                if (passportCommonBean.getCode() == 102) {
                    if (!isFinishing() && !isDestroyed()) {
                        finish();
                    }
                }
            }
        }

        @Override
        public void onWebPageClose(final boolean isBackPressed, final String jumpType, final PassportCommonBean passportBean) {
            super.onWebPageClose(isBackPressed, jumpType, passportBean);
            loadingStateToNormal();
        }
    };
}
