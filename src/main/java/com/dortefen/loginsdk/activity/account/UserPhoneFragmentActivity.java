/*
 * Hosts the login and register fragments in a single container and switches between them. onCreate
 * reads the Request from the intent and, on first creation only, adds the login fragment when the
 * operate code is 15 or the register fragment otherwise. It then wires a PageFlipper whose switch
 * callbacks swap the fragment, while switchPage only hides the keyboard and starts the flip
 * animation. Back presses go to the current fragment first. onResult turns result codes into
 * cancel or error reports, or into a countdown that onDestroy cancels.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.LoginBaseFragmentActivity;
import com.dortefen.loginsdk.external.OnBackListener;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.ErrorReporter;
import com.dortefen.loginsdk.internal.LoginCallback2;
import com.dortefen.loginsdk.login.flip.PageFlipper;
import com.dortefen.loginsdk.login.flip.PageSwitchListener;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

/**
 * 登录注册pageFlipper
 */
public class UserPhoneFragmentActivity extends LoginBaseFragmentActivity implements LoginCallback2 {

    public static final String LOGIN_TYPE = "login";
    public static final String LOGIN_58_TYPE = "login_58";
    public static final String REGISTER_TYPE = "register";
    /**
     * Set only by onResult case 0 and kept so that onDestroy can cancel it.
     */
    CountDownTimer countDownTimer;
    /**
     * Its params become the arguments of every fragment created here, and it is passed to each
     * report.
     */
    Request mRequest;
    private PageFlipper pageFlipper;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_account_fragment_group);
        mRequest = ErrorReporter.getRequest(getIntent());
        // On a restore, the fragment manager brings back the earlier fragment, so adding another
        // here would stack a duplicate in the container.
        if (savedInstanceState == null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            if (mRequest.getOperate() == 15) {
                FinanceLoginFragment loginFragment = new FinanceLoginFragment();
                loginFragment.setArguments(mRequest.getParams());
                transaction.add(R.id.container, loginFragment);
            } else {
                FinanceRegisteFragment fragment = new FinanceRegisteFragment();
                fragment.setArguments(mRequest.getParams());
                transaction.add(R.id.container, fragment);
            }
            transaction.commit();
        }
        // The flipper wraps the same container that holds the fragments.
        pageFlipper = new PageFlipper((ViewGroup) findViewById(R.id.container), this);
        pageFlipper.setPageSwitchListener(new PageSwitchListener() {

            @Override
            public void onFlipEnd() {
            }

            @Override
            public void onFlipStart() {
            }

            @Override
            public void onSwitchToLogin() {
                // The fragment swap happens here, in the flipper's switch callbacks, not in
                // switchPage.
                replaceFragment(LOGIN_TYPE);
            }

            @Override
            public void onSwitchToRegister() {
                replaceFragment(REGISTER_TYPE);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Cancellation is reported only when the current fragment does not consume the back press.
        if (!onBack()) {
            super.onBackPressed();
            ErrorReporter.reportCancel("登录取消", mRequest);
        }
    }

    @Override
    public void onResult(int resultType, String msg, RequestLoadingView... loadingViews) {
        // Code 2 reports a cancel and closes the screen, code 1 reports an error and keeps the
        // screen open, and code 0 starts a countdown. Any other value does nothing.
        switch (resultType) {
            case 2:
                ErrorReporter.reportCancel(msg, mRequest);
                finish();
                break;
            case 1:
                ErrorReporter.reportError(msg, mRequest);
                break;
            case 0:
                // The value from prepareCountdown is passed into startCountdown, and the returned
                // timer is stored for onDestroy.
                countDownTimer = ErrorReporter.startCountdown(this, ErrorReporter.prepareCountdown(this, msg, mRequest), mRequest);
                break;
        }

    }

    public boolean onBack() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // An empty container returns false, so the default back handling runs.
        if (fragment == null) {
            return false;
        } else {
            // The cast assumes every fragment placed in the container implements OnBackListener.
            // Any other fragment would throw ClassCastException.
            OnBackListener listener = (OnBackListener) fragment;
            return listener.onBack();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer from ticking after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void switchPage(String page) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = UserPhoneFragmentActivity.this.getCurrentFocus();
        // The keyboard is hidden from the focused view before the flip. With no focused view,
        // there is nothing to hide.
        if (focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
        if (REGISTER_TYPE.equals(page)) {
            // Register flips with -90 degrees. Login and login_58 use the same opposite flip, and
            // an unknown page does nothing.
            pageFlipper.flip(0, 0, -90F);
        } else if (LOGIN_TYPE.equals(page)) {
            pageFlipper.flip(-1, 0, 90F);
        } else if (LOGIN_58_TYPE.equals(page)) {
            pageFlipper.flip(-1, 0, 90F);
        }
    }

    /**
     * There is no branch for LOGIN_58_TYPE here. Any type other than register or login commits an
     * empty transaction.
     */
    private void replaceFragment(String type) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (REGISTER_TYPE.equals(type)) {
            FinanceRegisteFragment fragment = new FinanceRegisteFragment();
            fragment.setArguments(mRequest.getParams());
            transaction.replace(R.id.container, fragment);
        } else if (LOGIN_TYPE.equals(type)) {
            FinanceLoginFragment loginFragment = new FinanceLoginFragment();
            loginFragment.setArguments(mRequest.getParams());
            transaction.replace(R.id.container, loginFragment);
        }
        // Allowing state loss lets the swap commit even after the activity's state has been saved,
        // but then the swap may not survive a restore.
        transaction.commitAllowingStateLoss();
    }

}
