package com.dortefen.loginsdk.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dortefen.loginsdk.activity.UserUtils;
import com.dortefen.loginsdk.login.PhoneCodeSenderPresenter;
import com.dortefen.loginsdk.login.TelVerifyLoginPresenter;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.VerifyMsgBean;
import com.dortefen.loginsdk.utils.ToastUtils;

/**
 * Account protection by the protect phone: a code sent to it (codetype 5) proves the user, and
 * the login goes on (the page closes when it did).
 */
public class PhoneSafeGuardFragment extends Fragment {

    private PhoneCodeSenderPresenter codeSender;
    private TelVerifyLoginPresenter loginPresenter;

    public static Bundle createArguments(String phone, String userHead, String stsToken, String userName,
                                         String protectPhone) {
        Bundle args = new Bundle();
        args.putString("mobile", phone);
        args.putString("headurl", userHead);
        args.putString("token", stsToken);
        args.putString("username", userName);
        args.putString("protectphone", protectPhone);
        return args;
    }

    public static PhoneSafeGuardFragment newInstance(String phone, String userHead, String stsToken, String userName,
                                                     String protectPhone) {
        PhoneSafeGuardFragment fragment = new PhoneSafeGuardFragment();
        fragment.setArguments(createArguments(phone, userHead, stsToken, userName, protectPhone));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final String phone = !TextUtils.isEmpty(args.getString("protectphone"))
                ? args.getString("protectphone") : args.getString("mobile");
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 48);
        TextView tip = new TextView(getContext());
        tip.setText("为了账号安全，请验证手机 " + UserUtils.getPhoneNameWithHidden(phone));
        final EditText code = new EditText(getContext());
        code.setHint("请输入验证码");
        Button send = new Button(getContext());
        send.setText("获取验证码");
        Button verify = new Button(getContext());
        verify.setText("验证");
        root.addView(tip);
        root.addView(code);
        root.addView(send);
        root.addView(verify);

        codeSender = new PhoneCodeSenderPresenter(getActivity());
        codeSender.bindData(args);
        codeSender.addSMSCodeSentAction((Pair<Boolean, VerifyMsgBean> result) -> {
            if (result.first && result.second != null) {
                loginPresenter.setTokenCode(result.second.getTokenCode());
            } else {
                ToastUtils.showToast(result.second != null ? result.second.getMsg() : "验证码发送失败");
            }
        });
        loginPresenter = new TelVerifyLoginPresenter(getActivity());
        loginPresenter.bindData(args);
        loginPresenter.addSafeGuardLoginAction((Pair<Boolean, PassportCommonBean> result) -> {
            if (result.first) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else {
                ToastUtils.showToast(result.second != null ? result.second.getMsg() : "验证失败");
            }
        });
        send.setOnClickListener(v -> codeSender.requestPhoneCode(phone, "5"));
        verify.setOnClickListener(v -> loginPresenter.requestSafeLogin(phone, code.getText().toString().trim()));
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        codeSender.detach();
        loginPresenter.detach();
    }
}
