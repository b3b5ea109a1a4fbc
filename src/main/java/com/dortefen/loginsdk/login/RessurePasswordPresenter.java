package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.network.RequestManager;

/** A password the passport asks to change before login (code 1537): the new password for the answer's token. */
public class RessurePasswordPresenter extends LoginRxBasePresenter {

    private static final int ACTION_RESULT = 1;

    private Bundle args = new Bundle();

    public RessurePasswordPresenter(Context context) {
        if (context instanceof Activity) {
            setActivity((Activity) context);
        }
    }

    public void bindData(Bundle args) {
        this.args = args != null ? args : new Bundle();
    }

    public void addRessurePwdAction(UIAction<Pair<Boolean, PassportCommonBean>> action) {
        addActionWith(ACTION_RESULT, action);
    }

    public void ressurePwd(String newPassword) {
        send(RequestManager.passwordReset(args.getString("token"), newPassword, null, null,
                args.getString("warnkey"), null, toPage(ACTION_RESULT))).execute();
    }
}
