/*
 * Shows a confirm-password page. It reads a token, a warn key and a username from its arguments,
 * lets the user type a password with a show/hide toggle, and hands a 6–16 character password to
 * RessurePasswordPresenter. onCreateView inflates the layout and builds the presenter.
 * onViewCreated then finds the views, fills the title bar and binds the presenter, in that order.
 * The needExit flag is shared by the result callback, both back paths and onDestroyView, and
 * decides whether presenter.onExit() still has to run when the page goes away.
 */
package com.dortefen.loginsdk.activity.account;

import login2.LoginSettings;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.actionlog.LoginActionLog;
import com.dortefen.loginsdk.activity.ActivityUtils;
import com.dortefen.loginsdk.activity.IPageAction;
import com.dortefen.loginsdk.external.OnBackListener;
import com.dortefen.loginsdk.login.RessurePasswordPresenter;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.activity.account.ThirdBindRegisterFragment.SimpleTextWatcher;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.LoginAutoClearEditView;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

import tracking.ActionLogger;

/**
 * Description: 确认密码
 */
public class RessurePasswordFragment extends Fragment implements View.OnClickListener, OnBackListener, IPageAction {

    //用户名，一般为不可编辑输入框
    public TextView usernameView;

    //当前密码 对应的输入框
    public LoginAutoClearEditView passwordInput;

    public TextView titleView;

    //显示或者隐藏密码
    public CheckBox showPasswordCheck;

    //完成按钮
    public Button passwordButton;

    public RequestLoadingView loadingView;

    //跟用户名柜的线
    public View usernameLayout;
    public boolean initialized = true;
    /**
     * Created in onCreateView and detached in onDestroyView. Any method that calls it assumes
     * onCreateView has already run.
     */
    public RessurePasswordPresenter presenter;

    //系统退出时，进行相应的action，例如发送取消跳登回调的事件
    public boolean needExit = true;

    public RessurePasswordFragment() {
    }

    /**
     * Returns the fragment with its three arguments already set, so getArguments() in initTitleBar
     * and bindPresenter can read them.
     */
    public static Fragment newInstance(String token, String warnKey, String username) {
        Fragment fragment = new RessurePasswordFragment();
        Bundle bundle = createArguments(token, warnKey, username);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the values under the keys "token", "warnkey" and "username". initTitleBar reads
     * "username" back, and bindPresenter passes the whole bundle to presenter.bindData.
     */
    public static Bundle createArguments(String token, String warnKey, String username) {
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putString("warnkey", warnKey);
        bundle.putString("username", username);
        return bundle;
    }

    /**
     * Must run after onCreateView has created the presenter and after initViews, because the
     * result callback below uses loadingView.
     */
    public final void bindPresenter() {
        presenter.attach(this);
        presenter.bindData(getArguments());
        presenter.setActivity(getActivity());
        presenter.addRessurePwdAction(new UIAction<Pair<Boolean, PassportCommonBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, PassportCommonBean> booleanCommonBeanPair) {
                // Success needs both a true flag and a non-null bean. Clearing needExit before
                // finish stops onDestroyView from calling presenter.onExit() during this teardown.
                if (booleanCommonBeanPair.first && null != booleanCommonBeanPair.second) {
                    needExit = false;
                    getActivity().finish();
                }
                // Runs for every result, success included. The loading state is reset and a toast
                // is shown; the bean's message replaces the fixed default text only when a bean
                // came back.
                loadingView.stateToNormal();
                String msg = "绑定失败";
                if (booleanCommonBeanPair.second != null) {
                    msg = booleanCommonBeanPair.second.getMsg();
                }
                ToastUtils.show( msg);
            }
        });
    }

    public final void initViews(View view) {
        usernameView = (TextView) view.findViewById(R.id.login_username);

        passwordInput = (LoginAutoClearEditView) view.findViewById(R.id.login_input_pwd);
        passwordButton = (Button) view.findViewById(R.id.ressure_password_button);
        passwordButton.setOnClickListener(this);

        loadingView = (RequestLoadingView) view.findViewById(R.id.request_loading);
        loadingView.setOnButClickListener(null);

        showPasswordCheck = (CheckBox) view.findViewById(R.id.findpass_toggle);
        // Starts unchecked, which matches the PasswordTransformationMethod set at the end of
        // initViews, so the password begins hidden.
        showPasswordCheck.setChecked(false);
        showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Swapping the transformation method can move the cursor, so it is put back at the
                // end of the text.
                passwordInput.setSelection(passwordInput.getText().length());

                LoginActionLog.writeClientLog(getActivity(), "allpage", isChecked ? "passwordshow" : "passwordhide",
                        LoginSettings.appId);
            }
        });

        usernameLayout = view.findViewById(R.id.username_layout);

        passwordInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluates the button after every edit, so it enables or disables as the
                // length crosses 6.
                updateSubmitButton();
            }
        });

        passwordInput.setTypeface(Typeface.DEFAULT);
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * Runs on every text change. The button is enabled only from 6 characters up; for example, 5
     * characters keep it grey, disabled and unclickable.
     */
    public final void updateSubmitButton() {
        // Only the lower bound is checked here; the 16-character limit is enforced in onClick. For
        // example, 17 characters enable the button, but a click then shows the length toast and
        // sends nothing.
        int verifyLength = 6;
        if (passwordInput.getText().length() >= verifyLength) {
            passwordButton.setTextColor(Color.WHITE);
            passwordButton.setClickable(true);
            passwordButton.setEnabled(true);
            int color = getResources().getColor(R.color.dynamic_login_verify_color);
            passwordButton.setBackgroundColor(color);
        } else {
            int color = getResources().getColor(R.color.unlogin_text_grey);
            passwordButton.setTextColor(color);
            passwordButton.setClickable(false);

            color = getResources().getColor(R.color.unlogin_bg_grey);
            passwordButton.setBackgroundColor(color);
            passwordButton.setEnabled(false);
        }
    }

    /**
     * Must run after initViews, because it writes to usernameView and usernameLayout, which are
     * found there. The username row becomes visible only when the "username" argument is
     * non-empty.
     */
    public final void initTitleBar(View view) {
        ImageButton backbtn = (ImageButton) view.findViewById(R.id.title_left_btn);
        backbtn.setOnClickListener(this);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        titleView = title;
        title.setText("确认密码");

        final Bundle args = getArguments();
        if (args != null) {
            final String username = args.getString("username");
            if (!TextUtils.isEmpty(username)) {
                usernameView.setText(username);
                usernameView.setVisibility(View.VISIBLE);
                usernameLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onBack() {
        //收集日志
        ActionLogger.log(10168L);
        // Logs the page exit and notifies the presenter unless a result has already cleared
        // needExit. This path leaves the flag set and returns false.
        if (needExit) {
            presenter.onExit();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        if (v.getId() == R.id.title_left_btn) {
            //收集日志
            ActionLogger.log(10168L);
            if (needExit) {
                presenter.onExit();
                // Cleared so that onDestroyView, which runs as the activity finishes, does not
                // call onExit a second time.
                needExit = false;
            }
            getActivity().finish();
            ActivityUtils.closeDialogAcitvityTrans(getActivity());
        } else if (v.getId() == R.id.ressure_password_button) {
            //收集日志
            ActionLogger.log(10167L);
            String input_new_pwd = passwordInput.getText().toString();
            // Accepts 6 to 16 characters, none of them a line terminator, because '.' does not
            // match those. For example, 5 or 17 characters fall through to the toast and no
            // request is sent.
            String regexPassword16 = "^(.){6,16}$";
            if (!input_new_pwd.matches(regexPassword16)) {
                // 密码不在6-16位
                String errmsg = "密码不少于6位或超过16位";
                ToastUtils.show(errmsg);
                return;
            }

            // Stays in the loading state until the result callback set up in bindPresenter calls
            // stateToNormal.
            loadingView.stateToLoading();
            presenter.ressurePwd(input_new_pwd);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        WmdaAgent.onSupportFragmentCreated(this);
        super.onCreate(savedInstanceState);
        ActionLogger.log(10166L);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.loginsdk_account_ressure_password_view, container, false);
        // Each inflation creates a new presenter, which bindPresenter attaches and onDestroyView
        // detaches.
        presenter = new RessurePasswordPresenter(getActivity());
        return view;
    }

    @Override
    public void onDestroy() {
        WmdaAgent.onSupportFragmentDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detach();
        // Reports exit for any teardown where neither the success callback nor the title back
        // button has cleared needExit.
        if (needExit) {
            presenter.onExit();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        WmdaAgent.onSupportFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onLoading() {
        // loadingView is still null before initViews has run, hence the check.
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

    @Override
    public void onPause() {
        WmdaAgent.onSupportFragmentPaused(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();
        // Clears any loading state still showing when the page returns to the foreground.
        onLoadFinished();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must come first: initTitleBar uses the views it finds, and bindPresenter's
        // callback uses loadingView.
        initViews(view);
        initTitleBar(view);
        bindPresenter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
