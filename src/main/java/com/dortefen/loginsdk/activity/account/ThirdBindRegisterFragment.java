/*
 * Runs the screen that binds a phone number to a third-party login. It offers two modes: a one-tap
 * gateway bind that uses the device's own number from LoginClient, and a manual form with phone,
 * SMS code and an optional user name and password. initViews wires the inputs and ends in
 * initBindMode, which either prefetches gateway info or shows the manual form. Gateway failures
 * fall back to the manual form through switchBindMode(false). Requests go to a
 * ThirdBindRegisterComponment that is created in onCreate and attached in onCreateView, and it
 * answers through the listener callbacks such as onSMSCodeSent, onTimerCountDown and
 * onBindRegister. The counting flag gates the SMS button.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.actionlog.LoginActionLog;
import com.dortefen.loginsdk.activity.ActivityUtils;
import com.dortefen.loginsdk.activity.IPageAction;
import com.dortefen.loginsdk.alert.AlertBusiness;
import com.dortefen.loginsdk.alert.IDialogCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.OnBackListener;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.LoginConstant;
import com.dortefen.loginsdk.login.VoiceCountingLayoutInflater;
import com.dortefen.loginsdk.model.GatewayInfoBean;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.VerifyMsgBean;
import com.dortefen.loginsdk.router.ThirdBindRegisterComponment;
import com.dortefen.loginsdk.router.ThirdBindRegisterListener;
import com.dortefen.loginsdk.utils.ContentChecker;
import com.dortefen.loginsdk.utils.DeviceUtils;
import com.dortefen.loginsdk.utils.ErrorCode;
import com.dortefen.loginsdk.utils.FollowKeyboardProtocolController;
import com.dortefen.loginsdk.utils.LoginProtocolController;
import com.dortefen.loginsdk.utils.NetworkUtils2;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

import tracking.ActionLogBuilder;
import tracking.ActionLogger;

import remoteconfig.RemoteConfig;

import login2.LoginSettings;

import gateway.GatewayLoginSwitch;

/**
 * The fragment is its own click listener, component listener, back listener and page-action
 * target, so button clicks, component results and back presses all land in methods of this class.
 */
public class ThirdBindRegisterFragment extends Fragment implements View.OnClickListener, ThirdBindRegisterListener,
        OnBackListener, IPageAction {
    public static final String LOG_TAG = "ThirdBindRegisterFragment";
    public ThirdBindRegisterComponment registerComponent;
    public Button smsCodeButton;
    public Button registerButton;
    public String smsCode;
    public String phoneNumber;
    public String password;
    public String bindMobile;
    public EditText phoneInput;
    public EditText smsCodeInput;
    public EditText userNameInput;
    public EditText passwordInput;
    public TextView codeSendMethodText;
    public TextView passwordInputTip;
    public TextView titleText;
    public View passwordContainer;
    public View extraUserNameLayout;
    /**
     * True while an SMS countdown runs. onSMSCodeSent sets it on success, and onTimerCountDown at
     * zero or resetInputs clears it. While it is true the SMS button stays disabled whatever the
     * phone length.
     */
    public boolean counting = false;
    public final long delayMillis = 50L;
    public Animation shakeAnimation;
    public VoiceCountingLayoutInflater voiceCountingInflater = new VoiceCountingLayoutInflater();
    public RequestLoadingView loadingView;
    public AlertBusiness alertBusiness = new AlertBusiness();
    public TextView phoneRegisterLabel;
    public FollowKeyboardProtocolController protocolController;

    /**
     * Set to true only when prefetchGatewayInfo gets code 0. handleExit reads it to return from
     * the manual form to the gateway view instead of showing the exit dialog.
     */
    public boolean gatewayAvailable = false;
    /**
     * The last successful gateway result, or null after any fallback. switchBindMode(true) passes
     * it to refreshGatewayView, so a null here shows the phone-unavailable state.
     */
    public GatewayInfoBean gatewayInfo;
    public LinearLayout phoneBindContainer;
    public LinearLayout gatewayBindContainer;
    public Button gatewayBindButton;
    public TextView securePhone;
    public TextView switchPhone;
    public ImageView logoView;
    /**
     * Becomes true after the first SMS request, so later requests are logged under the resend
     * action code instead of the first-send one.
     */
    public boolean smsCodeRequested = false;

    /**
     * Puts the four values under the fixed keys "token", "thirdlogintype", "mobile" and
     * "authtoken". Any code reading these arguments must use exactly these keys.
     */
    public static Bundle buildArguments(String mobile, String token, String authtoken, String thirdLoginType) {
        Bundle args = new Bundle();
        args.putString("token", token);
        args.putString("thirdlogintype", thirdLoginType);
        args.putString("mobile", mobile);
        args.putString("authtoken", authtoken);
        return args;
    }

    /**
     * Creates the fragment through setArguments rather than a constructor, so the values survive
     * when the framework recreates the fragment.
     */
    public static ThirdBindRegisterFragment newInstance(String mobile, String token, String authtoken, String thirdLoginType) {
        ThirdBindRegisterFragment fragment = new ThirdBindRegisterFragment();
        Bundle args = buildArguments(mobile, token, authtoken, thirdLoginType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the loader and asks LoginClient for the device number. The callback then takes one of
     * four paths: a redirect to SMS login through handleJumpToDynamicLogin; code 0, which shows
     * the gateway view; a forbid result, which quietly opens the manual form; or anything else,
     * null included, which marks the phone unavailable and offers a retry dialog. The dialog's
     * retry calls this method again.
     */
    public final void prefetchGatewayInfo(){
        this.loadingView.stateToLoading();
        final long startTime = System.currentTimeMillis();
        LoginClient.prefetchPhoneInfo(new LoginClient.IGatewayCallBack() {
            @Override
            public void onGatewayCallBack(@Nullable GatewayInfoBean gatewayInfoBean) {
                // The elapsed time since startTime is reported with stage "init" before the alive
                // check, so the cost is recorded even if the screen has already gone.
                GatewayLoginSwitch.reportGatewayCost(10205L, System.currentTimeMillis() - startTime, "init", gatewayInfoBean);
                // The callback may arrive after the user has left, so views are only touched while
                // the activity is attached and not finishing.
                if (isActivityAlive()) {
                    onLoadFinished();
                    if (handleJumpToDynamicLogin(gatewayInfoBean)) return;
                    if (gatewayInfoBean != null && gatewayInfoBean.getCode() == 0) {
                        gatewayAvailable = true;
                        gatewayInfo = gatewayInfoBean;
                        refreshGatewayView(gatewayInfo);
                    } else if (gatewayInfoBean != null && gatewayInfoBean.hasForbid()) {
                        // The forbid case moves to the manual form without an error dialog, unlike
                        // the final branch below.
                        gatewayInfo = null;
                        switchBindMode(false);
                        gatewayAvailable = false;
                    } else {
                        gatewayInfo = null;
                        setPhoneUnavailableState();
                        showErrorDialog("无法获取到您的手机号");
                        gatewayAvailable = false;
                    }
                }
            }
        });
    }

    /**
     * Returns false when the fragment has no activity or the activity is finishing, and logs which
     * case applied.
     */
    public final boolean isActivityAlive() {
        Activity activity = getActivity();
        if(activity == null){
            LOGGER.d(LOG_TAG, "activity == null");
            return false;
        }

        if(activity.isFinishing()){
            LOGGER.d(LOG_TAG, "activity is finishing");
            return false;
        }
        return true;
    }

    /**
     * Returns true only when a controller exists, is initialized and is unchecked. With no
     * controller the check passes, so nothing is blocked.
     */
    public final boolean isProtocolNotAccepted() {
        return protocolController != null && protocolController.isInitialized() && !protocolController.isChecked();
    }

    /**
     * A two-step gateway bind. prefetchPhoneInfo first returns the number and operator.
     * fetchPhoneInfo is then called with that bean to get the session id and data passed to
     * requestBindRegisterByGateway. The protocol and network guards run before any request is
     * made.
     */
    public final void startGatewayLogin(){
        if (isProtocolNotAccepted()) {
            ToastUtils.showToast(R.string.loginsdk_protocol_toast);
            return;
        }
        if(!NetworkUtils2.isNetworkConnected()){
            ToastUtils.showToast(R.string.net_unavailable_exception_msg);
            return;
        }
        ActionLogger.writeAction(10199L);

        onLoading();
        final long startTime = System.currentTimeMillis();
        LoginClient.prefetchPhoneInfo(new LoginClient.IGatewayCallBack() {
            @Override
            public void onGatewayCallBack(@Nullable GatewayInfoBean gatewayInfoBean) {
                GatewayLoginSwitch.reportGatewayCost(10205L, System.currentTimeMillis() - startTime, "login", gatewayInfoBean);
                // The operator from the first response, or 0 when that response is null. It is
                // kept because the second response may not carry one.
                final int operator = gatewayInfoBean != null ? gatewayInfoBean.getOperator() : 0;
                if (gatewayInfoBean != null) {
                    // The number is stored before the alive check, so getBindMobile already has it
                    // when onBindRegister logs a dialog choice.
                    setBindMobile(gatewayInfoBean.getPhone());
                }
                if (isActivityAlive()) {
                    // Both responses pass through the redirect check. On a redirect
                    // handleJumpToDynamicLogin has already switched to the manual form, so only
                    // the loader needs closing.
                    if (handleJumpToDynamicLogin(gatewayInfoBean)) {
                        onLoadFinished();
                        return;
                    }
                    if (gatewayInfoBean != null && gatewayInfoBean.getCode() == 0) {
                        gatewayInfo = gatewayInfoBean;
                        refreshGatewayView(gatewayInfo);
                        LoginClient.fetchPhoneInfo(gatewayInfoBean, new LoginClient.IGatewayCallBack() {
                            @Override
                            public void onGatewayCallBack(GatewayInfoBean gatewayInfoBean) {
                                if (handleJumpToDynamicLogin(gatewayInfoBean)) {
                                    onLoadFinished();
                                    return;
                                }
                                if (gatewayInfoBean != null && gatewayInfoBean.getCode() == 0) {
                                    onLoadFinished();
                                    // Example: if the first response gave operator 0 and the
                                    // second gives 2, then 2 is sent. If the first gave 1, then 1
                                    // is sent whatever the second reports.
                                    int tempOperator = operator;
                                    if (operator == 0 && gatewayInfoBean.getOperator() != 0) {
                                        tempOperator = gatewayInfoBean.getOperator();
                                    }
                                    registerComponent.requestBindRegisterByGateway(gatewayInfoBean.getSessionId(), gatewayInfoBean.getData(), tempOperator);
                                } else {
                                    onLoadFinished();
                                    // A failure in the second step shows the message for error
                                    // code -124. Choosing retry in that dialog runs
                                    // prefetchGatewayInfo, not the full login again.
                                    showErrorDialog(ErrorCode.getErrorMsg(-124));

                                }
                            }
                        });

                    } else {
                        // The first step failed or returned null. The stored info is dropped so a
                        // later switchBindMode(true) shows the unavailable state.
                        gatewayInfo = null;
                        if(isActivityAlive()){
                            onLoadFinished();
                            setPhoneUnavailableState();
                            showErrorDialog("无法获取到您的手机号");
                        }
                    }
                }
            }
        });
    }

    /**
     * Feeds the controller's current checked state back into setChecked, which re-runs its
     * checked-state handling without changing the value. onViewCreated calls it after the views
     * are bound.
     */
    public final void refreshProtocolCheck() {
        if (protocolController != null) {
            protocolController.setChecked(protocolController.isChecked());
        }
    }

    /**
     * Shows the placeholder text and makes the gateway button unclickable. refreshGatewayView
     * makes the button clickable again once a number is known.
     */
    public final void setPhoneUnavailableState(){
        if(isActivityAlive()){
            this.securePhone.setText("+86 未取到手机号");
            this.gatewayBindButton.setClickable(false);
        }
    }

    /**
     * The component is created here, before onCreateView attaches it, so the view-stage methods
     * can rely on registerComponent being non-null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        WmdaAgent.onSupportFragmentCreated(this);
        super.onCreate(savedInstanceState);
        registerComponent = new ThirdBindRegisterComponment(this);
        registerComponent.onCreate(getActivity());
    }

    /**
     * Restores the manual form. It pre-fills the phone with the component's secure mobile and puts
     * the cursor at the end, stops the countdown, restores the SMS label, clears the code and
     * recomputes both buttons.
     */
    public final void resetInputs() {
        if (!TextUtils.isEmpty(registerComponent.getSecureMobile())) {
            phoneInput.setText(registerComponent.getSecureMobile());
            phoneInput.setSelection(registerComponent.getSecureMobile().length());
        } else {
            phoneInput.setText("");
        }
        counting = false;
        // The local flag and the component's timer are cleared together, so updateSmsButtonState
        // below can enable the button again.
        registerComponent.cancelCounting();
        smsCodeButton.setText(R.string.login_phone_get_verify_num);
        smsCodeInput.setText("");
        updateRegisterButton();
        updateSmsButtonState();
    }

    /**
     * The button is enabled only when the phone length equals PHONE_LENGTH, the code has 5 or 6
     * characters, and, if the password container is not GONE, the password has more than 8
     * characters. Example: a valid phone, code "12345" and a hidden password enable it; with the
     * password shown, "abcdefgh" (8 characters) keeps it disabled. The user name field plays no
     * part here.
     */
    public final void updateRegisterButton() {
        boolean isPasswordInvalid;
        if (passwordContainer.getVisibility() != View.GONE) {
            isPasswordInvalid = passwordInput.getText().length() <= 8;
        } else {
            isPasswordInvalid = false;
        }
        boolean isSmsCodeSendError = smsCodeInput.getText().length() != 6 && smsCodeInput.getText().length() != 5;
        boolean isPhoneNumError = phoneInput.getText().length() != LoginConstant.Config.PHONE_LENGTH;
        if (isSmsCodeSendError || isPhoneNumError || isPasswordInvalid) {
            registerButton.setClickable(false);
            registerButton.setEnabled(false);
        } else {
            registerButton.setClickable(true);
            registerButton.setEnabled(true);
        }
    }

    /**
     * An active countdown always wins. Otherwise the button is enabled exactly when the untrimmed
     * phone text has PHONE_LENGTH characters. The disabled branch leaves the text color to the
     * phone watcher and the timer.
     */
    public final void updateSmsButtonState() {
        String input = phoneInput.getText().toString();
        if (counting) {
            smsCodeButton.setEnabled(false);
            smsCodeButton.setClickable(false);
        } else {
            if (input.length() == LoginConstant.Config.PHONE_LENGTH) {
                smsCodeButton.setEnabled(true);
                smsCodeButton.setClickable(true);
                smsCodeButton.setTextColor(Color.parseColor("#FF552E"));
            } else {
                smsCodeButton.setEnabled(false);
                smsCodeButton.setClickable(false);
            }
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure: phone, code, user name when
     * shown, password presence and strength when shown, protocol, network. Only then does it hide
     * the keyboard, block the button, show the loader and call requestBindRegister. The result
     * arrives in onBindRegister, which clears the loader and re-enables the button.
     */
    public final void submitBindRegister() {
        phoneNumber = phoneInput.getText().toString().trim();
        // The attempt is logged with the entered number before any validation, so rejected
        // attempts are logged too.
        logActionWithPhone(10151L);
        boolean isSecurePhone = ContentChecker.isSecurePhoneValid(phoneNumber);
        if (!isSecurePhone) {
            registerButton.setClickable(true);
            return;
        }

        // An empty code shakes the field, focuses it and shows a toast. The password-empty check
        // below reacts the same way.
        smsCode = smsCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            smsCodeInput.requestFocus();
            smsCodeInput.startAnimation(shakeAnimation);
            ToastUtils.showToastText("验证码未填写");
            return;
        }

        if (extraUserNameLayout.getVisibility() == View.VISIBLE) {
            String userName = userNameInput.getText().toString().trim();
            boolean isValid = ContentChecker.isUserNameValid(getContext(), userName);
            if (!isValid) {
                return;
            }
        }

        password = passwordInput.getText().toString().trim();
        if (passwordContainer.getVisibility() == View.VISIBLE && TextUtils.isEmpty(password)) {
            passwordInput.requestFocus();
            passwordInput.startAnimation(shakeAnimation);
            ToastUtils.showToastText("密码未填写");
            return;
        }

        // When the password section is shown, the password is rejected if either ContentChecker
        // check fails. The field gets focus and shakes, and clicks are restored.
        if (passwordContainer.getVisibility() == View.VISIBLE &&
                (ContentChecker.isPasswordTooSimple(getContext(), password)
                        || ContentChecker.checkIsStrContainCHI(getContext(), password))) {
            passwordInput.requestFocus();
            passwordInput.startAnimation(shakeAnimation);
            registerButton.setClickable(true);
            return;
        }
        if (isProtocolNotAccepted()) {
            ToastUtils.showToast(R.string.loginsdk_protocol_toast);
            return;
        }
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(R.string.net_unavailable_exception_msg);
            return;
        }
        DeviceUtils.hideSoftInputFromWindow(getActivity());
        // Clicks stay blocked while the request runs, so a second tap cannot send a duplicate.
        // onBindRegister and onLoadFinished restore them.
        registerButton.setClickable(false);
        loadingView.stateToLoading(getString(R.string.reg_wait_alert));
        if (ContentChecker.isSecurePhoneValid(phoneNumber)) {
            setBindMobile(phoneNumber);
            registerComponent.requestBindRegister(phoneNumber, smsCode);
        }
    }

    /**
     * Sends the phoneNumber field, not the live input, so callers must assign that field first.
     * Both callers do so.
     */
    public final void logActionWithPhone(long action) {
        ActionLogBuilder.create(action).withPhone(phoneNumber).send();
    }

    /**
     * Binds every view, listener and watcher before calling initBindMode at the end. That call can
     * start a network prefetch, and its callback touches these views.
     */
    public final void initViews(View view) {
        phoneBindContainer = view.findViewById(R.id.phone_bind_container);
        gatewayBindContainer = view.findViewById(R.id.gateway_bind_container);
        gatewayBindButton = view.findViewById(R.id.gateway_bind_button);

        logoView = view.findViewById(R.id.login_sdk_logo);
        // The gateway and register button labels come from remote config keys rather than string
        // resources.
        gatewayBindButton.setText(RemoteConfig.getConfigText("thirdBindGatewayBtn"));
        securePhone = view.findViewById(R.id.security_phone);
        switchPhone = view.findViewById(R.id.switch_phone);

        gatewayBindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                startGatewayLogin();
            }
        });
        // Opens the manual form but leaves gatewayAvailable as it is, so a back press from the
        // manual form returns to the gateway view.
        switchPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                ActionLogger.writeAction(10200L);
                switchBindMode(false);
            }
        });

        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loginsdk_shake);
        passwordInputTip = view.findViewById(R.id.password_input_tip);
        titleText = view.findViewById(R.id.title);
        phoneInput = view.findViewById(R.id.edt_phone);
        if (!TextUtils.isEmpty(registerComponent.getSecureMobile())) {
            phoneInput.setText(registerComponent.getSecureMobile());
            phoneInput.setSelection(registerComponent.getSecureMobile().length());
        }
        smsCodeInput = view.findViewById(R.id.edt_sms_code);
        passwordInput = view.findViewById(R.id.edt_password);
        passwordContainer = view.findViewById(R.id.passwordContainer);
        // Hidden until onShowPasswordLayout(true). While it is GONE, updateRegisterButton ignores
        // the password.
        passwordContainer.setVisibility(View.GONE);
        smsCodeButton = view.findViewById(R.id.btn_sms_code);
        extraUserNameLayout = view.findViewById(R.id.layout_extra_user_name);
        userNameInput = extraUserNameLayout.findViewById(R.id.edt_user_name);

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitBindRegister();
                }
                // Returning false lets the editor's default handling of the action still run after
                // the submit.
                return false;
            }
        });

        smsCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // When both the user name and password sections are shown, Done on the code field
                // does not submit, so the user moves on to fill those fields.
                if (extraUserNameLayout.getVisibility() == View.VISIBLE && passwordContainer.getVisibility() == View.VISIBLE) {
                    return false;
                }
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitBindRegister();
                }
                return false;
            }
        });

        registerButton = (Button) view.findViewById(R.id.btn_register);
        registerButton.setText(RemoteConfig.getConfigText("thirdBindBtn"));
        phoneRegisterLabel = (TextView) view.findViewById(R.id.phone_register_label);
        final CheckBox checkBox = view.findViewById(R.id.login_pass_toggle);
        // The checkbox starts checked and the input starts as plain text to match, so the password
        // is visible by default. Unchecking adds the password variation to mask it.
        checkBox.setChecked(true);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int inputType;
                if (isChecked) {
                    inputType = InputType.TYPE_CLASS_TEXT;
                } else {
                    inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
                }
                passwordInput.setInputType(inputType);
                // Puts the cursor back at the end of the text after the input type changes.
                passwordInput.setSelection(passwordInput.getText().length());
            }
        });
        smsCodeButton.setOnClickListener(this);

        registerButton.setOnClickListener(this);
        // Clicks are enabled first, but updateRegisterButton applies the length rules right away,
        // so empty fields leave the button disabled.
        registerButton.setClickable(true);
        updateRegisterButton();
        loadingView = view.findViewById(R.id.request_loading);
        loadingView.setOnButClickListener(null);

        phoneInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!counting) {
                    // During a countdown the color is left to onTimerCountDown, which keeps its
                    // grey. Otherwise a full-length number turns the label orange and anything
                    // shorter turns it grey.
                    String textColor = s != null && s.length() == LoginConstant.Config.PHONE_LENGTH ? "#FF552E" : "#BFBFC5";
                    smsCodeButton.setTextColor(Color.parseColor(textColor));
                }
                updateSmsButtonState();
                updateRegisterButton();
            }
        });
        // One watcher serves both the code and password fields. Either change recomputes the
        // register button, and the password tip shows whenever the password field has text.
        SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordInputTip.setVisibility(TextUtils
                        .isEmpty(passwordInput.getText().toString()) ? View.GONE : View.VISIBLE);
                updateRegisterButton();
            }
        };
        smsCodeInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);
        codeSendMethodText = view.findViewById(R.id.codeSendMethod);
        codeSendMethodText.setText(RemoteConfig.getConfigText("verifyCodeTip"));
        // The logo changes only when the login type is neither -1 nor 0, and that value is used
        // directly as a drawable resource id.
        if (LoginSettings.getLoginType() != -1 && LoginSettings.getLoginType() != 0) {
            logoView.setImageResource(LoginSettings.getLoginType());
        }
        updateSmsButtonState();
        initBindMode(); // 初始化绑定方式
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }

    /**
     * true redraws the gateway view from the stored info, and a null there shows the unavailable
     * state. false shows the manual form, resets the inputs and refreshes the protocol text for
     * phone binding with an empty Bundle.
     */
    public final void switchBindMode(boolean useGateway) {
        if (useGateway) {
            refreshGatewayView(gatewayInfo);
        } else {
            gatewayBindContainer.setVisibility(View.GONE);
            phoneBindContainer.setVisibility(View.VISIBLE);
            resetInputs();
            Bundle param = new Bundle();
            if (protocolController != null) {
                protocolController.refreshProtocols(param, LoginProtocolController.PHONE_BIND_TIPS);
            }
            updateSmsButtonState();
        }
    }

    /**
     * When the response asks for SMS login, this drops the gateway state, shows a toast, switches
     * to the manual form and returns true so callers stop handling the response. A null bean
     * returns false.
     */
    public final boolean handleJumpToDynamicLogin(GatewayInfoBean gatewayInfoBean) {
        if (gatewayInfoBean != null && gatewayInfoBean.needJumpPhoneDynamicLogin()) {
            gatewayInfo = null;
            ToastUtils.showToastText("本机号码获取失败，请使用验证码登录");
            switchBindMode(false);
            gatewayAvailable = false;
            return true;
        }
        return false;
    }

    /**
     * From the manual form with gateway available, back returns to the gateway view. Otherwise a
     * confirmation dialog appears: the positive button keeps the user here and is only logged,
     * while negative or back closes through closeFragment. No dialog appears if alertBusiness is
     * null or the activity is gone.
     */
    public final void handleExit() {
        DeviceUtils.hideSoftInputFromWindow(getActivity());
        if (phoneBindContainer.getVisibility() == View.VISIBLE && gatewayAvailable) {
            switchBindMode(true);
        } else {
            if (alertBusiness == null || !isActivityAlive()) return;
            ActionLogger.writeAction(10202L);
            alertBusiness.showDialog(getActivity(), "", "还剩最后一步了，确认要退出登录吗？", "继续绑定", "退出", new IDialogCallback() {
                @Override
                public void onNegativeBtnClick() {
                    ActionLogger.writeAction(10204L);
                    closeFragment();
                }

                @Override
                public void onBackClick() {
                    ActionLogger.writeAction(10204L);
                    closeFragment();
                }

                @Override
                public void onPositiveBtnClick() {
                    ActionLogger.writeAction(10203L);
                }
            });
        }
    }

    /**
     * Always reports the back press as handled, and handleExit decides whether to change mode,
     * ask, or close.
     */
    @Override
    public boolean onBack() {
        handleExit();
        return true;
    }

    /**
     * Always clears the loader and re-enables the button first. Success with a non-null value
     * finishes the activity; a failure with a value shows its message. Separately, when the value
     * carries a dialog choice, that choice is logged, with the bound number attached on the
     * negative choice.
     */
    @Override
    public void onBindRegister(boolean result, PassportCommonBean value) {
        loadingView.stateToNormal();
        registerButton.setClickable(true);
        if (result && value != null) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        } else {
            if (value != null) {
                String message = value.getMsg();
                ToastUtils.showToastText(message);
            }
        }
        if (value != null && value.getDialogAction() != null) {
            ActionLogger.writeAction(10206L);
            if (value.getDialogAction() == PassportCommonBean.DialogAction.POSITIVE_BTN) {
                ActionLogger.writeAction(10207L);
            } else if (value.getDialogAction() == PassportCommonBean.DialogAction.NEGATIVE_BTN) {
                ActionLogBuilder.create(10208L).withPhone(getBindMobile()).send();
            }
        }
    }


    /**
     * Dispatches on view id. The SMS branch sends a request only when the network is up and the
     * phone passes the check. The countdown starts later in onSMSCodeSent, not here.
     */
    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        Context context = getContext();
        if (v.getId() == R.id.title_left_btn) {
            ActionLogger.writeAction(10201L);
            handleExit();
        } else if (v.getId() == R.id.edt_phone) {
            phoneInput.requestFocus();
            DeviceUtils.showSoftInput(context, phoneInput);
        } else if (v.getId() == R.id.edt_sms_code) {
            smsCodeInput.requestFocus();
            DeviceUtils.showSoftInput(context, smsCodeInput);
        } else if (v.getId() == R.id.edt_password) {
            passwordInput.requestFocus();
            DeviceUtils.showSoftInput(context, passwordInput);
        } else if (v.getId() == R.id.btn_sms_code) {
            phoneNumber = phoneInput.getText().toString().trim();
            if (!NetworkUtils2.isNetworkConnected()) {
                ToastUtils.showToast(R.string.net_unavailable_exception_msg);
                return;
            }
            DeviceUtils.hideSoftInputFromWindow(context, v.getWindowToken());
            boolean checkPhoneNumber = ContentChecker.isSecurePhoneValid(phoneNumber);
            if (checkPhoneNumber) {
                // The first request logs one action code and later ones another, because the flag
                // is set only after logging.
                logActionWithPhone(smsCodeRequested ? 10153L : 10150L);
                smsCodeRequested = true;
                registerComponent.requestPhoneCode(phoneNumber);
            }
        } else if (v.getId() == R.id.btn_register) {
            submitBindRegister();
        }
    }

    /**
     * Attaches the component each time a view is created, matching the detach in onDestroyView, so
     * a recreated view gets a fresh attach.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        registerComponent.attach(this);
        return inflater.inflate(R.layout.loginsdk_third_bind_register, container, false);
    }

    @Override
    public void onDestroy() {
        WmdaAgent.onSupportFragmentDestroy(this);
        super.onDestroy();
    }

    /**
     * Releases the voice inflater and the protocol controller and detaches the component. Each is
     * null-checked, so this runs even if setup never assigned them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (voiceCountingInflater != null) {
            voiceCountingInflater.detach();
        }
        if (protocolController != null) {
            protocolController.release();
        }
        if (registerComponent != null) {
            registerComponent.detach();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        WmdaAgent.onSupportFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    /**
     * loadingView is null-checked because initViews binds it, but registerButton is not, so this
     * must only run once the views exist. onResume also calls it.
     */
    @Override
    public void onLoadFinished() {
        if (loadingView != null) {
            loadingView.stateToNormal();
        }
        registerButton.setClickable(true);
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

    /**
     * Clears any loader left from before the pause and re-enables the register button.
     */
    @Override
    public void onResume() {
        WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();
        onLoadFinished();
    }

    /**
     * On success the counting state begins and the button disables; the label then follows
     * onTimerCountDown ticks. On failure the server message is shown, or a generic network string
     * when the value is null.
     */
    @Override
    public void onSMSCodeSent(boolean success, VerifyMsgBean value) {
        if (success) {
            counting = true;
            updateSmsButtonState();
        } else {
            ToastUtils.showToastText(value != null ? value.getMsg() : getString(R.string.network_login_unuseable));
        }
    }

    /**
     * Only toggles visibility. The register button state is recomputed on the next text change in
     * any watched field.
     */
    @Override
    public void onShowPasswordLayout(boolean show) {
        if (show) {
            passwordContainer.setVisibility(View.VISIBLE);
        } else {
            passwordContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Zero ends the countdown: retry label, orange color, and the button enabled again if the
     * phone length fits. Any other value shows a grey label formatted with it; for example, 42
     * fills sms_request_counting with 42.
     */
    @Override
    public void onTimerCountDown(Integer value) {
        if (value == 0) {
            counting = false;
            smsCodeButton.setText(R.string.sms_request_retry);
            smsCodeButton.setTextColor(Color.parseColor("#FF552E"));
            updateSmsButtonState();
        } else {
            String countingText = getResources().getString(R.string.sms_request_counting, value);
            smsCodeButton.setTextColor(Color.parseColor("#BFBFC5"));
            smsCodeButton.setText(countingText);
        }
    }

    /**
     * initViews must run before initTitleBar, because it binds titleText, which initTitleBar
     * writes.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initTitleBar(view);
        refreshProtocolCheck();
    }

    /**
     * The back button goes through this fragment's onClick, which logs the tap and calls
     * handleExit. The title text is set and then hidden.
     */
    public final void initTitleBar(View view) {
        final ImageButton backButton = view.findViewById(R.id.title_left_btn);
        backButton.setOnClickListener(this);
        titleText.setText("绑定手机号");
        titleText.setVisibility(View.GONE);
    }

    /**
     * Always switches to the gateway container first, so a null bean still shows that container,
     * in its unavailable state. Otherwise it shows "+86 " plus the number and enables the button.
     * An operator outside 1 to 3 is only logged.
     */
    public final void refreshGatewayView(GatewayInfoBean gatewayInfoBean){
        phoneBindContainer.setVisibility(View.GONE);
        gatewayBindContainer.setVisibility(View.VISIBLE);
        if (gatewayInfoBean == null) {
            LOGGER.d(LOG_TAG, "refreshProtocol:GatewayLoginBean is null");
            setPhoneUnavailableState();
            return;
        }

        this.securePhone.setText("+86 " + gatewayInfoBean.getPhone());
        this.gatewayBindButton.setClickable(true);
        Bundle param = new Bundle();
        param.putInt("com.dortefen:loginsdk:gateway_type", gatewayInfoBean.getOperator());
        if (gatewayInfoBean.getOperator() != 2 && gatewayInfoBean.getOperator() != 3 && gatewayInfoBean.getOperator()
                != 1) {
            LOGGER.d(LOG_TAG,
                    "refreshProtocol:refreshProtocol : " + gatewayInfoBean.getOperator());
        }
    }

    /**
     * The positive button retries prefetchGatewayInfo, the negative button switches to the manual
     * form, and back leaves the dialog's effect to AlertBusiness with no action here.
     */
    public final void showErrorDialog(String errorMsg){
        if (alertBusiness == null || !isActivityAlive()) return;
        alertBusiness.showDialog(getActivity(), "提示", errorMsg, "再试一次", "更换绑定方式", new IDialogCallback() {
            @Override
            public void onNegativeBtnClick() {
                switchBindMode(false);
            }

            @Override
            public void onBackClick() {
            }

            @Override
            public void onPositiveBtnClick() {
                prefetchGatewayInfo();
            }
        });
    }

    /**
     * Empty TextWatcher methods, so the anonymous watchers above need to override only
     * onTextChanged.
     */
    public static class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Voice-code countdown is left entirely to the inflater, which onDestroyView detaches.
     */
    @Override
    public void startVoiceCodeCounting() {
        if (voiceCountingInflater != null) {
            voiceCountingInflater.startCounting();
        }
    }

    /**
     * The gateway path is taken only when the gateway switch is on and the network is available.
     * Otherwise the manual form shows at once, and a different action code records which path was
     * taken.
     */
    public final void initBindMode() {
        if (GatewayLoginSwitch.isGatewayEnabled() && DeviceUtils.isNetworkAvailable()) {
            ActionLogger.writeAction(10198L);
            prefetchGatewayInfo();
        } else {
            ActionLogger.writeAction(10149L);
            gatewayBindContainer.setVisibility(View.GONE);
            phoneBindContainer.setVisibility(View.VISIBLE);
            updateSmsButtonState();
        }
    }

    public String getBindMobile() {
        return bindMobile;
    }

    /**
     * Logs the close, then, if the activity is still alive, writes a client log, finishes it and
     * applies the dialog transition. Either way the component is told through onExit.
     */
    public final void closeFragment() {
        ActionLogger.writeAction(10154L);
        Context activity = getActivity();
        if (activity != null && !getActivity().isFinishing()) {
            LoginActionLog.writeClientLog(getActivity(), "bind", "close", LoginSettings.appId);
            getActivity().finish();
            ActivityUtils.closeDialogAcitvityTrans(getActivity());
        }
        if (registerComponent != null) {
            registerComponent.onExit();
        }
    }
}
