/*
 * Hosts either the phone-registration page or the login page in one container, choosing the first
 * from the "tag" intent extra and later switching with a card-flip animation. flipToPage starts a
 * flip, and the FlipHelper callback swaps the fragment as each flip starts, through showFragment,
 * which creates each page at most once and then reuses it. Back presses go first to the shown
 * fragment when it implements OnBackListener; only when it declines does the activity report a
 * cancelled login and cancel the current login task.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ui.flip.FlipCallback;
import ui.flip.FlipHelper;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.IPageAction;
import com.dortefen.loginsdk.external.OnBackListener;
import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.UserCenter;

public class UserAccountFragmentActivity extends UserLoginBaseActivity {

    public static final String LOG_TAG = "UserAccountFragmentActivity";

    // Intent参数，表明当前显示的是登录界面还是注册界面
    public static final String EXTRA_TAG = "tag";
    // 注册界面Intent参数
    public static final String TAG_REGISTER = "register";
    // 登录界面Intent参数
    public static final String TAG_LOGIN = "login";

    /**
     * Created in onCreate after the first fragment is shown; onDestroy resets it only if it
     * exists.
     */
    public FlipHelper cardFlipper;

    public CountDownTimer countDownTimer;

    /**
     * Created lazily by showFragment and reused on every later flip, so each page keeps its
     * instance.
     */
    public LoginNewFragment loginFragment;
    public PhoneRegisterFragment registerFragment;

    /**
     * Hides any open keyboard, then flips out toward the requested page; the callback set in
     * onCreate does the actual fragment swap. Other tags only hide the keyboard.
     */
    public void flipToPage(String tag) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        if (focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }

        if (TAG_REGISTER.equals(tag)) {
            // 翻转到注册页
            cardFlipper.flipOutAnimation(0, 0, -90);

        } else if (TAG_LOGIN.equals(tag)) {
            // 翻转到登录页
            cardFlipper.flipOutAnimation(-1, 0, 90);
        }
    }

    public final void showFragment(boolean regTag) {

        Fragment fragment = regTag ? registerFragment : loginFragment;
        if (fragment == null) {
            fragment = regTag ? new PhoneRegisterFragment() : new LoginNewFragment();

            // Arguments come from the login request's params and are set only when the fragment is
            // first made.
            fragment.setArguments(LoginResultDispatcher.getRequest(getIntent()).getParams());
            if (regTag) {
                registerFragment = (PhoneRegisterFragment) fragment;
            } else {
                loginFragment = (LoginNewFragment) fragment;
            }
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.container, fragment);
        // Allows committing after state is saved, such as from an animation callback, without
        // throwing, at the cost of the change not being saved.
        transaction.commitAllowingStateLoss();
    }

    public final boolean dispatchBack() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.container);
        // Also false when the container is empty, since instanceof fails for null.
        if (!(fragment instanceof OnBackListener)) {
            return false;
        } else {
            return ((OnBackListener) fragment).onBack();
        }
    }

    @Override
    public void loadingStateToNormal() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.container);
        // Forwards to the shown page only when it implements IPageAction.
        if (fragment instanceof IPageAction) {
            ((IPageAction) fragment).onLoadFinished();
        }
    }

    @Override
    public void onBackPressed() {
        // Only a back press the fragment declines reports failure and cancels the login task
        // before the normal back behaviour.
        if (!dispatchBack()) {
            LoginResultDispatcher.dispatchFailure("登录取消", mRequest);
            UserCenter.getUserInstance().cancelCurrentLoginTask();
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Removing the saved fragment state stops the system restoring old fragments, so
        // showFragment starts clean.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_account_fragment_group);
        mRequest = LoginResultDispatcher.getRequest(getIntent());

        String tag = getIntent().getStringExtra(EXTRA_TAG);
        // Any tag other than "register", ignoring case, including none, opens the login page.
        boolean isRegister = TAG_REGISTER.equalsIgnoreCase(tag);
        showFragment(isRegister);

        // 设置翻转动画
        cardFlipper = new FlipHelper((ViewGroup) findViewById(R.id.container), this);
        cardFlipper.setCallback(new FlipCallback() {
            @Override
            public void onForwardEnd() {
            }

            @Override
            public void onForwardStart() {
                // A forward flip shows the register page, a backward flip the login page.
                UserAccountFragmentActivity.this.showFragment(true);
            }

            @Override
            public void onBackwardEnd() {
            }

            @Override
            public void onBackwardStart() {
                UserAccountFragmentActivity.this.showFragment(false);
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LOGGER.d(LOG_TAG, "onDestroy");

        if (cardFlipper != null) {
            cardFlipper.reset();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the keyboard hidden whenever the activity resumes.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
