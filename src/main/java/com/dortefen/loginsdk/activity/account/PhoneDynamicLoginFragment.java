/*
 * Presents a phone-number login page: it collects a number, requests an SMS code and hands off to
 * VerifyCodeActivity, and it also offers third-party, biometric, account and gateway login routes.
 * onCreate reads page flags from the fragment arguments or the request params. onCreateView binds
 * the views and registers the action PhoneCodeSenderPresenter runs after a send, and onViewCreated
 * tries gateway login at once. Sending a code and starting a third-party login both pass through
 * checkPrivacyBeforeRun, which either defers the step behind a protocol dialog or lets the caller
 * run it immediately. The shared RequestLoadingView is switched to loading before each network
 * step and back to normal by the matching callbacks.
 */
package com.dortefen.loginsdk.activity.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.actionlog.LoginActionLog;
import com.dortefen.loginsdk.activity.IPageAction;
import com.dortefen.loginsdk.activity.UserUtils;
import com.dortefen.loginsdk.biometric.BiometricPresenter;
import com.dortefen.loginsdk.database.dao.biometric.UserBiometricBean;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.OnBackListener;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.login.LoginConstant;
import com.dortefen.loginsdk.login.PhoneCodeSenderPresenter;
import com.dortefen.loginsdk.login.PhoneLoginPresenter;
import com.dortefen.loginsdk.model.GatewayInfoBean;
import com.dortefen.loginsdk.model.VerifyMsgBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.report.PrivacyDialogAbility;
import com.dortefen.loginsdk.task.callback.ICallback;
import com.dortefen.loginsdk.thirdapi.IThirdLoginCallback;
import com.dortefen.loginsdk.thirdapi.ThirdManager;
import com.dortefen.loginsdk.thirdapi.qqauth.QQAuthClient;
import com.dortefen.loginsdk.thirdapi.weiboauth.WeiboSignInAuth;
import com.dortefen.loginsdk.thirdapi.wxauth.WXAuth;
import com.dortefen.loginsdk.utils.DeviceUtils;
import com.dortefen.loginsdk.utils.FollowKeyboardProtocolController;
import com.dortefen.loginsdk.utils.LoginProtocolController;
import com.dortefen.loginsdk.utils.DisplayUtils;
import com.dortefen.loginsdk.utils.NetworkUtils2;
import com.dortefen.loginsdk.utils.ProtocolDialogTipMgr;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.JumpUrlBuilder;
import com.dortefen.loginsdk.views.LoginAutoClearEditView;
import com.dortefen.loginsdk.views.RegisterProtocolDialog;
import com.dortefen.loginsdk.views.base.BottomMoreDialogCallback;
import com.dortefen.loginsdk.views.base.BottomMoreHelper;
import com.dortefen.loginsdk.views.base.RecycleImageView;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.database.DataCoreCenter;
import gateway.GatewayLoginSwitch;
import remoteconfig.RemoteConfig;
import login2.LoginInfoManager;
import login2.LoginPrefs;
import login2.LoginSettings;
import tracking.ActionLogBuilder;
import tracking.ActionLogger;
import app.passport.PassportUrls;

import java.util.List;

/**
 * Implements OnBackListener so onBack can close the page, and IPageAction, whose onLoading and
 * onLoadFinished drive the RequestLoadingView; both presenters are attached to this fragment as
 * that page.
 */
public class PhoneDynamicLoginFragment extends Fragment implements View.OnClickListener, OnBackListener, IPageAction {
    /**
     * Read from the page bundle in onCreate; setupHelperButton counts it when deciding whether the
     * title button becomes a More menu.
     */
    public boolean isSkipLoginEnable = false;
    public int logoRes;
    public TextView mAccountLoginView;
    public TextView mBiometricLoginView;
    public View mBiometricSeparatorLine;
    /**
     * Number to prefill. It comes from the bundle, or from the remembered name in the request
     * params when the clear-remember flag is set, and is used only if it passes
     * UserUtils.isMobileNum.
     */
    public String mBusinessPhoneNumber;
    public TextView mCodeSendMethod;
    public LinearLayout mInfoContainer;
    public LinearLayout mPhoneNumLayout;
    public TextView mPwdLoginView;
    public Animation mShakeAnimation;
    public View mThirdPannel;
    public boolean mbCloseEnable;
    public boolean mbLoginRegisterEnable;
    public boolean mbShowAccountLoginSwitch;
    public boolean mbShowBiometricLogin;
    public boolean mbSocialEntrance;
    /**
     * Parsed from the hosting activity's intent in onCreate; its params feed several flags and are
     * forwarded as extras to the account, register, biometric and gateway routes.
     */
    public Request request;
    public PhoneCodeSenderPresenter sendPhoneCodePresenter;
    public LoginAutoClearEditView phoneEte = null;
    public RequestLoadingView mRequestLoadingView = null;
    public Button getVerifyCodeBtn = null;
    /**
     * Trimmed text of the number field when a code is requested; validatePhoneNumber may replace
     * it with the stored user phone, and the SMS callback passes it to VerifyCodeActivity.
     */
    public String mPhone = null;
    public ImageView mLogoView = null;
    /**
     * Token from the last successful SMS send, also saved in LoginInfoManager under mLogTag so
     * updateViewsFromState can restore it when this field is empty.
     */
    public String tokenCode = "";
    /**
     * Also serves as the LoginInfoManager key under which tokenCode is persisted.
     */
    public String mLogTag = "PhoneDynamicLoginFragment";
    public TextView mTitleView = null;
    public RecycleImageView qqLoginImage = null;
    public RecycleImageView sinaLoginImage = null;
    public RecycleImageView wxLoginImage = null;
    public Button rightTitleButton = null;
    /**
     * Height of mInfoContainer, measured in a post after the first layout; it stays 0 until then,
     * and adjustLayoutForKeyboard treats that as a container of no height.
     */
    public int mLoginContainerHeight = 0;
    /**
     * Shows msg as a toast only for failures while the activity is alive, but resets the loading
     * view in every case, including success and a finishing activity.
     */
    public IThirdLoginCallback mThirdLoginCallback = new IThirdLoginCallback() {
        @Override
        public void onFinish(boolean isSuccess, String msg) {
            if (PhoneDynamicLoginFragment.this.getActivity() != null && !PhoneDynamicLoginFragment.this.getActivity().isFinishing()) {
                if (!isSuccess) {
                    ToastUtils.showToast(msg);
                }
            }
            PhoneDynamicLoginFragment.this.onLoadFinished();
        }
    };
    public boolean mIsThirdLoginPending = false;
    public boolean mbKeyboardFollow = true;
    /**
     * Created in initKeyboardController during onCreateView; while it is null,
     * checkPrivacyBeforeRun never shows the protocol dialog.
     */
    public FollowKeyboardProtocolController mProtocolController = null;
    public PhoneLoginPresenter mPresenter = null;

    /**
     * Logs the close, lets the presenter run its exit handling, then finishes the host activity
     * unless it is already finishing; both the back key and the title-bar back button lead here.
     */
    public final void closeLoginPage() {
        ActionLogger.log(10104L);
        LoginActionLog.writeClientLog(getActivity(), "loginmobile", "close", LoginSettings.appId);
        PhoneLoginPresenter phoneLoginPresenter = this.mPresenter;
        if (phoneLoginPresenter != null) {
            phoneLoginPresenter.onExit();
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * Returns true when the number may be used. A string containing '*' passes without format
     * checks and swaps mPhone for the stored user phone, so a remembered masked number is sent in
     * full. Empty input, or a number failing UserUtils.isMobileNum, focuses the field, shakes it,
     * toasts a message and returns false.
     */
    public final boolean validatePhoneNumber(String phone) {
        String errorMsg = null;
        if (phone.contains("*")) {
            // A masked number stands for the stored user phone
            this.mPhone = LoginPrefs.getUserPhone();
        } else if (TextUtils.isEmpty(phone)) {
            errorMsg = "请输入手机号";
        } else if (!UserUtils.isMobileNum(phone)) {
            errorMsg = "请输入正确的手机号";
        }
        // Both failure cases share this exit so focus, shake and toast stay together;
        // mShakeAnimation is loaded in onCreateView and again in onActivityCreated before any
        // input arrives.
        if (errorMsg != null) {
            this.phoneEte.requestFocus();
            this.phoneEte.startAnimation(this.mShakeAnimation);
            ToastUtils.showToast(errorMsg);
            return false;
        }
        return true;
    }

    /**
     * Attaches the code-sender presenter to this page and registers the action it calls after a
     * send; onCreateView calls this once per view, before any send can start.
     */
    public final void setupSmsCodeCallback() {
        this.sendPhoneCodePresenter.attach(this);
        this.sendPhoneCodePresenter.addSMSCodeSentAction(new UIAction<Pair<Boolean, VerifyMsgBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, VerifyMsgBean> response) {
                if (PhoneDynamicLoginFragment.this.getActivity() != null && !PhoneDynamicLoginFragment.this.getActivity().isFinishing()) {
                    PhoneDynamicLoginFragment.this.onLoadFinished();
                    // response.first is the success flag. Success also needs a body, because the
                    // token, code type, label, countdown, voice flag and code length passed to
                    // VerifyCodeActivity all come from response.second.
                    if (response.first && response.second != null) {
                        PhoneDynamicLoginFragment.this.tokenCode = response.second.getTokenCode();
                        // Persisting the token lets a recreated fragment pick it back up in
                        // updateViewsFromState.
                        LoginInfoManager.getInstance().putString(PhoneDynamicLoginFragment.this.mLogTag, PhoneDynamicLoginFragment.this.tokenCode);
                        VerifyCodeActivity.launch(PhoneDynamicLoginFragment.this.getContext(), PhoneDynamicLoginFragment.this.mPhone, response.second.getSmsCodeType(), response.second.getTokenCode(), response.second.getLabel(), response.second.getCountdownTime(), response.second.isVoice(), response.second.getSmsCodeLength(), PhoneDynamicLoginFragment.this.request);
                        return;
                    }
                    // The failure toast prefers the server message and falls back to the
                    // network-unusable string when there is no body.
                    ToastUtils.showToast(response.second != null ? response.second.getMsg() : PhoneDynamicLoginFragment.this.getString(R.string.network_login_unuseable));
                }
            }
        });
    }

    /**
     * Called from onResume: re-lays out the controller and writes its current checked state back
     * through setChecked, so whatever setChecked does for that value runs again after the page
     * returns.
     */
    public final void refreshKeyboardController() {
        FollowKeyboardProtocolController followKeyboardProtocolController = this.mProtocolController;
        if (followKeyboardProtocolController != null) {
            followKeyboardProtocolController.refreshLayout();
            this.mProtocolController.setChecked(this.mProtocolController.isChecked());
        }
    }

    /**
     * Requests an SMS code for mPhone with the second argument "0". If checkPrivacyBeforeRun shows
     * the protocol dialog, the same three steps run later from its confirm callback; otherwise
     * they run here at once, so the two copies must stay identical.
     */
    public final void sendPhoneCode() {
        if (checkPrivacyBeforeRun(new Runnable() {
            @Override
            public void run() {
                PhoneDynamicLoginFragment.this.onLoading();
                PrivacyDialogAbility.checkPrivacyDialog(true, "phonecode");
                PhoneDynamicLoginFragment.this.sendPhoneCodePresenter.requestPhoneCode(PhoneDynamicLoginFragment.this.mPhone, "0");
            }
        })) {
            return;
        }
        // onLoading comes before the request so the overlay is already up when the SMS callback
        // calls onLoadFinished.
        onLoading();
        PrivacyDialogAbility.checkPrivacyDialog(true, "phonecode");
        this.sendPhoneCodePresenter.requestPhoneCode(this.mPhone, "0");
    }

    /**
     * Dispatches a Request with operate code 35 through LoginResultDispatcher, forwarding this
     * page's request params as extras.
     */
    public final void launchAccountLogin() {
        LoginResultDispatcher.handleRequest(getContext(), new Request.Builder().setOperate(35).setExtra(this.request.getParams()).create());
    }

    /**
     * Turns the title's right button into a More button. Its dialog routes the help-centre URL to
     * launchLoginUrl, register to launchRegisterPage and skip to the login presenter.
     */
    public final void setupMoreButton() {
        this.rightTitleButton.setText(R.string.more_text);
        this.rightTitleButton.setVisibility(View.VISIBLE);
        this.rightTitleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                BottomMoreHelper.showMoreDialog(PhoneDynamicLoginFragment.this.getActivity(), PhoneDynamicLoginFragment.this.request, new BottomMoreDialogCallback() {
                    @Override
                    public void onShowHelperCenter(@NonNull String url) {
                        PhoneDynamicLoginFragment.this.launchLoginUrl(url);
                    }

                    @Override
                    public void onShowRegisterPage() {
                        PhoneDynamicLoginFragment.this.launchRegisterPage();
                    }

                    @Override
                    public void onSkipLogin() {
                        PhoneDynamicLoginFragment.this.mPresenter.onSkipLogin();
                    }
                });
            }
        });
    }

    /**
     * Builds the keyboard-following protocol controller from the fragment arguments and forwards
     * its keyboard status changes to adjustLayoutForKeyboard.
     */
    public final void initKeyboardController() {
        this.mProtocolController = new FollowKeyboardProtocolController(getActivity(), getArguments(), LoginProtocolController.LOGIN_TIPS);
        this.mProtocolController.setStatusListener(new FollowKeyboardProtocolController.KeyboardStatusListener() {
            @Override
            public void onKeyboardStatusChanged(FollowKeyboardProtocolController.KeyboardStatus status, int emptyH) {
                PhoneDynamicLoginFragment.this.adjustLayoutForKeyboard(status, emptyH);
            }
        });
        // When both auto login and SSO are on, the toast is shown and SSO is switched off in
        // LoginSettings. Later pages then see SSO disabled, and this toast does not repeat while
        // SSO stays off.
        if (LoginSettings.isAutoLoginEnabled() && LoginSettings.isSsoEnabled()) {
            ToastUtils.showToastRes(R.string.loginsdk_login_page_toast);
            LoginSettings.setSsoEnabled(false);
        }
    }

    /**
     * Same pattern as launchAccountLogin, with operate code 2; the direct Register button and the
     * More dialog both call it.
     */
    public final void launchRegisterPage() {
        LoginResultDispatcher.handleRequest(getContext(), new Request.Builder().setOperate(2).setExtra(this.request.getParams()).create());
    }

    /**
     * Stops with a toast when offline. Otherwise it reports the privacy check, shows the loading
     * view with the wait message and hands ThirdManager a Request with only the given operate code
     * and no extras from this page; mThirdLoginCallback later clears the loading view.
     */
    public final void startThirdLogin(int operate) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showToastRes(R.string.net_unavailable_exception_msg);
            return;
        }
        PrivacyDialogAbility.checkPrivacyDialog(true, "phonecode");
        Request request = new Request.Builder().setOperate(operate).create();
        this.mRequestLoadingView.stateToLoading(getString(R.string.login_wait_alert));
        ThirdManager.getInstance().handleThirdRequest(request, this.mThirdLoginCallback);
    }

    /**
     * Enables the get-code button only when the field holds exactly
     * LoginConstant.Config.PHONE_LENGTH characters; one character more or fewer disables it. It
     * runs on each text change and once at the end of updateViewsFromState.
     */
    public final void updateGetCodeButtonState() {
        if (this.phoneEte.getText().length() == LoginConstant.Config.PHONE_LENGTH) {
            this.getVerifyCodeBtn.setClickable(true);
            this.getVerifyCodeBtn.setEnabled(true);
            return;
        }
        this.getVerifyCodeBtn.setClickable(false);
        this.getVerifyCodeBtn.setEnabled(false);
    }

    /**
     * Wires the back button to onClick, shows the title, and keeps a reference to the right button
     * for setupHelperButton to configure later.
     */
    public final void initTitleBar(View view) {
        ((ImageButton) view.findViewById(R.id.title_left_btn)).setOnClickListener(this);
        this.mTitleView = (TextView) view.findViewById(R.id.title);
        this.mTitleView.setVisibility(View.VISIBLE);
        this.mTitleView.setText("登录");
        this.rightTitleButton = (Button) view.findViewById(R.id.title_right_btn);
    }

    /**
     * Repositions mPhoneNumLayout for the keyboard state. On SHOW it hides the logo, shows the
     * title and splits the leftover height in half as the top margin when that height exceeds 200
     * px; otherwise the margin is 0. Any other status restores a 90dp top margin, shows the logo
     * and hides the title.
     */
    public final void adjustLayoutForKeyboard(FollowKeyboardProtocolController.KeyboardStatus status, int emptyH) {
        int topMargin = 0;
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the params are rebuilt on each call, so
        // only the top margin differs between states.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        if (status == FollowKeyboardProtocolController.KeyboardStatus.SHOW) {
            this.mLogoView.setVisibility(View.GONE);
            this.mTitleView.setVisibility(View.VISIBLE);
            int statusBarH = DeviceUtils.getStatusBarHeight(getActivity());
            int navigationBarH = DeviceUtils.getNavigationBarHeight(getActivity());
            int titleBarH = DisplayUtils.dip2px(getActivity(), 42.0f);
            int protocolH = DisplayUtils.dip2px(getActivity(), 44.0f);
            // Leftover height is the screen height minus emptyH, the status bar, the navigation
            // bar, a 42dp title bar, a 44dp protocol row, and the container height less its 90dp
            // top margin. Example at density 3: screen 2000, emptyH 600, bars 60 and 120, title
            // 126, protocol 132 and container 900 minus 270 = 630 give 332, so topMargin is 166.
            // With emptyH 800 the result is 132, and the margin stays 0.
            int spaceH = (((((DeviceUtils.getScreenHeight(getActivity()) - emptyH) - statusBarH) - navigationBarH) - titleBarH) - protocolH) - (this.mLoginContainerHeight - DisplayUtils.dip2px(getActivity(), 90.0f));
            if (spaceH > 200) {
                topMargin = spaceH / 2;
            }
        } else {
            topMargin = DisplayUtils.dip2px(getContext(), 90.0f);
            this.mLogoView.setVisibility(View.VISIBLE);
            this.mTitleView.setVisibility(View.INVISIBLE);
        }
        params.setMargins(0, topMargin, 0, 0);
        this.mPhoneNumLayout.setLayoutParams(params);
    }

    /**
     * Returns true when the protocol has not been accepted, after showing a dialog instead; the
     * caller must then return and leave action to the dialog. Returns false, with no dialog, when
     * the controller is missing, not initialized or already checked, and the caller then runs the
     * step itself.
     */
    public final boolean checkPrivacyBeforeRun(final Runnable action) {
        if (this.mProtocolController != null && this.mProtocolController.isInitialized() && !this.mProtocolController.isChecked()) {
            new RegisterProtocolDialog(getActivity(), new Bundle(), LoginProtocolController.LOGIN_TIPS, new RegisterProtocolDialog.ProtocolConfirmCallback() {
                @Override
                public void confirm() {
                    // Accepting in the dialog also checks the page's own protocol box, so the next
                    // request skips the dialog.
                    PhoneDynamicLoginFragment.this.mProtocolController.setChecked(true);
                    // The deferred action runs only while RegisterProtocolDialog.enabled is set;
                    // otherwise confirming just checks the box, and the user has to tap again.
                    if (action != null && RegisterProtocolDialog.enabled) {
                        action.run();
                        PrivacyDialogAbility.agreePrivacyDialog(true, "phonecode");
                    }
                }

                // Cancel only reports the refusal; the deferred action is dropped and the box
                // stays unchecked.
                @Override
                public void cancel() {
                    PrivacyDialogAbility.refusePrivacyDialog(true, "phonecode");
                }
            }).show();
            PrivacyDialogAbility.showPrivacyDialog(true, "phonecode");
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.mShakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loginsdk_shake);
    }

    /**
     * Returning true consumes the back press after the page is closed.
     */
    @Override
    public boolean onBack() {
        closeLoginPage();
        return true;
    }

    /**
     * Handles each view that registered this fragment as its listener. The first chain covers the
     * get-code button, number field, back button and account link; a second, separate chain covers
     * the social icons and the biometric link. View ids differ, so at most one branch of the two
     * runs per click.
     */
    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        if (v.getId() == R.id.getVerifyCodeBtn) {
            LoginActionLog.writeClientLog(getActivity(), "loginmobile", "getcode", LoginSettings.appId);
            if (!NetworkUtils2.isNetworkAvailable()) {
                ToastUtils.showToastRes(R.string.net_unavailable_exception_msg);
                return;
            }
            DeviceUtils.hideSoftInputFromWindow(getActivity(), v.getWindowToken());
            // mPhone is set before validation so that validatePhoneNumber can overwrite it with
            // the stored number when the entry is masked.
            this.mPhone = this.phoneEte.getText().toString().trim();
            ActionLogBuilder.create(10099L).withValue(this.mPhone).send();
            if (validatePhoneNumber(this.mPhone)) {
                sendPhoneCode();
            }
        } else if (v.getId() == R.id.phoneEdt) {
            ActionLogger.log(10098L);
            this.phoneEte.requestFocus();
            DeviceUtils.showSoftInput(getActivity(), this.phoneEte);
        } else if (v.getId() == R.id.title_left_btn) {
            closeLoginPage();
        } else if (v.getId() == R.id.accountLogin) {
            ActionLogger.log(100100L);
            LoginActionLog.writeClientLog(getActivity(), "loginmobile", "account", LoginSettings.appId);
            launchAccountLogin();
            // Here the keyboard is hidden after dispatching, while the get-code path hides it
            // before doing any work.
            DeviceUtils.hideSoftInputFromWindow(getActivity(), v.getWindowToken());
        }
        if (v.getId() == R.id.wx_login_img) {
            ActionLogger.log(10101L);
            LoginActionLog.writeClientLog(getActivity(), "login", "wechat", LoginSettings.appId);
            // Operate codes 11, 24 and 25 are passed through to ThirdManager; each one goes
            // through the privacy gate first.
            startThirdLoginWithPrivacy(11);
        } else if (v.getId() == R.id.qq_login_img) {
            ActionLogger.log(10102L);
            LoginActionLog.writeClientLog(getActivity(), "login", "qq", LoginSettings.appId);
            startThirdLoginWithPrivacy(24);
        } else if (v.getId() == R.id.sina_login_img) {
            ActionLogger.log(10103L);
            LoginActionLog.writeClientLog(getActivity(), "login", "sina", LoginSettings.appId);
            startThirdLoginWithPrivacy(25);
        } else if (v.getId() == R.id.biometric_login) {
            // Dispatches operate code 44 with this page's params; unlike the code and social
            // routes, there is no network check here.
            LoginResultDispatcher.handleRequest(getContext(), new Request.Builder().setOperate(44).setExtra(this.request.getParams()).create());
        }
    }

    /**
     * Reads the request from the activity intent and creates both presenters before reading flags.
     * Flags come from the fragment arguments when present, else from the request params, but the
     * social-entrance, account-switch, clear-remember and biometric flags always come from the
     * request params.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        WmdaAgent.onSupportFragmentCreated(this);
        super.onCreate(savedInstanceState);
        this.request = LoginResultDispatcher.getRequest(getActivity().getIntent());
        this.sendPhoneCodePresenter = new PhoneCodeSenderPresenter(getActivity());
        this.mPresenter = new PhoneLoginPresenter(getActivity());
        this.mPresenter.attach(this);
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = this.request.getParams();
        }
        if (bundle != null) {
            this.isSkipLoginEnable = bundle.getBoolean("com.dortefen:loginsdk:is_skip_login_enable", false);
            this.logoRes = bundle.getInt("com.dortefen:loginsdk:logo_res");
            this.mbCloseEnable = bundle.getBoolean("com.dortefen:loginsdk:is_close_enable");
            this.mbLoginRegisterEnable = bundle.getBoolean("com.dortefen:loginsdk:is_login_register_enable");
            // Social login shows only when the int flag equals 1 and
            // LoginSettings.isLoginAllowed() is true; a missing key reads as 0 and hides it.
            this.mbSocialEntrance = this.request.getParams().getInt("com.dortefen:loginsdk:is_social_entrance_enable") == 1 && LoginSettings.isLoginAllowed();
            this.mBusinessPhoneNumber = bundle.getString("com.dortefen:loginsdk:business_with_phone_number");
            this.mbShowAccountLoginSwitch = this.request.getParams().getBoolean("com.dortefen:loginsdk:is_account_login_switch_enable");
            // With the clear-remember flag set, the prefill becomes the remembered name from the
            // request params instead of the business number.
            if (this.request.getParams().getBoolean("com.dortefen:loginsdk:is_need_clear_remember")) {
                this.mBusinessPhoneNumber = this.request.getParams().getString("com.dortefen:loginsdk:login_remember_name");
            }
            this.mbShowBiometricLogin = this.request.getParams().getInt("com.dortefen:loginsdk:is_show_biometric_login") == 1;
        }
        ActionLogBuilder.create(10097L).withValue(this.mBusinessPhoneNumber).send();
        ProtocolDialogTipMgr.getInstance().showProtocolTip(getActivity(), bundle, LoginProtocolController.LOGIN_TIPS);
    }

    /**
     * Binds views, then wires behaviour in order: the SMS action before any send, state-driven
     * visibility once views exist, the keyboard controller, a post that measures the container
     * after layout, and the title button last. Because the title button comes last, its visibility
     * choice overrides the one made in updateViewsFromState.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View loginView = inflater.inflate(R.layout.loginsdk_phone_dynamic_login_view, container, false);
        LoginActionLog.writeClientLog(getActivity(), "loginmobile", "pageshow", LoginSettings.appId);
        this.mShakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loginsdk_shake);
        initTitleBar(loginView);
        this.mLogoView = (ImageView) loginView.findViewById(R.id.login_sdk_logo);
        this.mCodeSendMethod = (TextView) loginView.findViewById(R.id.codeSendMethod);
        this.mCodeSendMethod.setText(RemoteConfig.getString("verifyCodeTip"));
        this.getVerifyCodeBtn = (Button) loginView.findViewById(R.id.getVerifyCodeBtn);
        this.mAccountLoginView = (TextView) loginView.findViewById(R.id.accountLogin);
        this.phoneEte = (LoginAutoClearEditView) loginView.findViewById(R.id.phoneEdt);
        this.phoneEte.setOnClickListener(this);
        this.phoneEte.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 6 is EditorInfo.IME_ACTION_DONE. The Done key repeats the get-code button's
                // network check, number read and validation, and returning false in every case
                // leaves the editor's default handling in place.
                if (actionId == 6) {
                    if (!NetworkUtils2.isNetworkAvailable()) {
                        ToastUtils.showToastRes(R.string.net_unavailable_exception_msg);
                        return false;
                    }
                    DeviceUtils.hideSoftInputFromWindow(PhoneDynamicLoginFragment.this.getActivity(), v.getWindowToken());
                    PhoneDynamicLoginFragment phoneDynamicLoginFragment = PhoneDynamicLoginFragment.this;
                    phoneDynamicLoginFragment.mPhone = phoneDynamicLoginFragment.phoneEte.getText().toString().trim();
                    if (!PhoneDynamicLoginFragment.this.validatePhoneNumber(PhoneDynamicLoginFragment.this.mPhone)) {
                        return false;
                    }
                    PhoneDynamicLoginFragment.this.sendPhoneCode();
                }
                return false;
            }
        });
        // Bound to the same accountLogin view as mAccountLoginView, so visibility and text set
        // through either field change one widget.
        this.mPwdLoginView = (TextView) loginView.findViewById(R.id.accountLogin);
        this.qqLoginImage = (RecycleImageView) loginView.findViewById(R.id.qq_login_img);
        this.sinaLoginImage = (RecycleImageView) loginView.findViewById(R.id.sina_login_img);
        this.wxLoginImage = (RecycleImageView) loginView.findViewById(R.id.wx_login_img);
        this.mThirdPannel = loginView.findViewById(R.id.thrid_pannel);
        this.mInfoContainer = (LinearLayout) loginView.findViewById(R.id.infoContainer);
        this.getVerifyCodeBtn.setOnClickListener(this);
        this.getVerifyCodeBtn.setText(RemoteConfig.getString("MobileCodeLoginBtn"));
        this.qqLoginImage.setOnClickListener(this);
        this.sinaLoginImage.setOnClickListener(this);
        this.wxLoginImage.setOnClickListener(this);
        this.mAccountLoginView.setOnClickListener(this);
        this.mBiometricSeparatorLine = loginView.findViewById(R.id.biometric_seperator_line);
        this.mBiometricLoginView = (TextView) loginView.findViewById(R.id.biometric_login);
        this.mBiometricLoginView.setOnClickListener(this);
        setupSmsCodeCallback();
        this.mRequestLoadingView = (RequestLoadingView) loginView.findViewById(R.id.request_loading);
        this.mRequestLoadingView.setOnButClickListener(null);
        this.mPhoneNumLayout = (LinearLayout) loginView.findViewById(R.id.phone_num_layout);
        LinearLayout.LayoutParams linearlayoutparames = (LinearLayout.LayoutParams) this.mPhoneNumLayout.getLayoutParams();
        TextView protocolTextView = (TextView) loginView.findViewById(R.id.loginsdk_protocol);
        LoginProtocolController protocolController = new LoginProtocolController();
        // Fills the protocol text from the request params; this controller is local and separate
        // from mProtocolController.
        protocolController.parseCompact(this.request.getParams(), protocolTextView, LoginProtocolController.LOGIN_TIPS);
        updateViewsFromState();
        this.phoneEte.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                PhoneDynamicLoginFragment.this.updateGetCodeButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        this.phoneEte.setClearClickListener(new LoginAutoClearEditView.OnClickClearListener() {
            @Override
            public void onClick(String phone) {
                ActionLogBuilder.create(10106L).withValue(phone).send();
            }
        });
        initKeyboardController();
        // The height is read in a posted runnable because getHeight returns 0 before the first
        // layout pass.
        this.mInfoContainer.post(new Runnable() {
            @Override
            public void run() {
                PhoneDynamicLoginFragment.this.mLoginContainerHeight = PhoneDynamicLoginFragment.this.mInfoContainer.getHeight();
            }
        });
        setupHelperButton();
        return loginView;
    }

    /**
     * Detaches both presenters again and releases the keyboard controller; onDestroyView has
     * already detached them when the view was torn down.
     */
    @Override
    public void onDestroy() {
        WmdaAgent.onSupportFragmentDestroy(this);
        super.onDestroy();
        PhoneLoginPresenter phoneLoginPresenter = this.mPresenter;
        if (phoneLoginPresenter != null) {
            phoneLoginPresenter.detach();
        }
        PhoneCodeSenderPresenter phoneCodeSenderPresenter = this.sendPhoneCodePresenter;
        if (phoneCodeSenderPresenter != null) {
            phoneCodeSenderPresenter.detach();
        }
        FollowKeyboardProtocolController followKeyboardProtocolController = this.mProtocolController;
        if (followKeyboardProtocolController != null) {
            followKeyboardProtocolController.release();
        }
    }

    /**
     * Detaches both presenters as the view goes away; the sender is attached again by
     * setupSmsCodeCallback when a new view is created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PhoneCodeSenderPresenter phoneCodeSenderPresenter = this.sendPhoneCodePresenter;
        if (phoneCodeSenderPresenter != null) {
            phoneCodeSenderPresenter.detach();
        }
        PhoneLoginPresenter phoneLoginPresenter = this.mPresenter;
        if (phoneLoginPresenter != null) {
            phoneLoginPresenter.detach();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        WmdaAgent.onSupportFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    /**
     * Null-guarded because a callback may call it before onCreateView has bound the loading view.
     */
    @Override
    public void onLoadFinished() {
        RequestLoadingView requestLoadingView = this.mRequestLoadingView;
        if (requestLoadingView != null) {
            requestLoadingView.stateToNormal();
        }
    }

    @Override
    public void onLoading() {
        RequestLoadingView requestLoadingView = this.mRequestLoadingView;
        if (requestLoadingView != null) {
            requestLoadingView.stateToLoading();
        }
    }

    @Override
    public void onPause() {
        WmdaAgent.onSupportFragmentPaused(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();
        refreshKeyboardController();
    }

    /**
     * Gateway login is attempted as soon as the view exists, so the loading overlay may already be
     * showing when the page first appears.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tryGatewayLogin();
    }

    /**
     * Joins the given URL to the passport jump base with JumpUrlBuilder and launches the result as
     * a Request with operate code 22.
     */
    public final void launchLoginUrl(String url) {
        String loginUrl = PassportUrls.getJumpBaseUrl();
        String jumpUrl = JumpUrlBuilder.buildJumpUrl(loginUrl, url);
        LoginClient.launch(getContext(), new Request.Builder().setOperate(22).setJumpLoginUrl(jumpUrl).create());
    }

    /**
     * Counts the title-bar entries in use: the help URL when remote config gives a non-empty one,
     * skip login, and register. The count and the flags then choose what the right button shows.
     */
    public void setupHelperButton() {
        final String helperCenterUrl = RemoteConfig.getString("helper_center_url");
        boolean isHelperCenterButtonEnable = !TextUtils.isEmpty(helperCenterUrl);
        int visibleBtnCnt = 0;
        if (isHelperCenterButtonEnable) {
            visibleBtnCnt = 0 + 1;
        }
        if (this.isSkipLoginEnable) {
            visibleBtnCnt++;
        }
        if (this.mbLoginRegisterEnable) {
            visibleBtnCnt++;
        }
        // With two or more entries, they share the More dialog. With one, register and help each
        // get a direct button, while skip alone still uses the More dialog because there is no
        // direct skip button; with none, the button is hidden. Example: a help URL plus skip gives
        // 2, so More; register alone gives 1, so a Register button.
        if (visibleBtnCnt > 1) {
            setupMoreButton();
        } else if (this.mbLoginRegisterEnable) {
            this.rightTitleButton.setText(R.string.register_text);
            this.rightTitleButton.setVisibility(View.VISIBLE);
            this.rightTitleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    PhoneDynamicLoginFragment.this.launchRegisterPage();
                }
            });
        } else if (isHelperCenterButtonEnable) {
            this.rightTitleButton.setText(R.string.help_text);
            this.rightTitleButton.setVisibility(View.VISIBLE);
            this.rightTitleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    PhoneDynamicLoginFragment.this.launchLoginUrl(helperCenterUrl);
                }
            });
        } else if (this.isSkipLoginEnable) {
            setupMoreButton();
        } else {
            this.rightTitleButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Applies stored and flag state to the bound views; onCreateView calls it once, after every
     * field it touches has been bound.
     */
    public final void updateViewsFromState() {
        if (!TextUtils.isEmpty(LoginPrefs.getRememberUserphone())) {
            this.phoneEte.setText(LoginPrefs.getRememberUserphone());
            this.phoneEte.setSelection(this.phoneEte.getText().length());
        }
        // A valid business number overrides the remembered one set just above; the cursor is
        // placed at the end in both cases.
        if (!TextUtils.isEmpty(this.mBusinessPhoneNumber) && UserUtils.isMobileNum(this.mBusinessPhoneNumber)) {
            this.phoneEte.setText(this.mBusinessPhoneNumber);
            this.phoneEte.setSelection(this.mBusinessPhoneNumber.length());
        }
        if (TextUtils.isEmpty(this.tokenCode)) {
            this.tokenCode = LoginInfoManager.getInstance().getString(this.mLogTag);
        }
        this.mLogoView.setImageResource(this.logoRes);
        if (!this.mbLoginRegisterEnable) {
            this.rightTitleButton.setVisibility(View.INVISIBLE);
        }
        // Each social icon is hidden when its SDK is not injected; the whole panel is hidden
        // separately when the social flag is off.
        if (!QQAuthClient.isInject()) {
            this.qqLoginImage.setVisibility(View.GONE);
        }
        if (!WXAuth.isInject()) {
            this.wxLoginImage.setVisibility(View.GONE);
        }
        if (!WeiboSignInAuth.isInject()) {
            this.sinaLoginImage.setVisibility(View.GONE);
        }
        if (!this.mbSocialEntrance) {
            this.mThirdPannel.setVisibility(View.GONE);
        }
        if (!this.mbShowAccountLoginSwitch) {
            this.mPwdLoginView.setVisibility(View.GONE);
        }
        // The biometric entry needs the page flag, LoginPrefs.getOpenBiometricCount() above 0 and
        // device support; the account link is then relabelled as password login. Any other case
        // hides the biometric link and its separator.
        if (this.mbShowBiometricLogin && LoginPrefs.getOpenBiometricCount() > 0 && BiometricPresenter.Companion.isCanDoBiometric()) {
            this.mPwdLoginView.setText("密码登录");
            try {
                // The lookup answers through a callback. If at least one record comes back, the
                // first record's type picks the label: type 2 gets the face-ID text, and any other
                // type gets the fingerprint text. Exceptions thrown by the call are printed, and
                // the layout's own text stays.
                DataCoreCenter.getInstance().getBiometricsPaged(1, false, 1, new ICallback<List<UserBiometricBean>>() {
                    @Override
                    public void call(List<UserBiometricBean> result) {
                        if (result != null && result.size() > 0) {
                            UserBiometricBean pair = result.get(0);
                            if (pair != null) {
                                String biometric = pair.getBiometricType() == 2 ? "面容ID登录" : "指纹登录";
                                PhoneDynamicLoginFragment.this.mBiometricLoginView.setText(biometric);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.mBiometricSeparatorLine.setVisibility(View.GONE);
            this.mBiometricLoginView.setVisibility(View.GONE);
        }
        updateGetCodeButtonState();
    }

    /**
     * Runs only when the network and the gateway are available. It shows loading, and when the
     * gateway info returns code 0 and gateway login is enabled, it dispatches operate code 33 with
     * this page's params. Any other result just clears the loading view and leaves the phone form
     * in use.
     */
    public final void tryGatewayLogin() {
        if (NetworkUtils2.isNetworkAvailable() && GatewayLoginSwitch.getInstance().isGatewayAvailable()) {
            onLoading();
            GatewayLoginSwitch.getInstance().requestGatewayInfo(new LoginClient.IGatewayCallBack() {
                @Override
                public void onGatewayCallBack(GatewayInfoBean bean) {
                    PhoneDynamicLoginFragment.this.onLoadFinished();
                    if (bean != null && bean.getCode() == 0) {
                        if (GatewayLoginSwitch.isGatewayLoginEnabled()) {
                            LoginResultDispatcher.handleRequest(PhoneDynamicLoginFragment.this.getContext(), new Request.Builder().setOperate(33).setExtra(PhoneDynamicLoginFragment.this.request.getParams()).create());
                        }
                    }
                }
            });
        }
    }

    /**
     * Wraps startThirdLogin in the privacy gate; operate is final so the deferred runnable can
     * capture it.
     */
    public final void startThirdLoginWithPrivacy(final int operate) {
        if (checkPrivacyBeforeRun(new Runnable() {
            @Override
            public void run() {
                PhoneDynamicLoginFragment.this.startThirdLogin(operate);
            }
        })) {
            return;
        }
        startThirdLogin(operate);
    }
}
