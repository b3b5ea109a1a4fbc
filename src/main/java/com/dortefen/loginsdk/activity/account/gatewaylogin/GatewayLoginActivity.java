package com.dortefen.loginsdk.activity.account.gatewaylogin;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.account.UserLoginBaseActivity;
import com.dortefen.loginsdk.external.OnBackListener;
import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.router.Router;

/** Carrier one-tap login (operate 33): the page the router gives (GatewayLoginFragment). */
public class GatewayLoginActivity extends UserLoginBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_account_fragment_group);
        if (savedInstanceState == null) {
            Fragment fragment = Router.get().getGatewayLoginFragmentPage();
            Bundle args = new Bundle(mRequest.getParams());
            if (getIntent().getExtras() != null) {
                args.putAll(getIntent().getExtras());
            }
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof OnBackListener && ((OnBackListener) fragment).onBack()) {
            return;
        }
        super.onBackPressed();
        LoginResultDispatcher.dispatchCancel("一键登录取消", mRequest);
    }
}
