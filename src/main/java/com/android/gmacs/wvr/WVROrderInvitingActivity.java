/*
 * Shows a full-screen incoming invitation for one pending order, ringing and vibrating until the
 * user accepts, refuses, the two-minute timeout fires, a pushed order command ends it, or this
 * client's user logs out. onCreate builds an order key from the client and the order id extra,
 * drops duplicate or invalid openings, fetches the pending WVROrderCommand from WVRCmdLogic and
 * registers this screen with it; initView and initData then build the layout, load the creator's
 * user info and start the ring. Accepting checks network and RECORD_AUDIO, then grabOrder sends a
 * WVRCallCommand built by createCallCommand and waits for GrabCallback, while refusing sends a
 * give-up and closes at once. onDestroy reverses the registrations only when onCreate got past its
 * early exits, which finishedEarly records.
 */
package com.android.gmacs.wvr;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.gmacs.R;
import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.utils.NetworkUtil;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.UserInfo;
import com.dortefen.wblog.WLog;
import com.dortefen.wmda.autobury.WmdaAgent;
import com.dortefen.wvrchat.WVRManager;
import com.dortefen.wvrchat.api.WVRCallback;
import com.dortefen.wvrchat.command.WVRCallCommand;
import com.dortefen.wvrchat.command.WVROrderCommand;
import com.dortefen.wvrchat.command.WVRTypeManager;
import com.dortefen.wvrchat.command.WVRUserInfo;

import app.userinfo.OrderCommandListener;
import app.userinfo.UserInfoCache;

import app.media.PermissionHelper;
import app.media.ToastUtil;
import app.media.DeviceUtil;
import app.media.ThreadUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.lannetec.OrderListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.util.DialogUtils;

public class WVROrderInvitingActivity extends BaseActivity implements View.OnClickListener, ClientManager.LoginStatusListener, OrderListener,
        OrderCommandListener, ClientManager.LoginUserInfoListener {

    /**
     * Request code used both for the PermissionHelper request and for the matching case in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_START_WRTC_PERMISSION = 1;

    public static final String LOG_TAG = "WVRChat";

    public static final String EXTRA_ORDER_ID = "order_id";

    /**
     * 用来标记当前被打开界面的订单ID，目的是为了防止同一个订单的界面被多次打开
     */
    public static final ArrayList<String> openOrderIds = new ArrayList<>();

    /**
     * Same value as REQUEST_START_WRTC_PERMISSION, so results of the request made in onClick reach
     * the switch case that calls grabOrder.
     */
    public final int requestCodeRecordAudio = REQUEST_START_WRTC_PERMISSION;

    /**
     * Read from the intent extra and may be null when the extra is missing; it is always combined
     * with the client through WVRCmdLogic.buildOrderKey before use.
     */
    public String orderId;
    public WVROrderCommand orderCommand;
    /**
     * Filled only by onLoginUserInfoChanged; when non-null, createCallCommand copies its name and
     * avatar into the receiver info of the call command.
     */
    public Contact inviterContact;

    public NetworkImageView inviterAvatarView;
    public TextView inviterNameView;

    public Dialog loadingDialog;
    public Vibrator vibrator;
    public MediaPlayer ringPlayer;

    /**
     * Set by grabOrder and cleared by both GrabCallback outcomes, so a second accept tap while a
     * grab request is pending does nothing.
     */
    public final AtomicBoolean grabInProgress = new AtomicBoolean(false);
    /**
     * True when onCreate finishes before registering; onDestroy then skips removing the order key,
     * which would otherwise remove the key held by the screen already open for that order.
     */
    public boolean finishedEarly = false;

    /**
     * Built in the constructor, so the no-argument Handler binds to the looper of the thread that
     * creates the activity.
     */
    public final TimeoutHandler timeoutHandler;

    public WVROrderInvitingActivity() {
        timeoutHandler = new TimeoutHandler(this);
    }

    /**
     * Static and holding only a weak reference, so the delayed timeout message does not keep a
     * destroyed activity reachable.
     */
    public static class TimeoutHandler extends Handler {
        public final WeakReference<WVROrderInvitingActivity> activityRef;

        public TimeoutHandler(WVROrderInvitingActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // What 1 is the only message sent, posted in onCreate with a two-minute delay.
            if (msg.what == 1) {
                WVROrderInvitingActivity activity = activityRef.get();
                // Skips the toast and close when the activity has been collected or is already
                // finishing, for example after a grab or refusal.
                if (activity != null && !activity.isFinishing()) {
                    WLog.d(LOG_TAG, WLog.WLOG_CATE_WRTC, "Order inviting finished with timeout");
                    ToastUtil.showToastText("网络异常，通话已结束");
                    activity.closeActivity();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra(EXTRA_ORDER_ID);
        }
        WChatClient client = WChatClient.at(clientIndex);

        // One key serves the duplicate check, the pending-order lookup, session registration, the
        // notification id and the cleanup in onDestroy.
        String orderKey = WVRCmdLogic.buildOrderKey(client, orderId);
        // A second launch for an order that already has an open screen is closed at once and marks
        // itself finishedEarly.
        if (openOrderIds.contains(orderKey)) {
            finishedEarly = true;
            WLog.e(LOG_TAG, WLog.WLOG_CATE_WRTC, "wvr order is opened again");
            finish();
            return;
        } else {
            orderCommand = WVRCmdLogic.getInstance().getPendingOrder(orderKey);
            // The order is rejected when nothing is pending, or when it has both an empty creator
            // id and a negative creator source; either one valid is enough to continue.
            if (orderCommand == null
                    || (TextUtils.isEmpty(orderCommand.getCreatorId()) && orderCommand.getCreatorSource() < 0)) {
                WLog.e(LOG_TAG, WLog.WLOG_CATE_WRTC, "wvr order info is invalid, "
                        + " finish " + orderCommand);
                finishedEarly = true;
                finish();
                return;
            } else {
                // The key is added only after validation, and onDestroy removes it for screens
                // that were not finishedEarly.
                openOrderIds.add(orderKey);
            }
        }

        // Both this listener and the session registration below are undone in onDestroy.
        client.getClientManager().addLoginStatusListener(this);
        WVRCmdLogic.getInstance().registerSession(orderKey, this);

        WLog.d(LOG_TAG, WLog.WLOG_CATE_WRTC, "WVROrderInvitingActivity onCreate!!! "
                + this + " " + orderCommand);

        // Lets the invitation appear over the lock screen, turn the display on and keep it on
        // while ringing.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED   //把锁屏唤醒亮屏
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD            //可以用滑动解锁
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setDragBackEnabled(false);
        setTitleBarHidden(true);
        setContentView(R.layout.wvr_activity_order_inviting);
        setContentFitsSystemWindows(false);

        // 2 * 60 * 1000 = 120000 ms; grabOrder, giveUpOrder and onDestroy all remove this message
        // before it can fire.
        timeoutHandler.sendEmptyMessageDelayed(1, 2 * 60 * 1000);  //N分钟后还没有接起，自动取消呼叫

        //Cancel the notification of invitation
        int notificationId = orderKey.hashCode();
        // Cancels the invitation notification posted with the hash code of the same order key as
        // its id; getSystemService may return null, hence the check.
        NotificationManager manager = (NotificationManager) DeviceUtil.appContext.getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }

    /**
     * Wires both the invitor and master button pairs to onClick, but only one of the two layouts
     * is made visible, chosen by orderCommand.isMaster().
     */
    @Override
    public void initView() {
        findViewById(R.id.btn_refuse).setOnClickListener(this);
        findViewById(R.id.btn_accept).setOnClickListener(this);

        final View refuseMasterButton = findViewById(R.id.btn_refuse_master);
        refuseMasterButton.setOnClickListener(this);
        View acceptMasterButton = findViewById(R.id.btn_accept_master);
        acceptMasterButton.setOnClickListener(this);

        inviterAvatarView = (NetworkImageView) findViewById(R.id.wvr_invite_avatar);
        inviterNameView = (TextView) findViewById(R.id.tv_audio_invite_name);
        inviterAvatarView.setDrawShape(1);
        inviterAvatarView.setDefaultImageResId(R.drawable.wvr_ic_default_avatar).setErrorImageResId(R.drawable.wvr_ic_default_avatar);

        View viewForInvitor = findViewById(R.id.layout_for_invitor);
        View viewForMaster = findViewById(R.id.layout_for_master);

        // Places each master button in the middle of its half of the screen. With a 1080 px screen
        // and a 200 px button, leftMargin = (540 - 200) / 2 = 170, so refuse sits 170 px from the
        // left edge and accept 170 px from the right.
        if (orderCommand.isMaster()) {
            int screenWidth = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            // Measuring with UNSPECIFIED specs yields the button's natural width before any layout
            // pass has run.
            acceptMasterButton.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int acceptMasterButtonWidth = acceptMasterButton.getMeasuredWidth();
            int leftMargin = (screenWidth / 2 - acceptMasterButtonWidth) / 2;

            RelativeLayout.LayoutParams refuseMasterParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            refuseMasterParams.leftMargin = leftMargin;
            refuseMasterParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            refuseMasterButton.setLayoutParams(refuseMasterParams);

            RelativeLayout.LayoutParams acceptMasterParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            acceptMasterParams.rightMargin = leftMargin;
            acceptMasterParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            acceptMasterButton.setLayoutParams(acceptMasterParams);

            viewForMaster.setVisibility(View.VISIBLE);
        } else {
            viewForInvitor.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // This activity is the callback, so the result arrives in onUserInfoChanged; onDestroy
        // removes the callback under a stricter id and source check.
        UserInfoCache.getInstanceFor(WChatClient.at(clientIndex))
                .loadUserInfo(orderCommand.getCreatorId(), orderCommand.getCreatorSource(), this);
        WChatClient.at(clientIndex).getClientManager().addLoginUserInfoListener(this);
        // Ringing starts only after the views exist and the order has been validated in onCreate.
        startRing();
    }


    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
        int id = view.getId();
        // Accept needs a ready network first, then RECORD_AUDIO; a grant leads to grabOrder, a
        // denial to a one-button dialog whose button calls WVRManager.finishCall.
        if (id == R.id.btn_accept || id == R.id.btn_accept_master) {
            if (!NetworkUtil.isNetworkReady()) {
                ToastUtil.showToast(R.string.toast_chat_no_network);
                WLog.e(LOG_TAG, WLog.WLOG_CATE_WRTC, "do grab order, no network");
                return;
            }
            PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, requestCodeRecordAudio,
                    new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {
                            if (granted) {
                                grabOrder();
                            } else {
                                DialogUtils.showOneButtonDialog(WVROrderInvitingActivity.this, com.dortefen.wvrchat.R.string.no_audio_permissions_title,
                                        com.dortefen.wvrchat.R.string.no_permissions, com.dortefen.wvrchat.R.string.ok, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                WmdaAgent.onViewClick(view);
                                                WLog.d(LOG_TAG, WLog.WLOG_CATE_WRTC, "permission dialog refuse, finishCall");
                                                WVRManager.getInstance().finishCall();
                                            }
                                        });
                            }
                        }
                    });
        } else if (id == R.id.btn_refuse || id == R.id.btn_refuse_master) {
            giveUpOrder();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back is treated as a refusal, so a give-up is sent for the order as well.
        giveUpOrder();
    }

    /**
     * Stops sound and vibration, drops the timeout and hides the loading dialog on every path,
     * then reverses the registrations only for a screen that fully opened.
     */
    @Override
    public void onDestroy() {
        resetPlayerAndVibrator();
        timeoutHandler.removeCallbacksAndMessages(null);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        WChatClient client = WChatClient.at(clientIndex);

        if (client != null && !finishedEarly) {
            String orderKey = WVRCmdLogic.buildOrderKey(client, orderId);
            openOrderIds.remove(orderKey);
            // The user info callback is removed only when the creator id is non-empty and the
            // creator source is non-negative.
            if (null != orderCommand && !TextUtils.isEmpty(orderCommand.getCreatorId()) && orderCommand.getCreatorSource() >= 0) {
                UserInfoCache.getInstanceFor(client).removeCallback(orderCommand.getCreatorId(), orderCommand.getCreatorSource(), this);
            }
            client.getClientManager().removeLoginStatusListener(this);
            client.getClientManager().removeLoginUserInfoListener(this);
            WVRCmdLogic.getInstance().unregisterSession(orderKey);
        }

        WLog.d(LOG_TAG, WLog.WLOG_CATE_WRTC, "WVROrderInvitingActivity onDestroy!!! " + this);

        super.onDestroy();
    }

    /**
     * Finishes only when the logout matches this client's user id and source; logouts of other
     * accounts are ignored. It calls finish directly, without the setCurrentInvite reset that
     * closeActivity performs.
     */
    @Override
    public void onLoginStatusChanged(String loginUid,int loginSource, boolean isLogined) {
        if (!isLogined) {
            WChatClient client = WChatClient.at(clientIndex);
            if (null != client && !TextUtils.isEmpty(client.getUserId()) && client.getUserId()
                    .equals(loginUid)  && client.getSource() == loginSource) {
                finish();
            }
        }
    }

    @Override
    public void onLoginUserInfoChanged(Contact contact) {
        inviterContact = contact;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any denied entry shows the settings route in showNoPermissionDialog; when every entry is
        // granted, or the array is empty, the grab goes ahead.
        switch (requestCode) {
            case REQUEST_START_WRTC_PERMISSION: {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        WLog.d(LOG_TAG, WLog.WLOG_CATE_WRTC, "REQUEST_START_WRTC_PERMISSION no permission show dialog notice");
                        showNoPermissionDialog();
                        return;
                    }
                }
                grabOrder();
                break;
            }
        }
    }

    @Override
    public void onUserInfoChanged(final UserInfo userInfo) {
        // runOnUiThread keeps the avatar and name updates on the main thread, whichever thread
        // delivers this callback.
        if (!isFinishing() && userInfo != null) {
            WLog.d(LOG_TAG, WLog.WLOG_CATE_WRTC, userInfo.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    inviterAvatarView.setImageUrl(userInfo.avatar);
                    inviterNameView.setText(userInfo.getNameToShow());
                }
            });
        }
    }

    /**
     * The parameter shadows the field orderCommand; only its command type is read here.
     */
    @Override
    public void onOrderReceived(WVROrderCommand orderCommand) {
        if (isFinishing()) {
            return;
        }
        String cmdType = orderCommand.getCommandType();
        WLog.d(LOG_TAG, WLog.WLOG_CATE_WRTC, "onReceiveOderCommand in WVROrderInvitingActivity " + cmdType);
        String toastMsg = "";
        boolean shouldClose = false;
        // Only timeout, finish and cancel close the screen, each with its own toast; any other
        // type leaves shouldClose false and changes nothing.
        switch (cmdType) {
            case "timeout":
                shouldClose = true;
                toastMsg = "带看已超时";
                break;
            case "finish":
                shouldClose = true;
                toastMsg = "带看已被抢";
                break;
            case "cancel":
                shouldClose = true;
                toastMsg = "带看已取消";
                break;
        }
        if (shouldClose) {
            ToastUtil.showToastText(toastMsg);
            closeActivity();
        }
    }

    /**
     * The command marks this side as not the initiator. The sender is the order creator with role
     * customer, and the receiver is the logged-in user with role estate_agent. The channel type is
     * 2 for vr_multi orders and 1 otherwise.
     */
    public final WVRCallCommand createCallCommand() {
        WVRCallCommand callCommand = new WVRCallCommand();
        WChatClient client = WChatClient.at(clientIndex);
        callCommand.setInitiator(false);
        callCommand.setSenderInfo(new WVRUserInfo(orderCommand.getCreatorId(), orderCommand.getCreatorSource(),
                "customer"));

        callCommand.setChannelType("vr_multi".equals(orderCommand.getOrderType()) ? 2 : 1);
        callCommand.setMode(1);
        callCommand.setRTCScene(orderCommand.getRTCScene());

        WVRUserInfo toUserInfo = new WVRUserInfo(client.getUserId(), client.getSource(), "estate_agent");
        toUserInfo.setJoinType(1);

        if (inviterContact != null) {
            toUserInfo.setUserName(inviterContact.name);
            toUserInfo.setAvatar(inviterContact.avatar);
        }

        callCommand.setToInfo(toUserInfo);
        callCommand.setOrderId(orderId);
        callCommand.setOrderType(orderCommand.getOrderType());

        try {
            // Roles in the business JSON override the defaults; on a JSONException the default
            // roles stay.
            JSONObject businessJson = new JSONObject(orderCommand.getBusinessInfo());
            String senderRole = businessJson.optString("sender_role");
            String toRole = businessJson.optString("to_role");
            // optString returns an empty string for a missing key, so absent roles keep their
            // defaults.
            if (!TextUtils.isEmpty(senderRole)) {
                callCommand.getSenderInfo().setRole(senderRole);
            }
            if (!TextUtils.isEmpty(toRole)) {
                callCommand.getToInfo().setRole(toRole);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The authority mask is the OR of the panoramic, speaker and list flags.
        long authority = WVRTypeManager.AuthorityType.AUTHORITY_PANORAMIC.getValue()
                | WVRTypeManager.AuthorityType.AUTHORITY_SPEAKER.getValue()
                | WVRTypeManager.AuthorityType.AUTHORITY_LIST.getValue();
        // The invite flag is added only on a WMRTC channel and only when the receiver's role,
        // after any JSON override, is still estate_agent.
        if (callCommand.isChannelWMRTC() && ("estate_agent".equals(callCommand.getToInfo().getRole()))) {
            authority |= WVRTypeManager.AuthorityType.AUTHORITY_INVITE.getValue();
        }

        callCommand.setAuthority(authority);

        // Uses the IM token of this screen's client.
        callCommand.setIMToken(client.getIMToken());

        callCommand.setCompany("1呼多带看");
        callCommand.setRTCExtend("");

        // Serialized as an invitation object nested inside the outer JSON object before being
        // stored with setBsPara.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2.put("rootcateid", "0001");
            jsonObject2.put("cateid", "002");
            jsonObject.put("invitation", jsonObject2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callCommand.setBsPara(jsonObject.toString());
        return callCommand;
    }

    /**
     * Ignored while finishing or while a grab is pending. Ringing and the timeout stop before the
     * request so neither can fire mid-grab, and the non-cancelable loading dialog stays up until
     * GrabCallback answers.
     */
    public final void grabOrder() {
        if (isFinishing() || grabInProgress.get()) {
            return;
        }
        resetPlayerAndVibrator();
        timeoutHandler.removeCallbacksAndMessages(null);  //取消呼叫Timeout
        grabInProgress.set(true);  //防止重复抢单
        showLoadingDialog();
        WVRManager.getInstance().grabOrder(createCallCommand(), new GrabCallback(this));
    }

    /**
     * The give-up is sent with a null callback and the screen closes immediately, so its result is
     * never observed here.
     */
    public final void giveUpOrder() {
        resetPlayerAndVibrator();
        timeoutHandler.removeCallbacksAndMessages(null);  //取消呼叫Timeout
        WVRManager.getInstance().giveUpOrder(createCallCommand(), null);
        closeActivity();
    }

    /**
     * Clears the current invite in WVRCmdLogic with (null, -1) before finishing; both grab
     * outcomes, the timeout, pushed commands and refusal all close through here.
     */
    public void closeActivity() {
        WVRCmdLogic.getInstance().setCurrentInvite(null, -1);
        finish();
    }

    /**
     * Re-applies immersive fullscreen flags each time the window regains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * The vibrator null check makes this run at most once per activity, since
     * resetPlayerAndVibrator cancels the vibrator without clearing the field.
     */
    public void startRing() {
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            long[] pattern = {3000, 1000, 3000, 1000, 3000, 1000, 3000, 1000, 3000, 1000, 3000, 1000, 3000, 1000, 3000, 1000, 3000, 1000, 3000, 1000};   // 停止 开启 停止 开启
            // Vibrator patterns start with a wait, so this alternates 3000 ms off and 1000 ms on;
            // repeat index 10 is an off entry, so the 3 s off, 1 s on cycle loops until cancel().
            vibrator.vibrate(pattern, 10);
            // The player is prepared asynchronously and starts in onPrepared only when the screen
            // is not finishing, after requesting music-stream audio focus.
            ringPlayer = new MediaPlayer();
            AssetFileDescriptor afd = null;
            try {
                afd = getResources().openRawResourceFd(com.dortefen.wvrchat.R.raw.wvr_call_incoming);
                ringPlayer.setDataSource(afd.getFileDescriptor(),
                        afd.getStartOffset(), afd.getLength());
                ringPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                ringPlayer.setLooping(true);
                ringPlayer
                        .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                if (!isFinishing()) {
                                    AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                                    audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                                    ringPlayer.start();
                                }
                            }
                        });
                // Returns at once; playback begins later in onPrepared.
                ringPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                // On a failed data source the player is released and vibration is cancelled, so
                // the invitation shows without ringing.
                resetPlayerAndVibrator();
            } finally {
                // The asset descriptor is closed on every path once the player has been given its
                // range.
                if (afd != null) {
                    try {
                        afd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * stop() can throw when the player is not in a stoppable state, such as while still preparing,
     * so it is caught; release runs in finally and nulls the field, making repeat calls harmless.
     */
    public final void resetPlayerAndVibrator() {
        try {
            if (ringPlayer != null) {
                ringPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ringPlayer != null) {
                ringPlayer.release();
                ringPlayer = null;
            }
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Created lazily and non-cancelable, so it cannot be dismissed while a grab is pending;
     * onDestroy dismisses it.
     */
    public final void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.dialog);
            loadingDialog.setContentView(R.layout.wvr_loading_quick_accept);
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Holds the activity weakly so a slow grab reply does not keep a closed screen alive; if the
     * activity has been collected, the result is dropped.
     */
    public static class GrabCallback implements WVRCallback {
        public final WeakReference<WVROrderInvitingActivity> activityRef;

        public GrabCallback(WVROrderInvitingActivity activity) {
            activityRef = new WeakReference<WVROrderInvitingActivity>(activity);
        }

        @Override
        public void done(final int code, String desc) {
            // The result is handed to ThreadUtil.post before touching the activity; code 0 means
            // success and any other code is handled as a cancel.
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    WVROrderInvitingActivity activity = activityRef.get();
                    if (activity != null) {
                        if (code != 0) {
                            activity.handleGrabCanceled();
                        } else {
                            activity.handleGrabSucceeded();
                        }
                    }
                }
            });
        }
    }

    /**
     * Clears the pending flag first; the success toast shows only for vr and vr_multi orders, and
     * the close is skipped when the screen is already finishing.
     */
    public final void handleGrabSucceeded() {
        grabInProgress.set(false);
        if ("vr".equals(orderCommand.getOrderType()) || "vr_multi".equals(orderCommand.getOrderType())) {
            ToastUtil.showToastText("抢单成功!进入带看中...");
        }
        if (isFinishing()) {
            return;
        }
        closeActivity();
    }

    /**
     * Every non-zero grab result ends here with the cancel toast, followed by the close.
     */
    public final void handleGrabCanceled() {
        grabInProgress.set(false);
        ToastUtil.showToastText("带看已取消");
        closeActivity();
    }


    /**
     * On API 23 and above, when the rationale check returns false, it opens the system app details
     * settings page for this package; an exception from startActivity is caught.
     */
    public void showNoPermissionDialog() {
        WLog.d(LOG_TAG, WLog.WLOG_CATE_WRTC, "WVROrderInvitingActivity show  showNoPermissionDialog!!!");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
            Context applicationContext = this.getApplicationContext();
            final PackageManager pm = applicationContext.getPackageManager();
            CharSequence applicationName = pm
                    .getApplicationLabel(applicationContext.getApplicationInfo());
            String apName = TextUtils.isEmpty(applicationName) ? "" : applicationName.toString();
            getString(R.string.wvr_no_audio_permission_message, apName);
            WLog.d(LOG_TAG, WLog.WLOG_CATE_WRTC, "WVROrderInvitingActivity no Permission, do open by user!");
            try {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
