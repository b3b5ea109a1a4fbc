/*
 * Shows the saved biometric accounts and lets the user log in with fingerprint or face, open
 * another login page, register, open the help center or use social login. onCreate reads flags
 * from the incoming Request, then binds views, creates and attaches the presenter, registers the
 * result handler, loads the accounts, and only then builds the protocol checkbox controller.
 * currentUser, userBeans, retryCount, switchingLogin and biometricVerifying are shared by the
 * click handlers, the presenter's result callback and the dialog listener. A failed result is
 * counted, and the third counted failure, or certain error codes, sends the user to another login
 * page.
 */
package com.dortefen.loginsdk.biometric.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.actionlog.LoginActionLog;
import com.dortefen.loginsdk.activity.IPageAction;
import com.dortefen.loginsdk.activity.account.UserLoginBaseActivity;
import com.dortefen.loginsdk.biometric.BiometricPresenter;
import com.dortefen.loginsdk.biometric.BiometricUIPresenter;
import com.dortefen.loginsdk.biometric.IBiometricDialogAction;
import com.dortefen.loginsdk.database.dao.biometric.UserBiometricBean;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.report.PrivacyDialogAbility;
import com.dortefen.loginsdk.task.callback.ICallback;
import com.dortefen.loginsdk.thirdapi.IThirdLoginCallback;
import com.dortefen.loginsdk.thirdapi.ThirdManager;
import com.dortefen.loginsdk.thirdapi.qqauth.QQAuthClient;
import com.dortefen.loginsdk.thirdapi.weiboauth.WeiboSignInAuth;
import com.dortefen.loginsdk.thirdapi.wxauth.WXAuth;
import com.dortefen.loginsdk.utils.FollowKeyboardProtocolController;
import com.dortefen.loginsdk.utils.LoginErrorUtils;
import com.dortefen.loginsdk.utils.LoginProtocolController;
import com.dortefen.loginsdk.utils.NetworkUtils2;
import com.dortefen.loginsdk.utils.JumpUrlBuilder;
import com.dortefen.loginsdk.utils.ProtocolDialogTipMgr;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.RegisterProtocolDialog;
import com.dortefen.loginsdk.views.base.BottomMoreDialogCallback;
import com.dortefen.loginsdk.views.base.BottomMoreHelper;
import com.dortefen.loginsdk.views.base.RecycleImageView;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.passport.PassportUrls;

import tracking.ActionLogBuilder;
import tracking.ActionLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.database.DataCoreCenter;
import remoteconfig.RemoteConfig;
import login2.LoginPrefs;
import login2.LoginSettings;
import gateway.GatewayLoginSwitch;

public class BiometricLoginActivity extends UserLoginBaseActivity implements View.OnClickListener, IPageAction {
    public ImageButton titleLeftButton;
    public Button titleRightButton;
    public ImageView arrowView;
    public TextView accountText;
    public TextView switchAccountText;
    public ListView userListView;
    public BiometricUserAdapter userAdapter;
    public Button biometricLoginButton;
    public ImageView logoView;

    public RecycleImageView wxLoginIcon;
    public RecycleImageView qqLoginIcon;
    public RecycleImageView sinaLoginIcon;
    public RequestLoadingView loadingView;
    public FollowKeyboardProtocolController keyboardController;
    public TextView titleText;
    public View thirdPanel;
    /**
     * True only when the request param equals 1 and LoginSettings allows login; when false,
     * updateSocialEntrances hides the whole social panel.
     */
    public boolean socialEnabled;
    /**
     * Read from params with a false default; it counts as one option when configureRightButton
     * picks the title button's role.
     */
    public boolean skipLoginEnabled = false;
    /**
     * Read with Bundle.getInt and no default, so a missing key leaves 0.
     */
    public int logoResId;
    public boolean registerEnabled;
    public BiometricUIPresenter uiPresenter;
    /**
     * Account that a biometric login targets. A load sets it to the first account, and picking or
     * deleting a list row changes it.
     */
    public UserBiometricBean currentUser;
    /**
     * Backing list for the account dropdown; refreshUserList hands this same list to the adapter,
     * so edits here need a refresh to show.
     */
    public ArrayList<UserBiometricBean> userBeans = new ArrayList<>();
    public Request request;
    /**
     * Failures counted by the result handler since the last onResume; the handler switches login
     * when it reaches exactly 3.
     */
    public int retryCount = 0;
    /**
     * Stops switchOtherLogin from dispatching twice; onResume clears it so coming back to the page
     * allows another switch.
     */
    public boolean switchingLogin = false;
    /**
     * Set when a verification starts; switchOtherLogin and onDestroy read it to cancel that
     * verification.
     */
    public boolean biometricVerifying = false;
    public static final String TAG = "BiometricLoginActivity";

    /**
     * Shows the failure message only while the activity is not finishing, and always clears the
     * loading overlay.
     */
    public IThirdLoginCallback thirdLoginCallback = new IThirdLoginCallback() {
        @Override
        public void onFinish(boolean result, String msg) {
            if (!isFinishing()) {
                if (!result) {
                    ToastUtils.showToast(msg);
                }
            }
            BiometricLoginActivity.this.onLoadFinished();
        }
    };
    public boolean hasPendingRequest = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loginsdk_activity_biometric_login);
        request = LoginResultDispatcher.getRequest(getIntent());
        // With no request or no params, every flag keeps its default of false or 0.
        if (request != null && request.getParams() != null) {
            skipLoginEnabled = request.getParams().getBoolean("com.dortefen:loginsdk:is_skip_login_enable", false);
            logoResId = request.getParams().getInt("com.dortefen:loginsdk:logo_res");
            registerEnabled = request.getParams().getBoolean("com.dortefen:loginsdk:is_login_register_enable");
            socialEnabled = (request.getParams().getInt("com.dortefen:loginsdk:is_social_entrance_enable") == 1) && LoginSettings.isLoginAllowed();
        }
        bindViews();
        initData();
        updateSocialEntrances();
        ProtocolDialogTipMgr.getInstance().showProtocolTip(this, request != null ? request.getParams() : null, LoginProtocolController.LOGIN_TIPS);
        setupKeyboardController();
    }

    /**
     * Used by the biometric dialog's switch-login event: it dispatches the other login page and
     * then clears the loading state.
     */
    public final void switchOtherLoginAndReset() {
        switchOtherLogin();
        loadingStateToNormal();
    }
    public final void retryLogin() {
        startBiometricLogin();
    }

    /**
     * Reached from back press and the title's left button; tells the presenter, writes the close
     * log, then finishes unless already finishing.
     */
    public final void exitLoginPage() {
        logClientEvent(10233L);
        if (uiPresenter != null) {

            uiPresenter.onExit();
        }
        LoginActionLog.writeClientLog("login", "close", LoginSettings.appId);
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * If the protocol dialog is shown, doBiometricLogin is deferred to that dialog's confirm
     * callback; otherwise it runs at once.
     */
    public final void startBiometricLogin() {
        if (showPrivacyIfNeeded(this::doBiometricLogin)) {
            return;
        }
        doBiometricLogin();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh visit starts with zero counted failures and allows a new switch.
        retryCount = 0;
        switchingLogin = false;
        syncKeyboardState();
    }

    public final void syncKeyboardState() {
        if (keyboardController != null) {
            keyboardController.setChecked(keyboardController.isChecked());
        }
    }

    /**
     * Each social icon whose auth client is not injected is hidden on its own. The panel as a
     * whole is hidden only when socialEnabled is false.
     */
    public final void updateSocialEntrances() {
        logoView.setImageResource(logoResId);

        if (!QQAuthClient.isInject()) {
            qqLoginIcon.setVisibility(View.GONE);
        }
        if (!WXAuth.isInject()) {
            wxLoginIcon.setVisibility(View.GONE);
        }

        if (!WeiboSignInAuth.isInject()) {
            sinaLoginIcon.setVisibility(View.GONE);
        }

        if (!socialEnabled) {
            thirdPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the right title button into a "more" entry. Its bottom sheet offers help center,
     * register and skip login, and skip login goes to the presenter.
     */
    public final void showMoreDialog() {
        titleRightButton.setText(R.string.more_text);
        titleRightButton.setVisibility(View.VISIBLE);
        titleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                BottomMoreHelper.showMoreDialog(BiometricLoginActivity.this, request, new BottomMoreDialogCallback() {
                    @Override
                    public void onShowHelperCenter(@NonNull String helperCenterUrl) {
                        openHelpCenter(helperCenterUrl);
                    }

                    @Override
                    public void onShowRegisterPage() {
                        openRegister();
                    }

                    @Override
                    public void onSkipLogin() {
                        uiPresenter.onSkipLogin();
                    }
                });
            }
        });
    }

    /**
     * Dispatches a new Request with operate 2, carrying the current request's params as extras. It
     * reads request.getParams() directly.
     */
    public final void openRegister() {
        logClientEvent(10124L);
        LoginActionLog.writeClientLog("login", "register", LoginSettings.appId);
        LoginResultDispatcher.dispatch(this, new Request.Builder().setExtra(request.getParams()).setOperate(2).create());
    }

    /**
     * The guard stops repeat dispatches; an ongoing biometric verification is cancelled before
     * leaving the page.
     */
    public final void switchOtherLogin() {
        if (switchingLogin) {
            LOGGER.d(TAG, "switchOtherLogin:已经跳转，无需二次跳转");
            return;
        }
        if (biometricVerifying) {
            uiPresenter.cancelBiometricVerify();
        }
        switchingLogin = true;
        Bundle bundle = request.getParams();
        // Writes the flag into the Bundle returned by request.getParams() before it is passed on
        // as the extra.
        bundle.putInt("com.dortefen:loginsdk:is_show_biometric_login", 1);
        // GatewayLoginSwitch picks the operate: 33 when it is enabled, 21 otherwise.
        if (GatewayLoginSwitch.isEnabled()) {
            LoginResultDispatcher.dispatch(BiometricLoginActivity.this, new Request.Builder().setOperate(33).setExtra(bundle).create());
        } else {
            LoginResultDispatcher.dispatch(BiometricLoginActivity.this, new Request.Builder().setExtra(bundle).setOperate(21).create());
        }

    }

    /**
     * Counts the enabled options: a non-empty help URL, skip login and register. More than one
     * gives the "more" dialog. For a single option, register or help gets its own button and skip
     * login alone also uses the dialog. None leaves the button INVISIBLE, so it keeps its layout
     * space. Example: help URL set and register enabled gives count 2, so the dialog is shown.
     */
    public void configureRightButton() {
        boolean helperCenterEnabled = false;
        int count = 0;
        String helperCenterUrl = RemoteConfig.getString("helper_center_url");
        if (!TextUtils.isEmpty(helperCenterUrl)) {
            helperCenterEnabled = true;
            count++;
        }

        if (skipLoginEnabled) {
            count++;
        }
        if (registerEnabled) {
            count++;
        }
        if (count > 1) {
            showMoreDialog();
        } else if (registerEnabled) {
            titleRightButton.setText(R.string.register_text);
            titleRightButton.setVisibility(View.VISIBLE);
            titleRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    openRegister();
                }
            });
        } else if (helperCenterEnabled) {
            titleRightButton.setText(R.string.help_text);
            titleRightButton.setVisibility(View.VISIBLE);
            titleRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    openHelpCenter(helperCenterUrl);
                }
            });
        } else if (skipLoginEnabled) {
            showMoreDialog();
        } else {
            titleRightButton.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Stops with a toast when the network is down. Otherwise it picks the action id for the
     * operate: 11 gives 10216, 24 gives 10217, 25 gives 10218 and any other operate gives 0.
     */
    public final void launchThirdLogin(int operate) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showToastRes(R.string.net_unavailable_exception_msg);
            return;
        }

        long actionId;
        if (operate == 11) {
            actionId = 10216L;
        } else if (operate == 24) {
            actionId = 10217L;
        } else if (operate == 25) {
            actionId = 10218L;
        } else {
            actionId = 0;
        }

        // The event is logged only when an account is selected, because it records that account's
        // biometric type.
        if (currentUser != null) {
            logBiometricEvent(actionId, currentUser.getBiometricType());
        }

        PrivacyDialogAbility.checkPrivacyDialog(true, "bfinger");
        Request thirdRequest = new Request.Builder().setOperate(operate).create();
        // The loading overlay stays up until thirdLoginCallback clears it.
        loadingView.stateToLoading(getString(R.string.login_wait_alert));
        ThirdManager.getInstance().handleThirdRequest(thirdRequest, thirdLoginCallback);
    }

    public final void logClientEvent(long actionId) {
        ActionLogger.log(actionId);
    }

    public final void logBiometricEvent(long actionId, int biometricType) {
        ActionLogBuilder.create(actionId).put("bioType", String.valueOf(biometricType)).send();
    }

    /**
     * The tag stores UP or DOWN so the arrow's click handler can toggle; HIDE leaves the old tag
     * in place. Each call also refreshes the account label and the login button text.
     */
    public final void updateArrow(ArrowState state) {
        if (state == ArrowState.HIDE) {
            arrowView.setVisibility(View.INVISIBLE);
        } else if (state == ArrowState.UP) {
            arrowView.setVisibility(View.VISIBLE);
            arrowView.setBackgroundResource(R.drawable.loginsdk_account_uparrow);
            arrowView.setTag(state);
        } else if (state == ArrowState.DOWN) {
            arrowView.setVisibility(View.VISIBLE);
            arrowView.setBackgroundResource(R.drawable.loginsdk_account_downarrow);
            arrowView.setTag(state);
        }

        if (currentUser != null) {
            // Shows the mobile number and falls back to the user name when the mobile is empty.
            String account = TextUtils.isEmpty(currentUser.getMobile()) ? currentUser.getUserName() : currentUser.getMobile();
            accountText.setText(account);
            // A biometric type of 1 picks the finger button text; any other type picks the face
            // text. Both come from remote config.
            String loginBtnText = RemoteConfig.getString(currentUser.getBiometricType() ==
                    1 ? "FingerLoginBtn"
                    : "FaceLoginBtn");
            biometricLoginButton.setText(loginBtnText);
        }
    }


    /**
     * Creates the adapter and the presenter and wires the row listener. prepareAction runs before
     * the load, so the result handler exists before any login can start.
     */
    public final void initData() {
        userAdapter = new BiometricUserAdapter(this);
        userListView.setAdapter(userAdapter);
        uiPresenter = new BiometricUIPresenter(this);
        uiPresenter.attach(this);
        userAdapter.setItemListener(new BiometricUserAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked row becomes the login target, and the dropdown collapses with the
                // arrow set to DOWN.
                currentUser = userBeans.get(position);
                if (currentUser != null) {
                    updateArrow(ArrowState.DOWN);
                    userListView.setVisibility(View.GONE);
                    ActionLogBuilder.create(10227L)
                            .put("selectPosition", String.valueOf(position)).send();
                }
            }

            @Override
            public void onItemDelete(View view, int position) {
                if (userBeans != null && position < userBeans.size()) {
                    UserBiometricBean userBean = userBeans.remove(position);
                    if (userBean != null) {
                        LoginClient.getBiometricService()
                                .deleteUserBiometricInfo(userBean, null);
                        ActionLogBuilder.create(10228L)
                                .put("selectPosition", String.valueOf(position)).send();
                    }
                    currentUser = userBeans.get(0);
                    // With one account or fewer left there is nothing to choose, so the arrow and
                    // the list are hidden.
                    if (userBeans.size() <= 1) {
                        refreshUserList(userBeans);
                        updateArrow(ArrowState.HIDE);
                        userListView.setVisibility(View.GONE);
                    } else {
                        refreshUserList(userBeans);
                        updateArrow(ArrowState.DOWN);
                    }
                } else {
                    LOGGER.d(TAG, "beans is null or position >= size");
                }
            }
        });

        prepareAction();
        loadBiometricUsers(true);
    }

    /**
     * Joins the base passport URL with the configured help path and launches it with operate 22.
     */
    public final void openHelpCenter(String helperCenterUrl) {
        String uri = JumpUrlBuilder.build(PassportUrls.getBaseUrl(), helperCenterUrl);
        LoginClient.launch(BiometricLoginActivity.this, new Request.Builder()
                .setOperate(22).setJumpLoginUrl(uri).create());
    }

    /**
     * Called by the dialog listener's dismiss event; it only clears the loading state.
     */
    public final void restoreNormalState() {
        loadingStateToNormal();
    }

    /**
     * Runs the base class reset first, then returns this page's loading view to normal.
     */
    @Override
    public void loadingStateToNormal() {
        super.loadingStateToNormal();
        if (loadingView != null) {
            loadingView.stateToNormal();
        }
    }

    /**
     * Called by the dialog listener's close event; same effect as restoreNormalState.
     */
    public final void resetLoadingState() {
        loadingStateToNormal();
    }

    /**
     * A null or empty list is ignored, which leaves the adapter's previous data and the list's
     * visibility as they were.
     */
    public final void refreshUserList(ArrayList<UserBiometricBean> beans) {
        if (beans != null && beans.size() > 0) {
            userListView.setVisibility(View.VISIBLE);
            userAdapter.setData(beans);
            userAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null or empty result changes nothing, so the previous accounts and currentUser stay. A
     * non-empty result replaces the list and selects its first entry. shouldLog is true on the
     * first load and false on the reload after a server biometric error.
     */
    public final void loadBiometricUsers(boolean shouldLog) {
        DataCoreCenter.getInstance().getBiometricsPaged(5, false,
                1, new ICallback<List<UserBiometricBean>>() {
                    @Override
                    public void call(List<UserBiometricBean> userBiometricBeans) {
                        if (userBiometricBeans != null && userBiometricBeans.size() > 0) {
                            userBeans.clear();
                            userBeans.addAll(userBiometricBeans);
                            currentUser = userBeans.get(0);
                            if (userBeans.size() <= 1) {
                                refreshUserList(userBeans);
                                updateArrow(ArrowState.HIDE);
                                userListView.setVisibility(View.GONE);
                            } else {
                                // refreshUserList makes the list visible, so the next line hides
                                // it again; the list is filled but starts collapsed.
                                refreshUserList(userBeans);
                                userListView.setVisibility(View.GONE);
                                updateArrow(ArrowState.DOWN);
                            }
                            if (shouldLog) {
                                logBiometricEvent(10213L,
                                        currentUser.getBiometricType());
                            }
                        }
                    }
                });
    }

    /**
     * Returns true and shows the protocol dialog when the checkbox controller exists, is
     * initialized and is unchecked. The caller must then return, because the action runs only from
     * confirm. It returns false when the controller is still null or already checked, and the
     * caller proceeds at once.
     */
    public final boolean showPrivacyIfNeeded(Runnable pendingRetry) {
        if (keyboardController != null
                && keyboardController.isInitialized()
                && !keyboardController.isChecked()) {
            new RegisterProtocolDialog(this, new Bundle(), LoginProtocolController.LOGIN_TIPS,
                    new RegisterProtocolDialog.ProtocolConfirmCallback() {
                        @Override
                        public void cancel() {
                            PrivacyDialogAbility.refusePrivacyDialog(true, "bfinger");
                        }

                        @Override
                        public void confirm() {
                            // Confirming ticks the checkbox first. The deferred action runs only
                            // if RegisterProtocolDialog.enabled is set, and the agree event is
                            // recorded only in that case.
                            keyboardController.setChecked(true);
                            if (pendingRetry != null && RegisterProtocolDialog.enabled) {
                                pendingRetry.run();
                                PrivacyDialogAbility.agreePrivacyDialog(true, "bfinger");
                            }
                        }
                    })
                    .show();
            PrivacyDialogAbility.showPrivacyDialog(true,"bfinger");
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        exitLoginPage();
    }

    /**
     * Each social icon logs its own event and then goes through the protocol gate with its
     * operate: 11, 24 or 25.
     */
    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        if (v.getId() == R.id.wx_login_icon) {
            logClientEvent(10121L);
            LoginActionLog.writeClientLog("login", "wechat", LoginSettings.appId);
            startThirdLoginWithPrivacy(11);

        } else if (v.getId() == R.id.qq_login_icon) {
            logClientEvent(10122L);
            LoginActionLog.writeClientLog("login", "qq", LoginSettings.appId);
            startThirdLoginWithPrivacy(24);

        } else if (v.getId() == R.id.sina_login_icon) {
            logClientEvent(10123L);
            LoginActionLog.writeClientLog("login", "sina", LoginSettings.appId);
            startThirdLoginWithPrivacy(25);

        } else if (v.getId() == R.id.title_left_btn) {
            exitLoginPage();
        } else if (v.getId() == R.id.user_close) {
            // Before any UP or DOWN has been set the tag is null, so the else branch expands the
            // list.
            ArrowState state = (ArrowState) v.getTag();
            if (state == ArrowState.UP) {
                updateArrow(ArrowState.DOWN);
                userListView.setVisibility(View.GONE);
            } else {
                updateArrow(ArrowState.UP);
                userListView.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.biometric_login_button) {
            startBiometricLogin();
        } else if (v.getId() == R.id.switch_account) {
            // Clears any loading overlay before leaving for the other login page.
            onLoadFinished();
            switchOtherLogin();
            if (currentUser != null) {
                logBiometricEvent(10215L, currentUser.getBiometricType());
            }
        }
    }

    /**
     * Collapses an expanded dropdown, shows loading, marks verification as running and passes
     * currentUser to the presenter. The outcome arrives later through the action registered in
     * prepareAction.
     */
    public final void doBiometricLogin() {
        PrivacyDialogAbility.checkPrivacyDialog(true, "bfinger");
        if (currentUser != null) {
            ArrowState state = (ArrowState) arrowView.getTag();
            if (arrowView.getVisibility() == View.VISIBLE) {
                if (state == ArrowState.UP) {
                    updateArrow(ArrowState.DOWN);
                    userListView.setVisibility(View.GONE);
                }
            }
            onLoading();
            biometricVerifying = true;
            uiPresenter.biometricLogin(currentUser);
            logBiometricEvent(10214L, currentUser.getBiometricType());
        } else {
            // With no loaded account there is nothing to verify, so it only logs.
            LOGGER.d(TAG, "onClick:没有用户相关指纹数据");
        }
    }

    /**
     * Uses the same protocol gate as biometric login; on confirm the lambda replays
     * launchThirdLogin with the same operate.
     */
    public final void startThirdLoginWithPrivacy(final int operate) {
        if (showPrivacyIfNeeded(() -> launchThirdLogin(operate))) {
            return;
        }
        launchThirdLogin(operate);
    }

    /**
     * The action listener swaps header elements: dismissAction hides the logo and shows the title,
     * and any other action does the reverse.
     */
    public final void setupKeyboardController() {
        keyboardController = new FollowKeyboardProtocolController(BiometricLoginActivity.this, new Bundle(), LoginProtocolController.LOGIN_TIPS);
        keyboardController.setActionListener((int action) -> {
            if (action == FollowKeyboardProtocolController.dismissAction) {
                logoView.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
            } else {
                logoView.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);
            }
        });
        // When auto login and SSO are both on, it shows a toast once and turns SSO off, so the
        // toast does not repeat.
        if (LoginSettings.isAutoLoginEnabled() && LoginSettings.isSsoEnabled()) {
            ToastUtils.showToastRes(R.string.loginsdk_login_page_toast);
            LoginSettings.setSsoEnabled(false);
        }
    }

    /**
     * The presenter is detached first. A verification still marked as running is then cancelled
     * and its queued tasks removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uiPresenter != null) {
            uiPresenter.detach();
        }
        if (biometricVerifying && uiPresenter != null) {
            uiPresenter.cancelBiometricVerify();
            uiPresenter.removeBiometricAllTask();
        }
    }

    @Override
    public void onLoading() {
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
     * configureRightButton runs right after the title button is found, and it relies on the flags
     * set earlier in onCreate.
     */
    public final void bindViews() {
        // 初始化已经存在的控件
        titleLeftButton = findViewById(R.id.title_left_btn);
        titleLeftButton.setOnClickListener(this);
        titleText = findViewById(R.id.title);
        titleText.setVisibility(View.GONE);
        titleText.setText(R.string.login_user_title);
        titleRightButton = findViewById(R.id.title_right_btn);
        configureRightButton();
        arrowView = findViewById(R.id.user_close);
        arrowView.setOnClickListener(this);
        accountText = findViewById(R.id.user_account);
        userListView = findViewById(R.id.biometric_user_list);
        biometricLoginButton = findViewById(R.id.biometric_login_button);
        biometricLoginButton.setOnClickListener(this);
        switchAccountText = findViewById(R.id.switch_account);
        switchAccountText.setOnClickListener(this);
        logoView = findViewById(R.id.login_sdk_logo);
        wxLoginIcon = findViewById(R.id.wx_login_icon);
        wxLoginIcon.setOnClickListener(this);
        qqLoginIcon = findViewById(R.id.qq_login_icon);
        qqLoginIcon.setOnClickListener(this);
        sinaLoginIcon = findViewById(R.id.sina_login_icon);
        sinaLoginIcon.setOnClickListener(this);
        thirdPanel = findViewById(R.id.thrid_pannel);

        loadingView = findViewById(R.id.request_loading);
    }

    /**
     * Gives the presenter the dialog listener and the handler for login results. pair.first and a
     * non-null body with code 0 mean success, which is logged before the page finishes. Any other
     * result shows the server message or a fallback text and then picks one of three paths.
     */
    public final void prepareAction() {
        if (uiPresenter != null) {
            uiPresenter.setIBiometricDialogAction(new BiometricDialogListener(this));
            uiPresenter.addLoginActionWith(new UIAction<Pair<Boolean, PassportCommonBean>>() {
                @Override
                public void onUpdateUIElements(Pair<Boolean, PassportCommonBean> pair) {
                    // When the page is already finishing, the whole result is ignored, including
                    // the loading reset.
                    if (isFinishing()) {
                        LOGGER.d(TAG, "prepareAction isFinishing");
                        return;
                    }
                    onLoadFinished();
                    if (pair.first && pair.second != null && pair.second.getCode() == 0) {
                        if (currentUser != null) {
                            logBiometricEvent(10221L,
                                    currentUser.getBiometricType());
                        }
                        if (!isFinishing()) {
                            finish();
                        }
                    } else {
                        ToastUtils.showToast(pair.second != null ? pair.second.getMsg() : "登录失败");
                        // Invalid server biometric data: if the stored open count is 0 or less, it
                        // switches login and finishes. Otherwise it reloads the accounts without
                        // logging and counts a failure.
                        if (pair.second != null && BiometricPresenter.Companion.isServerBiometricInvalid(pair.second.getCode())) {
                            LOGGER.d(TAG, "onUpdateUIElements:isServerBiometricInvalid true");
                            int openCount = LoginPrefs.getOpenBiometricCount();
                            if (openCount <= 0) {
                                switchOtherLogin();
                                if (!isFinishing()) {
                                    finish();
                                }
                            } else {
                                loadBiometricUsers(false);
                                retryCount++;
                            }
                        } else if (pair.second != null && LoginErrorUtils.shouldSwitchLogin(pair.second.getCode())) {
                            switchOtherLogin();
                        } else {
                            retryCount++;
                        }
                    }
                    // 失败次数达到3次时切换到其他登录方式
                    if (retryCount == 3) {
                        switchOtherLogin();
                    }

                }
            });
        }
    }

    /**
     * UP means the dropdown is expanded, DOWN means it is collapsed, and HIDE means there is no
     * choice to offer.
     */
    public enum ArrowState {
        HIDE, UP, DOWN
    }

    /**
     * Holds the activity only through a WeakReference, so keeping this listener does not keep the
     * activity reachable. Each event is forwarded only while the activity is valid and is
     * otherwise just logged.
     */
    public static class BiometricDialogListener implements IBiometricDialogAction {
        public WeakReference<BiometricLoginActivity> activityRef;

        public BiometricDialogListener(BiometricLoginActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Valid means the reference is still set and the activity is not finishing.
         */
        public final boolean isActivityValid() {
            return activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing();
        }

        @Override
        public void onBiometricDialogClose() {
            if (isActivityValid()) {
                activityRef.get().resetLoadingState();
            } else {
                LOGGER.d(TAG, "onBiometricDialogClose activity is not valid");
            }
        }

        @Override
        public void onBiometricDialogDismiss() {
            if (isActivityValid()) {
                activityRef.get().restoreNormalState();
            } else {
                LOGGER.d(TAG, "onBiometricDialogDismiss activity is not valid");
            }
        }

        @Override
        public void onBiometricDialogTryAgain() {
            // Try-again goes back through startBiometricLogin, so the protocol gate applies again.
            if (isActivityValid()) {
                activityRef.get().retryLogin();
            } else {
                LOGGER.d(TAG, "onBiometricDialogTryAgain activity is not valid");
            }
        }

        @Override
        public void onBiometricDialogSwitchLogin() {
            if (isActivityValid()) {
                activityRef.get().switchOtherLoginAndReset();
            } else {
                LOGGER.d(TAG, "onBiometricDialogSwitchLogin activity is not valid");
            }
        }

    }

}
