/*
 * Shows a loading view with a login message, then after three seconds toasts the string passed in
 * the intent under "key" and closes itself.
 */
package com.dortefen.loginsdk.auth.receiver;

import android.os.Bundle;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.LoginBaseActivity;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

public class AuthReceiverLoginActivity extends LoginBaseActivity {

    private RequestLoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiver_auth_login);

        bindViews();

        showLoginProgress();
    }

    private void bindViews() {
        loadingView = (RequestLoadingView) findViewById(R.id.request_loading);
    }

    private void showLoginProgress() {
        loadingView.stateToLoading("登录中...");
        // Read once here, before the delay, so the runnable uses the value from the launching
        // intent.
        final String message = getIntent().getStringExtra("key");

        // Posted on the loading view, so the toast and finish run on the main thread after 3000
        // ms.
        loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(AuthReceiverLoginActivity.this, message);
                finish();
            }
        }, 3000);
    }
}
