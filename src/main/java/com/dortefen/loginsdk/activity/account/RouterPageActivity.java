package com.dortefen.loginsdk.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.OnBackListener;
import com.dortefen.loginsdk.login.LoginConstant;
import com.dortefen.loginsdk.router.Router;

import app.login.LoginEventDispatcher;
import login2.LoginSettings;

/**
 * The page a passport answer asks for (GlobalResponseHandler through UserCenter): re-verify,
 * account protection, reset password, bind phone, third-party bind; each built by the router
 * from its name (LoginConstant.PageName) and the answer's values.
 */
public class RouterPageActivity extends UserLoginBaseActivity {

    public static void launch(Bundle values) {
        Intent intent = new Intent(LoginSettings.appContext, RouterPageActivity.class).putExtras(values);
        LoginSettings.appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_account_fragment_group);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, page(getIntent().getExtras())).commit();
        }
    }

    private static Fragment page(Bundle extras) {
        String third = extras.getString("thirdlogintype");
        boolean isThird = !TextUtils.isEmpty(third);
        switch (String.valueOf(extras.getString("page"))) {
            case LoginConstant.PageName.TEL_VERIFY_PAGE:
                return Router.get().getTelVerifyPage(extras.getString("mobile"), extras.getString("token"), "", extras.getString("headurl"),
                        "", isThird, extras.getString("warnkey"), third, extras.getString("username"));
            case LoginConstant.PageName.PASSPORT_SAFE_GUARD_PAGE:
                return Router.get().getPassportSafeGuardFragment(extras.getString("mobile"), extras.getString("token"), "",
                        extras.getString("headurl"), isThird, extras.getString("warnkey"), third, extras.getString("username"));
            case LoginConstant.PageName.PHONE_BIND_PAGE:
                return Router.get().getPhoneBindFragment(extras.getString("warnkey"));
            case LoginConstant.PageName.RESSURE_PASSWORD_PAGE:
                return Router.get().getRessurePasswordPage(extras.getString("token"), extras.getString("warnkey"), extras.getString("username"));
            case LoginConstant.PageName.THIRD_BIND_REGISTER_FRAGMENT:
                return Router.get().getThirdBindRegisterPage(extras.getString("token"), third, extras.getString("authtoken"), "", "");
            default:
                return Router.get().getPhoneRetrievePasswordPage();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof OnBackListener && ((OnBackListener) fragment).onBack()) {
            return;
        }
        super.onBackPressed();
        // The page that asked goes back to where it was before its call.
        LoginEventDispatcher.notifyCallback(LoginEventDispatcher.TYPE_JUMP_ACTIVITY_BACK, true, "", null);
    }
}
