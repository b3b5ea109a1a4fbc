/*
 * Runs the forced phone-binding page: the user enters a phone number, requests an SMS code through
 * the code presenter, then submits number and code through the force-bind presenter. Presenters
 * are created in onCreate, their callbacks are registered in onCreateView, and the views they
 * touch are looked up in onViewCreated. The token returned with a sent code is handed to the bind
 * presenter before any bind is submitted. The fields countingDown, codeRequested and exitOnBack
 * carry state between the click handlers and the presenter callbacks. While exitOnBack stays true,
 * leaving the page reports onExit to the bind presenter.
 */
package com.dortefen.loginsdk.activity.account;

import login2.LoginSettings;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.dortefen.loginsdk.external.OnBackListener;
import com.dortefen.loginsdk.login.ForceBindLoginPresenter;
import com.dortefen.loginsdk.login.LoginConstant;
import com.dortefen.loginsdk.login.PhoneCodeSenderPresenter;
import com.dortefen.loginsdk.login.TimerPresenter;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.VerifyMsgBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.utils.ContentChecker;
import com.dortefen.loginsdk.utils.DeviceUtils;
import com.dortefen.loginsdk.utils.NetworkUtils2;
import com.dortefen.loginsdk.activity.account.ThirdBindRegisterFragment.SimpleTextWatcher;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

import tracking.ActionLogBuilder;
import tracking.ActionLogger;

import remoteconfig.RemoteConfig;


public class PhoneBindFragment extends Fragment implements View.OnClickListener,
        OnBackListener,
        IPageAction {

    // 手机号
    public EditText phoneEditText;

    // 验证码
    public EditText smsCodeEditText;

    // 发送短信按钮
    public Button sendCodeButton;

    // 绑定按钮
    public Button bindButton;

    // 绑定提示
    public RequestLoadingView loadingView;

    // 验证码发送方式
    public TextView sendMethodText;

    // 动画
    public Animation shakeAnimation;

    // 手机号获取
    public String phone;

    // 输入的短信验证码
    public String smsCode;

    // 计时标志位
    public boolean countingDown = false;

    // 是否退出
    public boolean exitOnBack = true;

    // presenters
    public PhoneCodeSenderPresenter codePresenter;
    public ForceBindLoginPresenter bindPresenter;
    public TimerPresenter timerPresenter;

    // 是否已经请求过验证码
    public boolean codeRequested = false;

    /**
     * Stores the bind message under "warnkey"; initPresenters later hands this same arguments
     * bundle to both presenters through bindData.
     */
    public static PhoneBindFragment newInstance(String bindMessage) {
        PhoneBindFragment fragment = new PhoneBindFragment();

        Bundle args = new Bundle();
        args.putString("warnkey", bindMessage);
        fragment.setArguments(args);
        return fragment;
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
     * A back press while the loading view shows Loading or Error only resets it and returns true,
     * which consumes the event. Otherwise it notifies onExit unless a bind has succeeded, and
     * returns false so the host activity handles back.
     */
    @Override
    public boolean onBack() {
        ActionLogger.logPage(10160L);

        final RequestLoadingView.State state = loadingView.getState();
        if (state == RequestLoadingView.State.Loading) {
            loadingView.stateToNormal();
            return true;
        } else if (state == RequestLoadingView.State.Error) {
            loadingView.stateToNormal();
            return true;
        } else if (exitOnBack) {
            bindPresenter.onExit();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
        // Title back button: unlike onBack, this always closes the host activity, even while a
        // request is loading.
        if (view.getId() == R.id.title_left_btn) {
            ActionLogger.logPage(10160L);

            if (exitOnBack) {
                bindPresenter.onExit();
            }
            LoginActionLog.writeClientLog(getActivity(), "forcebind", "close", LoginSettings.appId);
            getActivity().finish();
            ActivityUtils.closeDialogAcitvityTrans(getActivity());
        } else if (view.getId() == R.id.edt_phone) {
            phoneEditText.requestFocus();
            DeviceUtils.showSoftInput(getContext(), phoneEditText);
        } else if (view.getId() == R.id.edt_sms_code) {
            smsCodeEditText.requestFocus();
            DeviceUtils.showSoftInput(getContext(), smsCodeEditText);
        } else if (view.getId() == R.id.btn_sms_code) {
            LoginActionLog.writeClientLog(getActivity(), "forcebind", "getcode", LoginSettings.appId);
            phone = phoneEditText.getText().toString().trim();
            // Event 10159 is logged for repeat requests and 10156 for the first. codeRequested
            // only turns true once a request has actually been sent, so a first attempt that fails
            // validation is logged as a first request again.
            logEvent(codeRequested ? 10159L : 10156L);
            if (!ContentChecker.isPhoneValid(getActivity(), phone)) {
            } else if (!NetworkUtils2.isNetworkAvailable()) {
                ToastUtils.showResToast(R.string.net_unavailable_exception_msg);
            } else {
                // The loading view is switched on here and reset to normal in the SMS-sent
                // callback registered in initPresenters.
                codeRequested = true;
                DeviceUtils.hideSoftInputFromWindow(getContext(), view.getWindowToken());
                loadingView.stateToLoading();
                codePresenter.requestPhoneCode(phone, "15");
            }
        } else if (view.getId() == R.id.btn_bind) {
            LoginActionLog.writeClientLog(getActivity(), "forcebind", "enter", LoginSettings.appId);
            submitBind();
        }
    }

    /**
     * 提交绑定数据到服务器端
     */
    public final void submitBind() {
        phone = phoneEditText.getText().toString().trim();
        // phone must be read before logEvent, because logEvent attaches the phone field to the
        // event.
        logEvent(10157L);
        if (!ContentChecker.isPhoneValid(getContext(), phone)) {
            // Re-enables clicking on a bad number, which keeps the button usable after an earlier
            // submit had disabled it.
            bindButton.setClickable(true);
            return;
        }

        smsCode = smsCodeEditText.getText().toString().trim();

        if (TextUtils.isEmpty(smsCode)) {
            smsCodeEditText.requestFocus();
            smsCodeEditText.startAnimation(shakeAnimation);
            ToastUtils.showTextToast("验证码未填写");
            return;
        } else if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showResToast(R.string.net_unavailable_exception_msg);
            return;
        }

        DeviceUtils.hideSoftInputFromWindow(getActivity());
        // Blocks double submission; the bind callback makes the button clickable again whatever
        // the result.
        bindButton.setClickable(false);
        loadingView.stateToLoading(getString(R.string.bind_wait_alert));
        bindPresenter.forceBind(phone, smsCode);
    }

    /**
     * 页面元素更新
     */
    public final void updateSendButton() {
        // An active countdown overrides the phone check, so a complete number still leaves the
        // button disabled until the timer reaches 0.
        if (countingDown) {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setClickable(false);
        } else if (phoneEditText.getText().length() == LoginConstant.Config.PHONE_LENGTH) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setClickable(true);
        } else {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setClickable(false);
        }
    }

    public final void updateBindButton() {
        // Counts untrimmed characters: a 5-character code or a phone shorter than PHONE_LENGTH
        // keeps bind disabled, and the button is enabled only for exactly 6 code characters.
        if (smsCodeEditText.getText().length() == 6 && phoneEditText.getText().length() == LoginConstant.Config.PHONE_LENGTH) {
            bindButton.setClickable(true);
            bindButton.setEnabled(true);
        } else {
            bindButton.setClickable(false);
            bindButton.setEnabled(false);
        }
    }

    /**
     * 检查数据本地格式是否合法
     */
    public final void validateInputs() {
        // Only ever makes the bind button clickable and never disables it; runs on each resume.
        phone = phoneEditText.getText().toString().trim();
        smsCode = smsCodeEditText.getText().toString().trim();

        // 校验手机号与验证码
        if (ContentChecker.isPhoneAndSMSCodeValid(getContext(),
                phone, smsCode, false)) {
            bindButton.setClickable(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        WmdaAgent.onSupportFragmentCreated(this);
        super.onCreate(savedInstanceState);
        // The presenters must exist before onCreateView, because initPresenters attaches to them
        // there.
        codePresenter = new PhoneCodeSenderPresenter(getActivity());
        bindPresenter = new ForceBindLoginPresenter(getActivity());
        timerPresenter = new TimerPresenter();

        ActionLogger.logPage(10155L);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflation, so the registered callbacks dereference view fields that are
        // assigned only later in initViews.
        initPresenters();
        return inflater.inflate(R.layout.loginsdk_phonebind_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar(view);
        initViews(view);
        LoginActionLog.writeClientLog(getActivity(), "forcebind", "pageshow", LoginSettings.appId);
    }

    public final void initTitleBar(View rootView) {
        ImageButton navigationBackButton = rootView.findViewById(R.id.title_left_btn);
        navigationBackButton.setVisibility(View.VISIBLE);
        navigationBackButton.setOnClickListener(this);

        TextView titleTextView = rootView.findViewById(R.id.title);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(R.string.login_tobind);
    }

    public final void initViews(View rootView) {
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loginsdk_shake);

        phoneEditText = rootView.findViewById(R.id.dynamic_layout);

        smsCodeEditText = rootView.findViewById(R.id.edt_sms_code);

        sendCodeButton = rootView.findViewById(R.id.btn_sms_code);

        bindButton = rootView.findViewById(R.id.btn_bind);
        bindButton.setText(getResources().getText(R.string.login_tobind));

        sendCodeButton.setOnClickListener(this);
        sendCodeButton.setClickable(false);

        bindButton.setOnClickListener(this);
        // Set clickable here, then recomputed by updateBindButton below, which turns it off while
        // the fields are empty.
        bindButton.setClickable(true);

        // 显示短信验证码发送方式
        sendMethodText = rootView.findViewById(R.id.codeSendMethod);
        sendMethodText.setText(RemoteConfig.getString("verifyCodeTip"));
        updateBindButton();

        loadingView = rootView.findViewById(R.id.request_loading);
        loadingView.setOnButClickListener(null);

        // Phone edits refresh both buttons because both depend on the phone length; code edits
        // affect only the bind button.
        phoneEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSendButton();
                updateBindButton();
            }
        });
        smsCodeEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateBindButton();
            }
        });
        // Sets the initial send-button state from the pre-filled text and countingDown before any
        // typing.
        updateSendButton();
    }

    public final void initPresenters() {
        // 用户验证码
        codePresenter.attach(this);
        codePresenter.bindData(getArguments());

        codePresenter.addSMSCodeSentAction(new UIAction<Pair<Boolean, VerifyMsgBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, VerifyMsgBean> pair) {
                // Skips all UI work if the host activity is gone or finishing when the response
                // arrives.
                if (getActivity() != null
                        && !getActivity().isFinishing()) {
                    loadingView.stateToNormal();
                    // Success needs both a true flag and a bean; the token is stored for
                    // forceBind, and a 60 * 1000 = 60000 ms countdown disables resending.
                    if (pair.first && pair.second != null) {
                        bindPresenter.setTokenCode(pair.second.getTokenCode());
                        timerPresenter.startCounting(60 * 1000);
                        countingDown = true;
                        updateSendButton();
                    } else {
                        // The failure toast prefers the server message and falls back to a local
                        // string when there is no bean.
                        ToastUtils.showTextToast(pair.second != null
                                ? pair.second.getMsg()
                                : getString(R.string.network_login_unuseable));
                    }
                }
            }
        });

        // 提交绑定
        bindPresenter.attach(this);
        bindPresenter.bindData(getArguments());
        bindPresenter.addBindLoginAction(new UIAction<Pair<Boolean, PassportCommonBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, PassportCommonBean> pair) {
                loadingView.stateToNormal();

                bindButton.setClickable(true);
                if (pair.first && pair.second != null) {
                    // Clearing exitOnBack stops onBack and onDestroyView from reporting onExit
                    // after a successful bind.
                    exitOnBack = false;
                    LoginActionLog.writeClientLog(getActivity(), "forcebind", "entersuc", LoginSettings.appId);
                    getActivity().finish();
                }

                // Runs on both paths, so a success also shows the server message while the
                // activity finishes.
                ToastUtils.showTextToast(pair.second != null ? pair.second.getMsg() : "绑定失败");
            }
        });

        bindPresenter.addClearDataAction(new UIAction<Pair<Boolean, PassportCommonBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, PassportCommonBean> o) {
                // Resets every piece of input and timer state, and restores the original
                // send-button label.
                phone = "";
                smsCode = "";

                countingDown = false;
                if (loadingView != null) {
                    loadingView.stateToNormal();
                }

                phoneEditText.setText("");
                smsCodeEditText.setText("");

                if (timerPresenter != null) {
                    timerPresenter.cancelCounting();
                }
                sendCodeButton.setText(R.string.login_phone_get_verify_num);
                updateSendButton();
            }
        });

        // 计时器
        timerPresenter.attach(this);
        timerPresenter.addTimerCountDownAction(new UIAction<Integer>() {
            @Override
            public void onUpdateUIElements(Integer integer) {
                // The value 0 ends the countdown: the button gets the retry label and is
                // re-enabled through updateSendButton. Any other value is shown in the counting
                // label.
                if (integer == 0) {
                    countingDown = false;
                    sendCodeButton.setText(R.string.sms_request_retry);
                    updateSendButton();
                } else {
                    String buttonTextFormat = getResources().getString(R.string.sms_request_counting, integer);
                    sendCodeButton.setText(buttonTextFormat);
                }
            }
        });
    }

    /**
     * Sends whatever phone currently holds, which may be stale or null if the caller has not
     * refreshed it first.
     */
    public final void logEvent(long pageCode) {
        ActionLogBuilder.create(pageCode)
                .withPhone(phone)
                .send();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();

        // Re-checks inputs and forces the loading view back to normal each time the page returns
        // to the foreground.
        validateInputs();
        onLoadFinished();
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
    public void onDestroyView() {
        super.onDestroyView();

        // Each presenter is detached so that no callback touches views after they are destroyed.
        if (codePresenter != null) {
            codePresenter.detach();
        }

        if (bindPresenter != null) {
            bindPresenter.detach();
        }

        if (timerPresenter != null) {
            timerPresenter.detach();
        }

        // Leaving without a successful bind reports onExit here as well.
        if (exitOnBack && bindPresenter != null) {
            bindPresenter.onExit();
        }
    }

    @Override
    public void onDestroy() {
        WmdaAgent.onSupportFragmentDestroy(this);
        super.onDestroy();
    }
}
