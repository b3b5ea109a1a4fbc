/*
 * Runs the account-and-password login page of the login SDK as a Fragment. onCreate reads the
 * display flags and the saved-name options from the Request in the launching intent, then wires up
 * AccountLoginPresenter. onCreateView binds and configures the views from those flags and loads
 * the saved accounts. onViewCreated sets up the protocol controller and may start gateway login.
 * Password and social logins pass a protocol-consent check, then report back through the
 * presenter's response action or thirdLoginResultCallBack. Phone, register, biometric and gateway
 * entries are handed to LoginResultDispatcher as Requests with operate codes, and the success
 * timer and the presenter are cleaned up in onDestroy.
 */
package com.dortefen.loginsdk.activity.account;

import login2.LoginSettings;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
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
import android.widget.ListView;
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
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.AccountLoginPresenter;
import com.dortefen.loginsdk.model.GatewayInfoBean;
import com.dortefen.loginsdk.model.LoginSDKBeanParser;
import com.dortefen.loginsdk.model.PassportCommonBean;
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
import com.dortefen.loginsdk.utils.NetworkUtils2;
import com.dortefen.loginsdk.utils.ProtocolDialogTipMgr;
import com.dortefen.loginsdk.utils.JumpUrlBuilder;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.LoginAutoClearEditView;
import com.dortefen.loginsdk.views.RegisterProtocolDialog;
import com.dortefen.loginsdk.views.base.BottomMoreDialogCallback;
import com.dortefen.loginsdk.views.base.BottomMoreHelper;
import com.dortefen.loginsdk.views.base.RecycleImageView;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.passport.PassportUrls;
import tracking.ActionLogBuilder;
import tracking.ActionLogger;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import remoteconfig.RemoteConfig;

import ma.UserListAdapter;

import app.database.DataCoreCenter;

import exposure.ExposureLogger;

import userinfo.AccountRecord;

import login2.LoginPrefs;

import gateway.GatewayLoginSwitch;

/**
 * The fragment is passed to AccountLoginPresenter.attach and to the UserListAdapter as their
 * listener. Presenter loading hooks, dropdown picks and dropdown deletions therefore all come back
 * to this one instance, and most views also share it as their click listener.
 */
public class LoginNewFragment extends Fragment implements OnBackListener, View.OnClickListener, IPageAction, UserListAdapter.UserSelectListener {
    public Button loginButton;
    public Button titleRightButton;
    public TextView loginSdkTitle;
    public TextView forgetPasswordText;
    public TextView phoneLoginText;
    public LoginAutoClearEditView usernameET;
    public LoginAutoClearEditView passwordET;
    public CheckBox passwordToggle;
    public CheckBox usernameToggle;
    public ListView userListView;
    public UserListAdapter mAdapter;
    /**
     * 用户列表
     */
    public ArrayList<AccountRecord> userList;

    public View thirdLoginPanel;
    public RecycleImageView wxLoginImg;
    public RecycleImageView qqLoginImg;
    public RecycleImageView weiboLoginImg;

    /**
     * Created and attached in onCreate and detached in onDestroy. submitLoginForm, closePage and
     * the skip-login menu entry call into it.
     */
    public AccountLoginPresenter mPresenter;

    public RequestLoadingView loadingView;
    /**
     * Parsed from the launching Activity's intent in onCreate and may be null. Its params feed the
     * display flags and are forwarded as extras to the gateway, biometric, register and
     * phone-login requests.
     */
    public Request request;

    /**
     * Set from the trimmed input fields only when the form is submitted.
     */
    public String username;
    public String password;
    public String rememberName;
    /**
     * Bundle.getInt yields 0 when the key is absent, and applyLoginOptions sets this value as the
     * logo image.
     */
    public int logoRes;
    /**
     * 是否显示直接进入
     */
    public boolean showSkipLogin = false;

    /**
     * 是否显示注册
     */
    public boolean showRegister;

    /**
     * 是否显示登录
     */
    public boolean showLogin;
    /**
     * 是否显示忘记密码
     */
    public boolean showForgetPassword;
    /**
     * 是否显示社交登录
     */
    public boolean showSocialLogin;

    /*
    为 true 时使用传入的 rememberName 作为初始账号
     */
    public boolean needClearRemember;

    /**
     * 是否显示指纹登录
     */
    public boolean showBiometric;

    public View verticalSeperatorLine;
    public View biometricSeperatorLine;
    public TextView biometricView;

    /**
     * Loaded in onActivityCreated and played on the username field when validateUsername rejects
     * the input.
     */
    public Animation shakeAnimation;

    /**
     * sdk的logo
     */
    public ImageView loginSdkLogoIV;

    /**
     * 特殊tip
     */
    public String specialTip;
    public TextView specialTipTV;

    /**
     * Built in setupKeyboardFollow from onViewCreated and released in onDestroyView. It is null
     * before that, so every use checks for null first.
     */
    public FollowKeyboardProtocolController keyboardProtocolController;

    /**
     * Holds the CountDownTimer returned by LoginResultDispatcher.handleLoginSuccess so that
     * onDestroy can cancel it.
     */
    public CountDownTimer timer;

    public String tag = "LoginnewFragment";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The animation needs the Activity context, so it is loaded here rather than in the field
        // initialiser. It is only played after user input, by which time this has run.
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loginsdk_shake);
    }

    @Override
    public boolean onBack() {
        closePage();
        // Returns true to report the back press as handled, after closePage has logged the close
        // and finished the Activity.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to the WmdaAgent tracker before the view id is checked.
        WmdaAgent.onViewClick(v);
        if (v.getId() == R.id.wx_login_icon) {
            // Each social icon logs its own action id and client-log label. It then passes a fixed
            // request type, which startThirdLogin uses as the Request operate code.
            recordActionLog(10121L);
            LoginActionLog.writeClientLog(getActivity(), "login", "wechat", LoginSettings.appId);
            onThirdLoginClick(11);
        } else if (v.getId() == R.id.qq_login_icon) {
            recordActionLog(10122L);
            LoginActionLog.writeClientLog(getActivity(), "login", "qq", LoginSettings.appId);
            onThirdLoginClick(24);
        } else if (v.getId() == R.id.sina_login_icon) {
            recordActionLog(10123L);
            LoginActionLog.writeClientLog(getActivity(), "login", "sina", LoginSettings.appId);
            onThirdLoginClick(25);
        } else if (v.getId() == R.id.title_left_btn) {
            closePage();
        } else if (v.getId() == R.id.title_right_btn) {
            // 右上角按钮的点击由 setupTopRightButton 中设置的监听处理
        } else if (v.getId() == R.id.login_login_button) {
            recordClick(10118L);
            onLoginClick(v);
        } else if (v.getId() == R.id.forget_password) {
            openForgetPassword();
        } else if (v.getId() == R.id.phone_number_login) {
            recordClick(10120L);
            // When the gateway is ready, the phone entry sends an operate-33 request with the
            // launch params, the same request tryGatewayLogin sends. Otherwise startPhoneLogin
            // dispatches operate 21, prefilled with the typed number when it is a mobile number.
            if (GatewayLoginSwitch.isGatewayLoginReady()) {
                Request gatewayLoginRequest =
                        new Request.Builder().setOperate(33).setExtra(request
                                .getParams()).create();
                LoginResultDispatcher.dispatch(getContext(), gatewayLoginRequest);
            } else {
                startPhoneLogin();
            }
        } else if (v.getId() == R.id.biometric_login) {
            // The biometric entry only forwards the launch params under operate 44. The label the
            // user sees is set in applyLoginOptions.
            Request gatewayLoginRequest = new Request.Builder().setOperate(44).setExtra(request.getParams()).create();
            LoginResultDispatcher.dispatch(getContext(), gatewayLoginRequest);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are wired in this order because setupTopRightButton and applyLoginOptions read the
        // flags filled in onCreate and touch views that must already be found.
        // loadHistoricalAccounts runs last because its callback writes to the fields and the
        // dropdown.
        View contentView = inflater.inflate(R.layout.loginsdk_account_newlogin_view, container, false);
        LoginActionLog.writeClientLog(getActivity(), "login", "show", LoginSettings.appId);
        recordActionLog(10117L);
        ImageButton backButton = (ImageButton) contentView.findViewById(R.id.title_left_btn);
        backButton.setOnClickListener(this);
        loginSdkTitle = (TextView) contentView.findViewById(R.id.title);
        // The title stays hidden while the logo shows. The keyboard controller set up in
        // setupKeyboardFollow swaps the two.
        loginSdkTitle.setVisibility(View.GONE);
        loginSdkTitle.setText(R.string.login_user_title);

        titleRightButton = (Button) contentView.findViewById(R.id.title_right_btn);
        setupTopRightButton();

        loginButton = (Button) contentView.findViewById(R.id.login_login_button);
        //按钮文案由配置控制
        loginButton.setText(RemoteConfig.getConfig("UserNameLoginBtn"));

        loginSdkLogoIV = (ImageView) contentView.findViewById(R.id.login_sdk_logo);

        specialTipTV = (TextView) contentView.findViewById(R.id.specialTip);
        // getString returns null when the key is missing, so an absent or empty special tip hides
        // the tip line.
        if (TextUtils.isEmpty(specialTip)) {
            specialTipTV.setVisibility(View.GONE);
        } else {
            specialTipTV.setText(specialTip);
            specialTipTV.setVisibility(View.VISIBLE);
        }

        forgetPasswordText = (TextView) contentView.findViewById(R.id.forget_password);

        phoneLoginText = (TextView) contentView.findViewById(R.id.phone_number_login);
        phoneLoginText.setOnClickListener(this);

        biometricView = (TextView) contentView.findViewById(R.id.biometric_login);
        biometricView.setOnClickListener(this);
        wxLoginImg = (RecycleImageView) contentView.findViewById(R.id.wx_login_icon);
        wxLoginImg.setOnClickListener(this);
        qqLoginImg = (RecycleImageView) contentView.findViewById(R.id.qq_login_icon);
        qqLoginImg.setOnClickListener(this);
        weiboLoginImg = (RecycleImageView) contentView.findViewById(R.id.sina_login_icon);
        weiboLoginImg.setOnClickListener(this);
        thirdLoginPanel = contentView.findViewById(R.id.thrid_pannel);


        loginButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);

        usernameET = contentView.findViewById(R.id.login_username);
        passwordET = contentView.findViewById(R.id.login_password);

        usernameET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                recordActionLog(10128L);
            }
        });
        // Clearing the username also closes the dropdown and unchecks its toggle, so the two stay
        // in step.
        usernameET.setClearClickListener(new LoginAutoClearEditView.OnClickClearListener() {
            @Override
            public void onClick(String account) {
                userListView.setVisibility(View.GONE);
                usernameToggle.setChecked(false);
            }
        });

        passwordET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Tapping the password field logs the same action id as the username field and
                // also closes the account dropdown.
                recordActionLog(10128L);
                userListView.setVisibility(View.GONE);
                usernameToggle.setChecked(false);
            }
        });

        passwordET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the keyboard takes the same path as the login button, protocol check
                // included. Returning false lets the default editor action run as well.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onLoginClick(v);
                }
                return false;
            }
        });
        passwordToggle = (CheckBox) contentView.findViewById(R.id.login_pass_toggle);
        passwordToggle.setChecked(false);
        passwordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    recordActionLog(10127L);
                    passwordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    LoginActionLog.writeClientLog(getActivity(), "allpage", "passwordshow", LoginSettings.appId);
                } else {
                    passwordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    LoginActionLog.writeClientLog(getActivity(), "allpage", "passwordhide", LoginSettings.appId);

                }
                // Changing the transformation method resets the cursor, so the cursor is moved
                // back to the end of the password.
                passwordET.setSelection(passwordET.getText().length());
            }
        });

        usernameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit re-evaluates whether the login button is enabled.
                // updateLoginButtonState holds the length limits.
                updateLoginButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // setFilters replaces any filters declared in the layout, so the username field is limited
        // only by UserUtils.filter.
        InputFilter filter = UserUtils.filter;
        InputFilter[] filters = {filter};
        usernameET.setFilters(filters);

        passwordET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        loadingView = (RequestLoadingView) contentView.findViewById(R.id.request_loading);
        loadingView.setOnButClickListener(null);

        verticalSeperatorLine = contentView.findViewById(R.id.vertical_seperator_line);
        biometricSeperatorLine = contentView.findViewById(R.id.biometric_seperator_line);
        userListView = (ListView) contentView.findViewById(R.id.user_list);
        // The fragment is passed as the adapter's listener, so picks and deletions in the list
        // arrive in onAccountSelected and onAccountRemoved.
        mAdapter = new UserListAdapter(getActivity(), this);

        //展开列表的收起展开按钮
        usernameToggle = (CheckBox) contentView.findViewById(R.id.login_user_toggle);
        usernameToggle.setChecked(false);
        usernameToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    userListView.setVisibility(View.VISIBLE);
                    LoginActionLog.writeClientLog(getActivity(), "login", "dropdown", LoginSettings.appId);

                } else {
                    userListView.setVisibility(View.GONE);
                    LoginActionLog.writeClientLog(getActivity(), "login", "dropdownclose", LoginSettings.appId);

                }
            }
        });
        // Prepares the gateway switch here, before onViewCreated calls tryGatewayLogin.
        GatewayLoginSwitch.prepare();
        applyLoginOptions();

        // The typeface is set to the default font, and the masking transformation is applied again
        // afterwards so the field starts masked.
        passwordET.setTypeface(Typeface.DEFAULT);
        passwordET.setTransformationMethod(PasswordTransformationMethod.getInstance());

        loadHistoricalAccounts();
        // fillAccountFields makes the same focus choice once the saved accounts arrive, so focus
        // matches whatever username the field ends up with.
        if (TextUtils.isEmpty(usernameET.getText())) {
            usernameET.requestFocus();
        } else {
            passwordET.requestFocus();
        }

        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        WmdaAgent.onSupportFragmentCreated(this);
        super.onCreate(savedInstanceState);
        // All display flags come from the request params. With no request or no params they keep
        // their Java defaults, all false and logoRes 0, so the page shows no register,
        // phone-login, forget-password or social entries.
        request = LoginResultDispatcher.parseRequest(getActivity().getIntent());
        if (request != null && request.getParams() != null) {
            showSkipLogin = request.getParams().getBoolean("com.dortefen:loginsdk:is_skip_login_enable", false);
            logoRes = request.getParams().getInt("com.dortefen:loginsdk:logo_res");

            showRegister = request.getParams().getBoolean("com.dortefen:loginsdk:is_login_register_enable");
            showLogin = request.getParams().getBoolean("com.dortefen:loginsdk:is_login_login_enable");
            showForgetPassword = request.getParams().getBoolean("com.dortefen:loginsdk:is_login_forget_pwd_enable");
            // Social login needs the int flag to be exactly 1 and LoginSettings.isLoginAllowed to
            // be true. Any other value, including a missing key that reads as 0, hides the panel.
            showSocialLogin = request.getParams().getInt("com.dortefen:loginsdk:is_social_entrance_enable") == 1 && LoginSettings.isLoginAllowed();
            needClearRemember = request.getParams().getBoolean("com.dortefen:loginsdk:is_need_clear_remember");
            rememberName = request.getParams().getString("com.dortefen:loginsdk:login_remember_name");

            // Only a value of exactly 1 counts, and applyLoginOptions adds further conditions
            // before the entry is shown.
            showBiometric = request.getParams().getInt("com.dortefen:loginsdk:is_show_biometric_login") == 1;

            specialTip = request.getParams().getString("com.dortefen:loginsdk:special_tip");
        }

        mPresenter = new AccountLoginPresenter(getActivity());
        // registerLoginResponseAction uses mPresenter, so it must stay after the presenter is
        // created and attached.
        mPresenter.attach(this);

        registerLoginResponseAction();

        //登录页面显示协议提示
        ProtocolDialogTipMgr.getInstance()
                .showProtocolTip(getActivity(), getArguments(), LoginProtocolController.LOGIN_TIPS);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupKeyboardFollow needs the Activity and the view hierarchy, so it runs here. Until
        // then, checkPrivacyBeforeAction finds a null controller and lets actions through without
        // the protocol dialog.
        setupKeyboardFollow();
        tryGatewayLogin();
    }

    public boolean initialized = false;

    /**
     * 重新同步协议勾选状态
     */
    public final void syncProtocolCheckState() {
        if (keyboardProtocolController != null) {
            // Feeds the controller's own checked state back through setChecked, so whatever
            // setChecked updates is brought back in line. onResume calls this each time the page
            // returns.
            keyboardProtocolController.setChecked(keyboardProtocolController.isChecked());
        }
    }

    @Override
    public void onDestroy() {
        WmdaAgent.onSupportFragmentDestroy(this);
        super.onDestroy();
        // A timer from handleLoginSuccess is cancelled so it does not fire after the fragment is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        if (mPresenter != null)
            mPresenter.detach();
        if (null != passwordToggle) {
            // Clearing the listener stops the toggle from logging or changing passwordET during
            // teardown.
            passwordToggle.setOnCheckedChangeListener(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (keyboardProtocolController != null) {
            // Pairs with setupKeyboardFollow in onViewCreated, which builds a new controller the
            // next time the view is created.
            keyboardProtocolController.release();
        }
    }

    @Override
    public void onLoadFinished() {
        // loadingView is null until onCreateView runs, so a call that arrives before the view
        // exists does nothing.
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

    /**
     * 加载历史用户列表
     */
    public final void loadHistoricalAccounts() {
        ExposureLogger.loadAccounts(new ICallback<ArrayList<AccountRecord>>() {
            @Override
            public void call(ArrayList<AccountRecord> accounts) {
                // A null result is logged as [] and then treated like an empty list.
                String log = (accounts == null) ? "[]" : accounts.toString();
                LOGGER.d(tag, "历史账号列表：" + log);
                userList = accounts;
                // The fields are filled even for zero or one account. The dropdown needs at least
                // two, so a single saved account sits in the username field with no toggle shown.
                fillAccountFields();
                if (userList != null && userList.size() > 1) {
                    mAdapter.setData(userList);
                    userListView.setAdapter(mAdapter);
                } else {
                    usernameToggle.setVisibility(View.GONE);
                    userListView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 设定账号和密码初始值，默认读取userlist第一个用户信息，也可以通过传参数设定账号密码初始值
     */
    public final void fillAccountFields() {
        // This local variable shadows the username field, which stays untouched here. Example:
        // saved accounts [user1, user2] with needClearRemember false give user1; with it true and
        // rememberName user3 the result is user3, whatever the list holds.
        String username = "";
        if (userList != null && userList.size() > 0) {
            username = userList.get(0).account;
        }
        if (needClearRemember) {
            // 使用传入的记住账号
            username = rememberName;
        }
        usernameET.setText(username);
        if (!TextUtils.isEmpty(username)) {
            usernameET.setSelection(username.length());
        }
        // The password field is emptied on every fill, and focus then goes to whichever field the
        // user still has to fill.
        passwordET.setText("");
        if (TextUtils.isEmpty(usernameET.getText())) {
            usernameET.requestFocus();
        } else {
            passwordET.requestFocus();
        }
    }

    @Override
    public void onAccountSelected(int pos, String userName) {
        // An empty name from the adapter is ignored and the dropdown stays open.
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        String currentAccount = usernameET.getText().toString();
        // 如果选中账号与当前不同，则密码框需要显示为空
        if (!userName.equals(currentAccount)) {
            passwordET.setText("");
        }
        usernameET.setText(userName);
        if (!TextUtils.isEmpty(userName)) {
            usernameET.setSelection(userName.length());
        }

        // The position and the account are logged before the dropdown closes.
        recordAccountSelection(10126L, pos, userName);

        userListView.setVisibility(View.GONE);
        usernameToggle.setChecked(false);
    }


    /**
     * The removed record is deleted from storage and from userList. The fields are cleared only if
     * it was the account on screen; in that case the first remaining account is then put into the
     * username field. The dropdown and toggle are hidden once the list is empty.
     */
    @Override
    public void onAccountRemoved(int position) {
        // The account and the name on screen are both read before the removal shifts the positions
        // of the later entries.
        String account = userList.get(position).account;
        String currentAccount = usernameET.getText().toString();

        ExposureLogger.removeAccount("", account);
        userList.remove(position);
        // Example: with list [u1, u2, u3] and u2 on screen, removing position 1 clears both fields
        // and then fills in u1. Removing u3 instead leaves the fields as they are and only
        // refreshes the adapter.
        if (account.equals(currentAccount)) {
            usernameET.setText("");
            passwordET.setText("");
        }
        if (userList != null && userList.size() > 0) {
            if (account.equals(currentAccount)) {
                String firstAccount = userList.get(0).account;
                usernameET.setText(firstAccount);
                usernameET.setSelection(firstAccount.length());
            }
            mAdapter.setData(userList);
            mAdapter.notifyDataSetChanged();
        } else {
            // Unlike loadHistoricalAccounts, the dropdown stays in use while one account remains
            // and is hidden only when none remain.
            userListView.setVisibility(View.GONE);
            usernameToggle.setVisibility(View.GONE);
        }
    }

    public final void updateLoginButtonState() {
        // Returns early when the fragment is detached or being removed, since the text watchers
        // can fire while it is going away.
        if (getActivity() == null || isRemoving())
            return;

        int usernameLen = usernameET.getText().length();
        int passwordLen = passwordET.getText().length();
        // The limits count characters: a username of at least 2 and a password of at least 1
        // enable the button. So 'ab' with 'x' is accepted and 'a' with any password is not.
        // validateUsername applies its own byte-based limits on submit.
        if (usernameLen < 2 || passwordLen < 1) {
            loginButton.setClickable(false);
            loginButton.setEnabled(false);
        } else {
            loginButton.setClickable(true);
            loginButton.setEnabled(true);
        }
    }

    public final void recordClick(long actionId) {
        // The trimmed username is sent as the log content with the action id.
        String username = usernameET.getText().toString().trim();
        ActionLogBuilder.create(actionId).setContent(username).send();
    }

    public final void recordActionLog(long actionLogId) {
        ActionLogger.log(actionLogId);
    }

    public final void recordAccountSelection(long actionLogId, int selectIndex, String account) {
        // The index is sent as a string parameter and the chosen account as the content.
        ActionLogBuilder.create(actionLogId)
                .addParam("selectPosition", selectIndex + "")
                .setContent(account)
                .send();
    }

    /**
     * Returns true when the name passes every check. On the first check that fails, it focuses and
     * shakes the username field and shows that check's message.
     */
    public boolean validateUsername(String username) {
        try {
            String failMsg = null;
            if (TextUtils.isEmpty(username)) {
                failMsg = getString(R.string.login_check_format_5);
            } else if (username.getBytes("GBK").length > 50) { // 用户名最长错误提示
                failMsg = getString(R.string.login_check_1);
            } else if (username.getBytes("GBK").length < 2) { // 用户名最短错误提示
                failMsg = getString(R.string.login_check_2);
            } else if (UserUtils.hasIllegalCode(username)) { // 含有非法字符 错误提示
                failMsg = getString(R.string.login_check_3);
            }
            if (failMsg == null) {
                return true;
            }
            usernameET.requestFocus();
            usernameET.startAnimation(shakeAnimation);
            ToastUtils.showToast(failMsg);
            // 用户名格式不正确，不能点登录
            return false;
        } catch (UnsupportedEncodingException e) {
            // If the GBK charset is unsupported, the name is rejected without any message or
            // animation.
            return false;
        }

    }

    public final void setupKeyboardFollow() {
        // Built from the fragment arguments with the login tips set, the same inputs
        // ProtocolDialogTipMgr receives in onCreate.
        keyboardProtocolController = new FollowKeyboardProtocolController(getActivity(), getArguments(),
                LoginProtocolController.LOGIN_TIPS);
        keyboardProtocolController.setActionListener(new FollowKeyboardProtocolController.keyboardListener() {
            @Override
            public void onAction(int type) {
                // The dismiss action hides the logo and shows the title. Any other action restores
                // the logo and hides the title, matching the initial state set in onCreateView.
                if (type == FollowKeyboardProtocolController.dismissAction) {
                    loginSdkLogoIV.setVisibility(View.GONE);
                    loginSdkTitle.setVisibility(View.VISIBLE);
                } else {
                    loginSdkLogoIV.setVisibility(View.VISIBLE);
                    loginSdkTitle.setVisibility(View.GONE);
                }
            }
        });
        // When both auto login and SSO are on, the toast is shown and SSO is switched off through
        // the static LoginSettings, so later setups skip it.
        if (LoginSettings.isAutoLoginEnabled() && LoginSettings.isSsoEnabled()) {
            ToastUtils.showToastRes(R.string.loginsdk_login_page_toast);
            LoginSettings.setSsoEnabled(false);
        }
    }

    public final void tryGatewayLogin() {
        // Runs only when a network is available and the gateway switch is enabled. The loading
        // view covers the page until the gateway callback returns.
        if (NetworkUtils2.isNetworkAvailable() && GatewayLoginSwitch.getInstance().isEnabled()) {
            onLoading();
            GatewayLoginSwitch.getInstance().fetchGatewayInfo(new LoginClient.IGatewayCallBack() {
                @Override
                public void onGatewayCallBack(GatewayInfoBean gatewayInfoBean) {
                    // Loading is cleared on every callback, including null or failing results.
                    // Only code 0 together with a ready gateway dispatches the operate-33 request.
                    onLoadFinished();
                    if (gatewayInfoBean != null && gatewayInfoBean.getCode() == 0) {
                        if (GatewayLoginSwitch.isGatewayLoginReady()) {
                            // LoginNewFragment.this.request is spelled out because the local
                            // variable request shadows the field.
                            Request request = new Request.Builder().setOperate(33).setExtra(LoginNewFragment.this.request
                                    .getParams()).create();
                            LoginResultDispatcher.dispatch(getContext(), request);
                        }
                    }
                }
            });
        }
    }

    public void setupTopRightButton() {
        // 帮助中心地址
        String helperCenterUrl = RemoteConfig.getConfig("helper_center_url");
        // num counts the right-button entries that are configured: help URL, skip login and
        // register. Help plus register gives 2 and the More menu; register alone shows Register;
        // help alone shows Help; skip login alone also leads to the More menu. With none, the
        // button is made invisible but keeps its space in the layout.
        int num = 0;
        if (!TextUtils.isEmpty(helperCenterUrl)) {
            num++;
        }
        if (showSkipLogin) {
            num++;
        }
        if (showRegister) {
            num++;
        }
        if (num > 1) {
            showMoreMenu();
        } else if (showRegister) {
            titleRightButton.setText(R.string.register_text);
            titleRightButton.setVisibility(View.VISIBLE);
            titleRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    invokeRegisterPage();
                }
            });
        } else if (!TextUtils.isEmpty(helperCenterUrl)) {
            titleRightButton.setText(R.string.help_text);
            titleRightButton.setVisibility(View.VISIBLE);
            titleRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    openHelperCenter(helperCenterUrl);
                }
            });
        } else if (showSkipLogin) {
            showMoreMenu();
        } else {
            titleRightButton.setVisibility(View.INVISIBLE);
        }
    }

    public final void applyLoginOptions() {
        // Called from onCreateView after setupTopRightButton, and relies on the flags read in
        // onCreate.
        loginSdkLogoIV.setImageResource(logoRes);
        if (!showLogin) {
            // The shared separator line is hidden when either the phone entry or the
            // forget-password entry is hidden.
            phoneLoginText.setVisibility(View.GONE);
            verticalSeperatorLine.setVisibility(View.GONE);
        }

        if (!showForgetPassword) {
            forgetPasswordText.setVisibility(View.GONE);
            verticalSeperatorLine.setVisibility(View.GONE);
        }

        // Each social icon is hidden when its provider is not injected, whatever showSocialLogin
        // says. showSocialLogin controls the whole panel.
        if (!QQAuthClient.isInject()) {
            qqLoginImg.setVisibility(View.GONE);
        }

        if (!WXAuth.isInject()) {
            wxLoginImg.setVisibility(View.GONE);
        }

        if (!WeiboSignInAuth.isInject()) {
            weiboLoginImg.setVisibility(View.GONE);
        }
        if (!showSocialLogin) {
            thirdLoginPanel.setVisibility(View.GONE);
        }

        // The biometric entry needs the launch flag, a positive open count from LoginPrefs and
        // device support. If any of these fails, the entry and its separator are hidden.
        if (showBiometric && LoginPrefs.getOpenBiometricCount() > 0 && BiometricPresenter.Companion.isCanDoBiometric()) {
            try {
                DataCoreCenter.getInstance().getBiometricsPaged(1, false, 1, new ICallback<List<UserBiometricBean>>() {
                    @Override
                    public void call(List<UserBiometricBean> userBiometricBeans) {
                        // Only the first returned record is used. Type 2 gets the face-ID label
                        // and any other type the fingerprint label; with no records the layout
                        // text stays.
                        if (userBiometricBeans != null && userBiometricBeans.size() > 0 ){
                            UserBiometricBean bean = userBiometricBeans.get(0);
                            if (bean != null) {
                                String text = "";
                                if (bean.getBiometricType() == 2) {
                                    text = "面容ID登录";
                                } else {
                                    text = "指纹登录";
                                }
                                biometricView.setText(text);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // If an exception is thrown here, it is printed and the entry stays visible with
                // its layout text.
                e.printStackTrace();
            }
        } else {
            biometricSeperatorLine.setVisibility(View.GONE);
            biometricView.setVisibility(View.GONE);
        }
    }


    public final void showMoreMenu() {
        // The bottom dialog receives the launch request and reports the user's choice through
        // three callbacks. Skip login goes to the presenter, and the other two reuse this
        // fragment's own page openers.
        titleRightButton.setText(R.string.more_text);
        titleRightButton.setVisibility(View.VISIBLE);
        titleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                BottomMoreHelper.showMoreDialog(getActivity(), request, new BottomMoreDialogCallback() {
                    @Override
                    public void onShowHelperCenter(@NonNull String helperUrl) {
                        openHelperCenter(helperUrl);
                    }

                    @Override
                    public void onShowRegisterPage() {
                        invokeRegisterPage();
                    }

                    @Override
                    public void onSkipLogin() {
                        mPresenter.onSkipLogin();
                    }
                });
            }
        });
    }

    public final void invokeRegisterPage() {
        // this.request is named explicitly because the local request shadows the field. Operate 2
        // carries the launch params on.
        Request request =
                new Request.Builder().setOperate(2).setExtra(this.request
                        .getParams()).create();
        LoginResultDispatcher.dispatch(getContext(), request);
    }

    /**
     * 关闭页面
     */
    public final void closePage() {
        // Logs the close and lets the presenter run its exit handling. It then finishes the
        // Activity unless the Activity is already finishing, so a repeated call does not finish it
        // twice.
        recordActionLog(10125L);
        LoginActionLog.writeClientLog(getActivity(), "login", "close", LoginSettings.appId);
        if (mPresenter != null) {
            mPresenter.onExit();
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    public final void onThirdLoginClick(final int loginRequest) {
        // checkPrivacyBeforeAction returns true when it has shown the protocol dialog. The
        // third-party login then runs only from the dialog's confirm; otherwise it runs at once.
        // onLoginClick uses the same pattern.
        if (checkPrivacyBeforeAction(new Runnable() {
            @Override
            public void run() {
                startThirdLogin(loginRequest);
            }
        })) return;
        startThirdLogin(loginRequest);
    }

    public final void onLoginClick(View view) {
        // The client log is written on every attempt, even when the protocol dialog defers the
        // login.
        LoginActionLog.writeClientLog(getActivity(), "login", "sure", LoginSettings.appId);
        if (checkPrivacyBeforeAction(new Runnable() {
            @Override
            public void run() {
                submitLoginForm();
            }
        })) return;
        submitLoginForm();
    }

    /**
     * Shows the dialog and returns true only when the controller exists, is initialised and is
     * unchecked. A null controller, an uninitialised one or a checked box returns false, and the
     * caller proceeds itself.
     */
    public final boolean checkPrivacyBeforeAction(Runnable action) {
        // 协议未勾选时先弹出协议确认框，确认后再执行操作
        if (keyboardProtocolController != null
                && keyboardProtocolController.isInitialized()
                && !keyboardProtocolController.isChecked()) {
            RegisterProtocolDialog registerProtocolDialog = new RegisterProtocolDialog(getActivity(),
                    new Bundle(), LoginProtocolController.LOGIN_TIPS,
                    new RegisterProtocolDialog.ProtocolConfirmCallback() {
                        @Override
                        public void cancel() {
                            PrivacyDialogAbility.refusePrivacyDialog(true, "password");
                        }

                        @Override
                        public void confirm() {
                            // Confirming ticks the box first, so the next attempt passes without
                            // the dialog even when RegisterProtocolDialog.enabled keeps the action
                            // from running now.
                            keyboardProtocolController.setChecked(true);
                            if (null != action && RegisterProtocolDialog.enabled) {
                                action.run();
                                PrivacyDialogAbility.agreePrivacyDialog(true, "password");
                            }
                        }
                    });
            registerProtocolDialog.show();
            // The dialog's display is logged right after show(). Cancel only logs a refusal and
            // leaves the action unrun.
            PrivacyDialogAbility.showPrivacyDialog(true, "password");
            return true;
        }
        return false;
    }


    public final void submitLoginForm() {
        // A missing network stops the attempt before anything else, leaving the keyboard and the
        // dropdown as they are.
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showToastRes(R.string.net_unavailable_exception_msg);
            return;
        }

        //登录二次确认
        PrivacyDialogAbility.checkPrivacyDialog(true, "password");

        DeviceUtils.hideSoftInputFromWindow(getActivity());
        userListView.setVisibility(View.GONE);
        usernameToggle.setChecked(false);
        // Checked after the UI changes above, so a finishing Activity still gets them but no
        // request is sent.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // 校验用户名
        this.username = usernameET.getText().toString().trim();
        // Both values are trimmed, so ' pass ' is sent as 'pass'.
        this.password = passwordET.getText().toString().trim();
        if (validateUsername(username)) {
            DeviceUtils.hideSoftInputFromWindow(getActivity());
            // The account is saved to the history before the request goes out, whether or not the
            // login then succeeds.
            ExposureLogger.saveAccount(username);
            mPresenter.loginWithAccountPassword(username, password);
            // The loading view stays up until the registered response action calls onLoadFinished.
            loadingView.stateToLoading(getString(R.string.login_wait_alert));
        }
    }

    public final void startThirdLogin(int requestType) {
        //登录二次确认
        PrivacyDialogAbility.checkPrivacyDialog(true, "password");
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showToastRes(R.string.net_unavailable_exception_msg);
        } else {
            // This request carries only the operate code, not the launch params.
            Request request = new Request.Builder().setOperate(requestType).create();
            loadingView.stateToLoading(getString(R.string.login_wait_alert));
            // The loading state ends in thirdLoginResultCallBack.onFinish.
            ThirdManager.getInstance().handleThirdRequest(request, thirdLoginResultCallBack);
        }
    }

    public IThirdLoginCallback thirdLoginResultCallBack = new IThirdLoginCallback() {
        @Override
        public void onFinish(boolean isSuccess, String tip) {
            // The failure tip is shown only while the Activity is alive, but the loading view is
            // reset in every case.
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (!isSuccess) {
                    ToastUtils.showToast(tip);
                }
            }
            onLoadFinished();
        }
    };

    public final void openForgetPassword() {
        recordClick(10119L);
        LoginActionLog.writeClientLog(getActivity(), "login", "forgetpassword", LoginSettings.appId);
        // Uses operate 20, with the typed account as the phone number when UserUtils.isMobileNum
        // accepts it. Unlike startPhoneLogin, the launch params are not passed on.
        int operate = 20;

        Request.Builder builder = new Request.Builder().setOperate(operate);
        String account = usernameET.getText().toString();
        if (UserUtils.isMobileNum(account)) {
            builder.setPhoneNumber(account);
        }
        Request request = builder.create();
        PhoneRetrievePasswordActivity.launchForResult(getActivity(), 304,
                request);
    }

    public final void startPhoneLogin() {
        //关闭软键盘
        DeviceUtils.hideSoftInputFromWindow(getActivity());

        // The builder reads this.request's params here, before the local request declared below
        // shadows the field.
        Request.Builder builder = new Request.Builder().setExtra(request.getParams())
                .setOperate(21);

        // 传入用户名
        String account = usernameET.getText().toString();
        if (UserUtils.isMobileNum(account)) {
            builder.setPhoneNumber(account);
        }
        Request request = builder.create();
        LoginResultDispatcher.dispatch(getContext(), request);
    }

    public final void openHelperCenter(String helperCenterURL) {
        // The configured URL is combined with the passport helper base URL and opened through
        // LoginClient.launch rather than LoginResultDispatcher.
        String genUrl = JumpUrlBuilder.build(PassportUrls.getHelperBaseUrl(), helperCenterURL);
        Request.Builder builder = new Request.Builder().setOperate(22).setJumpLoginUrl(genUrl);
        LoginClient.launch(getContext(), builder.create());
    }

    //-----------------------是否可见监听 start------------------------------

    @Override
    public void onHiddenChanged(boolean hidden) {
        WmdaAgent.onSupportFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    //-----------------------是否可见监听 end------------------------------

    @Override
    public void onPause() {
        WmdaAgent.onSupportFragmentPaused(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();
        // Re-syncs the protocol box each time the page comes back, such as after another page
        // opened from here closes.
        syncProtocolCheckState();
    }


    /**
     * Unlike the password response action, this needs both a true flag and a non-null bean. On
     * failure it only clears the loading view and shows no toast.
     */
    public final UIAction<Pair<Boolean, PassportCommonBean>> createBiometricLoginAction() {
        return new UIAction<Pair<Boolean, PassportCommonBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, PassportCommonBean> booleanCommonBeanPair) {
                onLoadFinished();
                if (booleanCommonBeanPair.first && booleanCommonBeanPair.second !=null) {
                    // The returned timer is kept so onDestroy can cancel it.
                    timer = LoginResultDispatcher.handleLoginSuccess(getActivity(),
                            LoginSDKBeanParser.getLoginSDKBean(booleanCommonBeanPair.second, request), request, loadingView);
                    LoginActionLog.writeClientLog(getContext(), "loginfinger", "success");
                }
            }
        };
    }

    public final void registerLoginResponseAction() {
        // Registered from onCreate so that password-login results from mPresenter arrive here. The
        // keyboard is hidden on every result.
        mPresenter.addLoginResponseAction(new UIAction<Pair<Boolean, PassportCommonBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, PassportCommonBean> booleanCommonBeanPair) {
                onLoadFinished();
                DeviceUtils.hideSoftInputFromWindow(getActivity());
                if (booleanCommonBeanPair.first) {
                    timer = LoginResultDispatcher.handleLoginSuccess(getActivity(), LoginSDKBeanParser.getLoginSDKBean(booleanCommonBeanPair.second, request), request, loadingView);
                } else {
                    // On failure the bean's message is shown, falling back to login_check_fail
                    // when the bean is null.
                    ToastUtils.showToast(booleanCommonBeanPair.second != null ? booleanCommonBeanPair.second.getMsg() :
                            getString(R.string.login_check_fail));
                }
            }
        });

    }

}
