/*
 * Runs a one-tap login screen that signs the user in with the phone number the mobile network
 * reports for the device, with phone-code, account, social and biometric login as other entries.
 * onCreate reads feature flags from the launching Request and wires GatewayLoginPresenter, whose
 * login result comes back through the UIAction registered there. The view starts with the login
 * button disabled and enables it only when a gateway lookup (cached or fresh) returns code 0. On
 * resume a protocol tip is offered first, and its dismissal triggers the single automatic
 * prefetch. A button tap, after the protocol agreement if it is unchecked, runs prefetch then
 * fetch and hands the session to the presenter; forbidden or fallback responses redirect to the
 * phone-code entry and finish the activity.
 */
package com.dortefen.loginsdk.activity.account.gatewaylogin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.actionlog.LoginActionLog;
import com.dortefen.loginsdk.activity.IPageAction;
import com.dortefen.loginsdk.alert.AlertBusiness;
import com.dortefen.loginsdk.alert.IDialogCallback;
import com.dortefen.loginsdk.biometric.BiometricPresenter;
import com.dortefen.loginsdk.database.dao.biometric.UserBiometricBean;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.OnBackListener;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.GatewayLoginPresenter;
import com.dortefen.loginsdk.model.GatewayInfoBean;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.report.PrivacyDialogAbility;
import com.dortefen.loginsdk.task.callback.ICallback;
import com.dortefen.loginsdk.thirdapi.IThirdLoginCallback;
import com.dortefen.loginsdk.thirdapi.ThirdManager;
import com.dortefen.loginsdk.thirdapi.qqauth.QQAuthClient;
import com.dortefen.loginsdk.thirdapi.weiboauth.WeiboSignInAuth;
import com.dortefen.loginsdk.thirdapi.wxauth.WXAuth;
import com.dortefen.loginsdk.utils.ErrorCode;
import com.dortefen.loginsdk.utils.FollowKeyboardProtocolController;
import com.dortefen.loginsdk.utils.LoginProtocolController;
import com.dortefen.loginsdk.utils.NetworkUtils2;
import com.dortefen.loginsdk.utils.ProtocolDialogTipMgr;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.JumpUrlBuilder;
import com.dortefen.loginsdk.views.base.BottomMoreDialogCallback;
import com.dortefen.loginsdk.views.base.BottomMoreHelper;
import com.dortefen.loginsdk.views.base.RecycleImageView;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.loginsdk.views.RegisterProtocolDialog;
import com.dortefen.loginsdk.views.RegisterConfirmDialog;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.passport.PassportUrls;

import java.util.List;

import app.database.DataCoreCenter;

import login2.LoginPrefs;
import login2.LoginSettings;

import gateway.GatewayLoginSwitch;

import remoteconfig.RemoteConfig;

import tracking.ActionLogBuilder;
import tracking.ActionLogger;

public class GatewayLoginFragment extends Fragment implements View.OnClickListener, OnBackListener, IPageAction {
    public ImageButton titleLeftButton;
    public Button titleRightButton;
    public TextView titleView;
    public int logoRes;
    // 是否在等待获取授权时
    public boolean protocolTipsPending = true;
    /**
     * Allows only one automatic prefetch: onResume keeps asking ProtocolDialogTipMgr while
     * protocolTipsPending is true, and the first completion clears both flags so later resumes do
     * not prefetch again.
     */
    public boolean autoPrefetch = true;

    public Request request;
    /**
     * Cleared only after a successful gateway login, so the back handling that follows the
     * activity finishing no longer calls presenter.onExit.
     */
    public boolean exitOnBack = true;

    public final String logTag = GatewayLoginFragment.class.getName();

    public ImageView logoView;
    public Button gatewayLoginButton;
    public TextView securityPhoneView;
    public TextView accountLoginView;
    public TextView gatewayTipsView;
    public RecycleImageView qqLoginImage;
    public RecycleImageView sinaLoginImage;
    public RecycleImageView wxLoginImage;
    public View thirdPanel;
    public View verticalSeparatorLine;
    public View biometricSeparatorLine;
    public TextView biometricLoginView;

    public RequestLoadingView loadingView;
    public GatewayLoginPresenter presenter;
    /**
     * These flags stay at their defaults (false, or whatever was assigned inline) when no Request
     * or params bundle is found in onCreate.
     */
    public boolean closeEnabled;
    public boolean registerEnabled;
    public boolean socialEntranceEnabled;
    public boolean accountLoginEnabled;
    public FollowKeyboardProtocolController protocolController;
    public boolean skipLoginEnabled = false;
    public boolean biometricEnabled;
    /**
     * Hosts the retry / switch-method dialog shown by showErrorDialog.
     */
    public AlertBusiness alertBusiness = new AlertBusiness();

    public static Fragment newInstance() {
        return new GatewayLoginFragment();
    }

    /**
     * Shared by every social login started in startLogin: the error toast appears only while the
     * activity is alive, but the loading view is cleared in every case so the spinner never
     * outlives the attempt.
     */
    public IThirdLoginCallback thirdLoginCallback = new IThirdLoginCallback() {
        @Override
        public void onFinish(boolean isOk, String errorMsg) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (!isOk) {
                    ToastUtils.showText(errorMsg);
                }
            }
            onLoadFinished();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        WmdaAgent.onSupportFragmentCreated(this);
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // All flags below come from the params bundle of the Request recovered from the
            // launching intent; the same bundle is later forwarded to other screens.
            request = LoginResultDispatcher.fromIntent(getActivity().getIntent());
        }
        if (request != null && request.getParams() != null) {
            logoRes = request.getParams().getInt("com.dortefen:loginsdk:logo_res");
            closeEnabled = request.getParams().getBoolean("com.dortefen:loginsdk:is_close_enable");
            // Registration defaults to on when the key is missing, unlike the other boolean flags,
            // which default to false.
            registerEnabled = request.getParams().getBoolean("com.dortefen:loginsdk:is_login_register_enable", true);
            // The social panel needs both the int flag equal to 1 and the global LoginSettings
            // permission; either being off hides it.
            socialEntranceEnabled = request.getParams().getInt("com.dortefen:loginsdk:is_social_entrance_enable") == 1 && LoginSettings.isLoginAllowed();
            accountLoginEnabled = request.getParams().getBoolean("com.dortefen:loginsdk:is_account_login_switch_enable");
            skipLoginEnabled = request.getParams().getBoolean("com.dortefen:loginsdk:is_skip_login_enable",
                    false);
            biometricEnabled = request.getParams().getInt("com.dortefen:loginsdk:is_show_biometric_login") == 1;
        }
        presenter = new GatewayLoginPresenter(getActivity());
        // The presenter must exist and be attached before registerPresenterActions, which adds the
        // login-result action to it.
        presenter.attach(this);
        registerPresenterActions();
        ActionLogger.log(10088L);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View contentView = inflater.inflate(R.layout.loginsdk_account_gateway_login_view, container, false);
        // Order matters: the title bar is set up first, initViews then finds the body views and
        // applies the cached gateway info, and the protocol controller is created last.
        initTitleBar(contentView);
        initViews(contentView);
        initProtocolController();
        return contentView;
    }

    public final void initProtocolController() {
        // showProtocolDialogThen and syncProtocolState both rely on this controller; until it
        // exists and reports initialized, no protocol dialog is shown before a login.
        protocolController = new FollowKeyboardProtocolController(getActivity(), getArguments(),
                LoginProtocolController.GATEWAY_TIPS);
        // When auto-login and SSO are both on, a toast is shown and SSO is switched off, so the
        // toast appears once rather than on every view creation.
        if (LoginSettings.isAutoLoginEnabled()
                && LoginSettings.isSsoEnabled()) {
            ToastUtils.showToast(R.string.loginsdk_login_page_toast);
            LoginSettings.setSsoEnabled(false);
        }
    }

    /**
     * Holds the last lookup with code 0 passed to applyGatewayInfo; a failed lookup leaves the
     * previous value in place. showProtocolDialogThen reads its operator.
     */
    public GatewayInfoBean gatewayInfo;

    /**
     * Code 0 stores the info, shows the number and enables the button; an operator other than 1, 2
     * or 3 then disables it again. For example operator 4 with code 0 is still kept in gatewayInfo
     * but leaves the button disabled. Null or non-zero code only marks the phone unavailable.
     */
    public final void applyGatewayInfo(GatewayInfoBean gatewayInfo) {
        if (gatewayInfo != null && gatewayInfo.getCode() == 0) {
            this.gatewayInfo = gatewayInfo;
            securityPhoneView.setText(getString(R.string.security_tip, gatewayInfo.getPhone()));
            gatewayLoginButton.setClickable(true);
            gatewayLoginButton.setEnabled(true);
            Bundle bundle = request.getParams();
            if (bundle == null) {
                bundle = new Bundle();
            }
            // Records the operator under the gateway_type key in the request's params.
            bundle.putInt("com.dortefen:loginsdk:gateway_type", gatewayInfo.getOperator());
            if (gatewayInfo.getOperator() != 2 && gatewayInfo.getOperator() != 3 &&
                    gatewayInfo.getOperator() != 1) {
                showPhoneUnavailable();
                LOGGER.d(logTag, "refreshProtocol:refreshProtocol : " + gatewayInfo.getOperator());
            }
        } else {
            LOGGER.d(logTag, "refreshProtocol:GatewayLoginBean is null");
            showPhoneUnavailable();
        }
    }


    /**
     * Skipped when the activity is gone. "Retry" reruns prefetchGatewayInfo; "change method"
     * launches operate 21, the same target as the phone-login entry; back does nothing.
     */
    public final void showErrorDialog(String content) {
        if (alertBusiness != null && isActivityAlive()) {
            alertBusiness.showDialog(getActivity(), "提示", content,
                    "再试一次", "更换登录方式",
                    new IDialogCallback() {

                        @Override
                        public void onPositiveBtnClick() {
                            prefetchGatewayInfo();
                        }

                        @Override
                        public void onNegativeBtnClick() {
                            launchOperate(21);
                        }

                        @Override
                        public void onBackClick() {
                        }
                    });
        }
    }

    /**
     * Hides each social icon whose SDK is not injected, the whole panel when the social flag is
     * off, and the account entry with its separator when that flag is off. Biometric login shows
     * only when the flag is on, at least one biometric has been opened and the device can do
     * biometrics.
     */
    public final void updateLoginOptionVisibility() {
        logoView.setImageResource(logoRes);
        if (!QQAuthClient.isInject()) {
            qqLoginImage.setVisibility(View.GONE);
        }
        if (!WXAuth.isInject()) {
            wxLoginImage.setVisibility(View.GONE);
        }
        if (!WeiboSignInAuth.isInject()) {
            sinaLoginImage.setVisibility(View.GONE);
        }
        if (!socialEntranceEnabled) {
            thirdPanel.setVisibility(View.GONE);
        }
        if (!accountLoginEnabled) {
            accountLoginView.setVisibility(View.GONE);
            verticalSeparatorLine.setVisibility(View.GONE);
        }
        if (biometricEnabled && LoginPrefs.getOpenBiometricCount() > 0
                && BiometricPresenter.Companion.isCanDoBiometric()) {
            try {
                // The record is queried asynchronously; only the first returned record sets the
                // label, type 2 giving the face text and any other type the fingerprint text. With
                // no record, or if the query throws, the view keeps its layout text.
                DataCoreCenter.getInstance().getBiometricsPaged(1, false, 1, new ICallback<List<UserBiometricBean>>() {
                    @Override
                    public void call(List<UserBiometricBean> userBiometricBeans) {
                        if (userBiometricBeans != null && userBiometricBeans.size() > 0) {
                            UserBiometricBean bean = userBiometricBeans.get(0);
                            if (bean != null) {
                                String biometricLoginText = bean.getBiometricType() == 2 ? "面容ID登录" : "指纹登录";
                                biometricLoginView.setText(biometricLoginText);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            biometricSeparatorLine.setVisibility(View.GONE);
            biometricLoginView.setVisibility(View.GONE);
        }
    }

    /**
     * Every view used later is looked up here, so updateLoginOptionVisibility and applyGatewayInfo
     * must run after the lookups.
     */
    public final void initViews(View contentView) {
        securityPhoneView = contentView.findViewById(R.id.security_phone);
        gatewayLoginButton = contentView.findViewById(R.id.gateway_login_button);
        gatewayLoginButton.setOnClickListener(this);
        // 默认禁用
        gatewayLoginButton.setClickable(false);
        gatewayLoginButton.setEnabled(false);
        // Button text comes from remote config under GateWayLoginBtn.
        gatewayLoginButton.setText(RemoteConfig.getConfig("GateWayLoginBtn"));

        loadingView = contentView.findViewById(R.id.request_loading);
        // Passing null removes any click handler from the loading view's button.
        loadingView.setOnButClickListener(null);

        logoView = contentView.findViewById(R.id.login_sdk_logo);
        accountLoginView = contentView.findViewById(R.id.accountLogin);
        accountLoginView.setOnClickListener(this);

        contentView.findViewById(R.id.phoneLogin).setOnClickListener(this);

        qqLoginImage = contentView.findViewById(R.id.qq_login_img);
        sinaLoginImage = contentView.findViewById(R.id.sina_login_img);
        wxLoginImage = contentView.findViewById(R.id.wx_login_img);
        thirdPanel = contentView.findViewById(R.id.thrid_pannel);
        verticalSeparatorLine = contentView.findViewById(R.id.vertical_seperator_line);

        qqLoginImage.setOnClickListener(this);
        sinaLoginImage.setOnClickListener(this);
        wxLoginImage.setOnClickListener(this);

        biometricSeparatorLine = contentView.findViewById(R.id.biometric_seperator_line);
        biometricLoginView = contentView.findViewById(R.id.biometric_login);
        biometricLoginView.setOnClickListener(this);

        // Must run after every view above is found, because it touches all of them.
        updateLoginOptionVisibility();

        // Uses the lookup cached in GatewayLoginSwitch, so a previous successful lookup can enable
        // the button before any new network call.
        applyGatewayInfo(GatewayLoginSwitch.getInstance().getGatewayInfo());
        gatewayTipsView = contentView.findViewById(R.id.gateway_tips);
        String gatewayTips = RemoteConfig.getConfig("GatewayProtocol");
        TextUtils.isEmpty(gatewayTips);
    }

    public final void initTitleBar(View contentView) {
        titleLeftButton = contentView.findViewById(R.id.title_left_btn);
        titleLeftButton.setOnClickListener(this);

        titleView = contentView.findViewById(R.id.title);
        // The title stays hidden; only the left and right buttons are used.
        titleView.setVisibility(View.GONE);
        titleView.setText(R.string.login_user_title);

        titleRightButton = contentView.findViewById(R.id.title_right_btn);
        // Kept invisible until updateBottomButton decides what the right button does.
        titleRightButton.setVisibility(View.INVISIBLE);

        updateBottomButton();
    }

    // 标题栏右侧按钮的显示
    public void updateBottomButton() {
        // Counts the optional entries: a non-empty help URL, skip login and register. More than
        // one gives a "more" menu; for example register plus a help URL gives 2 and the menu. A
        // single entry gets its own button, except skip login alone, which still uses the menu;
        // none leaves the button invisible.
        String helperCenterUrl = RemoteConfig.getConfig("helper_center_url");
        int extractCount = 0;
        if (!TextUtils.isEmpty(helperCenterUrl)) {
            extractCount++;
        }
        if (skipLoginEnabled) {
            extractCount++;
        }
        if (registerEnabled) {
            extractCount++;
        }
        if (extractCount > 1) {
            // 显示一个更多按钮
            showMoreDialog();
        } else if (registerEnabled) {
            titleRightButton.setText(R.string.register_text);
            titleRightButton.setVisibility(View.VISIBLE);
            titleRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    openRegisterPage();
                }
            });
        } else if (!TextUtils.isEmpty(helperCenterUrl)) {
            titleRightButton.setText(R.string.help_text);
            titleRightButton.setVisibility(View.VISIBLE);
            titleRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    openHelpCenter(helperCenterUrl);
                }
            });
        } else if (skipLoginEnabled) {
            // 显示暂不登录
            showMoreDialog();
        } else {
            titleRightButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the help URL from the passport base URL plus the configured path and launches it as
     * operate 22 through LoginClient, unlike the other entries, which go through
     * LoginResultDispatcher.
     */
    public final void openHelpCenter(String helpcenterUrl) {
        // 跳转到登录帮助中心页面
        final String jumpLoginUrl = JumpUrlBuilder.buildUrl(PassportUrls.getBaseUrl(), helpcenterUrl);
        Request.Builder builder = new Request.Builder()
                .setOperate(22).setJumpLoginUrl(jumpLoginUrl);
        LoginClient.launch(getContext(), builder.create());
    }

    /**
     * The first chain handles the title back button, gateway button, account entry and phone
     * entry; the second handles the social icons and biometric entry. Each id matches at most one
     * branch across both chains.
     */
    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        if (v.getId() == R.id.title_left_btn) {
            ActionLogger.log(10095L);
            // Clears the loading state and tells the presenter about the exit before the activity
            // is finished.
            onLoadFinished();
            if (presenter != null) {
                presenter.onExit();
            }
            getActivity().finish();
        } else if (v.getId() == R.id.gateway_login_button) {
            // When the protocol dialog is shown, the prefetch waits for the user's confirmation;
            // otherwise it starts at once.
            if (showProtocolDialogThen(new Runnable() {
                @Override
                public void run() {
                    startPrefetchLogin();
                }
            })) {
                return;
            }
            startPrefetchLogin();
        } else if (v.getId() == R.id.accountLogin) {
            ActionLogger.log(10091L);
            // Operate 35 is the account-login target; 21 below is the phone-code target also used
            // by every fallback.
            launchOperate(35);
        } else if (v.getId() == R.id.phoneLogin) {
            ActionLogger.log(10090L);
            launchOperate(21);
        }

        if (v.getId() == R.id.wx_login_img) {
            ActionLogger.log(10092L);
            LoginActionLog.writeClientLog(getActivity(), "login", "wechat", LoginSettings.appId);
            loginWithSocial(11);
        } else if (v.getId() == R.id.qq_login_img) {
            ActionLogger.log(10093L);
            LoginActionLog.writeClientLog(getActivity(), "login", "qq", LoginSettings.appId);
            loginWithSocial(24);
        } else if (v.getId() == R.id.sina_login_img) {
            ActionLogger.log(10094L);
            LoginActionLog.writeClientLog(getActivity(), "login", "sina", LoginSettings.appId);
            loginWithSocial(25);
        } else if (v.getId() == R.id.biometric_login) {
            // A new local Request with operate 44, carrying the launch params; the request field
            // is not changed.
            Request.Builder builder = new Request.Builder()
                    .setOperate(44)
                    .setExtra(request.getParams());

            Request request = builder.create();
            LoginResultDispatcher.launch(getContext(), request);
        }
    }

    /**
     * Runs on the first resume after the protocol tip and on "retry". Offline, it marks the phone
     * unavailable and shows the error dialog without entering the loading state.
     */
    public final void prefetchGatewayInfo() {
        if (!NetworkUtils2.isNetworkAvailable()) {
            if (isActivityAlive()) {
                showPhoneUnavailable();
                showErrorDialog(getString(R.string.net_unavailable_exception_msg));
            }
            return;
        }

        loadingView.stateToLoading();
        final long startTime = System.currentTimeMillis();
        LoginClient.prefetchPhoneInfo(new LoginClient.IGatewayCallBack() {
            @Override
            public void onGatewayCallBack(GatewayInfoBean data) {
                long useTime = System.currentTimeMillis() - startTime;
                // Elapsed time is logged under "init" to tell this lookup apart from the one
                // started by a button tap.
                GatewayLoginSwitch.logPrefetch(10197L, useTime, "init", data);
                // Forbidden and fallback checks come before the liveness check, so they redirect
                // to the phone-code entry even if this page is already finishing.
                if (checkForbidden(data)) {
                    return;
                }
                if (checkDynamicFallback(data)) {
                    return;
                }
                if (!isActivityAlive()) {
                    return;
                }
                onLoadFinished();
                // Null or non-zero code keeps the button disabled and offers retry or another
                // login method.
                if (data == null || data.getCode() != 0) /*请求失败*/ {
                    showPhoneUnavailable();
                    String errormsg = "无法获取到您的手机号";
                    showErrorDialog(errormsg);
                    return;
                }

                applyGatewayInfo(data);
            }
        });
    }

    /**
     * Alive means an attached activity that is not finishing; each callback that updates the UI
     * checks this first.
     */
    public final boolean isActivityAlive() {
        Activity activity = getActivity();
        if (activity == null) {
            LOGGER.d(logTag, "activity == null");
            return false;
        }
        if (activity.isFinishing()) {
            LOGGER.d(logTag, "activity is finishing");
            return false;
        }
        return true;
    }

    /**
     * Login happens in two stages: a prefetch, then fetchPhoneInfo with the prefetch result, then
     * presenter.gatewayLogin. The loading view stays on during the presenter call and is cleared
     * by the UIAction from registerPresenterActions.
     */
    public final void startPrefetchLogin() {
        ActionLogger.log(10089L);

        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.net_unavailable_exception_msg);
            return;
        }
        // Records the privacy check for the "onepass" flow before any network call, as startLogin
        // does.
        PrivacyDialogAbility.checkPrivacyDialog(true, "onepass");
        loadingView.stateToLoading();
        final long startTime = System.currentTimeMillis();
        LoginClient.prefetchPhoneInfo(new LoginClient.IGatewayCallBack() {
            @Override
            public void onGatewayCallBack(GatewayInfoBean data) {
                long userTime = System.currentTimeMillis() - startTime;
                GatewayLoginSwitch.logPrefetch(10197L, userTime, "login", data);
                // Captured before the second stage so the operator from the first lookup is used;
                // it falls back to 0 when data is null.
                final int operater = data != null ? data.getOperator() : 0;
                if (checkForbidden(data)) {
                    return;
                }
                if (checkDynamicFallback(data)) {
                    return;
                }
                if (!isActivityAlive()) {
                    return;
                }
                if (data != null && data.getCode() == 0) {
                    applyGatewayInfo(data);
                    LoginClient.fetchPhoneInfo(data, new LoginClient.IGatewayCallBack() {
                        @Override
                        public void onGatewayCallBack(GatewayInfoBean data1) {
                            if (checkDynamicFallback(data1)) {
                                return;
                            }
                            if (data1 != null && data1.getCode() == 0 /*请求成功*/) {
                                int operater1 = operater;
                                // The second result's operator is used only when the first gave 0;
                                // for example prefetch 0 and fetch 2 passes 2, while prefetch 1
                                // and fetch 2 passes 1.
                                if (operater == 0 && data1.getOperator() != 0) {
                                    operater1 = data1.getOperator();
                                }
                                presenter.gatewayLogin(data1.getSessionId(), data1.getData(), operater1);
                            } else {
                                onLoadFinished();
                                // A failed fetch shows the message for error code -124 in the
                                // retry dialog.
                                String errorMsg = ErrorCode.getErrorMsg(-124);
                                showErrorDialog(errorMsg);
                            }
                        }
                    });
                } else {
                    // Same failure handling as prefetchGatewayInfo: the button stays disabled and
                    // the retry dialog is shown.
                    if (isActivityAlive()) {
                        onLoadFinished();
                        showPhoneUnavailable();
                        String errroMsg = "无法获取到您的手机号";
                        showErrorDialog(errroMsg);
                    }
                }
            }
        });
    }

    public final void registerPresenterActions() {
        // first true with a successful bean finishes the activity with exitOnBack off; any other
        // true result shows a generic toast. first false with a proxy-register bean shows a
        // confirm dialog built from its register token; any other false result shows the server
        // message, or the generic toast when the bean is null.
        presenter.addGatewayLoginAction(new UIAction<Pair<Boolean, PassportCommonBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, PassportCommonBean> result) {
                if (!isActivityAlive()) {
                    return;
                }
                onLoadFinished();
                if (result.first) {
                    // success
                    if (result.second != null && result.second.isSucc()) {
                        exitOnBack = false;
                        getActivity().finish();
                    } else {
                        ToastUtils.showToast(R.string.network_login_unuseable);
                    }
                } else {
                    if (result.second != null && result.second.isProxyRegister()) {
                        logAction("show");
                        new RegisterConfirmDialog(getContext(), result.second.getRegToken(), new RegisterConfirmDialog.RegisterConfirmCallback() {

                            @Override
                            public void confirm() {
                                logAction("confirm");
                                // Confirming only logs and restores the loading state.
                                GatewayLoginFragment.this.onLoading();
                            }

                            @Override
                            public void cancel() {
                                logAction("cancelCurrentBiometricTask");
                            }
                        }).show();
                        return;
                    }
                    if (result.second != null) {
                        ToastUtils.showText(result.second.getMsg());
                    } else {
                        ToastUtils.showToast(R.string.network_login_unuseable);
                    }
                }
            }
        });
    }

    public final void syncProtocolState() {
        // Writes back the current checked state so anything driven by setChecked is re-applied on
        // each resume.
        if (protocolController != null) {
            protocolController.setChecked(protocolController.isChecked());
        }
    }

    // 补全号码不可用的逻辑
    public final void showPhoneUnavailable() {
        // Only the text and button change; gatewayInfo keeps any earlier successful lookup.
        securityPhoneView.setText(getString(R.string.security_tip, "未取到手机号"));
        gatewayLoginButton.setClickable(false);
        gatewayLoginButton.setEnabled(false);
    }

    /**
     * Returns true when it has handled the response, and callers must then stop: a toast, a
     * redirect to operate 21 with the launch params, and the activity finished.
     */
    public final boolean checkForbidden(GatewayInfoBean data) {
        if (data != null && data.hasForbid()) {
            ToastUtils.showText("一键登录服务异常，请使用手机验证码登录");
            launchOperate(21);
            if (getActivity()!=null){
                getActivity().finish();
            }
            return true;
        }
        return false;
    }


    /**
     * Same shape as checkForbidden, triggered by needJumpPhoneDynamicLogin with its own message.
     */
    public final boolean checkDynamicFallback(GatewayInfoBean data) {
        if (data != null && data.needJumpPhoneDynamicLogin()) {
            ToastUtils.showText("本机号码获取失败，请使用验证码登录");
            launchOperate(21);
            if (getActivity()!=null){
                getActivity().finish();
            }
            return true;
        }
        return false;
    }

    public final void launchOperate(int requestPhoneLogin) {
        // Reads the params from the launching intent again, so the next screen gets the same
        // configuration flags this page was started with.
        Bundle extra = LoginResultDispatcher.fromIntent(getActivity() != null ? getActivity().getIntent() : null).getParams();
        Request.Builder builder = new Request.Builder()
                .setOperate(requestPhoneLogin).setExtra(extra);
        LoginResultDispatcher.launch(getActivity(), builder.create());
    }

    @Override
    public void onResume() {
        WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();

        // While the tip is still pending, every resume asks ProtocolDialogTipMgr again with the
        // operator type cached in GatewayLoginSwitch.
        if (protocolTipsPending) {
            Bundle bundle = request.getParams();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt("com.dortefen:loginsdk:gateway_type", GatewayLoginSwitch.getInstance().getGatewayType());
            ProtocolDialogTipMgr.getInstance().showIfNeeded(getActivity(), bundle, LoginProtocolController.GATEWAY_TIPS, new ProtocolDialogTipMgr.DismissCallback() {
                @Override
                public void onComplete() {
                    protocolTipsPending = false;
                    if (autoPrefetch) {
                        prefetchGatewayInfo();
                        autoPrefetch = false;
                    }
                }
            });
        }
        // Runs on every resume, whether or not the tip is pending.
        syncProtocolState();
    }

    @Override
    public boolean onBack() {
        ActionLogger.log(10095L);
        if (exitOnBack && presenter != null) {
            presenter.onExit();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        WmdaAgent.onSupportFragmentDestroy(this);
        super.onDestroy();
        // Pairs with the attach in onCreate.
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void onLoading() {
        // Null-checked because callbacks such as thirdLoginCallback may call these before the view
        // exists.
        if (loadingView != null) {
            loadingView.stateToLoading();
        }
    }

    @Override
    public void onLoadFinished() {
        if (loadingView != null) {
            loadingView.stateToNormal();
        }
    }

    /**
     * Used by both the register title button and the "more" menu; adds city_type "abroad" to the
     * launch params and launches operate 2.
     */
    public void openRegisterPage() {
        Bundle extra = LoginResultDispatcher.fromIntent(getActivity() != null ? getActivity().getIntent() : null).getParams();
        extra.putString("city_type", "abroad");
        Request.Builder builder = new Request.Builder()
                .setOperate(2).setExtra(extra);
        LoginResultDispatcher.launch(getActivity(), builder.create());
    }

    // 底部open更多对话框
    public final void showMoreDialog() {
        // Makes the title button a "more" button whose click opens a bottom sheet built from the
        // request; its callbacks route to presenter skip-login, the register page and the help
        // center.
        titleRightButton.setText(R.string.more_text);
        titleRightButton.setVisibility(View.VISIBLE);
        titleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                BottomMoreHelper.showMoreDialog(getActivity(), request, new BottomMoreDialogCallback() {
                    @Override
                    public void onSkipLogin() {
                        presenter.onSkipLogin();
                    }

                    @Override
                    public void onShowRegisterPage() {
                        openRegisterPage();
                    }

                    @Override
                    public void onShowHelperCenter(@NonNull String url) {
                        openHelpCenter(url);
                    }
                });
            }
        });
    }

    /**
     * Offline, only a toast is shown. Otherwise the given type becomes the operate of a new
     * Request handed to ThirdManager, and thirdLoginCallback ends the loading state.
     */
    public final void startLogin(int requestType) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.net_unavailable_exception_msg);
            return;
        }
        PrivacyDialogAbility.checkPrivacyDialog(true, "onepass");
        Request.Builder builder = new Request.Builder().setOperate(requestType);
        Request request = builder.create();
        loadingView.stateToLoading(getString(R.string.login_wait_alert));
        ThirdManager.getInstance().handleThirdRequest(request, thirdLoginCallback);

    }

    /**
     * Like the other lifecycle overrides, this reports to WmdaAgent before delegating to super.
     */
    @Override
    public void onPause() {
        WmdaAgent.onSupportFragmentPaused(this);
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        WmdaAgent.onSupportFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    // 展示协议内容，然后再执行操作
    public final boolean showProtocolDialogThen(final Runnable action) {
        if (protocolController != null && protocolController.isInitialized() && !protocolController.isChecked()) {

            Bundle extras = new Bundle();
            if (gatewayInfo != null) {
                // The operator from the last successful lookup is passed so the dialog can choose
                // its protocol text; without a lookup the extras stay empty.
                extras.putInt("com.dortefen:loginsdk:gateway_type", gatewayInfo.getOperator());
            }
            RegisterProtocolDialog dialog = new RegisterProtocolDialog(getActivity(), extras, LoginProtocolController.GATEWAY_TIPS, new RegisterProtocolDialog.ProtocolConfirmCallback() {
                @Override
                public void confirm() {
                    // Confirming always checks the box, but the action runs only when
                    // RegisterProtocolDialog.enabled is true, and agreement is logged after the
                    // action.
                    GatewayLoginFragment.this.protocolController.setChecked(true);
                    if (action != null && RegisterProtocolDialog.enabled) {
                        action.run();
                        PrivacyDialogAbility.agreePrivacyDialog(true, "onepass");
                    }
                }

                @Override
                public void cancel() {
                    // Cancelling logs the refusal and the action never runs.
                    PrivacyDialogAbility.refusePrivacyDialog(true, "onepass");
                }
            });
            dialog.show();
            PrivacyDialogAbility.showPrivacyDialog(true, "onepass");
            return true;
        }
        return false;
    }

    public final void logAction(String id) {
        // Event 10241 is tagged with page "gateway" and the given action, as used by the
        // register-confirm dialog.
        ActionLogBuilder.create(10241L)
                .put("page", "gateway")
                .put("action", id)
                .commit();
    }

    // 针对三个登录方式使用同一套逻辑
    public final void loginWithSocial(final int loginType) {
        // The social icons share this path: protocol gate first, then startLogin with the type
        // passed from onClick (11, 24 or 25).
        if (showProtocolDialogThen(new Runnable() {
            @Override
            public void run() {
                startLogin(loginType);
            }
        })) {
            return;
        }
        startLogin(loginType);
    }

}
