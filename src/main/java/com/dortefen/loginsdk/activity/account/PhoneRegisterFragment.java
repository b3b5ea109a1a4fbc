/*
 * Hosts the phone-number registration form: phone, SMS code, password and an optional user name,
 * with protocol consent, an SMS countdown, an optional voice-code link and hand-offs to other
 * login pages. onCreate reads the argument flags and builds the presenters. onCreateView restores
 * the saved token and attaches the presenters' callbacks. onViewCreated binds the views, and the
 * text watchers then keep the SMS and register buttons in step with the input. An SMS request
 * stores the returned VerifyMsgBean and token and starts a 60-second timer, whose ticks drive the
 * button label and may inject the voice-code view. A register request sends the stored token and
 * reports success, proxy registration or failure.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.actionlog.LoginActionLog;
import com.dortefen.loginsdk.activity.IPageAction;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.OnBackListener;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.login.AbroadViewInflater;
import com.dortefen.loginsdk.login.PhoneCodeSenderPresenter;
import com.dortefen.loginsdk.login.PhoneRegisterPresenter;
import com.dortefen.loginsdk.login.TimerPresenter;
import com.dortefen.loginsdk.login.VoiceCountingLayoutInflater;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.VerifyMsgBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.utils.ContentChecker;
import com.dortefen.loginsdk.utils.DeviceUtils;
import com.dortefen.loginsdk.utils.JumpUrlBuilder;
import com.dortefen.loginsdk.utils.LoginProtocolController;
import com.dortefen.loginsdk.utils.NetworkUtils2;
import com.dortefen.loginsdk.utils.ProtocolDialogTipMgr;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.LoginAutoClearEditView;
import com.dortefen.loginsdk.views.RegisterConfirmDialog;
import com.dortefen.loginsdk.views.RegisterProtocolDialog;
import com.dortefen.loginsdk.views.base.BottomMoreDialogCallback;
import com.dortefen.loginsdk.views.base.BottomMoreHelper;
import com.dortefen.loginsdk.views.base.RequestLoadingDialog;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

import remoteconfig.RemoteConfig;
import exposure.ExposureLogger;
import login2.LoginInfoManager;
import login2.LoginPrefs;
import login2.LoginSettings;
import app.passport.PassportUrls;
import tracking.ActionLogBuilder;
import tracking.ActionLogger;

/**
 * 手机号注册界面
 */
public class PhoneRegisterFragment extends Fragment implements View.OnClickListener, OnBackListener,IPageAction {
    public Button rightButton;
    public TextView goLoginText;

    /**
     * Accepted SMS code lengths; updateRegisterButton enables the register button only when the
     * code is exactly 5 or 6 characters long.
     */
    public final int smsCodeLengthLong = 6;
    public final int smsCodeLengthShort = 5;
    /**
     * Phone input must be exactly this many characters before the SMS button is enabled or the
     * register button can turn on.
     */
    public final int phoneLength = 11;
    public final int passwordMinLength = 8;
    /**
     * Response code that, on a failed SMS request, opens the loading dialog's jump-to-login prompt
     * instead of showing a toast.
     */
    public final int jumpLoginErrorCode = 514;

    /**
     * Request taken from the host activity's intent; its params are reused when launching the
     * login, register and more-dialog pages.
     */
    public Request request;

    /**
     * 设置是否显示"关闭按钮"
     */
    public boolean closeEnable = true;
    /**
     * 设置是否显示"更多"
     */
    public boolean skipLoginEnable = false;
    /**
     * 设置是否显示"跳转到手机号登录页的按钮"
     */
    public boolean registerLoginEnable;

    /**
     * 设置登录页面是否显示"去注册"
     */
    public boolean loginRegisterEnable;

    public Button registerButton;
    public TextView titleView;
    public TextView titleText;
    public ImageView titleImage;

    public LoginAutoClearEditView phoneEdit;
    public LoginAutoClearEditView smsCodeEdit;
    public LoginAutoClearEditView passwordEdit;
    public LoginAutoClearEditView userNameEdit;

    public TextView passwordTipText;
    public TextView protocolText;
    public CheckBox protocolCheck;
    public TextView readProtocolText;

    public Button smsCodeButton;
    public View userNameLayout;

    public VoiceCountingLayoutInflater voiceCountingInflater = new VoiceCountingLayoutInflater();
    public PhoneCodeSenderPresenter voiceCodeSender;
    public PhoneCodeSenderPresenter smsCodeSender;
    public PhoneRegisterPresenter phoneRegisterPresenter;
    public TimerPresenter timerPresenter;
    public Animation shakeAnimation;

    public CheckBox passwordToggle;
    public RequestLoadingView loadingView;

    public final long countdownSeconds = 60;
    /**
     * Duration passed to timerPresenter.startCounting after a successful SMS request.
     */
    public final long countdownMillis = 60 * 1000;

    /**
     * True while the SMS countdown runs; it keeps the SMS button disabled and stops phoneWatcher
     * from recoloring it.
     */
    public boolean countingDown = false;
    /**
     * Cleared when the first countdown ends, so later SMS clicks log action 10136 instead of
     * 10131.
     */
    public boolean smsFirstRequest = true;

    public String phone;
    /**
     * Key under which tokenCode is saved in LoginInfoManager, so a recreated view can restore the
     * last token.
     */
    public String pageName = "PhoneRegisterFragment";
    /**
     * Token from the last successful SMS or voice code request; it is sent with the registration.
     */
    public String tokenCode = "";
    /**
     * Last successful SMS response; the timer callback reads its voice flags and countdown time.
     */
    public VerifyMsgBean verifyMsg = null;

    public TextView phoneRegisterLabel;
    public RequestLoadingDialog loadingDialog;

    public boolean extraFlag = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The analytics agent is notified before super.onCreate, the same order every lifecycle
        // override in this class keeps.
        WmdaAgent.onSupportFragmentCreated(this);
        super.onCreate(savedInstanceState);
        // Uses reportClick rather than reportAction because the phone field is not bound yet and
        // reportAction reads it.
        reportClick(10130);
        if (getArguments() != null) {
            // Close-enable and register-login flags default to false when the key is absent; only
            // the skip and login-register reads give their default explicitly.
            closeEnable = getArguments().getBoolean("com.dortefen:loginsdk:is_close_enable");
            skipLoginEnable = getArguments().getBoolean("com.dortefen:loginsdk:is_skip_login_enable", false);
            registerLoginEnable = getArguments().getBoolean("com.dortefen:loginsdk:is_register_login_enable");
            loginRegisterEnable = getArguments().getBoolean("com.dortefen:loginsdk:is_login_register_enable", false);
        }
        // Assumes the fragment is attached; getActivity() is dereferenced without a null check
        // here and in the presenter constructors.
        request = LoginResultDispatcher.extractRequest(getActivity().getIntent());
        smsCodeSender = new PhoneCodeSenderPresenter(getActivity());
        phoneRegisterPresenter = new PhoneRegisterPresenter(getActivity());
        timerPresenter = new TimerPresenter();
        ProtocolDialogTipMgr.getInstance().showProtocolTip(getActivity(), getArguments(), LoginProtocolController.REGISTER_TIPS);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Falls back to the token saved under pageName, so an SMS sent before the view was
        // recreated can still be used to register.
        if (TextUtils.isEmpty(tokenCode)) {
            tokenCode = LoginInfoManager.getInstance().getString(pageName);
        }
        // Presenters are attached before the views exist; their callbacks touch views, so they
        // rely on results arriving after onViewCreated has bound them.
        bindPresenters();
        return inflater.inflate(R.layout.loginsdk_phone_register_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Page-show log is written before the title bar and views are set up.
        LoginActionLog.writeClientLog(getActivity(),"loginregister", "pageshow", LoginSettings.appId);

        setupTitleBar(view);
        bindViews(view);
        // Called after bindViews; it only touches settings and toasts.
        showLoginToastOnce();
    }

    /**
     * 登录页面是否提示过登录问题
     */
    public final void showLoginToastOnce() {
        // Toast appears only when auto login and SSO are both enabled; SSO is then switched off,
        // so later page displays skip it.
        if (LoginSettings.isAutoLoginEnabled()) {
            if (LoginSettings.isSsoEnabled()) {
                ToastUtils.show(R.string.loginsdk_login_page_toast);
                LoginSettings.setSsoEnabled(false);
            }
        }
    }

    /**
     * 帮助按钮
     */
    public void setupHelpButton() {
        // Chooses the right title button from the remote help URL and skipLoginEnable. With a URL
        // and skip enabled, count is 2 and the combined More menu is used; with only a URL the
        // button opens help; with only skip it opens More; with neither it is hidden but still
        // takes space.
        String helperCenterUrl = RemoteConfig.getString("helper_center_url");
        boolean helpBtnShow = !TextUtils.isEmpty(helperCenterUrl);

        int count = helpBtnShow ? 1 : 0;
        if (skipLoginEnable) {
            count++;
        }
        if (count > 1) {
            setupMoreButton();
        } else if (!TextUtils.isEmpty(helperCenterUrl)) {
            rightButton.setText(R.string.help_text);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    launchUrl(helperCenterUrl);
                }
            });
        } else if (skipLoginEnable) {
            setupMoreButton();
        } else {
            rightButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 更多按钮
     */
    public final void setupMoreButton() {
        // Rewires the shared rightButton, replacing any listener set earlier.
        rightButton.setText(R.string.more_text);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);

                // The More dialog receives a request with login-register turned off and the
                // original operate code.
                Bundle params = request.getParams();
                params.putBoolean("com.dortefen:loginsdk:is_login_register_enable", false);

                Request newRequest = new Request.Builder()
                        .setOperate(request.getOperate())
                        .setExtra(params)
                        .create();

                BottomMoreHelper.showMoreDialog(getActivity(), newRequest, new BottomMoreDialogCallback() {
                    @Override
                    public void onShowHelperCenter(@NonNull String url) {
                        launchUrl(url);
                    }

                    @Override
                    public void onShowRegisterPage() {
                        openRegisterPage();
                    }

                    @Override
                    public void onSkipLogin() {
                        // Skip-login is handled by the register presenter rather than by this
                        // fragment.
                        phoneRegisterPresenter.onSkipLogin();
                    }
                });
            }
        });
    }

    /**
     * Dispatches operate 2 with the current request params; the More dialog uses it for its
     * register entry.
     */
    public final void openRegisterPage() {
        Request jumpRequest = new Request.Builder()
                .setOperate(2)
                .setExtra(request.getParams())
                .create();
        LoginResultDispatcher.dispatch(getContext(), jumpRequest);
    }

    public final void launchUrl(String url) {
        // Joins the given path or URL onto the passport base URL, then launches it through
        // LoginClient as operate 22.
        String finalUrl = JumpUrlBuilder.build(PassportUrls.getPassportUrl(), url);

        Request.Builder builder = new Request.Builder()
                .setOperate(22)
                .setJumpLoginUrl(finalUrl);

        LoginClient.launch(getContext(), builder.create());
    }

    public final void launchLoginPage() {
        // Opens the login page (operate 1), carrying this page's loginRegisterEnable flag so that
        // page can decide whether to show its register link.
        Bundle params = request.getParams();
        params.putBoolean("com.dortefen:loginsdk:is_login_register_enable", loginRegisterEnable);
        Request newRequest = new Request.Builder()
                .setOperate(1)
                .setExtra(params)
                .create();
        LoginResultDispatcher.dispatch(getContext(), newRequest);
    }

    /**
     * 绑定View元素的能力
     */
    public final void bindViews(View rootView) {
        // Binds views and listeners; onViewCreated calls it after setupTitleBar, which sets
        // goLoginText used at the end of this method.
        readProtocolText = rootView.findViewById(R.id.read_protocol_txt);
        protocolCheck = rootView.findViewById(R.id.login_dialog_protocol_check);
        protocolText = rootView.findViewById(R.id.login_dialog_protocol_txt);

        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loginsdk_shake);

        phoneEdit = rootView.findViewById(R.id.edt_phone);
        smsCodeEdit = rootView.findViewById(R.id.edt_sms_code);
        passwordEdit = rootView.findViewById(R.id.edt_password);
        // The keyboard Done action on the password field submits through the same protocol gate as
        // the register button.
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // true means the protocol dialog was shown and submission is deferred until
                    // the user confirms; false means consent is already given, so submit now.
                    boolean interrupt = checkProtocolAgreed(new Runnable() {
                        @Override
                        public void run() {
                            submitRegister();
                        }
                    });
                    if (!interrupt) {
                        submitRegister();
                    }
                }
                // Returning false leaves the event unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
        passwordEdit.setHint(RemoteConfig.getString("pwdInput"));

        passwordTipText = rootView.findViewById(R.id.password_input_tip);
        passwordTipText.setText(RemoteConfig.getString("pwdTip"));

        smsCodeButton = rootView.findViewById(R.id.btn_sms_code);

        // Optional user-name row; the SMS response decides whether it is shown, and submitRegister
        // validates it only when visible.
        userNameLayout = rootView.findViewById(R.id.layout_extra_user_name); // 扩展字段： 如用户名
        userNameEdit = userNameLayout.findViewById(R.id.edt_user_name);

        registerButton = rootView.findViewById(R.id.btn_register);
        registerButton.setText(RemoteConfig.getString("RegBtn"));

        phoneRegisterLabel = rootView.findViewById(R.id.phone_register_label);
        titleText = rootView.findViewById(R.id.title);

        passwordToggle = rootView.findViewById(R.id.login_pass_toggle);
        // Checked means visible text; the toggle starts checked and the field starts with
        // HideReturnsTransformationMethod, so the password is shown at first.
        passwordToggle.setChecked(true);
        passwordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                reportAction(10133);
                if (checked) {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation resets the cursor, so it is moved back to the end of
                // the text.
                passwordEdit.setSelection(passwordEdit.getText().length());
                LoginActionLog.writeClientLog(getActivity(),"allpage", checked ? "passwordshow" : "passwordhide", LoginSettings.appId);
            }
        });

        passwordEdit.setClearClickListener(new LoginAutoClearEditView.OnClickClearListener() {
            @Override
            public void onClick(String text) {
                reportClick(10138);
            }
        });

        smsCodeButton.setOnClickListener(this);
        // Starts unclickable; updateSmsButtonState below enables it once the phone field holds 11
        // characters.
        smsCodeButton.setClickable(false);

        registerButton.setOnClickListener(this);
        // Immediately recomputed by updateRegisterButton, which disables it until all fields are
        // valid.
        registerButton.setClickable(true);

        phoneEdit.requestFocus();
        updateRegisterButton();

        loadingView = rootView.findViewById(R.id.request_loading);
        loadingView.setOnButClickListener(null);

        // Watchers are added after the initial state updates and removed again in onDestroyView.
        phoneEdit.addTextChangedListener(phoneWatcher);
        smsCodeEdit.addTextChangedListener(formWatcher);
        passwordEdit.addTextChangedListener(formWatcher);

        updateSmsButtonState();

        loadingDialog = new RequestLoadingDialog(getActivity());
        // The dialog's buttons answer the 514 prompt: left dismisses it, right jumps to the phone
        // login page.
        loadingDialog.setOnButClickListener(loadingButtonListener);
        loadingDialog.setBackListener(backListener);

        String cityType = getArguments() != null ? getArguments().getString("city_type") : null;
        // Logo resource is -1 without arguments and 0 when arguments exist but lack the key.
        int logoTop = getArguments() != null ? getArguments().getInt("com.dortefen:loginsdk:logo_res") : -1;
        // Case-insensitive match, so "Abroad" or "ABROAD" also inflate the abroad view into its
        // holder.
        if ("abroad".equalsIgnoreCase(cityType)) {
            AbroadViewInflater viewInflater = new AbroadViewInflater(logoTop);
            viewInflater.inflate(rootView, R.id.abroad_view_holder, null);
        }

        // Restores the default typeface the password field may lose with an input type change, and
        // shows plain text to match the toggle's checked start.
        passwordEdit.setTypeface(Typeface.DEFAULT);
        passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        setupProtocolText();

        // 初始展示登录Button
        if (registerLoginEnable) {
            goLoginText.setVisibility(View.VISIBLE);
            goLoginText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    launchLoginPage();
                }
            });
        } else {
            goLoginText.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定逻辑操作以及回调
     */
    public final void bindPresenters() {
        smsCodeSender.attach(this);
        // Handles the SMS request result. Nothing runs if the activity is gone or finishing.
        smsCodeSender.addSMSCodeSentAction(new UIAction<Pair<Boolean, VerifyMsgBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, VerifyMsgBean> result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                boolean success = result.first;
                // Success needs a non-null bean: store it and its token, persist the token under
                // pageName, start the 60 s countdown, then disable the SMS button.
                if (success && result.second != null) {
                    verifyMsg = result.second;
                    tokenCode = result.second.getTokenCode();
                    LoginInfoManager.getInstance().putString(pageName, tokenCode);
                    timerPresenter.startCounting(countdownMillis);
                    countingDown = true;
                    updateSmsButtonState();
                } else {
                    boolean smsOverLimit = false;
                    // Code 514 replaces the toast with a two-button dialog; the right button opens
                    // phone login with the entered number.
                    if (result.second != null && result.second.getCode() == jumpLoginErrorCode) {
                        // 514 时弹窗提示跳转登录
                        smsOverLimit = true;
                        loadingDialog.stateToResult("", getActivity().getString(R.string.register_jump_dynlogin), "取消", "确定");
                    }
                    if (!smsOverLimit) {
                        // Server message when a bean exists, otherwise a generic
                        // network-unavailable message.
                        String err = result.second != null ? result.second.getMsg() : getString(R.string.network_login_unuseable);
                        ToastUtils.show(err);
                    }
                }
                //用户名输入框显示处理
                if (result.second != null) {
                    // Runs on success and failure alike: a name flag of 1 shows the user-name row,
                    // any other value hides it. With a null bean the row keeps its state.
                    userNameLayout.setVisibility(result.second.getName() == 1 ? View.VISIBLE : View.GONE);
                }

            }
        });
        phoneRegisterPresenter.attach(this);
        phoneRegisterPresenter.addRegisterAction(new UIAction<Pair<Boolean, PassportCommonBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, PassportCommonBean> result) {
                // Every register result ends the loading state and makes the button clickable
                // again, since submitRegister disabled it before sending.
                onLoadFinished();
                registerButton.setClickable(true);

                String msg;
                if (result.second != null) {
                    msg = result.second.getMsg();
                } else {
                    // Fallback failure text when the server returned no bean.
                    msg = "注册失败";
                }
                // Success closes the hosting activity.
                if (result.first) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                } else if (result.second != null && result.second.isProxyRegister()) {
                    reportPageAction("show");
                    RegisterConfirmDialog registerConfirmDialog = new RegisterConfirmDialog(getContext(), result.second.getRegToken(), new RegisterConfirmDialog.RegisterConfirmCallback() {
                        @Override
                        public void confirm() {
                            reportPageAction("confirm");
                            // On confirm only the loading state is shown here; any follow-up
                            // result is left to the dialog and the presenter.
                            onLoading();
                        }

                        @Override
                        public void cancel() {
                            reportPageAction("cancelCurrentBiometricTask");
                        }
                    });
                    registerConfirmDialog.show();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
        timerPresenter.attach(this);
        // Called with the remaining seconds of the countdown started after a successful SMS
        // request.
        timerPresenter.addTimerCountDownAction(new UIAction<Integer>() {
            @Override
            public void onUpdateUIElements(Integer leftSeconds) {
                // At zero the countdown ends: the button shows the retry text, counts as a repeat
                // request from now on, and is re-enabled if the phone is still 11 characters.
                if (leftSeconds == 0) {
                    countingDown = false;
                    smsFirstRequest = false;

                    smsCodeButton.setText(R.string.sms_request_retry);
                    smsCodeButton.setTextColor(getResources().getColor(R.color.dynamic_login_verify_color));
                    updateSmsButtonState();
                } else {
                    String hint = getResources().getString(R.string.sms_request_counting, leftSeconds);
                    smsCodeButton.setText(hint);
                    smsCodeButton.setTextColor(getResources().getColor(R.color.dynamic_unlog_verify_color));
                }

                /**
                 * 倒计时绑定语音提示
                 */
                if ((verifyMsg != null) && verifyMsg.isVoice() && verifyMsg.getSmsCodeType() != 3) {
                    // 在可以接收语音请求的时候
                    // 倒数计时绑定语音验证码
                    long voiceRequestLine = 0;
                    // Non-positive countdown time gives 59, one second into the countdown. A
                    // countdown time of 20 gives 60 - 20 - 1 = 39 seconds left; 60 or more gives
                    // 0, the moment the countdown ends.
                    if (verifyMsg.getCountdownTime() <= 0) {
                        voiceRequestLine = 59;
                    } else {
                        voiceRequestLine = verifyMsg.getCountdownTime() >= 60 ? 0 : 60 - verifyMsg.getCountdownTime() - 1;
                    }
                    if (leftSeconds == voiceRequestLine) {
                        bindVoiceCounting();
                    }
                }
            }
        });
    }

    public final void setupTitleBar(View rootView) {
        // The left title button is the close button; onClick routes it to exitPage.
        ImageButton closeButton = rootView.findViewById(R.id.title_left_btn);
        closeButton.setOnClickListener(this);
        titleView = rootView.findViewById(R.id.title);
        // Title text is set but kept invisible; it still holds its space in the layout.
        titleView.setVisibility(View.INVISIBLE);
        titleView.setText("手机号注册");
        rightButton = rootView.findViewById(R.id.title_right_btn);
        goLoginText = rootView.findViewById(R.id.go_login);
        // Must run after rightButton is found, since setupHelpButton configures it.
        setupHelpButton();
    }

    public final void setupProtocolText() {
        // Fills the consent text next to the checkbox and the read-protocol text, both for the
        // register context.
        LoginProtocolController protocolController = new LoginProtocolController();
        protocolController.parseCompact(new Bundle(), protocolText, LoginProtocolController.REGISTER_TIPS);
        protocolController.parseCompactV2(readProtocolText);
    }

    /**
     * Shared by the SMS-code and password fields; any edit recomputes whether registering is
     * allowed.
     */
    public TextWatcher formWatcher = new NoOpTextWatcher() {

        @Override
        public void onTextChanged(CharSequence input, int start, int before, int count) {
            updateRegisterButton();
        }

    };

    /**
     * On phone edits, recolors the SMS button by length when no countdown runs, then updates both
     * button states.
     */
    public NoOpTextWatcher phoneWatcher = new NoOpTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (countingDown == false) {
                smsCodeButton.setTextColor(getResources().getColor(
                        s != null && s.length() == phoneLength ? R.color.dynamic_login_verify_color : R.color.dynamic_unlog_verify_color));
            }
            updateSmsButtonState();
            updateRegisterButton();
        }
    };

    /**
     * Enabled only when all three hold: SMS code of 5 or 6 characters, phone of exactly 11,
     * password of at least 8. Example: phone of 11, code "12345" and a 7-character password leaves
     * the button disabled.
     */
    public final void updateRegisterButton() {
        int smsCodeLength = smsCodeEdit.getText().length();
        if (smsCodeLength != smsCodeLengthLong && smsCodeLength != smsCodeLengthShort
                || phoneEdit.getText().length() != phoneLength || passwordEdit.getText().length() < passwordMinLength) {
            registerButton.setClickable(false);
            registerButton.setEnabled(false);
        } else {
            registerButton.setClickable(true);
            registerButton.setEnabled(true);
        }

        // 输入为空的时候不显示帮助信息
        passwordTipText.setVisibility(passwordEdit.getText().length() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    public final void updateSmsButtonState() {
        // The SMS button is enabled only when the phone has 11 characters and no countdown runs;
        // every other case disables it.
        if (phoneEdit.getText().length() == phoneLength && !countingDown) {
            smsCodeButton.setEnabled(true);
            smsCodeButton.setClickable(true);
        } else {
            if (countingDown == true) {
                smsCodeButton.setEnabled(false);
                smsCodeButton.setClickable(false);
            } else {
                smsCodeButton.setEnabled(false);
                smsCodeButton.setClickable(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
        // Click router for views registered with this fragment as listener.
        if (view.getId() == R.id.title_right_btn) {
            reportClick(10135);
            launchLoginPage();
        } else if (view.getId() == R.id.title_left_btn) {
            // 点击关闭按钮
            exitPage();
        } else if (view.getId() == R.id.edt_phone) {
            phoneEdit.requestFocus();
            DeviceUtils.showSoftInput(getContext(), phoneEdit);
        } else if (view.getId() == R.id.edt_sms_code) {
            smsCodeEdit.requestFocus();
            DeviceUtils.showSoftInput(getContext(), smsCodeEdit);
        } else if (view.getId() == R.id.edt_password) {
            passwordEdit.requestFocus();
            DeviceUtils.showSoftInput(getContext(), passwordEdit);
        } else if (view.getId() == R.id.btn_sms_code) {
            // The first request and retries after a finished countdown are logged under different
            // action codes.
            if (smsFirstRequest) {
                reportAction(10131);
            } else {
                reportAction(10136);
            }
            LoginActionLog.writeClientLog(getActivity(),"loginregister", "getcode", LoginSettings.appId);
            // Stores the trimmed phone in the field; requestSmsCode and the 514 dialog's right
            // button read it later.
            phone = phoneEdit.getText().toString().trim();
            // An invalid number stops here; ContentChecker receives the activity, presumably to
            // report the problem itself.
            if (!ContentChecker.isPhoneValid(getActivity(), phone)) {
                return;
            }

            // Same consent gate as registration: an unchecked protocol box defers the request
            // until the dialog is confirmed.
            boolean interrupt = checkProtocolAgreed(new Runnable() {
                @Override
                public void run() {
                    requestSmsCode();
                }
            });
            if (!interrupt) {
                requestSmsCode();
            }
        } else if (view.getId() == R.id.btn_register) {
            boolean interrupt = checkProtocolAgreed(new Runnable() {
                @Override
                public void run() {
                    submitRegister();
                }
            });
            if (!interrupt) {
                submitRegister();
            }
        }
    }

    /**
     * Returns true when the protocol box is unchecked and the consent dialog was shown; the caller
     * must then not run the action itself. On confirm the box is checked and the action runs only
     * if RegisterProtocolDialog.enabled is set; cancel does nothing. A missing checkbox counts as
     * agreed.
     */
    public final boolean checkProtocolAgreed(final Runnable onProtocolAgreed) {
        if (protocolCheck != null && !protocolCheck.isChecked()) {
            RegisterProtocolDialog dialog = new RegisterProtocolDialog(getActivity(), new Bundle(), LoginProtocolController.REGISTER_TIPS, new RegisterProtocolDialog.ProtocolConfirmCallback() {
                @Override
                public void cancel() {
                }

                @Override
                public void confirm() {
                    protocolCheck.setChecked(true);
                    if (onProtocolAgreed != null && RegisterProtocolDialog.enabled) {
                        onProtocolAgreed.run();
                    }
                }
            });
            dialog.show();
            return true;
        }
        return false;
    }

    public final void requestSmsCode() {
        // Checks the network before hiding the keyboard and asking the SMS presenter to send a
        // code to the stored phone.
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.show(R.string.net_unavailable_exception_msg);
            return;
        }

        DeviceUtils.hideSoftInputFromWindow(getActivity());
        smsCodeSender.requestPhoneCode(phone, "1");
    }

    public final void bindVoiceCounting() {
        // Inserts the voice-code view into the view_holder container. Its click listener returns
        // true when there is no network and false after a request starts.
        voiceCountingInflater.inject(getView(), R.id.view_holder, new VoiceCountingLayoutInflater.Listener() {
            @Override
            public boolean onClick(View v) {
                reportAction(10137);
                LoginActionLog.writeClientLog(v.getContext(), "loginregister", "getvoicecode");
                if (!NetworkUtils2.isNetworkAvailable()) {
                    ToastUtils.show(R.string.net_unavailable_exception_msg);
                    return true;
                }
                requestVoiceCode();
                return false;
            }
        });
    }

    public final void requestVoiceCode() {
        // The voice sender is created and given its callback only once, then attached before every
        // request.
        if (voiceCodeSender == null) {
            voiceCodeSender = new PhoneCodeSenderPresenter(getActivity());
            voiceCodeSender.changeToVoiceType();
            voiceCodeSender.addSMSCodeSentAction(new UIAction<Pair<Boolean, VerifyMsgBean>>() {
                @Override
                public void onUpdateUIElements(Pair<Boolean, VerifyMsgBean> result) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    // Success keeps the voice token for registration, starts the voice view's own
                    // countdown and persists the token under pageName; verifyMsg is not replaced.
                    if (result.first && result.second != null) {
                        tokenCode = result.second.getTokenCode();
                        if (voiceCountingInflater != null) {
                            voiceCountingInflater.startCounting();
                        }
                        LoginInfoManager.getInstance().putString(pageName, tokenCode);
                    } else {
                        String err = result.second != null ? result.second.getMsg() : getString(R.string.network_login_unuseable);
                        ToastUtils.show(err);
                    }

                }
            });
        }
        voiceCodeSender.attach(this);
        phone = phoneEdit.getText().toString().trim();
        // The phone is re-read and validated here, since the voice view can be clicked after the
        // field changed.
        if (!ContentChecker.isPhoneValid(getContext(), phone)) {
            return;
        }
        voiceCodeSender.requestPhoneCode(phone, "1");
    }

    /**
     * Validates in order: phone, SMS code, optional user name, password presence, password
     * strength, then network. Each failure returns early.
     */
    public final void submitRegister() {
        reportAction(10132);
        LoginActionLog.writeClientLog(getActivity(),"loginregister", "enter", LoginSettings.appId);
        phone = phoneEdit.getText().toString().trim();

        if (!ContentChecker.isPhoneValid(getContext(), phone)) {
            // Only the phone and password-strength failures reset clickability here.
            registerButton.setClickable(true);
            return;
        }

        String smsCode = smsCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            smsCodeEdit.requestFocus();
            smsCodeEdit.startAnimation(shakeAnimation);
            ToastUtils.show("验证码未填写");
            return;
        }

        String userName = null;
        // The user name is required and checked only while its row is visible; otherwise it stays
        // null.
        if (userNameLayout.getVisibility() == View.VISIBLE) {
            userName = userNameEdit.getText().toString().trim();
            if (!ContentChecker.isUserNameValid(getContext(), userName)) {
                return;
            }
        }

        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            passwordEdit.requestFocus();
            passwordEdit.startAnimation(shakeAnimation);
            ToastUtils.show("密码未填写");
            return;
        }

        // Rejects passwords ContentChecker rates too simple or finds containing Chinese
        // characters; the field shakes and focuses.
        if (ContentChecker.isPasswordTooSimple(getContext(), password) || ContentChecker.checkIsStrContainCHI(getContext(), password)) {
            passwordEdit.requestFocus();
            passwordEdit.startAnimation(shakeAnimation);
            registerButton.setClickable(true);
            return;
        }

        // 检测完成
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.show(R.string.net_unavailable_exception_msg);
            return;
        }

        DeviceUtils.hideSoftInputFromWindow(getActivity());

        // Stays unclickable until the register callback re-enables it.
        registerButton.setClickable(false);
        onLoading();
        // 埋点
        ExposureLogger.logExposure(phone);

        // An empty or absent user name uses the plain register call; otherwise the white-list call
        // that also sends the name.
        if (TextUtils.isEmpty(userName)) {
            phoneRegisterPresenter.register(phone, smsCode, password, tokenCode);
        } else {
            phoneRegisterPresenter.registerWhiteListUser(phone, smsCode, password, tokenCode, userName);
        }

    }

    /**
     * Shared by the close button and the back key: logs the close, notifies the register
     * presenter, then finishes the activity if it is still running.
     */
    public final void exitPage() {
        reportClick(10134);
        LoginActionLog.writeClientLog(getActivity(),"loginregister", "close", LoginSettings.appId);
        if (phoneRegisterPresenter != null) {
            phoneRegisterPresenter.onExit();
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }


    @Override
    public boolean onBack() {
        exitPage();
        // Returns true so the back press is treated as handled after exitPage.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the dialog and detaches every presenter and the voice view, so late callbacks
        // do not reach views that no longer exist.
        if (loadingDialog != null) {
            loadingDialog.onDestroy();
        }

        if (smsCodeSender != null) {
            smsCodeSender.detach();
        }
        if (phoneRegisterPresenter != null) {
            phoneRegisterPresenter.detach();
        }
        if (timerPresenter != null) {
            timerPresenter.detach();
        }
        if (voiceCodeSender != null) {
            voiceCodeSender.detach();
        }
        if (voiceCountingInflater != null) {
            voiceCountingInflater.detach();
        }
        // Listener removal is last; an exception here is printed and swallowed.
        try {
            phoneEdit.removeTextChangedListener(phoneWatcher);
            smsCodeEdit.removeTextChangedListener(formWatcher);
            passwordEdit.removeTextChangedListener(formWatcher);
            passwordToggle.setOnCheckedChangeListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RequestLoadingDialog.OnButClickListener loadingButtonListener = new RequestLoadingDialog.OnButClickListener() {
        @Override
        public void onLeft(RequestLoadingDialog.State state, Object tag) {
            // Left button (cancel) only returns the dialog to normal.
            loadingDialog.stateToNormal();
        }

        @Override
        public void onRight(RequestLoadingDialog.State state, Object tag) {
            loadingDialog.stateToNormal();
            // Right button (confirm) remembers the entered phone and opens operate 21 with that
            // number and social entrance enabled.
            LoginPrefs.setRememberUserphone(phone);
            Request request = new Request.Builder().setPhoneNumber(phone).setOperate(
                    21).setSocialEntranceEnable(true).create();
            LoginResultDispatcher.dispatch(getContext(), request);
        }
    };

    /**
     * Passed to the loading dialog; returning false leaves the back press unhandled by this
     * listener.
     */
    public OnBackListener backListener = new OnBackListener() {
        @Override
        public boolean onBack() {
            return false;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards any result to the register presenter, then finishes the activity whatever the
        // request or result code.
        super.onActivityResult(requestCode, resultCode, data);
        if (phoneRegisterPresenter != null) {
            phoneRegisterPresenter.onActivityResult(requestCode, resultCode, data);
        }

        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * 点击埋点
     */
    public final void reportClick(long actionCode) {
        ActionLogger.log(actionCode);
    }

    /**
     * 埋点
     */
    public final void reportAction(long actionCode) {
        // Reads the phone field, so it may be called only after bindViews has run.
        String phone = phoneEdit.getText().toString().trim();
        ActionLogBuilder.create(actionCode).setPhone(phone).send();
    }

    @Override
    public void onLoading() {
        if (loadingView != null) {
            // Shows the register-waiting message in the in-page loading view; onLoadFinished
            // returns it to normal.
            loadingView.stateToLoading(getString(R.string.reg_wait_alert));
        }
    }

    @Override
    public void onLoadFinished() {
        if (loadingView != null) {
            loadingView.stateToNormal();
        }
    }

    /**
     * Logs event 10241 tagged with page "register" and the given action; used by the
     * proxy-registration dialog.
     */
    public final void reportPageAction(String action) {
        ActionLogBuilder.create(10241)
                .putParam("page", "register")
                .putParam("action", action)
                .send();
    }

    /**
     * Empty watcher base so anonymous watchers override only onTextChanged.
     */
    public static class NoOpTextWatcher implements TextWatcher {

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

    /**************************** wmda ******************************/

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each override below reports its lifecycle event to the analytics agent before calling
        // super.
        WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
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

    @Override
    public void onHiddenChanged(boolean hidden) {
        WmdaAgent.onSupportFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        WmdaAgent.onSupportFragmentDestroy(this);
        super.onDestroy();
    }
}
