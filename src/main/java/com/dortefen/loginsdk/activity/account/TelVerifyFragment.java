/*
 * Runs a phone-verification screen: the user requests an SMS code for a phone number, either the
 * "mobile" argument or typed into the field, then submits that code to log in. Three presenters do
 * the work: the code sender sends the SMS request, the timer drives the 60-second resend
 * countdown, and the login presenter sends phone and code after receiving the token code from the
 * SMS reply. Their results arrive through UIAction callbacks registered in bindPresenters, which
 * reset the loading view and update buttons and toasts. The exitOnBack flag decides whether back,
 * close and destroy call the login presenter's onExit.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.LoginConstant;
import com.dortefen.loginsdk.login.PhoneCodeSenderPresenter;
import com.dortefen.loginsdk.login.TelVerifyLoginPresenter;
import com.dortefen.loginsdk.login.TimerPresenter;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.VerifyMsgBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.activity.account.ThirdBindRegisterFragment.SimpleTextWatcher;
import com.dortefen.loginsdk.utils.NetworkUtils2;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.LoginAutoClearEditView;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

import tracking.ActionLogger;
import tracking.ActionLogBuilder;

import remoteconfig.RemoteConfig;

import login2.LoginSettings;

public class TelVerifyFragment extends Fragment implements View.OnClickListener, OnBackListener, IPageAction {

    public Button getCodeButton;      //获取验证码按钮
    public Button loginButton;        //登录按钮
    /**
     * Set to true on the first code request and never cleared, so later get-code clicks log 10164
     * instead of 10162.
     */
    public boolean codeSent;

    //发送验证码的方式提示
    public TextView codeSendMethodView;

    public LoginAutoClearEditView phoneEditView;
    public EditText codeEditText;
    public RequestLoadingView loadingView;
    /**
     * Starts as the "mobile" argument, or "" when arguments exist without it, and stays null when
     * there are none; requestSmsCode and loginWithCode copy the field text in only while it is
     * empty, so once filled it keeps that value even if the field is edited later.
     */
    public String phone;

    //验证码
    public String verifyCode;
    /**
     * Null until onActivityCreated, which is why loginWithCode checks it before hiding the
     * keyboard.
     */
    public InputMethodManager inputMethodManager;
    //当前是否在倒计时
    public boolean codeCounting = false;
    /**
     * 是否退出整个登录流程
     */
    public boolean exitOnBack = true;

    public PhoneCodeSenderPresenter codeSenderPresenter;
    public TimerPresenter timerPresenter;
    public TelVerifyLoginPresenter loginPresenter;

    /**
     * Packs the nine values under fixed lower-case keys; this class itself reads back only
     * "mobile", and bindPresenters hands the whole Bundle to the code-sender and login presenters.
     */
    public static Bundle createArguments(String mobile, String token, String nickName, String headurl, String password, boolean isThrita, String warnKey,
                                          String thirdlogintype, String username) {

        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        args.putString("token", token);
        args.putString("nickname", nickName);
        args.putString("headurl", headurl);
        args.putString("password", password);
        args.putBoolean("isthird", isThrita);
        args.putString("warnkey", warnKey);
        args.putString("thirdlogintype", thirdlogintype);
        args.putString("username", username);

        return args;
    }

    /**
     * Supplies the values through setArguments, so getArguments returns them in onCreateView and
     * bindPresenters.
     */
    public static TelVerifyFragment newInstance(String mobile, String token, String nickName, String headurl, String password, boolean isThrita, String warnKey,
                                                String thirdlogintype, String username) {
        TelVerifyFragment fragment = new TelVerifyFragment();

        Bundle args = createArguments(mobile, token, nickName, headurl, password, isThrita, warnKey, thirdlogintype, username);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returning true consumes the back press: a running login is cancelled and the loading view
     * reset, and an error state is only cleared. In any other state the fragment returns false so
     * the host handles back, first calling onExit unless a finished login has cleared exitOnBack.
     */
    @Override
    public boolean onBack() {
        writeActionLog(10165L);
        LOGGER.log("login back");
        RequestLoadingView.State state = loadingView.getState();
        if (state == RequestLoadingView.State.Loading) {
            cancelLogin();
            loadingView.stateToNormal();
            return true;
        } else if (state == RequestLoadingView.State.Error) {
            loadingView.stateToNormal();
            return true;
        } else {

            if (exitOnBack) {
                loginPresenter.onExit();
            }

            return false;
        }
    }

    @Override
    public void onClick(View view) {

        WmdaAgent.onViewClick(view);

        // The title close button finishes the activity directly rather than going through onBack,
        // so it repeats the log and onExit steps itself.
        if (view.getId() == R.id.title_left_btn) {
            writeActionLog(10165L);

            LoginActionLog.writeClientLog(getActivity(), "loginbackfill", "close",
                LoginSettings.appId);

            getActivity().finish();
            ActivityUtils.closeDialogAcitvityTrans(getActivity());

            if (exitOnBack) {
                loginPresenter.onExit();
            }

        } else if (view.getId() == R.id.telverify_get_affirm_button) {

            // 10164 logs a resend, 10162 the first request, told apart by codeSent.
            writeActionLog(codeSent ? 10164L : 10162L);

            requestSmsCode();
        } else if (view.getId() == R.id.telverify_login_button) {
            writeActionLog(10163L);

            loginWithCode(view);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        WmdaAgent.onSupportFragmentCreated(this);
        super.onCreate(savedInstanceState);
        // All three presenters must exist before onCreateView, because bindPresenters attaches to
        // them there.
        timerPresenter = new TimerPresenter();
        codeSenderPresenter = new PhoneCodeSenderPresenter(getActivity());
        loginPresenter = new TelVerifyLoginPresenter(getActivity());

        ActionLogger.logEvent(10161L);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.loginsdk_account_login_telverify_safeguard, container, false);

        LoginActionLog.writeClientLog(getActivity(), "loginbackfill", "pageshow",
            LoginSettings.appId);

        phoneEditView = view.findViewById(R.id.telverify_telephone);
        codeEditText = view.findViewById(R.id.resure_telverify_vericode);
        getCodeButton = view.findViewById(R.id.telverify_get_affirm_button);
        loginButton = view.findViewById(R.id.telverify_login_button);

        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // Both buttons start unclickable; updateGetCodeButton, updateLoginButton and the text
        // watchers enable them once the input allows.
        loginButton.setClickable(false);
        getCodeButton.setClickable(false);

        codeSendMethodView = view.findViewById(R.id.codeSendMethod);
        codeSendMethodView.setText(RemoteConfig.getString("verifyCodeTip"));

        TextView titleView = view.findViewById(R.id.title);
        titleView.setVisibility(View.VISIBLE);
        ImageButton backBtn = view.findViewById(R.id.title_left_btn);
        backBtn.setOnClickListener(this);

        titleView.setText("手机号验证");

        if (getArguments() != null) {
            phone = getArguments().getString("mobile", "");
        }

        // When UserUtils yields a non-empty hidden form of the preset phone, the editable field is
        // hidden in favour of that masked text and the get-code button is enabled right away,
        // since no typing is needed.
        if (!TextUtils.isEmpty(getHiddenPhoneName())) {
            phoneEditView.setVisibility(View.INVISIBLE);
            TextView hasbindHint = view.findViewById(R.id.telverify_hasbind_hint);
            hasbindHint.setVisibility(View.VISIBLE);
            hasbindHint.setText(getHiddenPhoneName());

            getCodeButton.setClickable(true);
            int colorRegMsgText = getResources().getColor(R.color.dynamic_login_verify_color);
            getCodeButton.setTextColor(colorRegMsgText);
        }

        // Each edit of the phone re-checks both buttons, because both depend on the phone length.
        phoneEditView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 根据输入框中电话号码是否已输入完成修改按钮的显示状态
                updateGetCodeButton();
                updateLoginButton();
            }
        });
        codeEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton();
            }
        });

        // Registers the presenter callbacks before the first button update; loadingView is looked
        // up just after and is read by those callbacks when they fire.
        bindPresenters();
        updateGetCodeButton();

        loadingView = view.findViewById(R.id.telverify_request_loading);
        loadingView.setOnButClickListener(null);

        // Sets the login button's initial colours and clickability, which the watchers change only
        // on later edits.
        updateLoginButton();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps the keyboard shown and aimed at the phone field as the page opens.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        phoneEditView.setFocusable(true);
        inputMethodManager.showSoftInput(phoneEditView,0);
    }

    @Override
    public void onDestroy() {
        WmdaAgent.onSupportFragmentDestroy(this);
        super.onDestroy();
        // Reports exit to the login presenter unless a successful or code-2 login already cleared
        // exitOnBack.
        if (exitOnBack) {
            loginPresenter.onExit();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaches each presenter from the fragment as its views are destroyed; the null checks
        // cover views destroyed before onCreate created them.
        if (codeSenderPresenter != null) {
            codeSenderPresenter.detach();
        }
        if (timerPresenter != null) {
            timerPresenter.detach();
        }
        if (loginPresenter != null) {
            loginPresenter.detach();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        WmdaAgent.onSupportFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    /**
     * IPageAction hooks let a host drive the loading view; the null checks cover calls made before
     * onCreateView or after the view is gone.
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

    @Override
    public void onPause() {
        WmdaAgent.onSupportFragmentPaused(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();

        // Resets the loading view each time the page resumes, so a loading state left from before
        // a pause does not stay on screen.
        onLoadFinished();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    public final void cancelLogin() {
        loginPresenter.cancelRequest();
    }

    /**
     * 手机验证码登录
     */
    public final void loginWithCode(View v) {

        LoginActionLog.writeClientLog(getActivity(), "loginbackfill", "enter",
            LoginSettings.appId);

        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.net_unavailable_exception_msg);
            return;
        }

        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        verifyCode = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showMessage("手机验证码不能为空");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            phone = phoneEditView.getText().toString().trim();
        }
        // The loading view stays in its loading state until the login callback in bindPresenters,
        // or onBack, returns it to normal.
        loadingView.stateToLoading(getString(R.string.login_wait_alert));
        loginPresenter.requestSafeLogin(phone, verifyCode);


    }

    /**
     * Returns true only for a non-empty number that UserUtils.isMobileNum accepts; on failure it
     * focuses the phone field and toasts the matching message, the empty check running first so an
     * empty field gets the entry prompt.
     */
    public final boolean checkPhoneNumber(String phoneNumber) {
        String errMsg;
        if (TextUtils.isEmpty(phoneNumber)) {
            errMsg = "请输入手机号";
        } else if (!UserUtils.isMobileNum(phoneNumber)) {
            errMsg = "请输入正确的手机号";
        } else {
            errMsg = null;
        }
        if (errMsg != null) {
            phoneEditView.requestFocus();
            ToastUtils.showMessage(errMsg);
            return false;
        }
        return true;
    }


    /**
     * Each presenter is attached to this fragment before receiving the arguments and the UI action
     * that reports its results back.
     */
    public final void bindPresenters() {

        codeSenderPresenter.attach(this);
        codeSenderPresenter.bindData(getArguments());
        codeSenderPresenter.addSMSCodeSentAction(new UIAction<Pair<Boolean, VerifyMsgBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, VerifyMsgBean> params) {
                // Drops results that arrive after the activity is gone or finishing, when touching
                // the views or showing toasts no longer makes sense.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                loadingView.stateToNormal();
                // Success needs both a true flag and a bean; the bean's token code goes to the
                // login presenter before the 60 000 ms (60 s) countdown starts, and codeCounting
                // is set before updateGetCodeButton so the button is disabled.
                if (params.first && null != params.second) {
                    loginPresenter.setTokenCode(params.second.getTokenCode());
                    // 成功发送验证码
                    timerPresenter.startCounting(60000);
                    codeCounting = true;
                    ToastUtils.showMessage(params.second.getMsg());
                    updateGetCodeButton();
                } else {
                    // A failure with a bean shows the server message; without one it falls back to
                    // the generic network toast.
                    if (null != params.second) {
                        ToastUtils.showMessage(params.second.getMsg());
                    } else {
                        ToastUtils.showToast(R.string.network_login_unuseable);
                    }
                }
            }
        });

        timerPresenter.attach(this);
        timerPresenter.addTimerCountDownAction(new UIAction<Integer>() {
            @Override
            public void onUpdateUIElements(Integer params) {
                // The timer reports the remaining count; at 0 the countdown ends, the button shows
                // retry text, and updateGetCodeButton re-enables it only if the phone rule still
                // holds.
                if (params == 0) {
                    codeCounting = false;
                    getCodeButton.setText(R.string.sms_request_retry);
                    getCodeButton.setTextColor(getResources().getColor(R.color.dynamic_login_verify_color));
                    updateGetCodeButton();
                } else {
                    // Each non-zero tick writes the count into the button text and greys it out.
                    String countingText = getResources().getString(R.string.sms_request_counting, params);
                    getCodeButton.setText(countingText);
                    getCodeButton.setTextColor(getResources().getColor(R.color.unlogin_text_grey));
                }
            }
        });

        loginPresenter.attach(this);
        loginPresenter.bindData(getArguments());
        loginPresenter.addSafeGuardLoginAction(new UIAction<Pair<Boolean, PassportCommonBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, PassportCommonBean> r) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                loadingView.stateToNormal();
                // Success needs a true flag and a bean; exitOnBack is cleared before finish so
                // onDestroy does not call onExit for a completed login.
                if (r.first && r.second != null) {
                    //平台回流-登录步骤
                    LoginActionLog.writeClientLog(getActivity(), "loginbackfill", "entersuc",
                        LoginSettings.appId);

                    // 先设置退出标志置为false，再退出登录流程，不然会触发登录退出回调，业务方认为是登录失败
                    exitOnBack = false;
                    getActivity().finish();

                } else if (r.second != null && 2 == r.second.getCode()) {

                    exitOnBack = false;//返回上一页的时候，不需要将回掉置为失败
                    if (getActivity() != null) {
                        getActivity().finish();
                    }

                } else if (null != r.second) {
                    ToastUtils.showMessage(r.second.getMsg());
                } else {
                    ToastUtils.showToast(R.string.network_login_unuseable);
                }
            }
        });
    }

    /**
     * Requires network and a phone that passes checkPhoneNumber; if either check fails the request
     * is skipped, codeSent is left alone and the loading view does not change.
     */
    public final void requestSmsCode() {
        LoginActionLog.writeClientLog(getActivity(), "loginbackfill", "getcode",
            LoginSettings.appId);
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.net_unavailable_exception_msg);
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            phone = phoneEditView.getText().toString().trim();
        }
        LOGGER.log("手机号回填：电话号码：" + phone);
        if (!checkPhoneNumber(phone)) {
            LOGGER.w("获取验证码失败，手机号无效");
            return;
        }

        codeSent = true;
        loadingView.stateToLoading();
        // The loading view set just above is reset by the SMS-sent callback in bindPresenters.
        codeSenderPresenter.requestPhoneCode(phone, "6");

    }

    /**
     * 更新登录按钮状态
     */
    public final void updateLoginButton() {

        // Enabled when the code has 5 or 6 characters and either the phone field holds exactly
        // LoginConstant.Config.PHONE_LENGTH characters or a hidden preset phone exists; for
        // example code "12345" with a preset phone enables the button whatever the field holds.
        if ((codeEditText.getText().length() == 6 || codeEditText.getText().length() == 5) && ((phoneEditView.getText().length() == LoginConstant.Config.PHONE_LENGTH) || !TextUtils.isEmpty(getHiddenPhoneName()))) {
            int colorLoginRegBut = Color.WHITE;
            loginButton.setTextColor(colorLoginRegBut);
            loginButton.setClickable(true);
            int colorRegInputBg = getResources().getColor(R.color.dynamic_login_verify_color);
            loginButton.setBackgroundColor(colorRegInputBg);
        } else {
            //没满足条件时的文字提示
            int color_unlogin_text_grey = getResources().getColor(R.color.unlogin_text_grey);
            loginButton.setTextColor(color_unlogin_text_grey);
            loginButton.setClickable(false);
            int unloginBg = getResources().getColor(R.color.unlogin_bg_grey);
            loginButton.setBackgroundColor(unloginBg);
        }
    }


    /**
     * 更新获取验证码按钮状态
     */
    public final void updateGetCodeButton() {
        // A running countdown always disables the button; otherwise the same phone rule as
        // updateLoginButton applies, and setEnabled and setClickable are kept in step.
        if (codeCounting) {
            getCodeButton.setEnabled(false);
            getCodeButton.setClickable(false);
        } else if ((phoneEditView.getText().length() == LoginConstant.Config.PHONE_LENGTH) || !TextUtils.isEmpty(getHiddenPhoneName())) {
            getCodeButton.setEnabled(true);
            getCodeButton.setClickable(true);
        } else {

            getCodeButton.setEnabled(false);
            getCodeButton.setClickable(false);
        }
    }

    public final void writeActionLog(long what) {
        // Tags the event with the current phone, which is empty or null until an argument or the
        // field supplies it.
        ActionLogBuilder.create(what).setPhone(phone).send();
    }

    public final String getHiddenPhoneName() {
        // Used throughout as the test for whether a preset phone should replace the editable
        // field.
        return UserUtils.getPhoneNameWithHidden(phone);
    }
}
