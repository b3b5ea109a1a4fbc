package com.dortefen.loginsdk.views;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.dortefen.loginsdk.external.IRegisterConfirmPresenter;
import com.dortefen.loginsdk.model.ProtocolBean;

import java.util.ArrayList;

import login2.LoginSettings;
import span.ProtocolSpan;
import tracking.ActionLogBuilder;

/**
 * A phone registered for the user by someone else (its register token): the user reads the
 * protocols and confirms to take the account, or cancels.
 */
public class RegisterConfirmPresenter implements IRegisterConfirmPresenter {

    private final String regToken;

    private RegisterConfirmPresenter(String regToken) {
        this.regToken = regToken;
    }

    public static IRegisterConfirmPresenter get(String regToken) {
        return new RegisterConfirmPresenter(regToken);
    }

    @Override
    public CharSequence getProtocolContent(String color) {
        SpannableStringBuilder text = new SpannableStringBuilder("该手机号已由他人代为注册，继续即表示同意");
        ArrayList<ProtocolBean> protocols = LoginSettings.getLoginConfig() != null
                ? LoginSettings.getLoginConfig().getProtocolBeans() : null;
        if (protocols != null) {
            for (ProtocolBean protocol : protocols) {
                int start = text.length();
                text.append(protocol.protocolName);
                text.setSpan(new ProtocolSpan(protocol, color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    @Override
    public void cancel() {
        ActionLogBuilder.create(10175L).addParam("regtoken", regToken).addParam("action", "cancel").send();
    }

    @Override
    public void confirm() {
        ActionLogBuilder.create(10175L).addParam("regtoken", regToken).addParam("action", "confirm").send();
    }
}
