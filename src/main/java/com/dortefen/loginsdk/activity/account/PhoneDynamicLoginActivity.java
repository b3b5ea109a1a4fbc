/*
 * Hosts the phone dynamic-login fragment in R.id.container and gives it the first say on back
 * presses. Only when the fragment does not consume back does the activity close and report a
 * cancel. On first creation, the fragment's arguments are built from the intent extras with the
 * request's parameters merged on top.
 */
package com.dortefen.loginsdk.activity.account;

import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.IPageAction;
import com.dortefen.loginsdk.external.OnBackListener;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoginResultDispatcher;

/**
 * 手机动态登录入口界面
 */
public class PhoneDynamicLoginActivity extends UserLoginBaseActivity {
    public static final String TAG = "PhoneDynamicLoginActivity";

    // 定时器
    public CountDownTimer countDownTimer;

    /**
     * 将back事件分发给Fragment
     */
    public boolean dispatchBackToFragment() {
        // Returns false when no fragment is attached or it does not implement OnBackListener;
        // otherwise returns the fragment's answer.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            return false;
        } else if (!(fragment instanceof OnBackListener)) {
            return false;
        }

        return ((OnBackListener) fragment).onBack();
    }

    @Override
    public void loadingStateToNormal() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // Lets the base class reset a loading indicator held by the current fragment, if the
        // fragment implements IPageAction.
        if (fragment instanceof IPageAction) {
            IPageAction action = (IPageAction) fragment;
            action.onLoadFinished();
        }
    }

    @Override
    public void onBackPressed() {
        if (!dispatchBackToFragment()) {
            // The cancel is reported only after the default back handling has run.
            super.onBackPressed();
            LoginResultDispatcher.dispatchCancel("手机号登录取消", LoginResultDispatcher.getRequest(getIntent()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loginsdk_account_fragment_group);

        // After recreation the fragment manager restores the existing fragment, so adding another
        // one would duplicate it.
        if (null == savedInstanceState) {
            Bundle params = getIntent().getExtras();
            if (params == null) {
                params = new Bundle();
            }
            Request request = LoginResultDispatcher.getRequest(getIntent());
            // Request parameters overwrite intent extras that share the same key.
            params.putAll(request.getParams());

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            PhoneDynamicLoginFragment fragment = new PhoneDynamicLoginFragment();
            fragment.setArguments(params);
            transaction.add(R.id.container, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any timer assigned to the field so it cannot tick after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
