/*
 * Shows a call screen whose content loads in a WebView, extending WVRChatActivity with a custom
 * back button, a confirm-before-exit dialog, WebView settings, a JavaScript bridge and status-bar
 * handling. The current WVRCallCommand from getCurrentCommand is the shared state: its self id and
 * source select the chat client, its master sender and receiver info is filled in asynchronously
 * from contacts, and its IM token follows login changes. onCreate registers this activity as a
 * login-status listener on that client and as a status listener on WVRManager, and onDestroy
 * removes both. When this side started the call and the status reaches 6, a join link is sent as
 * an IM text message through the same client.
 */
package com.android.gmacs.wvr;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.gmacs.R;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.rentafen.android.decorate.common.privacy.PrivacyApi;
import com.rentafen.broker.widget.BrokerDialog;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.ContactsManager;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.IContactsManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.utils.GLog;
import com.dortefen.wblog.WLog;
import com.dortefen.wvrchat.WVRManager;
import com.dortefen.wvrchat.api.VRStatusChangeListener;
import com.dortefen.wvrchat.command.WVRCallCommand;
import com.dortefen.wvrchat.command.WVRInviteParam;
import com.dortefen.wvrchat.command.WVRPair;
import com.dortefen.wvrchat.command.WVRUserInfo;
import com.dortefen.wvrchat.kit.BaseVRInvitingFragment;
import com.dortefen.wvrchat.kit.WVRChatActivity;

import app.media.ChatIntentFactory;
import app.media.ToastUtil;
import app.util.DeviceInfo;
import app.lannetec.LanneTecLinks;
import app.lannetec.LanneTecManager;
import display.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class WChatLanneTecActivity extends WVRChatActivity implements ClientManager.LoginStatusListener, VRStatusChangeListener {
    public final String logTag = "WChatLanneTecActivity";
    /**
     * Insets used by the JavaScript bridge's statusBarHeight; insetTop is set in onCreate and
     * insetBottom keeps its default of 0 unless assigned elsewhere.
     */
    public int insetTop, insetBottom;
    /**
     * Extra amount added on top of the larger inset in statusBarHeight.
     */
    public int minPaddingDp = 48;

    @Override
    public BaseVRInvitingFragment newInvitingFragment() {
        return super.newInvitingFragment();
    }

    @Override
    public void onRequestAudioPermission(int from) {
        // Only logs the request; no permission is requested here.
        WLog.d(logTag, "onRequestPermission from " + from);
    }

    @Override
    public void onAudioPermissionResult(int from, int result) {
        WLog.d(logTag, "onPermissionResult  from " + from + " result " + result);
    }

    /**
     * 页面加载完成,可以根据webViewErrorCode判断，页面是否加载成功
     *
     * @param webViewErrorCode 1000 为成功，其它值为不成功
     */
    @Override
    public void onVRPageLoadFinished(int webViewErrorCode) {
        super.onVRPageLoadFinished(webViewErrorCode);
        //加载的错误码
        if (webViewErrorCode != 1000) {
            // Shown for every error code other than 1000, after the superclass has handled the
            // result.
            ToastUtil.showToastText("\u52a0\u8f7d\u9875\u9762\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5!");
        }
    }

    /**
     * 预览视图的显示状态变化
     */
    @Override
    public void onVRPreViewVisibilityChanged(boolean show) {
        super.onVRPreViewVisibilityChanged(show);
    }

    @Override
    public void onDestroy() {
        WLog.d("WVRChat", "=======onDestroy======");
        // Undoes the two registrations made in onCreate so the client manager and WVRManager stop
        // calling back into this activity once it is destroyed.
        registerLoginListener(false);
        WVRManager.getInstance().removeVRStatusChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        WLog.d("WVRChat", "=======onCreate======");
        super.onCreate(savedInstanceState);
        // Status bar height is passed through DisplayUtils.pxToDp and truncated to an int before
        // being stored.
        insetTop = (int)DisplayUtils.pxToDp(this, DisplayUtils.getStatusBarHeight(this));

        WVRCallCommand command = getCurrentCommand();
        // Needs the current command: without one, or without a client for its self id and source,
        // no listener is added.
        registerLoginListener(true);

        //设置一个定制的返回按钮
        setupBackButton();

        GLog.d(logTag, command != null ? "business Data: " + command.getBusinessExtend() : "");

        refreshMasterUserInfo();

        /**
         * 用户已经接受了VR邀请，则清除此时的通知
         */
        if (command != null && !command.isInitiator()) {
            //清除时通过roomId来清除
            try {
                NotificationManager mnotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (mnotificationManager != null) {
                    // The notification id is the room id's hash code, so this only clears a
                    // notification that was posted with that same id; any exception, including a
                    // null room id, is caught so onCreate carries on.
                    mnotificationManager.cancel(command.getRoomId().hashCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        WVRManager.getInstance().addVRStatusChangeListener(this);
    }

    /**
     * Fills in a missing name or avatar for the call's master sender and receiver by asking the
     * contacts manager of the client that matches the command's own id and source. Each lookup is
     * asynchronous; when it returns a user, the same WVRUserInfo object inside the command is
     * updated and handed to WVRManager.refreshUserInfo. A null user leaves the info unchanged, and
     * the code and msg arguments are not checked.
     */
    public final void refreshMasterUserInfo() {
        final WVRCallCommand command = getCurrentCommand();
        if (command == null) {
            return;
        }

        WChatClient client = LanneTecManager.getInstance().getClient(command.getSelfId(), command.getSelfSource());
        if (client != null) {

            IContactsManager contactsManager = client.getContactsManager();

            WVRUserInfo masterSender = command.getMultiRoomInfo().getMasterSenderInfo();
            if (TextUtils.isEmpty(masterSender.getUserName()) || TextUtils.isEmpty(masterSender.getAvatar())) {
                contactsManager.getUserInfoAsync(masterSender.getUserId(), masterSender.getSource(), new ContactsManager.GetUserInfoCb() {
                    @Override
                    public void done(int code, String msg, UserInfo userInfo) {
                        if (userInfo != null) {
                            masterSender.setUserName(userInfo.getName());
                            masterSender.setAvatar(userInfo.getAvatar());
                            WVRManager.getInstance().refreshUserInfo(command, masterSender);
                        }
                    }
                });
            }

            WVRUserInfo masterTo = command.getMultiRoomInfo().getMasterToInfo();
            // The receiver is looked up only when it also has a non-empty user id; the sender has
            // no such check.
            if ((TextUtils.isEmpty(masterTo.getUserName()) || TextUtils.isEmpty(masterTo.getAvatar())) && !TextUtils.isEmpty(masterTo.getUserId())) {
                contactsManager.getUserInfoAsync(masterTo.getUserId(), masterTo.getSource(), new ContactsManager.GetUserInfoCb() {
                    @Override
                    public void done(int code, String msg, UserInfo userInfo) {
                        if (userInfo != null) {
                            masterTo.setUserName(userInfo.getName());
                            masterTo.setAvatar(userInfo.getAvatar());
                            WVRManager.getInstance().refreshUserInfo(command, masterTo);
                        }
                    }
                });
            }
        }
    }

    public final void setupBackButton() {
        ImageView backView = new ImageView(this);
        // Converts 10 dp to pixels for the current screen, for example 20 px at density 2, and
        // uses it on all four sides to enlarge the touch area.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        backView.setPadding(padding, padding, padding, padding);
        backView.setImageResource(R.drawable.wvr_btn_back);
        backView.setOnClickListener(this::onBackClicked);
        setTitleBar(backView);
    }

    private void onBackClicked(View backIcon) {
        // Delegates to the superclass's doFinish rather than calling finish directly.
        doFinish();
    }

    @Override
    public void finishWithDialog() {
        BrokerDialog.newInstance()
                .setMessage("\u7528\u6237\u8fd8\u5728\u6837\u677f\u95f4\u5185\n\u786e\u5b9a\u9000\u51fa\u5417\uff1f")
                .setMessageGravity(Gravity.CENTER)
                .setSecondaryText("\u9000\u51fa")
                .setPrimaryText("\u518d\u770b\u770b")
                .setListener(this::onExitDialogClicked)
                .show(getFragmentManager(), "dialog");
    }

    /**
     * Only BUTTON_NEGATIVE acts; any other button does nothing here. In the "panoramic" scene the
     * call is ended and the activity is finished at once; in any other scene only finishCall runs.
     * Nothing happens when there is no current command or the activity is already finishing.
     */
    private void onExitDialogClicked(BrokerDialog dialog, int wichbutton) {
        if(wichbutton == DialogInterface.BUTTON_NEGATIVE)
            if (!isFinishing()) {
                WVRCallCommand currentCommand = getCurrentCommand();
                if (currentCommand != null && !"panoramic".equals(currentCommand.getScene())) {
                    WVRManager.getInstance().finishCall();
                } else if (currentCommand != null) {
                    WVRManager.getInstance().finishCall();
                    finish();
                }
        }
    }

    /**
     * Returns null without a current command. For a consultant office it uses the order invite
     * factory; otherwise it invites a single pair whose id is derived from the master receiver's
     * id, with source 108.
     */
    public final WVRInviteParam buildInviteParam(boolean isConsultantOffice) {
        WVRCallCommand command = getCurrentCommand();
        if (command == null) {
            return null;
        }

        if (isConsultantOffice) {
            return WVRInviteParam.createOrderInviteParam("consultant", "https://pic1.58cdn.com.cn/nowater/p1/n_v1bkuymc2amtfvq5s46y6q.png");
        } else {
            Set<WVRPair> friendsUserList = new HashSet<>();
            WVRUserInfo user = command.getMultiRoomInfo().getMasterToInfo();
            //被邀请者的id为对方id加100，id无法解析时以1100为基数
            int userTypeDivider = 1100;
            try {
                userTypeDivider = Integer.parseInt(user.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: receiver id "2000" gives "2100", while a non-numeric id keeps the base 1100
            // and gives "1200".
            userTypeDivider = userTypeDivider + 100;
            String callUserId = String.valueOf(userTypeDivider);
            friendsUserList.add(new WVRPair(callUserId, 108));
            return new WVRInviteParam("consultant", "https://pic1.58cdn.com.cn/nowater/p1/n_v1bkuymc2amtfvq5s46y6q.png", friendsUserList);
        }
    }

    @Override
    public void onVRStatusChanged(WVRCallCommand callCommand) {
        WLog.d(logTag, "\u5f53\u524d\u7684\u72b6\u6001:" + callCommand.getVRStatus());
        WVRCallCommand currentCommand = getCurrentCommand();
        // Compares by reference, so only the exact command object this activity holds is handled,
        // not an equal copy.
        if (currentCommand == null || currentCommand != callCommand) {
            return;
        }
        if(!currentCommand.isInitiator())
            return;
        final int vrStatus = callCommand.getVRStatus();
        // Statuses of 1 or below are ignored; any higher status stops the player and vibrator
        // first.
        if (vrStatus == 0 || vrStatus <= 1) {
            return;
        }

        resetPlayerAndVibrator();

        //状态6时发送加入房间的消息
        if (vrStatus == 6) {
            sendWelcomeMessage(callCommand);
        }
    }

    /**
     * Sends only for a call this side started on the WMRTC channel, and only when a client exists
     * for the command's own id and source.
     */
    public final void sendWelcomeMessage(WVRCallCommand callCommand) {
        if (callCommand == null || !callCommand.isInitiator() || !callCommand.isChannelWMRTC()) {
            return;
        }

        String message = LanneTecLinks.buildJoinUrl(callCommand, "customer2");
        WChatClient chatClient = LanneTecManager.getInstance().getClient(callCommand.getSelfId(), callCommand.getSelfSource());
        if (chatClient == null) {
            return;
        }

        IMTextMsg textMsg = new IMTextMsg(message, "");
        Message.MessageUserInfo user = new Message.MessageUserInfo();
        try {
            // The sender id is the own id plus 100, for example "500" becomes "600"; a non-numeric
            // own id makes the method return without sending.
            user.mUserId = String.valueOf(Integer.parseInt(callCommand.getSelfId()) + 100);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        user.mUserSource = 108;
        user.mDeviceId = "";
        // Sent as a normal talk-type message with an empty extra string and null for the last two
        // arguments.
        chatClient.getMessageManager().sendIMMsg(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), textMsg, "", user, null, null);
    }

    /**
     * Opens a normal chat with the call's master sender, using that user's id and source.
     */
    public void openMasterChat() {
        WVRCallCommand command = getCurrentCommand();
        WVRUserInfo user = command.getMultiRoomInfo().getMasterSenderInfo();

        Intent intent = ChatIntentFactory.newChatIntent(this, 0, Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), user.getUserId(), user.getSource());
        startActivity(intent);
    }

    public final void makeStatusBarTransparent() {
        // Applies only on API 23 and above; older devices keep their status bar. The layout flags
        // let content draw under the now-transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public class JsBridge {

        public WeakReference<WChatLanneTecActivity> activityRef;

        public JsBridge(WChatLanneTecActivity mActivity) {
            this.activityRef = new WeakReference<>(mActivity);
        }

        @JavascriptInterface
        public String appInfo() {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("app", "a-ajlz");
            jsonObject.put("cv", DeviceInfo.versionName);
            jsonObject.put("macid", PrivacyApi.getMacAddress2());
            jsonObject.put("i", DeviceInfo.androidId);
            jsonObject.put("v", Build.VERSION.RELEASE);
            if (AccountManager.getUserInfo() != null) {
                jsonObject.put("store_id", AccountManager.getUserInfo().getShopId());
            }
            return jsonObject.toJSONString();
        }

        @JavascriptInterface
        public String statusBarHeight() {
            // Reads the outer activity's fields directly. Example: insetTop 24 and insetBottom 0
            // give "72", that is, the larger inset plus minPaddingDp of 48.
            return String.valueOf(Math.max(insetTop, insetBottom) + minPaddingDp);
        }
    }

    public interface ResultCallback {
        void done(String result);
    }

    @Override
    public void onVRChattingFinished() {
        //通话完成后主动finish
        finish();
    }

    @Override
    public void onWebViewCreated(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // JavaScript must be enabled for the page to reach the bridge added below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Geolocation data is stored in the app-private "database" directory.
        webSettings.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Lets the page load some plain HTTP content even when the page itself is served over
        // HTTPS.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.addJavascriptInterface(new JsBridge(this), "VRNativeBizFunction");
    }

    @Override
    public void onLoginStatusChanged(String userId, int userSource, boolean isLogin) {
        //监听登陆状态做相应处理
        WLog.i(logTag, "onLoginStatusChanged: userId:" + userId + " userSource:" + userSource + " isLoggedIn:" + isLogin);

        WVRCallCommand command = getCurrentCommand();
        if (command != null) {
            if (isLogin) {
                // The client is chosen by the event's user id and source, not the command's own
                // ids; on logout the token is cleared to an empty string.
                WChatClient client = LanneTecManager.getInstance().getClient(userId, userSource);
                String token = client.getIMToken();
                command.setIMToken(token);
            } else {
                command.setIMToken("");
            }
        }
    }

    @Override
    public void hideSystemUI() {
        // The header then consumes the system window insets through fitsSystemWindows, so its
        // content stays below the status bar that the content now draws under.
        makeStatusBarTransparent();
        RelativeLayout headerView = (RelativeLayout) findViewById(R.id.rl_room_title_layout);
        headerView.setFitsSystemWindows(true);
        headerView.requestApplyInsets();
    }

    @Override
    public void onReceivedViewEvent(String event, String callback) {
        super.onReceivedViewEvent(event, callback);
    }

    /**
     * Finds the client for the current command's own id and source; with no command or no client,
     * nothing is added or removed.
     */
    public final void registerLoginListener(boolean register) {
        WVRCallCommand command = getCurrentCommand();
        if (command != null) {
            WChatClient client = LanneTecManager.getInstance().getClient(command.getSelfId(), command.getSelfSource());
            if (client != null) {
                if (register) {
                    client.getClientManager().addLoginStatusListener(this);
                } else {
                    client.getClientManager().removeLoginStatusListener(this);
                }
            }
        }
    }
}
