/*
 * Hosts the password-reset page supplied by Router in R.id.container and forwards back presses to
 * it. A listener on the global login event dispatcher is registered in onCreate and removed in
 * onDestroy. Through it the activity resets the page's loading state when a jumped-to activity or
 * web page returns, and closes itself after a successful login. A RESULT_OK for request 305 also
 * closes it, passing RESULT_OK on to its caller.
 */
package com.dortefen.loginsdk.activity.account;

import login2.LoginSettings;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.actionlog.LoginActionLog;
import com.dortefen.loginsdk.activity.IPageAction;
import com.dortefen.loginsdk.external.OnBackListener;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.router.Router;

import app.login.EmptyLoginEventListener;
import app.login.LoginEventDispatcher;

/**
 * 手机号重置密码
 */
public class PhoneRetrievePasswordActivity extends UserLoginBaseActivity {

    public static final String CALLBACK_LOGIN_KEY = "RetrievePasswordCallbackLogin";

    /**
     * Jump-back and web-page-close events reset the loading state after the base handling. A
     * successful login finishes the activity unless it is already finishing or destroyed.
     */
    public EmptyLoginEventListener loginCallback = new EmptyLoginEventListener() {
        @Override
        public void onJumpActivityBack(boolean fromRetrievePwd, String phone, PassportCommonBean passportCommonBean) {
            super.onJumpActivityBack(fromRetrievePwd, phone, passportCommonBean);
            loadingStateToNormal();
        }

        @Override
        public void onLoginFinished(boolean isSuccess, String originalAction, PassportCommonBean passportCommonBean) {
            if (isSuccess && !isFinishing() && !isDestroyed()) {
                finish();
            }
        }

        @Override
        public void onWebPageClose(boolean fromRetrievePwd, String phone, PassportCommonBean passportCommonBean) {
            super.onWebPageClose(fromRetrievePwd, phone, passportCommonBean);
            loadingStateToNormal();
        }
    };

    /**
     * 提供的外部启动方式
     */
    public static void launchForResult(Context context, int requestCode, Request request) {
        // Marks the request with CALLBACK_LOGIN_KEY before storing it under "request"; context
        // must be an Activity, because it is cast to one to start for a result.
        Intent intent = new Intent(context, PhoneRetrievePasswordActivity.class);
        request.getParams().putBoolean(CALLBACK_LOGIN_KEY, true);
        intent.putExtra("request", request);

        ((Activity) context).startActivityForResult(intent, requestCode);
    }


    @Override
    public void loadingStateToNormal() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // Only fragments that implement IPageAction have their loading state reset.
        if (fragment instanceof IPageAction) {
            IPageAction action = (IPageAction) fragment;
            action.onLoadFinished();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 305 with RESULT_OK closes the page, returning this activity's own
        // intent as the result data.
        if (resultCode == Activity.RESULT_OK && requestCode == 305) {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    /**
     * 将back事件分发给Fragment
     */
    public boolean dispatchBackToFragment() {
        // Returns the fragment's own decision when it implements OnBackListener, and false when
        // there is no fragment or no listener.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            return false;
        } else if (fragment instanceof OnBackListener) {
            return ((OnBackListener) fragment).onBack();
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        if (!dispatchBackToFragment()) {
            // Unlike the dynamic-login activity, this reports the cancel before the default back
            // handling runs, and it uses mRequest from the base class.
            LoginResultDispatcher.dispatchCancel("登录取消", mRequest);
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loginsdk_phone_retrieve_pwd_view);
        LoginActionLog.writeClientLog(this, "loginretrieve", "pageshow", LoginSettings.appId);

        // Adds the page only on first creation, because the fragment manager restores it after
        // recreation.
        if (null == savedInstanceState) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = Router.get().getPhoneRetrievePasswordPage();
            transaction.add(R.id.container, fragment);
            transaction.commit();
        }

        // Stays registered for the whole lifetime of the activity, so login events reach it even
        // while it is in the background.
        LoginEventDispatcher.addListener(loginCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginEventDispatcher.removeListener(loginCallback);
    }
}
