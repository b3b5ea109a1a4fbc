/*
 * Runs a phone-number password reset screen: the user enters a phone number, requests an SMS code,
 * types the code and a new password, and submits the reset. Requests go out through a
 * PhoneRetrievePasswordComponent, which reports back through the listener methods here
 * (onSMSCodeSent, onTimerCountDown, onLoading, onRequestResult). The counting flag is shared
 * state: it decides whether a new code can be requested and how the verify button looks. The
 * lifecycle order matters: onCreate builds the component, onCreateView attaches it, onViewCreated
 * binds views and prefills the phone, and onDestroyView detaches everything. Both the code request
 * and the submit first pass a protocol check, which can defer them until a dialog is confirmed.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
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
import com.dortefen.loginsdk.activity.IPageAction;
import com.dortefen.loginsdk.activity.UserUtils;
import com.dortefen.loginsdk.external.OnBackListener;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.login.PhoneCodeSenderPresenter;
import com.dortefen.loginsdk.login.VoiceCountingLayoutInflater;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.VerifyMsgBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.router.PhoneRetrievePasswordComponent;
import com.dortefen.loginsdk.router.PhoneRetrievePasswordListener;
import com.dortefen.loginsdk.utils.ContentChecker;
import com.dortefen.loginsdk.utils.DeviceUtils;
import com.dortefen.loginsdk.utils.LoginProtocolController;
import com.dortefen.loginsdk.activity.account.ThirdBindRegisterFragment.SimpleTextWatcher;
import com.dortefen.loginsdk.utils.NetworkUtils2;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.LoginAutoClearEditView;
import com.dortefen.loginsdk.views.RegisterProtocolDialog;
import com.dortefen.loginsdk.views.base.RequestLoadingDialog;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

import tracking.ActionLogBuilder;
import tracking.ActionLogger;

import remoteconfig.RemoteConfig;

import login2.LoginSettings;

import exposure.ExposureLogger;

public class RetrievePasswordFragment extends Fragment implements View.OnClickListener, PhoneRetrievePasswordListener, IPageAction, OnBackListener {

    /**
     * Not live: it is re-read from phoneInput and trimmed before each code request or submit, so
     * it holds the value last used for a request.
     */
    public String phoneNumber;
    public String verifyCode;
    public String newPassword;
    public final long delayMillis = 50L;
    /**
     * Puts a voice-code entry into the view_holder area during the SMS countdown. It is detached
     * in onDestroyView.
     */
    public VoiceCountingLayoutInflater voiceCountingInflater = new VoiceCountingLayoutInflater();
    /**
     * Built lazily by requestVoiceCode on its first call and switched to voice type there. It is
     * set back to null in onDestroyView, so a recreated view builds a fresh one.
     */
    public PhoneCodeSenderPresenter codeSenderPresenter;
    /**
     * Used only as an exact length gate for enabling the buttons. Number format is checked
     * separately by UserUtils.isMobileNum when a request is made.
     */
    public final int phoneNumberLength = 11;

    public LoginAutoClearEditView phoneInput;
    public LoginAutoClearEditView passwordInput;
    public Button verifyButton;
    public EditText codeInput;
    public Button resetButton;

    public RequestLoadingView loadingView;
    public RequestLoadingDialog loadingDialog;
    public CheckBox passwordToggle;
    public TextView titleTextView;
    public TextView passwordTip;
    public TextView codeSendMethodText;
    public InputMethodManager inputMethodManager;
    public Animation shakeAnimation;
    /**
     * Created in onCreate, attached in onCreateView and detached in onDestroyView. It sends the
     * code and reset requests and answers through this fragment's listener methods.
     */
    public PhoneRetrievePasswordComponent component;
    public TextView registerLabel;
    /**
     * Set true only after a successful SMS send. It is cleared when the countdown reaches zero or
     * by some loading-dialog error codes. While true, the verify button stays disabled and
     * sendRequestCode refuses to send.
     */
    public boolean counting = false;
    public TextView titleView;
    public TextView protocolText;
    public TextView readProtocolText;
    public Request request;
    public CheckBox protocolCheck;
    public boolean confirmPending;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Each lifecycle override reports to WmdaAgent before calling super, so the tracker sees
        // every lifecycle step.
        WmdaAgent.onSupportFragmentCreated(this);
        super.onCreate(savedInstanceState);
        // Uses trackEvent, not logEvent, because phoneInput does not exist yet this early in the
        // lifecycle.
        trackEvent(10139L);
        // The component must exist before onCreateView, which attaches it.
        component = new PhoneRetrievePasswordComponent(this);
        component.onCreate(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.loginsdk_account_retrieve_password, container, false);
        component.attach(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These lookups assume the fragment is attached to an activity, which holds during view
        // creation.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loginsdk_shake);
        initTitle(view);
        initViews(view);
        // Must run after initViews, since it writes into phoneInput.
        prefillPhone();

    }

    public final void prefillPhone() {
        // The request is also kept in a field and comes from the hosting activity's intent.
        request = LoginResultDispatcher.getRequest(getActivity().getIntent());

        // Fragment arguments take precedence. The request's params are used only when the fragment
        // has no arguments, as with newInstance.
        BaseBundle bundle = getArguments() != null ? getArguments() : request.getParams();

        String phoneNumber = bundle != null ? bundle.getString("com.dortefen:loginsdk:business_with_phone_number") : null;
        // The number is prefilled only if it passes isMobileNum. The cursor then goes to the end
        // so typing continues after the last digit.
        if (!TextUtils.isEmpty(phoneNumber) && UserUtils.isMobileNum(phoneNumber)) {
            phoneInput.setText(phoneNumber);
            phoneInput.setSelection(phoneNumber.length());
        }
    }

    public final void initTitle(View rootView) {
        ImageButton backBtn = rootView.findViewById(R.id.title_left_btn);
        backBtn.setOnClickListener(this);
        titleView = rootView.findViewById(R.id.title);
        titleView.setVisibility(View.INVISIBLE);
        titleView.setText(R.string.register_text);
        // titleTextView and titleView point at the same TextView, so the next setText replaces the
        // string resource. The view stays INVISIBLE either way.
        titleTextView = titleView;
        titleTextView.setText("找回密码");
    }

    public final void initViews(View rootView) {
        readProtocolText = rootView.findViewById(R.id.read_protocol_txt);
        protocolCheck = rootView.findViewById(R.id.login_dialog_protocol_check);
        protocolText = rootView.findViewById(R.id.login_dialog_protocol_txt);
        // A remote flag decides whether the appeal entry is shown. Its click listener is attached
        // either way.
        if (RemoteConfig.getBoolean("is-show-appeal-enter")) {
            View applyForContainer = rootView.findViewById(R.id.account_appeal_container);
            applyForContainer.setVisibility(View.VISIBLE);
        }
        rootView.findViewById(R.id.account_appeal).setOnClickListener(this);
        verifyButton = rootView.findViewById(R.id.get_affirm_button);

        passwordInput = rootView.findViewById(R.id.set_new_password);
        // The hint, the password tip and the code-send text all come from remote config strings.
        passwordInput.setHint(RemoteConfig.getString("pwdInput"));
        passwordInput.setOnClickListener(this);
        // Pressing Done on the keyboard submits the same way the reset button does, passing
        // through the protocol check first.
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // A true result means the dialog was shown and the submit will run from its
                    // confirm callback. Returning here prevents a second, immediate submit.
                    boolean needConfirm = checkProtocolAndRun(new Runnable() {
                        @Override
                        public void run() {
                            submitNewPassword(v);
                        }
                    });
                    if (needConfirm) {
                        return false;
                    }
                    submitNewPassword(v);
                }
                // Returning false leaves the event unconsumed, so the keyboard's default Done
                // handling still happens.
                return false;
            }
        });

        phoneInput = rootView.findViewById(R.id.retrieve_phone);
        codeInput = rootView.findViewById(R.id.affirm_retrieve_phone);

        verifyButton.setOnClickListener(this);
        // The button starts unclickable. The updateVerifyButtonState call at the end of initViews
        // sets its real state.
        verifyButton.setClickable(false);
        phoneInput.setOnClickListener(this);
        codeInput.setOnClickListener(this);

        resetButton = rootView.findViewById(R.id.phone_retrieve_password_button);
        resetButton.setOnClickListener(this);

        passwordTip = rootView.findViewById(R.id.password_input_tip);
        passwordTip.setText(RemoteConfig.getString("pwdTip"));
        codeSendMethodText = rootView.findViewById(R.id.codeSendMethod);
        codeSendMethodText.setText(RemoteConfig.getString("verifyCodeTip"));
        loadingDialog = new RequestLoadingDialog(getActivity());
        loadingDialog.setOnButClickListener(loadingButtonListener);
        loadingDialog.setBackListener(backListener);

        registerLabel = rootView.findViewById(R.id.phone_register_label);
        loadingView = rootView.findViewById(R.id.request_loading);

        // A phone change affects both buttons. The code and password watchers below refresh only
        // the submit button.
        phoneInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateVerifyButtonState();
                updateSubmitButtonState();
            }
        });

        phoneInput.setClearClickListener(new LoginAutoClearEditView.OnClickClearListener() {
            @Override
            public void onClick(String input) {
                logEvent(10145L);
            }
        });

        passwordInput.setClearClickListener(new LoginAutoClearEditView.OnClickClearListener() {
            @Override
            public void onClick(String input) {
                logEvent(10147L);
            }
        });

        codeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButtonState();
            }
        });

        passwordInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButtonState();
            }
        });

        passwordToggle = rootView.findViewById(R.id.findpass_toggle);
        // The toggle starts checked, matching the plain-text transformation set further down, so
        // the field and the toggle agree from the start.
        passwordToggle.setChecked(true);
        passwordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                logEvent(10146L);

                if (isChecked) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method moves the cursor. Selecting the text length
                // puts it back after the last character.
                passwordInput.setSelection(passwordInput.getText().length());

                LoginActionLog.writeClientLog(RetrievePasswordFragment.this.getActivity(), "allpage", isChecked ? "passwordshow" : "passwordhide", LoginSettings.appId);
            }
        });

        // Sets the default typeface so the font does not change when the transformation method
        // switches between plain and masked text.
        passwordInput.setTypeface(Typeface.DEFAULT);
        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // Both state updates read all three inputs, so they run only after every view has been
        // found.
        updateSubmitButtonState();
        updateVerifyButtonState();

        setupProtocol();
    }

    /**
     * Submit is enabled only if the code is 5 or 6 characters, the phone is exactly 11 and the
     * password is at least 8. For example, code "12345", an 11-digit phone and "abcdefgh" enable
     * it; a 7-character password disables it.
     */
    public final void updateSubmitButtonState() {
        int verifyCodeCnt = codeInput.getText().length();
        if ((verifyCodeCnt == 6 || verifyCodeCnt == 5) && phoneInput.getText().length() == phoneNumberLength && passwordInput.getText().length() >= 8) {
            resetButton.setClickable(true);
            resetButton.setEnabled(true);
        } else {
            resetButton.setClickable(false);
            resetButton.setEnabled(false);
        }
    }

    /**
     * Two passes with the same branching. The first sets enabled and clickable, the second sets
     * the text color. For example, not counting with 11 phone characters gives an enabled button
     * in the login color; 10 characters give a disabled button in the unlog color.
     */
    public final void updateVerifyButtonState() {

        if (counting) {
            verifyButton.setEnabled(false);
            verifyButton.setClickable(false);
        } else {
            if (phoneInput.getText().length() == phoneNumberLength) {
                verifyButton.setEnabled(true);
                verifyButton.setClickable(true);
            } else {
                verifyButton.setEnabled(false);
                verifyButton.setClickable(false);
            }
        }

        if (counting) {
            verifyButton.setClickable(false);
            int unLogColor = getResources().getColor(R.color.dynamic_unlog_verify_color);
            verifyButton.setTextColor(unLogColor);
        } else {
            if (phoneInput.getText().length() == phoneNumberLength) {
                verifyButton.setClickable(true);
                int logColor = getResources().getColor(R.color.dynamic_login_verify_color);
                verifyButton.setTextColor(logColor);
            } else {
                verifyButton.setClickable(false);
                int unLogColor = getResources().getColor(R.color.dynamic_unlog_verify_color);
                verifyButton.setTextColor(unLogColor);
            }
        }

    }

    @Override
    public void onTimerCountDown(Integer time) {
        // Zero ends the countdown. The flag is cleared before updateVerifyButtonState, so the
        // button can be re-enabled if the phone length still fits.
        if (time == 0) {
            counting = false;
            verifyButton.setText(R.string.sms_request_retry);
            logEvent(10148L);
            updateVerifyButtonState();
        } else {
            verifyButton.setText(getResources().getString(R.string.sms_request_counting, time));

            // The voice-code entry is injected once, when the countdown reads 50. Its listener
            // returns true when it stops for lack of network, and false after starting a voice
            // request.
            if (time == 50) {
                voiceCountingInflater.inject(getView(), R.id.view_holder, new VoiceCountingLayoutInflater.Listener() {
                    @Override
                    public boolean onClick(View view) {
                        logEvent(10144L);
                        LoginActionLog.writeClientLog(view.getContext(), "loginregister", "getvoicecode");
                        if (!NetworkUtils2.isNetworkAvailable()) {
                            ToastUtils.showToastRes(R.string.net_unavailable_exception_msg);
                            return true;
                        }

                        requestVoiceCode();
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Sends a voice code through its own presenter, separate from the component's SMS path. The
     * result arrives in the UIAction registered below, not in onSMSCodeSent.
     */
    public final void requestVoiceCode() {
        if (codeSenderPresenter == null) {
            codeSenderPresenter = new PhoneCodeSenderPresenter(getActivity());

            codeSenderPresenter.changeToVoiceType();
            codeSenderPresenter.addSMSCodeSentAction(new UIAction<Pair<Boolean, VerifyMsgBean>>() {
                @Override
                public void onUpdateUIElements(Pair<Boolean, VerifyMsgBean> pair) {
                    // The callback can arrive after the activity began finishing. This check keeps
                    // toasts and view updates off a closing screen.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        // Success needs both a true flag and a body. The token is then handed to
                        // the component and the voice countdown starts. Any other case shows the
                        // server message, or a generic network message when there is no body.
                        if (pair.first && pair.second != null) {
                            String token = pair.second.getTokenCode();
                            if (voiceCountingInflater != null) {
                                voiceCountingInflater.startCounting();
                            }
                            component.saveToken(token);
                        } else {
                            ToastUtils.showToast(pair.second != null ? pair.second.getMsg() : getString(R.string.network_login_unuseable));
                        }
                    }
                }
            });
        }

        // Attached on every call, including the first after onDestroyView set the presenter back
        // to null and it was rebuilt above.
        codeSenderPresenter.attach(this);

        phoneNumber = phoneInput.getText().toString().trim();

        // Stops silently on an invalid number. Any user feedback is left to ContentChecker.
        if (!ContentChecker.isPhoneValid(getContext(), phoneNumber)) {
            return;
        }

        codeSenderPresenter.requestPhoneCode(phoneNumber, "4");
    }

    @Override
    public void onSMSCodeSent(boolean isSuccess, VerifyMsgBean verifyMsg) {
        if (isSuccess) {
            counting = true;

            updateVerifyButtonState();
        } else {
            ToastUtils.showToast(verifyMsg != null ? verifyMsg.getMsg() : getString(R.string.network_login_unuseable));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        WmdaAgent.onSupportFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        WmdaAgent.onSupportFragmentPaused(this);
        super.onPause();
    }


    /**
     * Returns false at once when there is no checkbox or it is already checked; the caller then
     * runs the action itself. Otherwise it shows the protocol dialog and returns true. Confirm
     * checks the box and runs the action only if RegisterProtocolDialog.enabled is set. Cancel
     * does nothing, so the action is dropped.
     */
    public final boolean checkProtocolAndRun(final Runnable action) {
        if (protocolCheck != null && !protocolCheck.isChecked()) {
            RegisterProtocolDialog dialog = new RegisterProtocolDialog(getActivity(), new Bundle(), LoginProtocolController.LOGIN_TIPS, new RegisterProtocolDialog.ProtocolConfirmCallback() {
                @Override
                public void confirm() {
                    protocolCheck.setChecked(true);
                    if (action != null && RegisterProtocolDialog.enabled) {
                        action.run();
                    }
                }

                @Override
                public void cancel() {
                }
            });
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * An empty input and a badly formed number each get their own tip. Either way the phone field
     * is focused and shaken, the tip is toasted and false is returned.
     */
    public final boolean validatePhone(String text) {
        String tip;
        if (TextUtils.isEmpty(text)) {
            tip = "请输入已注册的手机号";
        } else if (!UserUtils.isMobileNum(text)) {
            tip = "手机号码有误";
        } else {
            tip = null;
        }
        if (tip != null) {
            phoneInput.requestFocus();
            phoneInput.startAnimation(shakeAnimation);
            ToastUtils.showToast(tip);
            return false;
        }
        return true;
    }

    /**
     * The phone checks match validatePhone. By the code check, tip is always null, so only an
     * empty code can set it and fail on the code field.
     */
    public final boolean validatePhoneAndCode(String text, String code) {
        String tip;
        if (TextUtils.isEmpty(text)) {
            tip = "请输入已注册的手机号";
        } else if (!UserUtils.isMobileNum(text)) {
            tip = "手机号码有误";
        } else {
            tip = null;
        }
        if (tip != null) {
            phoneInput.requestFocus();
            phoneInput.startAnimation(shakeAnimation);
            ToastUtils.showToast(tip);
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            tip = "请输入验证码";
        }
        if (tip != null) {
            codeInput.requestFocus();
            codeInput.startAnimation(shakeAnimation);
            ToastUtils.showToast(tip);
            return false;
        }

        return true;
    }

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
    public void onRequestException(Exception e) {
        loadingView.stateToNormal();
        if (e != null) {
            ToastUtils.showToastRes(R.string.network_login_unuseable);
        }
    }

    @Override
    public void onRequestResult(boolean isSuccess, PassportCommonBean passportCommon) {
        // On success the loading view is cleared, a client log is written and the activity
        // finishes with RESULT_OK. On failure the screen stays open and the server message, or a
        // default text, is toasted.
        if (isSuccess) {
            loadingView.stateToNormal();
            LoginActionLog.writeClientLog(getActivity(), "loginretrieve", "entersuc", LoginSettings.appId);
            // The caller sees a successful reset before this screen closes.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            loadingView.stateToNormal();
            ToastUtils.showToast(passportCommon == null ? "重置密码失败" : passportCommon.getMsg());
        }
    }

    /**
     * The order is: log, check the network, validate the phone, hide the keyboard, then the
     * counting guard. For example, a valid phone while counting is true gets only the wait toast
     * and no request.
     */
    public final void sendRequestCode() {
        logEvent(10140L);
        LoginActionLog.writeClientLog(getActivity(), "loginretrieve", "getcode", LoginSettings.appId);


        //没有开网络直接返回
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showToastRes(R.string.net_unavailable_exception_msg);
            return;
        }

        phoneNumber = phoneInput.getText().toString().trim();
        if (!validatePhone(phoneNumber)) {
            return;
        }

        DeviceUtils.hideSoftInputFromWindow(getActivity());

        if (counting) {
            ToastUtils.showToast("请稍候重试");
        } else {
            if (ContentChecker.isPhoneValid(getActivity(), phoneNumber)) {
                // The result comes back through onSMSCodeSent, which starts the countdown state.
                component.requestPhoneCode(phoneNumber);
            }
        }
    }

    public final void trackEvent(long eventCode) {
        ActionLogger.log(eventCode);
    }

    /**
     * Unlike trackEvent, this attaches the current trimmed phone text. It needs phoneInput, so it
     * is only usable after initViews.
     */
    public final void logEvent(long eventCode) {
        String phoneNum = phoneInput.getText().toString().trim();
        ActionLogBuilder.create(eventCode)
                .setPhone(phoneNum)
                .send();
    }

    /**
     * A missing network stops before validation and makes the reset button clickable again. Later
     * failures leave the fields as they are. A successful submit finishes in onRequestResult or
     * onRequestException.
     */
    public final void submitNewPassword(View view) {

        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showToastRes(R.string.net_unavailable_exception_msg);
            resetButton.setClickable(true);
            return;
        }

        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        phoneNumber = phoneInput.getText().toString().trim();
        verifyCode = codeInput.getText().toString().trim();
        if (!validatePhoneAndCode(phoneNumber, verifyCode)) {
            return;
        }

        newPassword = passwordInput.getText().toString().trim();

        // The new password is rejected when either ContentChecker method returns true. The
        // password field is then focused and shaken, and no request is sent.
        if (ContentChecker.isPasswordTooSimple(getActivity(), newPassword) || ContentChecker.checkIsStrContainCHI(getActivity(), newPassword)) {
            passwordInput.requestFocus();
            passwordInput.startAnimation(shakeAnimation);
        } else {
            ExposureLogger.savePhone(phoneNumber);
            // The loading view stays in its loading state until onRequestResult or
            // onRequestException resets it.
            loadingView.stateToLoading("请求中...");
            component.phoneResetPassword(phoneNumber, newPassword, verifyCode);
        }

    }

    /**
     * The right button does nothing. The left button resets the dialog, then acts only on Integer
     * tags, which it treats as error codes.
     */
    public RequestLoadingDialog.OnButClickListener loadingButtonListener = new RequestLoadingDialog.OnButClickListener() {

        @Override
        public void onRight(RequestLoadingDialog.State state, Object tag) {
        }

        @Override
        public void onLeft(RequestLoadingDialog.State state, Object tag) {

            loadingDialog.stateToNormal();
            if (!(tag instanceof Integer)) {
                return;
            }

            loadingDialog.stateToNormal();
            int error_code = (Integer) tag;

            // codes 11, 22 and 23 need no further handling
            if (error_code != 22 && error_code != 23) {
                switch (error_code) {
                    case 11:
                        break;
                    // Codes 12, 14 and any unlisted code end the countdown, so a new code can be
                    // requested. Code 13 clears confirmPending and closes the activity instead.
                    case 12:
                    case 14:
                        counting = false;
                        verifyButton.setText(R.string.sms_request_retry);
                        updateVerifyButtonState();
                        break;
                    case 13:
                        confirmPending = false;
                        RetrievePasswordFragment.this.getActivity().finish();
                        break;
                    default:
                        counting = false;
                        verifyButton.setText(R.string.sms_request_retry);
                        updateVerifyButtonState();

                        break;
                }
            }
        }
    };

    public OnBackListener backListener = new OnBackListener() {
        @Override
        public boolean onBack() {
            if (confirmPending) {
                confirmPending = false;
                return false;
            }
            return false;
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (component != null) {
            component.detach();
        }

        if (codeSenderPresenter != null) {
            codeSenderPresenter.detach();
            codeSenderPresenter = null;
        }

        if (voiceCountingInflater != null) {
            voiceCountingInflater.detach();
        }
    }

    @Override
    public void onDestroy() {
        WmdaAgent.onSupportFragmentDestroy(this);
        super.onDestroy();
    }

    /**
     * Dispatches by view id. Clicks on the three input fields only focus the field and open the
     * keyboard.
     */
    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        if (v.getId() == R.id.phone_retrieve_password_button) {
            logEvent(10141L);
            LoginActionLog.writeClientLog(getActivity(), "loginretrieve", "enter", LoginSettings.appId);
            // Same deferral as the keyboard Done action: when the dialog is shown, the submit runs
            // only from its confirm callback.
            boolean needConfirm = checkProtocolAndRun(new Runnable() {
                @Override
                public void run() {
                    submitNewPassword(v);
                }
            });
            if (needConfirm) {
                return;
            }
            submitNewPassword(v);
        } else if (v.getId() == R.id.retrieve_phone) {
            phoneInput.requestFocus();
            inputMethodManager.showSoftInput(phoneInput, 0);
        } else if (v.getId() == R.id.affirm_retrieve_phone) {
            codeInput.requestFocus();
            inputMethodManager.showSoftInput(codeInput, 0);
        } else if (v.getId() == R.id.get_affirm_button) {
            boolean needConfirm = checkProtocolAndRun(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    sendRequestCode();
                }
            });
            if (needConfirm) {
                return;
            }
            // The keyboard is hidden before sendRequestCode. That method also hides it after the
            // phone passes validation.
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            sendRequestCode();
        } else if (v.getId() == R.id.set_new_password) {
            passwordInput.requestFocus();
            inputMethodManager.showSoftInput(passwordInput, 0);
        } else if (v.getId() == R.id.title_left_btn) {
            exitPage();
        } else if (v.getId() == R.id.account_appeal) {
            // Builds an appeal request and sends it through LoginResultDispatcher with the
            // application context. This screen stays open.
            Request request = new Request.Builder().setOperate(41).create();
            LoginResultDispatcher.dispatch(LoginSettings.appContext, request);
        }
    }

    /**
     * Creates the fragment with no arguments, so prefillPhone takes the phone number from the
     * request params instead.
     */
    public static Fragment newInstance() {
        return new RetrievePasswordFragment();
    }

    /**
     * Always returns true after exitPage has run.
     */
    @Override
    public boolean onBack() {
        exitPage();
        return true;
    }

    /**
     * Logs the exit, lets the component run its exit step, then finishes the activity unless it is
     * already finishing.
     */
    public final void exitPage() {
        trackEvent(10143L);
        LoginActionLog.writeClientLog(getActivity(), "loginretrieve", "goback", LoginSettings.appId);
        if (component != null) {
            component.onExit();
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Fills protocolText and readProtocolText from a fresh controller. It runs at the end of
     * initViews, after both text views have been found.
     */
    public final void setupProtocol() {
        LoginProtocolController controller = new LoginProtocolController();
        controller.parseCompact(new Bundle(), protocolText, LoginProtocolController.LOGIN_TIPS);
        controller.parseCompactV2(readProtocolText);
    }
}
