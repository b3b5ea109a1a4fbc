/*
 * Runs a login screen where a phone number and a verification code sign in one account, or, with
 * the batch checkbox ticked, a main account and a sub-account together through WChatAppLogic.
 * onCreate first checks an incoming ACTION_SEND share for a hidden file entrance and for its size,
 * then skips the screen when a session already exists. Otherwise it builds the views and registers
 * for EventBus. A successful login stores the phone numbers in the "loginNames" preference that
 * feeds both autocomplete fields, then leaves through enterMainScreen. The switcher icon opens a
 * bottom sheet of server environments, and a sticky UserInfo2 event raises an update prompt.
 */
package com.rentafen.android.decorate.wchat.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.gmacs.activity.WChatForwardMessageActivity;
import com.android.gmacs.utils.ActivityUtils2;
import com.android.gmacs.utils.DirectoryUtils;
import com.android.gmacs.utils.Prefs;
import com.android.gmacs.utils.ScreenUtils;
import com.android.gmacs.utils.ToastUtils2;
import com.android.gmacs.widget.GmacsDialog;
import com.rentafen.android.decorate.wchat.R;
import com.rentafen.android.decorate.wchat.WChatApp;
import com.rentafen.android.decorate.wchat.WChatAppLogic;
import com.rentafen.android.decorate.wchat.helper.RequestEngine;
import com.rentafen.android.decorate.wchat.model.UserInfo2;
import com.rentafen.android.decorate.wchat.model2.ChatResponse;
import com.rentafen.android.decorate.wchat.view.CountDownTimerView;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.clientconfig.ClientConfig;
import com.common.gmacs.utils.CloseUtil;
import com.common.gmacs.utils.GLog;
import com.dortefen.wblog.WLog;
import com.dortefen.wbpush.Push;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 负责登录的Activity，登录成功跳转到MainActivity
 *
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private final static String TAG = LoginActivity.class.getSimpleName();
    private AutoCompleteTextView userNameInput;
    private EditText passwordInput;
    private EditText batchPasswordInput;
    private AutoCompleteTextView batchUserNameInput;
    private Button loginButton;
    /**
     * Held so a new login attempt can dismiss the previous progress sheet before showing its own,
     * and so the login callbacks can close it.
     */
    private GmacsDialog.ActionSheetBuilder progressDialog;
    /**
     * Built on the first showEnvSwitcher call and reused after that; the tab and divider fields
     * below are set only when it is first built.
     */
    private GmacsDialog.ActionSheetBuilder switcherDialog;
    /**
     * Backing list for the dropdown of earlier phone numbers; it is loaded from the "loginNames"
     * preference in initViews and extended by saveLoginName, and the one adapter built on it
     * serves both phone fields.
     */
    private ArrayList<String> loginNames = new ArrayList<String>();
    private ArrayAdapter<String> loginNamesAdapter;
    /**
     * Mirrors the batch checkbox; when true the login button also validates and sends the
     * sub-account fields.
     */
    private boolean batchMode = false;

    private CountDownTimerView verifyCodeTimer;
    private CountDownTimerView batchVerifyTimer;
    private CheckBox batchCheckBox;
    private LinearLayout batchLayout;
    private View divider1, divider2, divider3;
    private TextView onlineTab, rdTestTab, qaTestTab, previewTab, integrateTab;

    /**
     * Must run after setContentView, because every lookup here reads the login layout; onCreate
     * calls it only on the not-logged-in path.
     */
    private void initViews() {
        // setStatusBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#1395DA"));
        }
        userNameInput = findViewById(R.id.et_userName);
        passwordInput = findViewById(R.id.et_password);
        verifyCodeTimer = findViewById(R.id.tv_verify);
        batchCheckBox = findViewById(R.id.cb_select_login);
        batchVerifyTimer = findViewById(R.id.tv_batch_verify);
        batchPasswordInput = findViewById(R.id.et_batch_password);
        batchUserNameInput = findViewById(R.id.et_batch_userName);
        batchLayout = findViewById(R.id.ll_batch_layout);
        TextView aboutUsView = findViewById(R.id.about_us);
        loginButton = findViewById(R.id.btn_login);
        ImageView iv_switcher = findViewById(R.id.iv_switcher);
        String loginNamesPref = (String) Prefs.editor.get("loginNames", "");
        loginNames.clear();
        // The preference holds numbers joined by "|" (see saveLoginName), so "138|139" splits into
        // two entries; the pipe is escaped because split takes a regex.
        loginNames.addAll(Arrays.asList(loginNamesPref.split("\\|")));
        // An empty preference splits into a single "" element, which this removes so the dropdown
        // has no blank row.
        loginNames.remove("");

        loginNamesAdapter = new ArrayAdapter<>(LoginActivity.this,
                R.layout.wchat_dropdown_item,
                loginNames);
        userNameInput.setAdapter(loginNamesAdapter);
        batchUserNameInput.setAdapter(loginNamesAdapter);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.input_area).getLayoutParams();
        // Sizes come from ScreenUtils: on a 1080x1920 screen the input area becomes 864 pixels
        // wide with a 480-pixel top margin.
        params.width = (int) (ScreenUtils.screenWidth * 0.8f);
        params.topMargin = ScreenUtils.screenHeight / 4;
        aboutUsView.setText("Ver. " + WChatClient.getSDKVersionName() + "-rel (" + WChatClient.getSDKVersionCode() + "-" + WChatClient.getCoreSDKVersionCode() + ")");

        // Index 0 ties this timer to the main phone field; the batch timer below uses index 1 with
        // the sub-account field.
        verifyCodeTimer.setClickCallback(new CountDownTimerView.ClickCallback() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                requestVerifyCode(0, userNameInput);
            }
        });

        batchVerifyTimer.setClickCallback(new CountDownTimerView.ClickCallback() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                requestVerifyCode(1, batchUserNameInput);
            }
        });

        userNameInput.setHint("请输入手机号");
        passwordInput.setHint("请输入验证码");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                final String phone = userNameInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                final String batchPhone = batchUserNameInput.getText().toString().trim();
                String batchPassword = batchPasswordInput.getText().toString().trim();
                WLog.saveUserInfo(phone);
                // Closing any sheet left from an earlier tap keeps two progress sheets from
                // stacking.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The sheet is shown before the inputs are checked, so each validation failure
                // below has to dismiss it again.
                progressDialog = new GmacsDialog.ActionSheetBuilder(LoginActivity.this, 4)
                        .setMessage("登录中，请稍候");
                progressDialog.create().show();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils2.showToast("手机号不能为空");
                    progressDialog.dismiss();
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils2.showToast("验证码不能为空");
                    progressDialog.dismiss();
                } else {
                    // In batch mode both accounts must be filled in and must differ; an equal main
                    // and sub phone is rejected before any request is made.
                    if (batchMode) {
                        WLog.saveUserInfo(batchPhone);
                        if (TextUtils.isEmpty(batchPhone)) {
                            ToastUtils2.showToast("子账号手机号不能为空");
                            progressDialog.dismiss();
                        } else if (TextUtils.isEmpty(batchPassword)) {
                            ToastUtils2.showToast("子账号验证码不能为空");
                            progressDialog.dismiss();
                        } else if (phone.equals(batchPhone)) {
                            ToastUtils2.showToast("严禁同时登录同一账号");
                            progressDialog.dismiss();
                        } else {
                            WChatAppLogic.getInstance().loginWithTwoAccounts(phone, password, batchPhone, batchPassword, new WChatAppLogic.ActionCallback() {
                                @Override
                                public void onResult(final int code, final String msg) {
                                    // The result is moved onto the UI thread because the handler
                                    // touches the dialog and starts activities.
                                    LoginActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only code 0 counts as success; on any other code the
                                            // user stays on this screen and the sheet is just
                                            // closed.
                                            if (code == 0) {
                                                saveLoginName(phone);
                                                saveLoginName(batchPhone);
                                                enterMainScreen();
                                            }
                                            // Dismissal is skipped once the activity is finishing,
                                            // as it is right after enterMainScreen.
                                            if (!LoginActivity.this.isFinishing() && progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    } else {
                        WChatAppLogic.getInstance().loginWithCallback(phone, password, new WChatAppLogic.ActionCallback() {
                            @Override
                            public void onResult(final int code, final String msg) {
                                LoginActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (code == 0) {
                                            saveLoginName(phone);
                                            enterMainScreen();
                                        }
                                        if (!LoginActivity.this.isFinishing() && progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });

        // A short tap opens the switcher with only the online and integrate entries; a long press,
        // which returns true to consume the event, also shows the dev, test and preview entries.
        iv_switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                showEnvSwitcher(false);
            }
        });

        iv_switcher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showEnvSwitcher(true);
                return true;
            }
        });

        initBatchSwitch();
    }

    /**
     * Swaps the checkbox and button labels and shows or hides the sub-account block, keeping
     * batchMode equal to the checked state.
     */
    private void initBatchSwitch() {
        batchCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    batchCheckBox.setText("普通登录");
                    loginButton.setText("批量登录");
                    batchLayout.setVisibility(View.VISIBLE);
                } else {
                    batchCheckBox.setText("批量登录");
                    loginButton.setText("登录");
                    batchLayout.setVisibility(View.GONE);
                }
                batchMode = isChecked;
            }
        });
    }

    /**
     * Builds the environment sheet once, wiring each tab to this activity's onClick, and on later
     * calls only adjusts which tabs are visible before showing the same sheet.
     */
    private void showEnvSwitcher(boolean isDebug) {
        if (switcherDialog == null) {
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.wchat_activity_login_switcher, null);
            onlineTab = relativeLayout.findViewById(R.id.tv_online);
            rdTestTab = relativeLayout.findViewById(R.id.tv_rdtest);
            qaTestTab = relativeLayout.findViewById(R.id.tv_qatest);
            previewTab = relativeLayout.findViewById(R.id.tv_preview);
            integrateTab = relativeLayout.findViewById(R.id.tv_integrate);
            divider1 = relativeLayout.findViewById(R.id.divider1);
            divider2 = relativeLayout.findViewById(R.id.divider2);
            divider3 = relativeLayout.findViewById(R.id.divider3);
            int color = getResources().getColor(R.color.red);
            // Highlights the current environment in red: codes 1 to 4 map to dev, test, preview
            // and integrate, and any other code, such as 0, marks the online tab.
            switch (WChatClient.getServerEnvi()) {
                case 1:
                    // 开发
                    rdTestTab.setTextColor(color);
                    break;
                case 2:
                    // 测试
                    qaTestTab.setTextColor(color);
                    break;
                case 3:
                    // 预览
                    previewTab.setTextColor(color);
                    break;
                case 4:
                    // 联调
                    integrateTab.setTextColor(color);
                    break;
                default:
                    // 正式
                    onlineTab.setTextColor(color);
                    break;
            }
            TextView cancelTab = relativeLayout.findViewById(R.id.tv_cancel);
            // The environment tabs share the activity's onClick, while cancel only closes the
            // sheet.
            onlineTab.setOnClickListener(this);
            rdTestTab.setOnClickListener(this);
            qaTestTab.setOnClickListener(this);
            previewTab.setOnClickListener(this);
            integrateTab.setOnClickListener(this);
            cancelTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    switcherDialog.cancel();
                }
            });

            // In this mode the online and integrate tabs stay visible; only the three test tabs
            // and the three dividers are hidden.
            if (!isDebug) {
                rdTestTab.setVisibility(View.GONE);
                qaTestTab.setVisibility(View.GONE);
                previewTab.setVisibility(View.GONE);
                divider1.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
                divider3.setVisibility(View.GONE);
            }

            switcherDialog = new GmacsDialog.ActionSheetBuilder(LoginActivity.this, 5)
                    .setContentView(relativeLayout)
                    .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // The animation style is set once on the created dialog; later calls reuse this
            // builder.
            GmacsDialog dialog = switcherDialog.create();
            dialog.setAnimationStyle(R.style.popupwindow_anim);
        } else {
            // Because the sheet is reused, visibility is reset on every call to match the latest
            // isDebug value.
            if (isDebug) {
                rdTestTab.setVisibility(View.VISIBLE);
                qaTestTab.setVisibility(View.VISIBLE);
                previewTab.setVisibility(View.VISIBLE);
                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
                divider3.setVisibility(View.VISIBLE);
            } else {
                rdTestTab.setVisibility(View.GONE);
                qaTestTab.setVisibility(View.GONE);
                previewTab.setVisibility(View.GONE);
                divider1.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
                divider3.setVisibility(View.GONE);
            }
        }
        // The guard avoids calling show on a sheet that is already on screen.
        if (!switcherDialog.isShowing())
            switcherDialog.show();
    }


    /**
     * 获取验证码
     *
     * @param index     tv_verify 是0,tv_batch_verify 是1.
     * @param userInput tv_verify--> userNameInput ,tv_batch_verify--> batchUserNameInput
     */
    private void requestVerifyCode(final int index, EditText userInput) {
        final String phone = userInput.getText().toString().trim();
        // A trimmed empty phone only raises a toast and starts neither a timer nor a request.
        if (!TextUtils.isEmpty(phone)) {
            // The countdown starts before the request is sent, so it is already running while the
            // request is pending.
            if (index == 0) {
                verifyCodeTimer.start();
            } else {
                batchVerifyTimer.start();
            }
            RequestEngine.VerifyCodeCallback callback = new RequestEngine.VerifyCodeCallback() {
                @Override
                public void onResult(int errorCode, String errorMsg, ChatResponse chatResponse) {
                    GLog.i(TAG, "VerifyCodeRequestCallback errorCode: " + errorCode + " errorMsg: " + errorMsg);
                    // errorCode 0 means the request itself went through, yet result.success still
                    // decides whether a code was sent; either kind of failure stops the timer
                    // picked by index, and only a request error shows errorMsg.
                    if (errorCode == 0) {
                        if (!chatResponse.result.success) {
                            if (index == 0) {
                                verifyCodeTimer.stop();
                            } else {
                                batchVerifyTimer.stop();
                            }
                        }
                    } else {
                        ToastUtils2.showToast(errorMsg);
                        if (index == 0) {
                            verifyCodeTimer.stop();
                        } else {
                            batchVerifyTimer.stop();
                        }
                    }
                }
            };
            RequestEngine.getInstance().postVerifyCode(phone, callback);
        } else {
            ToastUtils2.showToast("手机号不能为空");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The push service is connected on every launch, before the logged-in check may finish the
        // activity.
        Push.getInstance().connectService(LoginActivity.this);
        final Intent intent = getIntent();
        final String action = intent.getAction();
        // Share intents carry the content in EXTRA_STREAM; a failed read of the extra is logged
        // and leaves uri null, which skips the share checks and falls through to the normal flow.
        if (TextUtils.equals(action, Intent.ACTION_SEND)) {
            Uri uri = null;
            try {
                uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (uri != null) {
                //增加隐藏入口判断
                ClientConfig clientConfig = ClientManager.getInstance().getClientConfig();
                GLog.d(TAG, "clientConfig: " + clientConfig);
                // A hidden entrance string containing "file" turns file sharing off: the user sees
                // a toast and the activity closes without logging in or forwarding.
                if (clientConfig != null && !TextUtils.isEmpty(clientConfig.hiddenEntrance) && clientConfig.hiddenEntrance.contains("file")) {
                    ToastUtils2.showToast("暂不支持发送文件");
                    LoginActivity.this.finish();
                    return;
                }

                InputStream in = null;
                // Stays -1 when the stream cannot be opened or reading throws, which
                // isShareSizeValid reports as a share failure.
                long shareSize = -1;
                try {
                    in = getContentResolver().openInputStream(uri);
                    if (in != null) {
                        // The stream is read to its end, or until it passes the maximum share
                        // size, to count the size of the shared content.
                        long limit = MessageManager.getInstance().getMaxSharedFileSize();
                        long count = 0;
                        byte[] buffer = new byte[8192];
                        int read;
                        // Reading stops once count exceeds the limit, so count may overshoot by up
                        // to one buffer: with a limit of 10000, reads of 8192 give 8192, then
                        // 16384, which ends the loop and later fails as too large.
                        while (count <= limit && (read = in.read(buffer)) != -1) {
                            count += read;
                        }
                        shareSize = count;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    CloseUtil.closeQuietly(in);
                }
                if (!isShareSizeValid(shareSize)) {
                    LoginActivity.this.finish();
                    return;
                }
            }
        }
        //已经登录，直接进入主界面
        if (WChatAppLogic.getInstance().isLoggedIn()) {
            if (TextUtils.equals(action, Intent.ACTION_SEND)) {
                intent.setClass(LoginActivity.this, WChatForwardMessageActivity.class);
                startActivity(intent);
            } else {
                Intent i = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(i);
            }
            LoginActivity.this.finish();
        } else {//未登录，进入登录界面
            setContentView(R.layout.wchat_activity_login);
            // Registration happens only on this path, so the sticky update event reaches
            // onNewVersion only while the login screen is shown.
            EventBus.getDefault().register(this);
            //消除可能存在的通知栏消息
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // cancelAll clears every notification this app has posted.
            nm.cancelAll();
            initViews();
        }

    }

    /**
     * Maps a measured size to a toast and a result: a negative size means the content could not be
     * read, zero means empty content, and anything above getMaxSharedFileSize is too large, with
     * the limit formatted into the message; with a limit of 10000, 0 fails as empty while 500
     * returns true.
     */
    private boolean isShareSizeValid(long shareSize) {
        long maxSharedFileSize = MessageManager.getInstance().getMaxSharedFileSize();
        if (shareSize < 0) {
            ToastUtils2.showToastResId(R.string.failed_to_share);
        } else if (shareSize == 0) {
            ToastUtils2.showToastResId(R.string.failed_to_share_empty);
        } else if (shareSize > maxSharedFileSize) {
            ToastUtils2.showToast(getString(R.string.failed_to_share_too_large, DirectoryUtils.formatFileSize(maxSharedFileSize)));
        } else
            return true;
        return false;
    }


    /**
     * Runs for each environment tab: deletes the "users" folder under the private "wchat"
     * directory with a shell rm and waits for it, drops the stored group and user sync versions,
     * times and link ids, then sets environment 0 in the client and in the "server" preference and
     * closes the sheet.
     */
    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
        //清除登录信息
        try {
            Process process = Runtime.getRuntime().exec("rm -rf " + getDir("wchat", Context.MODE_PRIVATE).getAbsolutePath() + "/users");
            try {
                // waitFor makes the preference removals run only after the rm has ended, and
                // destroy in finally releases the process even if the wait is interrupted.
                process.waitFor();
            } finally {
                process.destroy();
            }
            Prefs.editor.remove("group_update_version");
            Prefs.editor.remove("user_update_version");
            Prefs.editor.remove("last_group_sync_time");
            Prefs.editor.remove("last_user_sync_time");
            Prefs.editor.remove("group_update_link_id");
            Prefs.editor.remove("user_update_link_id");
            Prefs.editor.remove("group_update_version_test");
            Prefs.editor.remove("user_update_version_test");
        } catch (IOException | InterruptedException e) {
            GLog.e("cache清理失败", e.toString());
        }

        getResources().getColor(R.color.red);
        Color.parseColor("#0088CE");
        view.getId();
        WChatClient.setServerEnvi(0);
        Prefs.editor.put("server", 0);
        switcherDialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isFinishing check keeps this from launching a second screen once finish has already
        // been called.
        if (!isFinishing() && WChatAppLogic.getInstance().isLoggedIn()) {
            final Intent intent = getIntent();
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_SEND)) {
                intent.setClass(LoginActivity.this, WChatForwardMessageActivity.class);
                startActivity(intent);
            } else {
                Intent i = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(i);
            }
            LoginActivity.this.finish();
        }
    }

    /**
     * For a share, the incoming intent is retargeted with setClass so its action and EXTRA_STREAM
     * reach WChatForwardMessageActivity; otherwise a plain MainActivity intent is used, and finish
     * drops the login screen either way.
     */
    private void enterMainScreen() {
        final Intent intent = getIntent();
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_SEND)) {
            intent.setClass(LoginActivity.this, WChatForwardMessageActivity.class);
            startActivity(intent);
        } else {
            Intent i = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(i);
        }
        LoginActivity.this.finish();
    }

    /**
     * Appends a number not yet in the list, then rewrites the whole list as one "|"-joined string,
     * so ["138","139"] is stored as "138|139" and read back by initViews.
     */
    private void saveLoginName(String phone) {
        if (loginNames != null && !loginNames.contains(phone)) {
            loginNames.add(phone);
            loginNamesAdapter.add(phone);
            loginNamesAdapter.notifyDataSetChanged();
        }
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < loginNames.size(); i++) {
            // The separator goes only between entries, so the stored string has no trailing "|".
            if (i != loginNames.size() - 1) {
                value.append(loginNames.get(i));
                value.append("|");
            } else {
                value.append(loginNames.get(i));
            }
        }
        Prefs.editor.put("loginNames", value.toString());
    }


    /**
     * Being sticky, an update event posted before registration is still delivered once onCreate
     * registers, and MAIN mode runs the dialog code on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNewVersion(final UserInfo2 userInfo) {
        final GmacsDialog.ActionSheetBuilder dialog = new GmacsDialog.ActionSheetBuilder(this, 3);
        // The message shows the version name, then getAvatarUrl after a blank line.
        dialog.initDialog("发现新版本 " + userInfo.getVersionName() + "\n\n" + userInfo.getAvatarUrl(), "忽略此版本", "更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        // Ignoring stores getUserName under "ignoredUpdateVersion" and clears
                        // WChatApp.sNewVersionDetected.
                        Prefs.editor.put("ignoredUpdateVersion", userInfo.getUserName());
                        WChatApp.sNewVersionDetected = false;
                        dialog.cancel();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WmdaAgent.onViewClick(view);
                        dialog.dismiss();
                        // Updating parses getUserId as a URI and hands it to an ACTION_VIEW
                        // intent.
                        Uri uri = Uri.parse(userInfo.getUserId());
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                }
        ).create().show();
        // Every sticky event is removed, not just this one, so the prompt is not delivered again
        // to a later subscriber.
        EventBus.getDefault().removeAllStickyEvents();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timers are null when onCreate skipped initViews, so each is checked before a running
        // countdown is stopped as the screen goes away.
        if (verifyCodeTimer != null && verifyCodeTimer.isRunning()) {
            verifyCodeTimer.stop();
        }
        if (batchVerifyTimer != null && batchVerifyTimer.isRunning()) {
            batchVerifyTimer.stop();
        }
        EventBus.getDefault().unregister(this);
        ActivityUtils2.releaseActivity(this);
    }
}
