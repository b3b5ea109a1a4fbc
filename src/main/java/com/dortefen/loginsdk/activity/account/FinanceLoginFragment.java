/*
 * Runs an account-and-password login screen inside a host activity. It prefills the fields from
 * stored preferences, enables the login button only once both fields are long enough, and on click
 * validates the input and calls UserCenter.loginByWuba after a short handler delay. Results come
 * back through userCenterListener, which reports to the host's LoginCallback2 and saves the
 * encrypted password on success. On failure code 785 it opens an AuthDialog fed by CaptchaLoadTask
 * so the user can resubmit with an image code. username, mPassword, the static vcodeKey and
 * captchaBitmap are shared by the submit path, the captcha dialog and the lifecycle methods that
 * cancel tasks and recycle the bitmap.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.actionlog.LoginActionLog;
import com.dortefen.loginsdk.activity.ActivityUtils;
import com.dortefen.loginsdk.activity.UserUtils;
import com.dortefen.loginsdk.api.LoginApi;
import com.dortefen.loginsdk.external.OnBackListener;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoginCallback2;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.LoginConstants;
import com.dortefen.loginsdk.login.loader.AdLoader;
import com.dortefen.loginsdk.model.LoginAuthenticationBean;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.model.task.ConcurrentAsyncTask;
import com.dortefen.loginsdk.model.task.TaskUtils;
import com.dortefen.loginsdk.service.SafeHandler;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.crypto.CodecUtils;
import com.dortefen.loginsdk.utils.crypto.Decryptor;
import com.dortefen.loginsdk.utils.deviceinfo.DeviceUtils;
import login2.LoginPrefs;
import com.dortefen.loginsdk.utils.storage.TokenStore;
import com.dortefen.loginsdk.views.AuthDialog;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.io.UnsupportedEncodingException;

/**
 * Implements OnBackListener so the host can ask it to consume the back key while a request is
 * loading or showing an error; see onBack.
 */
public class FinanceLoginFragment extends Fragment implements View.OnClickListener, OnBackListener {

    /**
     * Message code posted by the login button and matched in loginHandler.handleMessage; any other
     * what value is ignored.
     */
    private static final int LOGIN_MSG_WHAT = 111;

    /**
     * Delay between hiding the keyboard and reading the fields in loginHandler, so a click runs
     * the login 300 ms later rather than inline.
     */
    private static final long LOGIN_DELAY_MS = 300;

    /**
     * Captcha key from the last 785 failure. It is static, so every instance of this fragment
     * shares it and it outlives view recreation; it stays empty until the server first asks for a
     * captcha.
     */
    private static String vcodeKey = "";

    private EditText usernameEdit;

    private EditText passwordEdit;

    private Animation shakeAnimation;

    private InputMethodManager inputMethodManager;

    /**
     * Current captcha download; each new load cancels the previous one first, so only the latest
     * result reaches the dialog.
     */
    private CaptchaLoadTask captchaTask;

    private Animation mSuggestLoading;

    /**
     * Created lazily in showCaptchaDialog and set back to null in onPause when it was showing, so
     * the next captcha request builds a fresh dialog.
     */
    private AuthDialog mLoginAuthenticationDialog;

    /**
     * username and mPassword hold the trimmed values read at submit time; the captcha confirm path
     * and saveLoginInfo reuse them instead of rereading the fields.
     */
    private String username;

    private String mPassword;

    /**
     * Last captcha image; recycled before being replaced and again in onBack, onPause and
     * onDestroy, each guarded by isRecycled.
     */
    private Bitmap captchaBitmap;

    /**
     * Set in onCreate only when the host activity implements LoginCallback2; otherwise it stays
     * null and every result report is skipped.
     */
    LoginCallback2 loginListener;

    private RequestLoadingView loadingView;

    private ImageView bannerImage;

    private Button loginButton;

    /**
     * Filled by restoreSavedLogin; cachedPassword first holds the stored cipher text and is then
     * overwritten with the decrypted text.
     */
    private String cachedAccount;
    private String cachedPassword;

    private String adUrl;
    private AdLoader adLoader;

    /**
     * Runs the delayed login. isFinished reports true once the fragment is detached or the host is
     * finishing, and handleMessage checks the same again because the message can arrive after
     * either.
     */
    private SafeHandler loginHandler = new SafeHandler() {
        @Override
        public boolean isFinished() {
            if (getActivity() == null) {
                return true;
            }
            return getActivity().isFinishing();
        }

        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (msg.what == LOGIN_MSG_WHAT) {
                // Both values are trimmed here, so the rules below apply to the trimmed text:
                // "12345 " passes the button's six-character gate but trims to five characters and
                // fails checkCredentials.
                username = usernameEdit.getText().toString().trim();
                mPassword = passwordEdit.getText().toString().trim();
                // The account must pass checkPhoneNumber before the general credential checks, so
                // this screen only submits accounts that UserUtils.isMobileNum accepts.
                if (!checkPhoneNumber(username)) {
                    return;
                }
                if (checkCredentials(username, mPassword)) {
                    // Registering before the call lets the result reach userCenterListener, which
                    // unregisters itself on each result. The empty code and key mark a first
                    // attempt with no captcha.
                    UserCenter.getUserInstance(getActivity()).registDoRequestListener(userCenterListener);
                    UserCenter.getUserInstance(getActivity()).loginByWuba(username, mPassword,
                            "", "", null);

                    // This Loading state is what onBack resets when the user presses back
                    // mid-request.
                    loadingView.stateToLoading(getString(R.string.login_wait_alert));
                }
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WmdaAgent.onSupportFragmentCreated(this);
        super.onCreate(savedInstanceState);

        if (getActivity() instanceof LoginCallback2) {
            loginListener = (LoginCallback2) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The banner URL comes from the fragment arguments; when it is absent, adUrl stays
            // null and loadBanner shows the bundled picture.
            adUrl = getArguments().getString("com.dortefen:loginsdk:finance_login_adurl");
        }
        final View v = inflater.inflate(R.layout.loginsdk_account_finlogin_view, container, false);

        LoginActionLog.writeClientLog(getActivity(),"loginmoney","pageshow",LoginConstants.SOURCE_TAG);

        ImageButton closeButton = (ImageButton) v.findViewById(R.id.title_left_btn);
        closeButton.setOnClickListener(this);
        TextView titleText = (TextView) v.findViewById(R.id.title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.login_user_title);

        Button mRigntBtn = (Button) v.findViewById(R.id.title_right_btn);
        mRigntBtn.setText(R.string.register_text);
        mRigntBtn.setVisibility(View.VISIBLE);
        mRigntBtn.setOnClickListener(this);

        usernameEdit = (EditText) v.findViewById(R.id.login_username);
        usernameEdit.requestFocus();
        passwordEdit = (EditText) v.findViewById(R.id.login_password);

        bannerImage = v.findViewById(R.id.dynamic_finance_layout);

        loginButton = (Button) v.findViewById(R.id.login_login_button);
        loginButton.setOnClickListener(this);
        // The button starts unclickable; updateLoginButtonState enables it once both fields are
        // long enough.
        loginButton.setClickable(false);

        v.findViewById(R.id.username_layout).setOnClickListener(this);
        v.findViewById(R.id.password_layout).setOnClickListener(this);
        v.findViewById(R.id.forget_password).setOnClickListener(this);

        v.findViewById(R.id.dynamic_login).setOnClickListener(this);

        loadingView = (RequestLoadingView) v.findViewById(R.id.request_loading);
        loadingView.setOnButClickListener(null);

        // Prefill from the remembered account, with null turned into an empty string;
        // restoreSavedLogin below may replace this value.
        String names = LoginPrefs.getRememberedAccount();
        if (names == null || "".equals(names)) {
            names = "";
        }
        usernameEdit.setText(names);
        // Called directly because the text watchers are not attached yet, so this first setText
        // does not trigger them.
        updateLoginButtonState();
        loadBanner();

        // Both watchers re-evaluate the button on every edit. Because restoreSavedLogin runs after
        // they are attached, its setText calls also update the button.
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        final TextView loginProtocol = v.findViewById(R.id.loginsdk_protocol);

        restoreSavedLogin();

        return v;
    }

    /**
     * Enables the button when the username has at least 2 characters and the password at least 6,
     * e.g. "ab" with "123456". With "a", or with a five-character password, it greys out and stops
     * taking clicks. These are raw, untrimmed lengths, a looser gate than checkCredentials.
     */
    private void updateLoginButtonState(){
        if (usernameEdit.getText().length() >= 2 && passwordEdit.getText().length() >= 6 ){
            loginButton.setTextColor(Color.WHITE);
            loginButton.setClickable(true);
            int color =  getResources().getColor(R.color.dynamic_login_verify_color);
            loginButton.setBackgroundColor(color);
        }else{
            int color =  getResources().getColor(R.color.unlogin_text_grey);
            loginButton.setTextColor(color);

            loginButton.setClickable(false);
            color =  getResources().getColor(R.color.unlogin_bg_grey);
            loginButton.setBackgroundColor(color);
        }

    }

    /**
     * Uses the packaged banner when adUrl is null or empty. Otherwise AdLoader loads into
     * bannerImage and is told whether the network is up; the loader is kept so onDestroy can quit
     * it.
     */
    private void loadBanner() {
        if (TextUtils.isEmpty(adUrl)) {
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.loginsdk_finance_login_pic);
            bannerImage.setImageBitmap(drawable.getBitmap());
        } else {
            adLoader = new AdLoader();
            adLoader.load(bannerImage, adUrl, DeviceUtils.isNetworkAvailable(getContext()));
        }
    }

    @Override
    public void onResume() {
        WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();
        // Only a dialog that is still showing is told the host resumed.
        if (mLoginAuthenticationDialog != null && mLoginAuthenticationDialog.isShowing()) {
            mLoginAuthenticationDialog.onHostResume();
        }
    }

    private void clearSavedLogin() {
        TokenStore.saveCredentials("","");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // shakeAnimation and inputMethodManager are set only here, after the view exists. The
        // validation methods use shakeAnimation, and the click handler checks inputMethodManager
        // for null.
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loginsdk_shake);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Keeps the soft keyboard visible and opens it on the username field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        usernameEdit.setFocusable(true);
        inputMethodManager.showSoftInput(usernameEdit, 0);
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // The register branch casts the host to UserPhoneFragmentActivity, so this fragment must
        // be hosted by that activity.
        if (v.getId() == R.id.title_right_btn) {
            LoginActionLog.writeClientLog(getActivity(),"loginmoney","register",LoginConstants.SOURCE_TAG);
            ((UserPhoneFragmentActivity) getActivity()).switchPage("register");
        } else if (v.getId() == R.id.login_login_button) {
            LoginActionLog.writeClientLog(getActivity(),"loginmoney","enter",LoginConstants.SOURCE_TAG);
            // An offline tap stops here with a toast, and no login message is posted.
            if (!DeviceUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
                return;
            }

            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            loginHandler.sendEmptyMessageDelayed(LOGIN_MSG_WHAT, LOGIN_DELAY_MS);

        } else if (v.getId() == R.id.username_layout) {
            // username_layout 获取焦点
            usernameEdit.requestFocus();
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(usernameEdit, 0);
            }

        } else if (v.getId() == R.id.password_layout) {
            //password_layout 获取焦点
            passwordEdit.requestFocus();

            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(passwordEdit, 0);
            }

        } else if (v.getId() == R.id.title_left_btn) {
            LoginActionLog.writeClientLog(getActivity(),"loginmoney","close",LoginConstants.SOURCE_TAG);
            // Result code 2 reports the close to the host before the activity is closed.
            if (loginListener != null) {
                loginListener.onResult(2, "登录关闭");
            }
            ActivityUtils.closeDialogAcitvityTrans(getActivity());
        } else if (v.getId() == R.id.forget_password) {
            LoginActionLog.writeClientLog(getActivity(),"loginmoney","forget",LoginConstants.SOURCE_TAG);
            onForgetPassword();
        } else if (v.getId() == R.id.dynamic_login) {
            LoginActionLog.writeClientLog(getActivity(),"loginmoney","mobile",LoginConstants.SOURCE_TAG);

            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            FinancePhoneLoginFragment loginFragment = new FinancePhoneLoginFragment();
            // The phone login fragment gets the same arguments, so the ad URL carries over. It
            // replaces this one in R.id.container and goes on the back stack, so back returns here
            // with the reverse animations.
            loginFragment.setArguments(getArguments());
            transaction.setCustomAnimations(R.anim.loginsdk_push_left_in, R.anim.loginsdk_push_left_out, R.anim.loginsdk_push_right_in, R.anim.loginsdk_push_right_out);
            transaction.replace(R.id.container, loginFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Opens PhoneRetrievePasswordActivity with operation 20 and request code 304 as given. The
     * typed account is passed as the phone number only when UserUtils.isMobileNum accepts it; any
     * other input starts that flow without a number.
     */
    private void onForgetPassword() {

        Request.Builder builder = new Request.Builder().setOperate(20);
        String user = usernameEdit.getText().toString();
        if (UserUtils.isMobileNum(user)) {
            builder = builder.setPhoneNumber(user);
        }

        Request request = builder.create();

        PhoneRetrievePasswordActivity.start(getActivity(), 304, request);
    }

    /**
     * Called after a successful login and returns early if either value is null. A non-empty
     * password is encrypted with Decryptor.encrypt under a key decoded at runtime by CodecUtils;
     * if that throws, or the password is empty, null is stored as the password.
     */
    private void saveLoginInfo() {
        String savedUsername = username;
        String savedPassword = mPassword;

        if (savedUsername == null || savedPassword == null) {
            return;
        }

        String cipherPassword = null;
        if (savedPassword != null && !"".equals(savedPassword)) {
            try {
                Decryptor decryptor = new Decryptor();
                String key = new String(CodecUtils.decodeKey("Mm1oc2ktMXNzM0A9c21AI3NqPTQ4KnNqdzAyamg=".toCharArray()));
                cipherPassword = decryptor.encrypt(key, savedPassword);
            } catch (Exception e) {
                cipherPassword = null;
            }
        }

        // 保存用户名
        LoginPrefs.saveAccount(savedUsername);

        // 保存用户名+密码
        TokenStore.saveCredentials(savedUsername, cipherPassword);
    }

    // 还原账户密码
    private void restoreSavedLogin() {
        // 获取用户名 密码
        LoginPrefs.setRememberAccount(true);// 默认保存账户名

        // Reads the last username. When it is set, the stored cipher password is decrypted with
        // the same decoded key that saveLoginInfo uses and written into the password field. With
        // no last username both fields are cleared, overriding the prefill from
        // getRememberedAccount.
        this.cachedAccount = LoginPrefs.getLastUsername();
        if (!TextUtils.isEmpty(this.cachedAccount)) {
            // 有用户名
            this.cachedPassword = TokenStore.getSavedPassword(getActivity());
            if (cachedPassword != null && !"".equals(cachedPassword)) {
                try {
                    Decryptor decryptor = new Decryptor();
                    String key = new String(CodecUtils.decodeKey("Mm1oc2ktMXNzM0A9c21AI3NqPTQ4KnNqdzAyamg=".toCharArray()));
                    cachedPassword = decryptor.decrypt(key, cachedPassword);
                    // Setting the text fires the password watcher, so the login button may become
                    // enabled right away.
                    passwordEdit.setText(cachedPassword);
                } catch (Exception e) {
                    // A decrypt failure is only logged; the password field is left as it was.
                    LOGGER.e("LOGIN_SDK", "理财登录密码解析失败" + e.getMessage());
                }
            }
            if (!TextUtils.isEmpty(this.cachedAccount)) {
                usernameEdit.setText(cachedAccount);
            }
        } else {
            usernameEdit.setText("");
            passwordEdit.setText("");
        }
    }

    /**
     * Starts a fresh captcha download with the source tag and the current vcodeKey, then installs
     * a new listener on the dialog. The dialog is reset and shown only when it is not already
     * visible, so a repeat call while it is open does not reset it.
     */
    private void showCaptchaDialog() {
        if (mLoginAuthenticationDialog == null) {
            mLoginAuthenticationDialog = new AuthDialog(getActivity());
        }

        TaskUtils.cancelTask(captchaTask);
        captchaTask = new CaptchaLoadTask();
        captchaTask.execute(new String[]{LoginConstants.SOURCE_TAG, vcodeKey});

        mLoginAuthenticationDialog.setListener(new AuthDialog.Listener() {

            @Override
            public void onCancel(Object data) {
                // Cancelling stops the download, unregisters the login listener and closes the
                // dialog.
                TaskUtils.cancelTask(captchaTask);
                UserCenter.getUserInstance(getActivity()).cancelDoRequestListener(userCenterListener);
                if (mLoginAuthenticationDialog != null) {
                    if (mLoginAuthenticationDialog.isShowing()) {
                        mLoginAuthenticationDialog.dismiss();
                    }
                }
                LoginActionLog.writeClientLog(getActivity(),"picturecode","cancel",LoginConstants.SOURCE_TAG);
            }

            @Override
            public void onConfirm(Object data) {
                LoginActionLog.writeClientLog(getActivity(), "picturecode", "enter", LoginConstants.SOURCE_TAG);
                // The listener is removed before the empty-code check and registered again only
                // when a code is sent, so an empty submit starts no login.
                UserCenter.getUserInstance(getActivity()).cancelDoRequestListener(userCenterListener);
                String code = mLoginAuthenticationDialog.getInputCode();
                if (TextUtils.isEmpty(code) && mLoginAuthenticationDialog != null) {
                    mLoginAuthenticationDialog.showError(true, "请输入图片验证码");
                    return;
                }
                UserCenter.getUserInstance(getActivity()).registDoRequestListener(userCenterListener);
                // Resubmits the credentials captured at the first attempt, this time with the
                // typed code and the shared vcodeKey.
                UserCenter.getUserInstance(getActivity()).loginByWuba(username, mPassword,
                        code, vcodeKey, null);
            }

            @Override
            public void onRefresh(Object data) {
                // Refresh and retry both start a new download for the same vcodeKey.
                TaskUtils.cancelTask(captchaTask);
                captchaTask = new CaptchaLoadTask();
                captchaTask.execute(new String[]{LoginConstants.SOURCE_TAG, vcodeKey});
            }

            @Override
            public void onRetry(Object data) {
                TaskUtils.cancelTask(captchaTask);
                captchaTask = new CaptchaLoadTask();
                captchaTask.execute(new String[]{LoginConstants.SOURCE_TAG, vcodeKey});
            }
        });
        mLoginAuthenticationDialog.setDialogTitle(R.string.login_phone_verify_title);
        LoginActionLog.writeClientLog(getActivity(), "picturecode", "pageshow", LoginConstants.SOURCE_TAG);
        if (!mLoginAuthenticationDialog.isShowing()) {
            mLoginAuthenticationDialog.reset();
            mLoginAuthenticationDialog.show();
        }
    }

    /**
     * Returns false after focusing, shaking and toasting the first field that fails. The username
     * must be non-empty, 2 to 50 bytes in GBK (25 Chinese characters are 50 bytes and pass, 26
     * fail) and free of anything UserUtils.hasIllegalCode rejects. The password must be 6 to 16
     * characters, where "." excludes line terminators.
     */
    private boolean checkCredentials(String username, String password) {
        String toastMsg = null;

        try {
            if (TextUtils.isEmpty(username)) {
                toastMsg = getString(R.string.login_check_format_5);
            } else if (username.getBytes("GBK").length > 50) {
                toastMsg = getString(R.string.login_check_1);
            } else if (username.getBytes("GBK").length < 2) {
                toastMsg = getString(R.string.login_check_2);
            } else if (UserUtils.hasIllegalCode(username)) {
                toastMsg = getString(R.string.login_check_3);
            }
            if (toastMsg != null) {
                usernameEdit.requestFocus();
                usernameEdit.startAnimation(shakeAnimation);
                Toast.makeText(getActivity(), toastMsg, Toast.LENGTH_SHORT).show();
                return false;
            }

            if (TextUtils.isEmpty(password)) {
                toastMsg = getString(R.string.reg_check_format_6);
            } else if (!password.matches("^(.){6,16}$")) {
                toastMsg = getString(R.string.login_check_4);
            }
            if (toastMsg != null) {
                passwordEdit.requestFocus();
                passwordEdit.startAnimation(shakeAnimation);
                Toast.makeText(getActivity(), toastMsg, Toast.LENGTH_SHORT).show();
                return false;
            }

        } catch (UnsupportedEncodingException e) {
            // If the GBK charset is unavailable the check fails without any toast.
            return false;
        }

        return true;
    }


    /**
     * Always cancels captcha work, dismisses the dialog and unregisters the login listener. It
     * consumes the back press only when the loading view is in Loading or Error, returning it to
     * Normal; otherwise it returns false so the host handles back.
     */
    @Override
    public boolean onBack() {
        LOGGER.d("jsmith", "login back");
        RequestLoadingView.State state = loadingView.getState();
        
        if (captchaBitmap != null && !captchaBitmap.isRecycled()) {
            captchaBitmap.recycle();
        }
        if (captchaTask != null) {
            TaskUtils.cancelTask(captchaTask);
        }
        
        if (mLoginAuthenticationDialog != null) {
            if (mLoginAuthenticationDialog.isShowing()) {
                mLoginAuthenticationDialog.dismiss();
            }
        }
        
        UserCenter.getUserInstance(getActivity()).cancelDoRequestListener(userCenterListener);
        if (state == RequestLoadingView.State.Loading) {
            loadingView.stateToNormal();
            return true;
        } else if (state == RequestLoadingView.State.Error) {
            loadingView.stateToNormal();
            return true;
        } else {
            return false;
        }
        
    }

    @Override
    public void onPause() {
        WmdaAgent.onSupportFragmentPaused(this);
        super.onPause();
        // Pausing discards the captcha state: the bitmap is recycled, the download is cancelled,
        // and a visible dialog is dismissed and dropped. A dialog that is not showing is kept.
        if (captchaBitmap != null && !captchaBitmap.isRecycled()) {
            captchaBitmap.recycle();
        }
        if (captchaTask != null) {
            TaskUtils.cancelTask(captchaTask);
        }
        if (mLoginAuthenticationDialog != null && mLoginAuthenticationDialog.isShowing()) {
            mLoginAuthenticationDialog.dismiss();
            mLoginAuthenticationDialog = null;
        }
        
    }

    @Override
    public void onDestroy() {
        // Repeats the captcha cleanup, unregisters the login listener and stops the banner loader.
        WmdaAgent.onSupportFragmentDestroy(this);
        super.onDestroy();
        if (captchaBitmap != null && !captchaBitmap.isRecycled()) {
            captchaBitmap.recycle();
        }

        if (captchaTask != null) {
            TaskUtils.cancelTask(captchaTask);
        }
        if (mLoginAuthenticationDialog != null) {
            if (mLoginAuthenticationDialog.isShowing()) {
                mLoginAuthenticationDialog.dismiss();
            }
        }

        UserCenter.getUserInstance(getActivity()).cancelDoRequestListener(userCenterListener);

        releaseAdLoader();
    }

    private void releaseAdLoader() {
        // adLoader is only created when adUrl was set, so it is null for the packaged banner.
        if (adLoader != null) {
            adLoader.quit();
        }
    }

    /**
     * 校验手机号码格式
     */
    private boolean checkPhoneNumber(String username) {
        // Uses the same feedback pattern as checkCredentials: an empty value, or one
        // UserUtils.isMobileNum rejects, focuses and shakes the username field, shows a toast and
        // returns false.
        String toastMsg = null;
        if (TextUtils.isEmpty(username)) {
            toastMsg = "请输入手机号";
        } else if (!UserUtils.isMobileNum(username)) {
            toastMsg = "请输入正确的手机号";
        }
        if (toastMsg != null) {
            usernameEdit.requestFocus();
            usernameEdit.startAnimation(shakeAnimation);
            Toast.makeText(getActivity(), toastMsg, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Receives the result of loginByWuba. Each callback unregisters the listener, so one
     * registration serves one attempt; each also ignores results that arrive after the fragment is
     * detached.
     */
    UserCenter.UserCenterListener userCenterListener = new UserCenter.UserCenterListener() {
        @Override
        public void onLoginSuccess(PassportCommonBean passport) {
            if (getActivity() == null) {
                return;
            }
            LoginActionLog.writeClientLog(getActivity(), "loginmoney", "entersuc", LoginConstants.SOURCE_TAG);
            // 解除注册
            UserCenter.getUserInstance(getActivity()).cancelDoRequestListener(userCenterListener);
            if (loginListener != null) {
                // Code 0 reports success to the host together with the loading view.
                loginListener.onResult(0, "登录成功", loadingView);
            }
            if (mLoginAuthenticationDialog != null && mLoginAuthenticationDialog.isShowing()) {
                mLoginAuthenticationDialog.dismiss();
            }
            // The credentials are saved only after the host has been notified and the dialog
            // closed.
            saveLoginInfo();
        }

        @Override
        public void onLoginFailed(PassportCommonBean passport) {
            //当登录接口返回的code值为785时,弹出定制验证码弹窗,此时展示验证码内容
            //当登录接口返回的code值为786时,表示验证码错误,需要重新拉取验证码并提示【验证码填写错误】
            loadingView.stateToNormal();
            // Loading was reset above even when the fragment is already detached.
            if (getActivity() == null) {
                return;
            }
            UserCenter.getUserInstance(getActivity()).cancelDoRequestListener(userCenterListener);
            
            // A null passport counts as a plain failure, with a toast and result code 1.
            if (passport == null) {
                ToastUtils.showToast(getActivity(), getString(R.string.login_check_fail));
                if (loginListener != null) {
                    loginListener.onResult(1, "登录失败");
                }
                return;
            }
            
            int code = passport.getCode();
            // 785 keeps the new vcodeKey and opens the captcha dialog. 786 means a wrong code, so
            // the image is reloaded for the same key and the open dialog shows an error for
            // another try. Any other code closes the dialog, reports 1 and toasts the server's
            // message.
            if (code == 785) {
                vcodeKey = passport.getVcodekey();
                showCaptchaDialog();
            } else if (code == 786) {
                //验证码错误时重拉验证码，并在弹窗上显示错误提示
                TaskUtils.cancelTask(captchaTask);
                captchaTask = new CaptchaLoadTask();
                captchaTask.execute(new String[]{LoginConstants.SOURCE_TAG, vcodeKey});
                if (mLoginAuthenticationDialog != null) {
                    mLoginAuthenticationDialog.showError(true, "验证码填写错误");
                }
                LoginActionLog.writeClientLog(getActivity(),"picturecode","error",LoginConstants.SOURCE_TAG);
            } else {
                if (mLoginAuthenticationDialog != null && mLoginAuthenticationDialog.isShowing()) {
                    mLoginAuthenticationDialog.dismiss();
                }
                if (loginListener != null) {
                    loginListener.onResult(1, "登录失败");
                }

                ToastUtils.showToast(getActivity(), passport.getMsg());
            }
        }

        @Override
        public void onLoginError(Exception exception) {
            // Unlike the other paths, the host callback runs before the listener is unregistered,
            // and the toast appears only for a non-null exception.
            loadingView.stateToNormal();
            if (getActivity() == null) {
                return;
            }
            
            if (loginListener != null) {
                loginListener.onResult(1, "登录异常", loadingView);
            }
            
            UserCenter.getUserInstance(getActivity()).cancelDoRequestListener(userCenterListener);
            if (mLoginAuthenticationDialog != null && mLoginAuthenticationDialog.isShowing()) {
                mLoginAuthenticationDialog.dismiss();
            }
            
            if (exception != null) {
                ToastUtils.showToast(getActivity(), R.string.network_login_unuseable);
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Both visibility hooks forward to WmdaAgent before the framework call and add no
        // behaviour of their own.
        WmdaAgent.onSupportFragmentHiddenChanged(this,hidden);
        super.onHiddenChanged(hidden);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        WmdaAgent.setSupportFragmentUserVisibleHint(this,isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);

    }
    /**
     * Loads a captcha image for a source tag and key off the main thread and hands it to
     * mLoginAuthenticationDialog. Every caller passes a String[] of {source, vcodeKey}.
     */
    private class CaptchaLoadTask extends ConcurrentAsyncTask {
        Exception loadException;

        /**
         * Host cast set in applyAuthBean; it stays null when the host is another activity, and
         * then the image is never applied.
         */
        private UserPhoneFragmentActivity activity;

        @Override
        protected Object doInBackground(Object[] params) {
            // The Object[] is cast back to String[], which holds because every execute call here
            // passes a String[].
            return requestAuthBean((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            applyAuthBean((LoginAuthenticationBean) result);
        }

        @Override
        protected void onPreExecute() {
            // A new rotate animation is created per load and kept in mSuggestLoading so
            // applyAuthBean can stop that same one.
            mSuggestLoading = AnimationUtils.loadAnimation(getActivity(), R.anim.loginsdk_area_refresh_rotate);
            if (mLoginAuthenticationDialog != null) {
                mLoginAuthenticationDialog.setLoadingAnimation(mSuggestLoading, true);
            }
        }

        protected LoginAuthenticationBean requestAuthBean(String... params) {
            String source = params[0];
            String vKey = params[1];
            LoginAuthenticationBean authBean = null;
            try {
                // Any exception becomes a null result and is kept in loadException.
                authBean = LoginApi.requestAuthentication(source, vKey);
            } catch (Exception e) {
                loadException = e;
            }
            return authBean;
        }

        protected void applyAuthBean(LoginAuthenticationBean authBean) {
            // Stops the spinner started in onPreExecute.
            mLoginAuthenticationDialog.setLoadingAnimation(mSuggestLoading, false);

            if (getActivity() != null) {
                if (getActivity() instanceof UserPhoneFragmentActivity) {
                    activity = (UserPhoneFragmentActivity) getActivity();
                }
                if (activity != null && !activity.isDestroyed()) {
                    if (authBean != null) {
                        // The previous image is recycled before the new one is stored, so only one
                        // captcha bitmap is kept alive.
                        if (captchaBitmap != null && !captchaBitmap.isRecycled()) {
                            captchaBitmap.recycle();
                        }
                        captchaBitmap = authBean.getBitmap();
                        if ( captchaBitmap != null && !captchaBitmap.isRecycled()) {
                            mLoginAuthenticationDialog.setCaptchaImage(captchaBitmap);
                            mLoginAuthenticationDialog.setRefreshing(false);
                        }
                    } else {
                        // A null bean means the request failed: the dialog switches to its
                        // refreshing state and the network toast is shown.
                        mLoginAuthenticationDialog.setRefreshing(true);
                        ToastUtils.showToast(getActivity(), R.string.network_login_unuseable);
                    }
                }
            }
        }
    }

}
