/*
 * Runs a guard screen where the user confirms their identity with a phone number, an SMS code and
 * a new password before the account is released. The fragment builds the form and enables its two
 * buttons as the fields fill in. A tap on get-code goes through PhoneCodeSenderPresenter, and the
 * token from a successful send is handed to SafeGuardLoginPresenter, which carries out the login
 * request. TimerPresenter drives the countdown on the get-code button. The presenters are created
 * in onCreate, attached in onCreateView and detached in onDestroyView, and their callbacks share
 * the loadingView, counting and exitOnBack fields with the click handlers.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.actionlog.LoginActionLog;
import com.dortefen.loginsdk.activity.ActivityUtils;
import com.dortefen.loginsdk.activity.IPageAction;
import com.dortefen.loginsdk.activity.UserUtils;
import com.dortefen.loginsdk.external.OnBackListener;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.LoginConstant;
import com.dortefen.loginsdk.login.PhoneCodeSenderPresenter;
import com.dortefen.loginsdk.login.SafeGuardLoginPresenter;
import com.dortefen.loginsdk.login.TimerPresenter;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.model.VerifyMsgBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.utils.ContentChecker;
import com.dortefen.loginsdk.activity.account.ThirdBindRegisterFragment.SimpleTextWatcher;
import com.dortefen.loginsdk.utils.NetworkUtils2;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.LoginAutoClearEditView;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

import login2.LoginSettings;

import tracking.ActionLogger;
import tracking.ActionLogBuilder;

import remoteconfig.RemoteConfig;

import app.login.LoginEventDispatcher;

public class PassportSafeGuardFragment extends Fragment implements View.OnClickListener, OnBackListener, IPageAction {
    public EditText passwordInput;
    public Button getCodeButton;
    public Button loginButton;
    public LoginAutoClearEditView phoneInput;
    public TextView codeSendMethodView;
    public EditText verifyCodeInput;
    /**
     * Phone number taken from the "mobile" argument; when it is non-empty it is used instead of
     * anything typed into phoneInput.
     */
    public String mobile;
    public RequestLoadingView loadingView;
    /**
     * Trimmed contents of the code and password fields, captured on each login tap before
     * validation.
     */
    public String verifyCode;
    public String password;
    /**
     * While true, leaving the screen through back, close or destroy calls
     * safeGuardLoginPresenter.onExit(), and the close button also clears the jump exception. It is
     * set to false after a successful login or a failure with code 2.
     */
    public boolean exitOnBack = true;
    public PhoneCodeSenderPresenter phoneCodeSenderPresenter;
    public TimerPresenter timerPresenter;
    public SafeGuardLoginPresenter safeGuardLoginPresenter;
    public boolean counting = false;//是否在计时
    public InputMethodManager inputMethodManager;
    /**
     * Set true on the first code request that passes validation, so later taps on the get-code
     * button report a different action number.
     */
    public boolean codeRequested = false;

    /**
     * Returns the loading overlay to its normal state; the null check covers calls that arrive
     * before onCreateView has looked the view up.
     */
    @Override
    public void onLoadFinished() {
        if (loadingView != null) {
            loadingView.stateToNormal();
        }
    }

    @Override
    public void onLoading() {
        if (loadingView != null) {
            loadingView.stateToLoading();
        }
    }

    public final void cancelLogin() {
        safeGuardLoginPresenter.cancelRequest();
    }

    /**
     * Returns true to consume the back press, so the host stays on this page. In Loading state it
     * cancels the pending login and clears the overlay; in Error state it only clears the overlay.
     * Otherwise it returns false, after calling onExit when exitOnBack is still set.
     */
    @Override
    public boolean onBack() {
        ActionLogger.log(10174L);
        LOGGER.log("login back");
        RequestLoadingView.State state = loadingView.getState();
        if (state == RequestLoadingView.State.Loading) {
            cancelLogin();
            loadingView.stateToNormal();
            return true;
        }
        if (state == RequestLoadingView.State.Error) {
            loadingView.stateToNormal();
            return true;
        }
        if (exitOnBack) {
            safeGuardLoginPresenter.onExit();
        }
        return false;
    }

    /**
     * Packs the caller's values under the keys that onCreateView reads ("mobile") and that both
     * presenters receive through bindData.
     */
    public static Bundle buildArguments(String mobile, String token, String nickName,
                                        String headUrl, boolean isthird, String warnKey,
                                        String thirdlogintype, String userName) {
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        args.putString("token", token);
        args.putString("nickname", nickName);
        args.putString("headurl", headUrl);
        args.putBoolean("isthird", isthird);
        args.putString("warnkey", warnKey);
        args.putString("thirdlogintype", thirdlogintype);
        args.putString("username", userName);
        return args;
    }

    public static PassportSafeGuardFragment newInstance(String mobile, String token, String nickName,
                                                        String headUrl, boolean isthird, String warnKey,
                                                        String thirdlogintype, String userName) {
        PassportSafeGuardFragment fragment = new PassportSafeGuardFragment();
        fragment.setArguments(
                buildArguments(mobile, token
                        , nickName, headUrl
                        , isthird, warnKey, thirdlogintype, userName));
        return fragment;
    }

    /**
     * Sends the given action number together with the current mobile field, which may still be
     * null when no phone argument was passed.
     */
    public final void reportAction(long actionNo) {
        ActionLogBuilder.create(actionNo)
                .withMobile(mobile)
                .send();
    }

    /**
     * Stops early with a toast when there is no network. Otherwise it hides the keyboard, resolves
     * the phone number and validates it. Only then does it mark codeRequested, show the loading
     * state and ask the presenter to send the code; the send result arrives in the SMS callback
     * set up in bindPresenters.
     */
    public final void onGetCodeClicked(View view) {
        LoginActionLog.writeClientLog(getActivity(), "highrisk", "getcode", LoginSettings.appId);
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showToastRes(R.string.net_unavailable_exception_msg);
            return;
        }
        if (null != inputMethodManager) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // A phone number from the arguments takes precedence; the typed text is used only when
        // mobile is empty.
        String phone = TextUtils.isEmpty(mobile) ? phoneInput.getText().toString().trim() : mobile;
        LOGGER.log("高危验证：电话号码：" + phone);

        if (!checkPhoneNumber(phone)) {
            LOGGER.w("获取验证码失败，手机号无效");
            return;
        }
        codeRequested = true;
        loadingView.stateToLoading();
        phoneCodeSenderPresenter.requestPhoneCode(phone, "5");
    }

    /**
     * An empty number and one rejected by UserUtils.isMobileNum get different prompts; either way
     * focus returns to phoneInput and the result is false.
     */
    public final boolean checkPhoneNumber(final String phone) {
        String errorMessage;
        if (TextUtils.isEmpty(phone)) {
            errorMessage = "请输入手机号";
        } else if (!UserUtils.isMobileNum(phone)) {
            errorMessage = "请输入正确的手机号";
        } else {
            errorMessage = null;
        }
        if (errorMessage != null) {
            phoneInput.requestFocus();
            ToastUtils.showToast(errorMessage);
            return false;
        }
        return true;
    }


    /**
     * The phone is checked first with the same messages as checkPhoneNumber, and the code is
     * checked only when the phone passed. For example, an empty phone with code "123456" fails on
     * the phone, while a valid phone with an empty code moves focus to verifyCodeInput.
     */
    public final boolean checkPhoneAndCode(final String phone, final String code) {
        String errorMessage;
        if (TextUtils.isEmpty(phone)) {
            errorMessage = "请输入手机号";
        } else if (!UserUtils.isMobileNum(phone)) {
            errorMessage = "请输入正确的手机号";
        } else {
            errorMessage = null;
        }
        if (errorMessage != null) {
            phoneInput.requestFocus();
            ToastUtils.showToast(errorMessage);
            return false;
        } else if (TextUtils.isEmpty(code)) {
            errorMessage = "手机验证码不能为空";
        }
        if (errorMessage != null) {
            verifyCodeInput.requestFocus();
            ToastUtils.showToast(errorMessage);
            return false;
        }
        return true;
    }

    /**
     * Masked form of the argument phone produced by UserUtils; onCreateView treats a non-empty
     * result as a sign that the number is already bound.
     */
    public final String getHiddenPhoneName() {
        return UserUtils.getPhoneNameWithHidden(mobile);
    }

    /**
     * Handles the login tap in a fixed order: network check, hide keyboard, read fields, password
     * rules, phone and code check, loading state, request. Any failed check returns before the
     * overlay is shown, so the screen never waits on a request that was never sent.
     */
    public final void onLoginClicked(View view) {
        LoginActionLog.writeClientLog(getActivity(), "highrisk", "enter", LoginSettings.appId);

        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showToastRes(R.string.net_unavailable_exception_msg);
            return;
        }

        if (null != inputMethodManager) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        password = passwordInput.getText().toString().trim();
        verifyCode = verifyCodeInput.getText().toString().trim();
        // If either ContentChecker test returns true, the password is rejected: focus moves to the
        // password field and no request is made.
        if (ContentChecker.isPasswordTooSimple(getContext(), password) || ContentChecker.checkIsStrContainCHI(getContext(), password)) {
            passwordInput.requestFocus();
            return;
        }

        //校验手机号
        String phone = TextUtils.isEmpty(mobile) ? phoneInput.getText().toString().trim() : mobile;

        if (!checkPhoneAndCode(phone, verifyCode)) {
            return;
        }
        // Shows the wait message; the overlay is cleared again in the login callback, in onBack,
        // or in onResume.
        loadingView.stateToLoading(getString(R.string.login_wait_alert));

        // The login presenter already holds the token code set by the SMS callback, provided a
        // code was sent successfully earlier.
        safeGuardLoginPresenter.requestSafeLogin(phone, password, verifyCode);
    }


    /**
     * Enables login when the password has at least 8 characters, the code has 5 or 6, and the
     * phone is complete or hidden. For example, password "abcdefgh" (8), code "12345" (5) and a
     * bound, hidden phone give a white, clickable button, while a 4-character code leaves it grey
     * and unclickable.
     */
    public final void refreshLoginButton() {
        int verifyCodeLength = verifyCodeInput.getText().length();
        if (passwordInput.getText().length() >= 8 &&
                ((verifyCodeLength == 6 || verifyCodeLength == 5) &&
                        (phoneInput.getText().length() == LoginConstant.Config.PHONE_LENGTH || phoneInput.getVisibility() == View.INVISIBLE))) {
            loginButton.setTextColor(Color.WHITE);
            loginButton.setClickable(true);
            int colorId = getResources().getColor(R.color.dynamic_login_verify_color);
            loginButton.setBackgroundColor(colorId);
        } else {
            int colorId = getResources().getColor(R.color.unlogin_text_grey);
            loginButton.setTextColor(colorId);
            loginButton.setClickable(false);
            int colorId2 = getResources().getColor(R.color.unlogin_bg_grey);
            loginButton.setBackgroundColor(colorId2);
        }
    }

    /**
     * During a countdown the button stays disabled whatever the phone field holds. Otherwise it is
     * enabled only for a full-length phone or a hidden phone field.
     */
    public final void refreshGetCodeButton() {
        if (counting) {
            getCodeButton.setEnabled(false);
            getCodeButton.setClickable(false);
        } else {
            if (phoneInput.getText().length() != LoginConstant.Config.PHONE_LENGTH && phoneInput.getVisibility() != View.INVISIBLE) {
                getCodeButton.setEnabled(false);
                getCodeButton.setClickable(false);
            } else {
                getCodeButton.setEnabled(true);
                getCodeButton.setClickable(true);
            }
        }
    }

    /**
     * Runs after onCreateView, so phoneInput already exists. It forces the soft keyboard open and
     * shows it for the phone field.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        phoneInput.setFocusable(true);
        inputMethodManager.showSoftInput(phoneInput, 0);
    }

    /**
     * Dispatches taps by view id. The report call runs before the click handler, so
     * onGetCodeClicked's setting of codeRequested only affects the next tap's action number.
     */
    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
        if (view.getId() == R.id.title_left_btn) {
            ActionLogger.log(10174L);
            // The back notification is sent before the activity is finished, so listeners hear it
            // while this page is still open.
            LoginEventDispatcher.notifyCallback(LoginEventDispatcher.TYPE_JUMP_ACTIVITY_BACK, true, "jumpActivityBack", null);
            if (exitOnBack) {
                UserCenter.getUserInstance().setJumpToOtherException(null);
            }
            LoginActionLog.writeClientLog(getActivity(), "highrisk", "close", LoginSettings.appId);
            getActivity().finish();
            // The close transition is applied right after finish() on the same activity.
            ActivityUtils.closeDialogAcitvityTrans(getActivity());
        } else if (view.getId() == R.id.passport_get_affirm_button) {
            reportAction(codeRequested ? 10173L : 10171L);
            onGetCodeClicked(view);
        } else if (view.getId() == R.id.passport_login_button) {
            reportAction(10172L);
            onLoginClicked(view);
        } else if (view.getId() == R.id.account_appeal) {
            // Opens the appeal flow as a new request through LoginResultDispatcher, using the
            // application context rather than this activity.
            Request request = new Request.Builder().setOperate(41).create();
            LoginResultDispatcher.launch(LoginSettings.applicationContext, request);
        }
    }

    /**
     * Creates the three presenters before any view exists; bindPresenters, called from
     * onCreateView, relies on them being non-null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        WmdaAgent.onSupportFragmentCreated(this);
        super.onCreate(savedInstanceState);
        phoneCodeSenderPresenter = new PhoneCodeSenderPresenter(getActivity());
        timerPresenter = new TimerPresenter();
        safeGuardLoginPresenter = new SafeGuardLoginPresenter(getActivity());
        ActionLogger.log(10169L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Looks up the views, wires the listeners and puts the form into its start state. Both
        // buttons start unclickable, and the refresh calls at the end set their real state from
        // the field contents.
        View rootView = inflater.inflate(R.layout.loginsdk_account_login_passport_safeguard, container, false);
        LoginActionLog.writeClientLog(getActivity(), "highrisk", "pageshow", LoginSettings.appId);

        passwordInput = (EditText) rootView.findViewById(R.id.reset_passport_password);
        phoneInput = (LoginAutoClearEditView) rootView.findViewById(R.id.passport_telephone);
        getCodeButton = (Button) rootView.findViewById(R.id.passport_get_affirm_button);
        verifyCodeInput = (EditText) rootView.findViewById(R.id.resure_passport_vericode);
        loginButton = (Button) rootView.findViewById(R.id.passport_login_button);
        codeSendMethodView = (TextView) rootView.findViewById(R.id.codeSendMethod);

        rootView.findViewById(R.id.account_appeal).setOnClickListener(this);
        // 打开申诉入口显示
        if (RemoteConfig.getBoolean("is-show-appeal-enter")) {
            rootView.findViewById(R.id.account_appeal_container).setVisibility(View.VISIBLE);
        }

        codeSendMethodView.setText(RemoteConfig.getString("verifyCodeTip"));

        TextView titleView = (TextView) rootView.findViewById(R.id.title);
        titleView.setVisibility(View.VISIBLE);
        final ImageButton leftBtn = (ImageButton) rootView.findViewById(R.id.title_left_btn);
        leftBtn.setOnClickListener(this);

        titleView.setText(R.string.login_user_title);
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        loginButton.setClickable(false);
        getCodeButton.setClickable(false);


        if (getArguments() != null) {
            mobile = getArguments().getString("mobile");
        }
        // With a phone from the arguments, the editable field is replaced by a masked read-only
        // label. The get-code button is made clickable and coloured at once, since no typing is
        // needed.
        if (!TextUtils.isEmpty(getHiddenPhoneName())) {
            phoneInput.setVisibility(View.INVISIBLE);
            TextView phoneHiddenInput = (TextView) rootView.findViewById(R.id.phone_hasbind_hint);
            phoneHiddenInput.setVisibility(View.VISIBLE);
            phoneHiddenInput.setText(getHiddenPhoneName());
            //如果有手机号码则直接激活获取验证码按钮
            getCodeButton.setClickable(true);
            int colorId = getResources().getColor(R.color.dynamic_login_verify_color);
            getCodeButton.setTextColor(colorId);
        }

        CheckBox cbPassToggle = (CheckBox) rootView.findViewById(R.id.login_pass_toggle);
        //默认设置
        cbPassToggle.setChecked(true);
        cbPassToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                ActionLogger.log(10170L);
                //按下开关，显示密码
                if (flag) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //开关弹起，隐藏密码
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //切换后将EditText光标置于末尾
                passwordInput.setSelection(passwordInput.getText().length());
            }
        });
        // Each field re-evaluates the login button as the user types; only the phone field also
        // affects the get-code button.
        passwordInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshLoginButton();
            }
        });
        phoneInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshGetCodeButton();
                refreshLoginButton();
            }
        });
        verifyCodeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshLoginButton();
            }
        });
        refreshGetCodeButton();

        // Attaches the presenters and registers their callbacks. The loading view is looked up
        // just after, and the callbacks read that field only when they fire.
        bindPresenters();
        loadingView = (RequestLoadingView) rootView.findViewById(R.id.passport_request_loading);
        // Passes null as the button listener, so no click handler is set for that button.
        loadingView.setOnButClickListener(null);
        passwordInput.setTypeface(Typeface.DEFAULT);
        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        refreshLoginButton();
        return rootView;
    }

    /**
     * Calls onExit here as well as in onBack, unless a successful or code-2 login has cleared
     * exitOnBack.
     */
    @Override
    public void onDestroy() {
        WmdaAgent.onSupportFragmentDestroy(this);
        super.onDestroy();
        if (exitOnBack) {
            safeGuardLoginPresenter.onExit();
        }
    }

    /**
     * Detaches all three presenters when the view goes, so no callback touches views that are
     * gone; each is null-checked in case onCreate did not finish.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (phoneCodeSenderPresenter != null) {
            phoneCodeSenderPresenter.detach();
        }
        if (timerPresenter != null) {
            timerPresenter.detach();
        }
        if (safeGuardLoginPresenter != null) {
            safeGuardLoginPresenter.detach();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        WmdaAgent.onSupportFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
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
        // Clears any loading overlay left from before the pause, for example after returning from
        // the appeal page.
        onLoadFinished();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Must run after onCreate has built the presenters. Each presenter is attached to this
     * fragment and, where needed, given the arguments bundle before its UI callback is registered.
     */
    public final void bindPresenters() {
        phoneCodeSenderPresenter.attach(this);
        phoneCodeSenderPresenter.bindData(getArguments());
        phoneCodeSenderPresenter.addSMSCodeSentAction(new UIAction<Pair<Boolean, VerifyMsgBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, VerifyMsgBean> input) {
                // Results arriving after the activity has gone or is closing are dropped, so no
                // views or resources are touched.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                loadingView.stateToNormal();
                // A send counts as successful only when the flag is true and a response body
                // exists. It then passes the token code to the login presenter and starts a 60000
                // ms countdown, setting counting before the button refresh so the button is
                // locked.
                if (input.first && input.second != null) {
                    safeGuardLoginPresenter.setTokenCode(input.second.getTokenCode());
                    timerPresenter.startCounting(60000L);
                    counting = true;
                    refreshGetCodeButton();
                } else {
                    // On failure the server message is shown when there is one; otherwise a
                    // generic network message is shown.
                    String message = input.second != null ? input.second.getMsg() : getString(R.string.network_login_unuseable);
                    ToastUtils.showToast(message);
                }
            }
        });
        timerPresenter.attach(this);
        timerPresenter.addTimerCountDownAction(new UIAction<Integer>() {
            @Override
            public void onUpdateUIElements(Integer input) {
                // A value of 0 ends the countdown: counting is cleared, the button shows the retry
                // text and is re-enabled only if the phone condition holds. Other values show the
                // counting text with the number and keep the button grey.
                if (input == 0) {
                    counting = false;
                    getCodeButton.setTextColor(getResources().getColor(R.color.dynamic_login_verify_color));
                    getCodeButton.setText(R.string.sms_request_retry);
                    refreshGetCodeButton();
                } else {
                    getCodeButton.setTextColor(getResources().getColor(R.color.unlogin_text_grey));
                    String countingText = getResources().getString(R.string.sms_request_counting, input);
                    getCodeButton.setText(countingText);
                }
            }
        });

        safeGuardLoginPresenter.attach(this);
        safeGuardLoginPresenter.bindData(getArguments());
        safeGuardLoginPresenter.addSafeGuardLoginAction(new UIAction<Pair<Boolean, PassportCommonBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, PassportCommonBean> input) {
                // Same guard as the SMS callback; a result for a closing activity is ignored.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                loadingView.stateToNormal();
                // On success, exitOnBack is cleared before finish(), so onDestroy skips onExit for
                // a completed login.
                if (input.first && input.second != null) {
                    LoginActionLog.writeClientLog(getActivity(), "highrisk", "entersuc", LoginSettings.appId);
                    exitOnBack = false;
                    ToastUtils.showToast("解除成功");
                    getActivity().finish();
                } else {
                    // Code 2 clears exitOnBack silently, leaving the page open with no toast; any
                    // other failure shows the server message, or a network message when there is
                    // no response body.
                    if (input.second != null && 2 == input.second.getCode()) {
                        exitOnBack = false;
                    } else if (input.second != null) {
                        ToastUtils.showToast(input.second.getMsg());
                    } else {
                        ToastUtils.showToastRes(R.string.network_login_unuseable);
                    }
                }
            }
        });
    }
}
