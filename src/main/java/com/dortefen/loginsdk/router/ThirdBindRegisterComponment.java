/*
 * Runs a phone bind-register flow for a listener using three presenters: one requests SMS or voice
 * codes, one sends the bind request and one counts down. onCreate reads tokens from the arguments
 * and creates the presenters, so it must run before attach, which wires each presenter's result
 * back to the listener; detach calls each presenter's detach. A successful code response stores
 * its token code, which requestBindRegister later sends along with the phone and password.
 */
package com.dortefen.loginsdk.router;

import android.app.Activity;
import android.util.Pair;

import com.dortefen.loginsdk.actionlog.LoginActionLog;
import com.dortefen.loginsdk.internal.ErrorReporter;
import com.dortefen.loginsdk.login.CountdownPresenter;
import com.dortefen.loginsdk.login.LoginConstants;
import com.dortefen.loginsdk.login.ThirdBindRegisterPresenter;
import com.dortefen.loginsdk.login.VerifyCodePresenter;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.model.VerifyMsgBean;
import com.dortefen.loginsdk.mvp.UIAction;

public class ThirdBindRegisterComponment extends BaseComponment<ThirdBindRegisterListener> {

    private final String TAG = ThirdBindRegisterComponment.class.getName();

    private String phone;
    private String mAccessToken;
    private String mPassword;
    private String tokenCode;
    private boolean newUser;
    private String thirdLoginType;
    private String authToken;
    private String userToken;

    private CountdownPresenter countdown;

    private VerifyCodePresenter smsCodeSender;
    private ThirdBindRegisterPresenter bindRequester;

    public ThirdBindRegisterComponment(ThirdBindRegisterListener handler) {
        super(handler);
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);

        // Without arguments the token fields stay null and are passed as null to the bind
        // requests.
        if (this.getArguments() != null) {
            mAccessToken = this.getArguments().getString("token");
            this.thirdLoginType = this.getArguments().getString("thirdlogintype");
            this.authToken = this.getArguments().getString("authtoken");
            this.userToken = this.getArguments().getString("usertoken");
        }

        smsCodeSender = new VerifyCodePresenter(activity);
        bindRequester = new ThirdBindRegisterPresenter(activity);
        countdown = new CountdownPresenter();

    }

    @Override
    public void attach(Object manager) {
        smsCodeSender.attach(manager);
        smsCodeSender.registerVerifyAction(new UIAction<Pair<Boolean, VerifyMsgBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, VerifyMsgBean> pair) {
                // Results that arrive after the activity is gone or finishing are dropped, so no
                // listener callback runs for a closing screen.
                if (!activityValid() || getActivity().isFinishing()) {
                    return;
                }

                if (listener != null) {
                    listener.onSMSCodeSent(pair.first, pair.second);
                }

                // Only a successful response that carries a bean stores the token code, starts
                // counting and hides the password layout; a failure is only reported to the
                // listener.
                if (pair.first && pair.second != null) {
                    tokenCode = pair.second.getTokenCode();
                    // The idle flag picks who counts. requestPhoneCode marks the presenter idle,
                    // so a successful SMS send starts the countdown here for
                    // getSmsCountingMills(). requestVoiceCode marks it busy, so the listener
                    // starts its own voice-code counting instead.
                    if (smsCodeSender.isIdle())
                        countdown.startCountdown(getSmsCountingMills());
                    else {
                        listener.startVoiceCodeCounting();
                    }
                    newUser = pair.second.isNewUser();
                    if (listener != null) {
                        listener.onShowPasswordLayout(false);
                    }
                }
            }
        });

        bindRequester.attach(manager);
        bindRequester.setResultAction(new UIAction<Pair<Boolean, PassportCommonBean>>() {

            @Override
            public void onUpdateUIElements(Pair<Boolean, PassportCommonBean> data) {
                if (listener != null) {
                    listener.onBindRegister(data.first, data.second);
                }
            }
        });

        countdown.attach(manager);
        countdown.setCountdownAction(new UIAction<Integer>() {
            @Override
            public void onUpdateUIElements(Integer data) {
                if (listener != null) {
                    listener.onTimerCountDown(data);
                }
            }
        });
    }

    public void requestPhoneCode(String phone) {

        LoginActionLog.writeClientLog(
                getActivity(),
                "bind",
                "getphonecode",
                LoginConstants.LOG_SOURCE);
        // Both code requests send the same type "26", so this flag is the only thing that tells
        // the response handler whether an SMS or a voice code was asked for.
        smsCodeSender.markIdle();
        smsCodeSender.requestCode(phone, "26");
    }

    public void requestVoiceCode(String phone) {
        LoginActionLog.writeClientLog(getActivity(),
                "bind",
                "getphonecode",
                LoginConstants.LOG_SOURCE);
        smsCodeSender.markBusy();
        smsCodeSender.requestCode(phone, "26");
    }

    /** The phone the passport knows for the account (masked), shown in the phone field. */
    public String getSecureMobile() {
        return getArguments() != null ? getArguments().getString("mobile") : null;
    }

    public void cancelCounting() {
        if (countdown != null) {
            countdown.stop();
        }
    }

    public void requestBindRegisterByGateway(String sessionId, String data, int operator) {
        bindRequester.unSubscribe();
        bindRequester.requestBindByGateway(sessionId, data, operator, authToken);
    }

    /**
     * phone must not be null, since trim() is called on it. tokenCode is still null if no code
     * request has succeeded yet.
     */
    public void requestBindRegister(String phone, String password) {

        LoginActionLog.writeClientLog(
                getActivity(),
                "bind",
                "register",
                LoginConstants.LOG_SOURCE);

        this.phone = phone.trim();
        bindRequester.unSubscribe();

        bindRequester.requestBindCode(tokenCode, this.phone, password, authToken, userToken, "", "", mAccessToken, thirdLoginType, null);
    }

    /**
     * Each presenter is null-checked because detach can be reached without onCreate having created
     * it.
     */
    @Override
    public void detach() {
        if (smsCodeSender != null) {
            smsCodeSender.detach();
        }

        if (bindRequester != null) {
            bindRequester.detach();
        }

        if (countdown != null) {
            countdown.detach();
        }
    }

    public void onExit() {
        UserCenter.getUserInstance(getActivity()).setJumpToOtherException(null);
        ErrorReporter.report(23, false, "绑定失败");
    }

    /**
     * 60 * 1000 gives 60000 ms, the length of the SMS countdown started after a successful send.
     */
    public long getSmsCountingMills() {
        return 60 * 1000;
    }
}
