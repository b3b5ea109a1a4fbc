/*
 * Wires a VR call SDK into the app's IM clients through one shared instance. initLanneTec must run
 * first: it registers the call page and initializes WVRManager with a listener that forwards call
 * commands and state changes to the matching IM client and records finished calls as local call
 * messages. It also registers hooks for user info lookup, call preparation, avatar loading and
 * incoming-call notifications. For order-mode calls, preparation goes through createOrder, which
 * posts an order request and on failure turns the call into a one-to-one call before handing the
 * command back. Incoming-call notifications are keyed by the room id's hash, so the finish handler
 * can cancel them.
 */
package app.lannetec;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.util.PermissionUtil;

import com.android.gmacs.R;
import com.android.gmacs.downloader.oneshot.VolleyError;
import com.android.gmacs.wvr.WChatLanneTecActivity;
import com.common.gmacs.core.CommandManager;
import com.common.gmacs.core.ContactsManager;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMCallMsg;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.Message;
import com.dortefen.wblog.WLog;
import com.dortefen.wvrchat.WVRManager;
import com.dortefen.wvrchat.api.IPrepareListener;
import com.dortefen.wvrchat.api.ImageLoaderProvider;
import com.dortefen.wvrchat.api.SimulatePushInterceptor;
import com.dortefen.wvrchat.api.WVRCallback;
import com.dortefen.wvrchat.api.WVRListener;
import com.dortefen.wvrchat.command.WVRCallCommand;
import com.dortefen.wvrchat.command.WVRTypeManager;
import com.dortefen.wvrchat.command.WVRUserInfo;

import app.media.DeviceUtil;
import app.media.ToastUtil;

import app.net.DownloadManager;

import app.image.AvatarLoader;

import app.request.FormRequest;
import app.request.TextResponseListener;

import nordenia.config.UrlBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanneTecManager {

    /**
     * The holder's static field is created when the holder class is first loaded, and getInstance
     * on either class returns that same instance.
     */
    public static final class Holder {
        public static final LanneTecManager instance = new LanneTecManager();

        public static LanneTecManager getInstance() {
            return instance;
        }
    }

    public static LanneTecManager getInstance() {
        return Holder.getInstance();
    }


    /**
     * The three arguments go straight to WVRManager.init together with the IM server environment,
     * and the call page class is registered before that init.
     */
    public void initLanneTec(String lanneTecAppId, String lanneTecAppKey, String lanneTecUserId) {
        // 1. 注册业务方的VR通话页面
        WVRManager.getInstance().initLanneTecPage(WChatLanneTecActivity.class);

        int envi = WChatClient.getServerEnvi();
        WVRManager.getInstance().init(DeviceUtil.appContext, lanneTecAppId, lanneTecAppKey, lanneTecUserId, envi, new WVRListener() {
            @Override
            public void sendCallCommand(WVRCallCommand callCommand, final WVRCallback listener) {
                // 调用IM的startCall方法发起通话
                WChatClient client = getClient(callCommand.getSelfId(), callCommand.getSelfSource());
                client.getCommandManager().startCall(callCommand.getToInfo().getUserId(),
                        callCommand.getToInfo().getSource(),
                        callCommand.getRoomId(), callCommand.getCallType(),
                        callCommand.getWVRExtendInfo(),
                        new CommandManager.OnStartCallCb() {
                            @Override
                            public void onStartCall(int errorCode, String message, String inviteCode) {
                                if (listener != null) {
                                    listener.done(errorCode, message);
                                }
                            }
                        });
            }

            @Override
            public void updateCallState(WVRCallCommand wvrCallCommand) {
                // 调用IM的updateCallState方法同步通话状态
                WChatClient client = getClient(wvrCallCommand.getSelfId(), wvrCallCommand.getSelfSource());
                client.getCommandManager().updateCallState(wvrCallCommand.getSenderInfo().getUserId(),
                        wvrCallCommand.getSenderInfo().getSource(), wvrCallCommand.getToInfo().getUserId(),
                        wvrCallCommand.getToInfo().getSource(), wvrCallCommand.getRoomId(),
                        wvrCallCommand.getVRDuration(), wvrCallCommand.getWRTCEndDes(), wvrCallCommand.getWRTCFinalStatus(),
                        wvrCallCommand.getCallType(), wvrCallCommand.getWVRExtendInfo());
            }

            @Override
            public void onLanneTecFinishedWithState(WVRCallCommand callCommand) {
                // 调用IM的insertLocalMessage方法，将结果以通话消息的形式插入消息列表
                Message.MessageUserInfo senderInfo = new Message.MessageUserInfo();
                senderInfo.mUserId = callCommand.getSenderInfo().getUserId();
                senderInfo.mUserSource = callCommand.getSenderInfo().getSource();

                Message.MessageUserInfo toInfo = new Message.MessageUserInfo();
                toInfo.mUserId = callCommand.getToInfo().getUserId();
                toInfo.mUserSource = callCommand.getToInfo().getSource();


                int callType = callCommand.getCallTypeIntValue();
                int duration = callCommand.getVRDuration();
                int finalStatus = callCommand.getWRTCFinalStatus();
                String mWRTCExtraInfo = callCommand.getWVRExtendInfo();
                IMCallMsg message = new IMCallMsg();
                message.callType = callType; // 音视频
                message.durationInSeconds = duration; // 通话时长
                message.finalState = finalStatus; // 通话状态
                message.extra = mWRTCExtraInfo; // 通话额外信息
                boolean updateUnreadCount = true;
                boolean showSummaryInList = true;
                logDebug("WVRInitLogic onLanneTecFinishedWithState data:  " + callCommand.toString());
                // Only the called side has an incoming-call notification. It was posted with the
                // room id's hash as its id, so the same hash cancels it here; a failure is printed
                // and recording continues.
                if (!callCommand.isInitiator()) {
                    try {
                        NotificationManager notificationManager = (NotificationManager) DeviceUtil.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null) {
                            notificationManager.cancel(callCommand.getRoomId().hashCode());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Audience members get no local call message, so their message list is left
                // untouched.
                if (WVRTypeManager.SelfType.SELF_TYPE_AUDIENCE.getType().equals(callCommand.getSelfType())) {
                    logDebug("WVRInitLogic onLanneTecFinishedWithState current is audience , not record ");
                    return;
                }
                int vrStatus = callCommand.getVRStatus();
                // Order calls that never connected, with vrStatus below 6 or exactly 9, return
                // without a message. For example, 3 or 9 returns here while 6 goes on. The
                // initiator also sees a failure toast unless vrStatus is 2.
                if (callCommand.isOrder() && (vrStatus < 6 || vrStatus == 9)) {
                    logError("onLanneTecFinishedWithState order not connected , vrStatus: " + vrStatus);
                    if (callCommand.isInitiator() && vrStatus != 2) {
                        ToastUtil.showToastText("发起一呼多带看失败！！！");
                    }
                    return;
                }
                if (!callCommand.isInitiator() && (finalStatus == 0 || finalStatus == 5 || finalStatus == 2)) {
                    // 被叫方在这些最终状态下不更新未读数与列表摘要
                    updateUnreadCount = false;
                    showSummaryInList = false;
                }
                // The message is inserted as a normal talk type for the IM client of the command's
                // own user, using the unread and summary flags decided above.
                WChatClient client = getClient(callCommand.getSelfId(), callCommand.getSelfSource());
                // 在IM消息板插入本地消息
                client.getMessageManager().insertLocalMessage(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), senderInfo,
                        toInfo, "",
                        message, false,
                        updateUnreadCount, showSummaryInList,
                        null);
            }
        });
        // 2. 实现 PrepareListener 准备会话
        WVRManager.getInstance().regPrepareListener(new IPrepareListener() {

            @Override
            public void onUserInfoChanged(WVRCallCommand callCommand, WVRUserInfo userInfo) {
                // Nothing is refreshed for a null command or user.
                if (callCommand == null || userInfo == null) {
                    return;
                }
                // The IM contact is fetched only when the name or the avatar is missing. A failed
                // or empty lookup leaves the user unchanged and sends no refresh to the SDK.
                if (!(TextUtils.isEmpty(userInfo.getUserName()) || TextUtils.isEmpty(userInfo.getAvatar()))) {
                    logDebug("WVRInitLogic refreshUserInfo info is full");
                    return;
                }
                // 从Im 拉取用户信息
                WChatClient client = getClient(callCommand.getSelfId(), callCommand.getSelfSource());
                ContactsManager contactsManager = client.getContactsManager();
                contactsManager.getUserInfoAsync(userInfo.getUserId(), userInfo.getSource(), new ContactsManager.GetUserInfoCb() {
                    @Override
                    public void done(int errCode, String errMsg, UserInfo userInfo1) {
                        if (errCode == 0 && userInfo1 != null) {
                            userInfo.setUserName(userInfo1.getName());
                            userInfo.setAvatar(userInfo1.getAvatar());
                            WVRManager.getInstance().refreshUserInfo(callCommand, userInfo);
                        }
                    }
                });
            }

            @Override
            public void onStartPrepare(WVRCallCommand command, IPreparedCallback listener) {
                // A null command returns without calling the listener, so preparation never
                // completes for it.
                if (command == null) {
                    return;
                }
                boolean isWRTC = command.isChannelWMRTC();
                boolean isOrder = command.isOrder();

                // Calls on the WMRTC channel get the verify config flag before the order check, so
                // order and non-order calls on that channel both carry it.
                if (isWRTC) {
                    command.getMultiRoomInfo().setConfigFlag(WVRTypeManager.ConfigFlag.CONFIG_FLAG_VERIFY.getValue());
                }
                // Order calls come back through createOrder's callback, possibly switched to
                // one-to-one. Other calls are handed back unchanged right away.
                if (isOrder) {
                    // 向服务端请求下单
                    createOrder(command, listener);
                } else {
                    listener.onCommandPreparedCallback(command);
                }
            }
        });
        // 3. 配置图片加载 实现
        WVRManager.getInstance().setImageLoaderProvider(new ImageLoaderProvider() {
            @Override
            public void loadImage(String avatarUrl, final ImageListener listener) {
                // Bridges the app's avatar loader to the SDK's listener. A null response and a
                // load error both report onError, and nothing is reported when the SDK passed no
                // listener.
                AvatarLoader avatarLoader = DownloadManager.getInstance().getImageLoader();
                avatarLoader.loadImage(avatarUrl, new AvatarLoader.ImageListener() {
                    @Override
                    public void onResponse(AvatarLoader.ImageResponse response, boolean isCache) {
                        if (listener == null) {
                            return;
                        }
                        if (response == null) {
                            listener.onError();
                        } else {
                            listener.onResponse(response.getBitmap());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (listener == null) {
                            return;
                        }
                        listener.onError();
                    }
                });
            }
        });


        // 4. 配置 SimulatePushInterceptor 拦截 弹窗
        WVRManager.getInstance().regSimulatePushNotifyInterceptor(new SimulatePushInterceptor() {
            @Override
            public void showSimulatePushNotification(Intent intent, WVRCallCommand callCommand) {
                // Request code 0 with FLAG_UPDATE_CURRENT: an existing PendingIntent for an
                // equivalent intent gets this intent's extras (immutable, as Android 12 requires).
                PendingIntent pendingIntent = PendingIntent.getActivity(DeviceUtil.appContext, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationManager notificationManager = (NotificationManager) DeviceUtil.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // The notification text uses the sender's user name from the call command.
                String content = callCommand.getSenderInfo().getUserName() + "想要进行VR样板间带看，快去接待他！";
                String title = "用户正在呼叫...";
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle()
                        .setBigContentTitle(title)
                        .bigText(content);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(DeviceUtil.appContext, "im-notification")
                        .setContentText(content)
                        .setContentTitle(title)
                        .setStyle(style)
                        .setSmallIcon(R.mipmap.ic_decorate_launcher)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(NotificationCompat.CATEGORY_CALL)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);

                KeyguardManager keyguardManager = (KeyguardManager) DeviceUtil.appContext.getSystemService(Context.KEYGUARD_SERVICE);
                boolean isInKeyguard = keyguardManager.inKeyguardRestrictedInputMode();
                // On one specific device model, while the screen is locked and the background
                // pop-up permission is missing, the full-screen intent is left off. The
                // notification is still posted, with the same content intent.
                if (TextUtils.equals(Build.MODEL, "vivo X21A") && isInKeyguard &&
                        !PermissionUtil.checkBackgroundPermission(DeviceUtil.appContext)) {
                    //  正在键盘锁定状态，并且是VIVO手机且没有后台弹出权限，不进行 setFullScreenIntent 设置
                } else {
                    builder.setFullScreenIntent(pendingIntent, true);
                }

                WVRUserInfo senderInfo = callCommand.getSenderInfo();
                WVRUserInfo toInfo = callCommand.getToInfo();
                // The room id's hash is the notification id, the same key the finish handler
                // cancels for the called side.
                int notificationId = callCommand.getRoomId().hashCode();
                notificationManager.notify(notificationId, builder.build());
            }
        });
    }

    /**
     * Returns the first client that is logged in with both this user id and this source. When none
     * matches, it falls back to the client at index 0, whoever is logged in there.
     */
    public WChatClient getClient(String mUserId, int mUserSource) {
        for (WChatClient client : WChatClient.getClients()) {
            if (client.isLoggedIn() && client.getUserId().equals(mUserId) && client.getSource() == mUserSource) {
                return client;
            }
        }
        return WChatClient.at(0);
    }

    /**
     * Always ends by passing the command to the callback: at once on the paths that skip the
     * request, or later from the request's success or failure handler.
     */
    public final void createOrder(final WVRCallCommand command, final IPrepareListener.IPreparedCallback callback) {
        JSONObject body = new JSONObject();
        JSONArray targetsArray = new JSONArray();
        String businessExtend = command.getBusinessExtend();
        // businessExtend must hold an id and a role joined by "&&". Without "&&", no request is
        // made and the command goes back unchanged.
        if (!TextUtils.isEmpty(businessExtend) && businessExtend.contains("&&")) {
            try {
                // For "1000&&master", target 1000 is the master with delay_time 30, and the loop
                // below adds 1001 to 1004 with no delay. Any other role text gives master 0 and
                // delay 0. A non-numeric id, or nothing after "&&", throws and lands in the catch.
                int userId = Integer.parseInt(businessExtend.split("&&")[0]);
                boolean master = businessExtend.split("&&")[1].equals("master");
                JSONObject obj = new JSONObject();
                obj.put("user_source", 108);
                obj.put("delay_time", master ? 30 : 0);
                obj.put("master", master ? 1 : 0);
                obj.put("user_id", userId + "");
                targetsArray.put(obj);
                JSONObject otherStaff;
                // Adds four more targets whose ids are the consecutive numbers after the first
                // one, each with source 108, no delay and no master flag.
                for (int i = 1; i < 5; i++) {
                    otherStaff = new JSONObject();
                    otherStaff.put("user_source", 108);
                    otherStaff.put("delay_time", 0);
                    otherStaff.put("master", 0);
                    otherStaff.put("user_id", String.valueOf(userId + i));
                    targetsArray.put(otherStaff);
                }
                // The order type follows the channel: WMRTC calls ask for vr_multi, and all others
                // ask for vr.
                body.put("order_type", command.isChannelWMRTC() ? "vr_multi" : "vr"); // vr vr_multi
                body.put("business_info", "{\"business_type\":12342}");
                body.put("user_id", command.getSenderInfo().getUserId());
                body.put("user_source", command.getSenderInfo().getSource());
                body.put("ttl", 60);
                body.put("targets", targetsArray);
            } catch (Exception e) {
                // Any error while building the body shows a toast and returns the command
                // untouched, without sending a request.
                ToastUtil.showToastText("参数异常，准备订单失败！！" + e.getMessage());
                callback.onCommandPreparedCallback(command);
                return;
            }
        } else {
            logDebug("prepare，不包含to信息，不更改模式");
            callback.onCommandPreparedCallback(command);
            return;
        }
        // The request URL is built from the sender's user id, and the body is logged before
        // sending.
        final String httpUrl = UrlBuilder.buildUrl(command.getSenderInfo().getUserId());
        logDebug("createOrderHttp url: " + httpUrl + " body: " + body.toString());
        final FormRequest stringRequest = new FormRequest(1, httpUrl, body, new TextResponseListener() {
            @Override
            public void onSuccess(String result) {
                logDebug("createOrderHttp result: " + result);
                try {
                    final JSONObject response = new JSONObject(result);
                    // A zero error_code with non-empty data stores the returned order id and sets
                    // mode 1. A zero code with empty data changes neither value.
                    if (response.optInt("error_code") == 0) {
                        String data = response.optString("data");
                        if (!TextUtils.isEmpty(data)) {
                            String orderId = new JSONObject(data).optString("order_id");
                            command.setOrderId(orderId);
                            command.setMode(1);
                        }
                    } else {
                        ToastUtil.showToastText("准备订单失败 3 ！！ 转为1 vs 1");
                        command.setMode(0);
                    }
                } catch (JSONException e) {
                    logError("createOrderHttp JSONException: " + e.getMessage());
                    ToastUtil.showToastText("准备订单失败 2 ！！转为1 vs 1" + e.getMessage());
                    command.setMode(0);
                }
                // If the call is not left in order mode with an order id, it becomes one-to-one.
                // Mode is set to 0, and the target is the first id from businessExtend with source
                // 108 and role estate_agent, shown with the sender's name and avatar. That id
                // already parsed before the request was sent.
                if (!command.isOrder() || TextUtils.isEmpty(command.getOrderId())) {
                    String id = String.valueOf(Integer.parseInt(command.getBusinessExtend().split("&&")[0]));
                    command.setMode(0);
                    WVRUserInfo userInfo = new WVRUserInfo(id, 108, "estate_agent").setUserName(command.getSenderInfo().getUserName()).setAvatar(command.getSenderInfo().getAvatar());
                    command.setToInfo(userInfo);
                }
                callback.onCommandPreparedCallback(command);
            }

            @Override
            public void onFailure(String errorMessage) {
                logError("createOrderHttp errorMessage: " + errorMessage);
                ToastUtil.showToastText("准备订单失败！转为1V1");
                String id = String.valueOf(Integer.parseInt(command.getBusinessExtend().split("&&")[0]));
                command.setMode(0);
                WVRUserInfo userInfo = new WVRUserInfo(id, 108, "estate_agent").setUserName(command.getSenderInfo().getUserName()).setAvatar(command.getSenderInfo().getAvatar());
                command.setToInfo(userInfo);
                callback.onCommandPreparedCallback(command);
            }
        });
        // The request runs on the shared download queue, so the callback fires later from its
        // handlers, not before createOrder returns.
        DownloadManager.getInstance().add(stringRequest);
    }

    /**
     * Both log helpers write under the WVRChat tag in the WRTC log category.
     */
    public final void logDebug(String message) {
        WLog.d("WVRChat", WLog.WLOG_CATE_WRTC, message);
    }

    public final void logError(String message) {
        WLog.e("WVRChat", WLog.WLOG_CATE_WRTC, message);
    }
}
