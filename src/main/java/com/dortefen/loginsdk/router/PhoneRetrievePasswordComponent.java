/*
 * Runs password reset by phone. requestPhoneCode asks for an SMS code; a successful send stores
 * its token and starts a 60-second countdown. phoneResetPassword then sends the phone, the new
 * password, the code and that token. Results reach the page through PhoneRetrievePasswordListener.
 * Calls must come in order: onCreate builds the presenters, then attach wires their results to
 * this component, and only then can requests be made.
 */
package com.dortefen.loginsdk.router;

import android.app.Activity;
import com.dortefen.loginsdk.internal.ErrorReporter;
import android.text.TextUtils;
import android.util.Pair;

import com.dortefen.loginsdk.login.CountdownPresenter;
import com.dortefen.loginsdk.login.RetrievePwdPresenter;
import com.dortefen.loginsdk.login.VerifyCodePresenter;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.VerifyMsgBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.utils.storage.TokenStore;

/**
 * 手机修改密码逻辑，包括发送短信验证码，重设密码
 */
public class PhoneRetrievePasswordComponent extends BaseComponment<PhoneRetrievePasswordListener> {

    /**
     * Also serves as the TokenStore key for the token code.
     */
    private String TAG = "PhoneRetrievePasswordActivity";
    /*短信接口*/
    private VerifyCodePresenter codeRequester;
    /*重设密码接口*/
    private RetrievePwdPresenter resetPresenter;
    /*验证码倒计时*/
    private CountdownPresenter codeCountdown;

    /**
     * Token from the last successful code send; it starts empty and is loaded from TokenStore in
     * onCreate.
     */
    private String mTokenCode;
    /**
     * True from a successful send until the countdown reaches 0.
     */
    private boolean codeSent = false;

    public PhoneRetrievePasswordComponent(PhoneRetrievePasswordListener listener) {
        super(listener);
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        codeRequester = new VerifyCodePresenter(getActivity());
        resetPresenter = new RetrievePwdPresenter(activity);
        codeCountdown = new CountdownPresenter();

        // The stored token is only loaded when none is held, so a token saved in this instance is
        // kept if onCreate runs again.
        if (TextUtils.isEmpty(mTokenCode)) {
            mTokenCode = TokenStore.getToken(TAG);
        }
    }

    @Override
    public void attach(Object data) {
        codeRequester.attach(this);
        codeRequester.registerVerifyAction(createSmsCodeAction());
        codeCountdown.attach(this);
        codeCountdown.setCountdownAction(createCountdownAction());
        resetPresenter.attach(this);
        resetPresenter.observeRetrieve(createRequestResultAction());

    }

    private UIAction<Pair<Boolean, PassportCommonBean>> createRequestResultAction() {
        return new UIAction<Pair<Boolean, PassportCommonBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, PassportCommonBean> rstPair) {
                if (listener != null) {
                    listener.onRequestResult(rstPair.first, rstPair.second);
                }

            }
        };
    }

    private UIAction<Pair<Boolean, VerifyMsgBean>> createSmsCodeAction() {
        return new UIAction<Pair<Boolean, VerifyMsgBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, VerifyMsgBean> verifyMsg) {
                // Ignored once the activity is gone or finishing, so neither the page, the token
                // nor the countdown is updated.
                if (!activityValid() || getActivity() == null ||
                        getActivity().isFinishing()) {
                    return;
                }

                if (listener != null) {
                    listener.onSMSCodeSent(verifyMsg.first, verifyMsg.second);
                }

                // The page hears of every result, but only a success with a body saves the token
                // and starts a countdown of 60 * 1000 = 60000 ms, one minute.
                if (verifyMsg.first && verifyMsg.second != null) {
                    saveToken(verifyMsg.second.getTokenCode());

                    codeCountdown.startCountdown(60 * 1000L);
                    codeSent = true;
                }
            }
        };
    }

    private UIAction<Integer> createCountdownAction() {
        return new UIAction<Integer>() {
            @Override
            public void onUpdateUIElements(Integer countTime) {
                if (listener != null) {
                    // A tick of 0 ends the countdown and clears codeSent; when no listener is set,
                    // ticks are dropped entirely, including the flag update.
                    if (countTime == 0) {
                        codeSent = false;
                    }
                    listener.onTimerCountDown(countTime);
                }
            }
        };
    }

    @Override
    public void detach() {
        // Detaches the image-verify helper through super, then each presenter; the null checks
        // cover detach before onCreate.
        super.detach();
        if (codeRequester != null) {
            codeRequester.detach();
        }
        if (codeCountdown != null) {
            codeCountdown.detach();
        }
        if (resetPresenter != null) {
            resetPresenter.detach();
            resetPresenter.onExit();
        }
    }

    /**
     * 发送验证码到手机，结果通过onSMSCodeSent回调
     */
    public void requestPhoneCode(String phone) {
        codeRequester.requestCode(phone, "4");
    }

    /**
     * 提交手机验证码修改密码，结果通过onRequestResult回调
     */
    public void phoneResetPassword(String phone, String pwd, String smsCode) {
        // Passes the token held in mTokenCode, so a code must have been sent, here or earlier
        // under the same key, for the reset to carry one.
        resetPresenter.retrievePassword(phone, pwd, smsCode, mTokenCode);
    }

    /** The user left the page: the pending reset stops, and the host hears of the cancel. */
    public void onExit() {
        resetPresenter.onExit();
        ErrorReporter.report(4, false, "找回密码取消");
    }

    /**
     * Replaces both the held token and the TokenStore entry under TAG.
     */
    public void saveToken(String tokeCode) {
        mTokenCode = tokeCode;
        TokenStore.saveToken(TAG, mTokenCode);
    }
}
