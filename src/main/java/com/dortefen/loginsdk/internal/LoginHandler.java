package com.dortefen.loginsdk.internal;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.dortefen.loginsdk.login.AccountLoginPresenter;
import com.dortefen.loginsdk.login.GatewayLoginPresenter;
import com.dortefen.loginsdk.login.RetrievePwdPresenter;
import com.dortefen.loginsdk.login.PhoneCodeSenderPresenter;
import com.dortefen.loginsdk.login.PhoneLoginPresenter;
import com.dortefen.loginsdk.model.LoginSDKBeanParser;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.VerifyMsgBean;
import com.dortefen.loginsdk.mvp.UIAction;

import java.lang.ref.WeakReference;

/**
 * The login calls a host makes without the SDK's pages (LoginClient.requestLoginWith...), for one
 * activity or context: each runs through the pages' presenters and its result goes to the host's
 * registered callbacks.
 */
public class LoginHandler {

    private final WeakReference<Context> context;
    private final AccountLoginPresenter accountPresenter;
    private final PhoneLoginPresenter phonePresenter;
    private final PhoneCodeSenderPresenter codePresenter;
    private final GatewayLoginPresenter gatewayPresenter;
    private final RetrievePwdPresenter retrievePresenter;

    public LoginHandler(Context context) {
        this.context = new WeakReference<>(context);
        accountPresenter = new AccountLoginPresenter(context);
        phonePresenter = new PhoneLoginPresenter(context);
        codePresenter = new PhoneCodeSenderPresenter(context);
        gatewayPresenter = new GatewayLoginPresenter(context);
        retrievePresenter = new RetrievePwdPresenter(context);
        UIAction<Pair<Boolean, PassportCommonBean>> toHost = result -> LoginResultDispatcher.dispatchResult(35,
                result.first, result.second != null ? result.second.getMsg() : "",
                LoginSDKBeanParser.getLoginSDKBean(result.second, null));
        accountPresenter.addLoginResponseAction(toHost);
        phonePresenter.addLoginResponseAction(failureToHost(21));
        gatewayPresenter.addGatewayLoginAction(failureToHost(33));
        retrievePresenter.observeRetrieve(result -> LoginResultDispatcher.dispatchResult(4,
                result.first, result.second != null ? result.second.getMsg() : "",
                LoginSDKBeanParser.getLoginSDKBean(result.second, null)));
        codePresenter.addSMSCodeSentAction(new UIAction<Pair<Boolean, VerifyMsgBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, VerifyMsgBean> result) {
                // The host learns of a failed send only; a sent code waits for its login.
                if (!result.first) {
                    PassportCommonBean bean = new PassportCommonBean();
                    bean.setMsg(result.second != null ? result.second.getMsg() : "");
                    LoginResultDispatcher.dispatchResult(21, false, bean.getMsg(),
                            LoginSDKBeanParser.getLoginSDKBean(bean, null));
                }
            }
        });
    }

    /** A phone or carrier login that succeeds is ended, and told to the host, by its presenter; this tells a failure. */
    private static UIAction<Pair<Boolean, PassportCommonBean>> failureToHost(int operate) {
        return result -> {
            if (!result.first) {
                LoginResultDispatcher.dispatchResult(operate, false, result.second != null ? result.second.getMsg() : "",
                        LoginSDKBeanParser.getLoginSDKBean(result.second, null));
            }
        };
    }

    /** Still usable while its activity (or context) is alive. */
    public boolean isValid() {
        Context c = context.get();
        return c != null && !(c instanceof Activity && ((Activity) c).isFinishing());
    }

    public void loginWithAccountPassword(String userName, String password) {
        accountPresenter.loginWithAccountPassword(userName, password);
    }

    public void loginWithPhone(String phone, String code, String token) {
        phonePresenter.loginWithPhone(phone, code, token, "0");
    }

    public void requestPhoneCode(String phone) {
        requestPhoneCodeWithType(phone, "0");
    }

    public void requestPhoneCodeWithType(String phone, String codeType) {
        codePresenter.requestPhoneCode(phone, codeType);
    }

    public void gatewayLogin(String sessionId, String data, int operator) {
        gatewayPresenter.gatewayLogin(sessionId, data, operator);
    }

    public void retrievePassword(String phone, String newPassword, String smsCode, String token) {
        retrievePresenter.retrievePassword(phone, newPassword, smsCode, token);
    }

    public void cancelNonUIRequests() {
        gatewayPresenter.cancelRequest();
        retrievePresenter.cancelRequest();
        accountPresenter.cancelRequest();
        phonePresenter.cancelRequest();
        codePresenter.cancelRequest();
    }
}
