/*
 * Sets up the push SDK for the app: it creates brand-specific notification channels, registers
 * itself as the push listener, initialises the SDK, binds the stored user and the alias, and
 * registers a broadcast receiver. Callbacks reach this object only after initPush2 has added it as
 * a listener. Pass-through messages are parsed into a PushPayload; on arrival the payload is
 * matched to a chat client to acknowledge receipt, and on click PushActivity is opened with the
 * chat target as extras. bindUser2 and createNotificationChannels can run again later and
 * re-create the same channel ids.
 */
package app.push;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.rentafen.android.decorate.common.DecorateApp;
import com.rentafen.android.decorate.common.privacy.PrivacyApi;
import com.rentafen.android.decorate.push.PushActivity;
import com.rentafen.android.decorate.ui.home.HomeActivity;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.getui.gtc.dim.DimManager;
import com.dortefen.house.unify.App;
import com.dortefen.house.unify.utils.BrandUtils;
import com.dortefen.wblog.WLog;
import com.dortefen.wbpush.Push;
import com.dortefen.wbpush.PushConfig;
import com.dortefen.wbpush.suppliers.getui.PushSupplierForGetui;
import com.dortefen.wbpush.utils.PushUtils;

import java.util.List;

import notification.NotificationPermissionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManager implements Push.WPushListener {

    public static final String TAG = "WPushManager";

    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile PushManager instance;
    public final Context appContext;
    /**
     * Set by initPush2 when it registers the receive-data broadcast receiver.
     */
    public PushReceiver2 receiver;
    // 广播的 Action
    public static String ACTION_RECEIVE_DATA = "socket.service.action.receive_data";
    public static String ACTION_QUIT = "socket.service.action.quit";
    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    // 消息内容的 extra key
    public static final String EXTRA_MESSAGE_CONTENT = "messageContent";

    public PushManager(Context context) {
        // Only the application context is kept, so this long-lived singleton does not hold an
        // activity in memory.
        appContext = context.getApplicationContext();
    }

    /**
     * The unsynchronised first check skips the lock once an instance exists; the second check
     * inside the lock stops two threads that both saw null from each building one. The application
     * passed on later calls is ignored.
     */
    public static PushManager getInstance(Application application) {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager(application);
                }
            }
        }
        return instance;
    }

    /**
     * Filled by parsePushMessage from the message's data object: the four numeric fields must all
     * parse or no payload is produced, while absent string fields become empty strings; userId and
     * source come from the message itself.
     */
    public static class PushPayload {
        public int toSource;
        public String toId;
        public String toDeviceId;
        public int senderSource;
        public String senderId;
        public String senderDeviceId;
        public long msgId;
        public String showType;
        public String extraInfo;
        public String userId;
        public String source;
        public int msgType;
    }


    //主动申请推送通知权限
    public static void requestNotificationPermission() {
        // Any exception from the permission manager is logged and swallowed, so OPPO channel
        // creation carries on after the request.
        try {
            NotificationPermissionManager.getInstance().requestNotificationPermission();
        } catch (Exception e) {
            Log.e(TAG, e + "  in requestNotificationPermission");
        }
    }

    /**
     * 绑定用户
     */
    public void bindUser2(@NonNull final String userId) {
        // Channels are created before binding so they exist when this user's pushes arrive;
        // creating a channel with an id that already exists updates it rather than adding a second
        // one.
        createNotificationChannels();
        Push.getInstance().bindUser(userId);
        WLog.d(TAG, "bindUserID--->" + userId);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void createLeadChannel(@NonNull NotificationManager manager, String channelId, String sound) {
        createChannelWithRingtone(manager,channelId,"线索推送","用于订单/线索提醒",sound);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void createGrabCustomersChannel(@NonNull NotificationManager manager,String channelId) {

        createChannelWithRingtone(manager,channelId,"抢客推送","用于抢客提醒","grab_customers_ring");

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void createChatChannel(@NonNull NotificationManager manager,String channelId) {

        createImChannel(manager,channelId,"微聊推送");

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void createImChannel(@NonNull NotificationManager manager, String channelId, String channelName) {

        createChannelWithRingtone(manager,channelId,channelName,"用于聊天消息通知","im_ring");

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void createOperationChannel(@NonNull NotificationManager manager, String channelId) {

        createChannel(manager,channelId,"运营活动","用于运营消息提醒");

    }

    /**
     * High importance with vibration; no sound URI is passed, so the channel keeps the system
     * default sound.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void createChannel(@NonNull NotificationManager manager, String channelId, String channelName, String description) {
        createNotificationChannel(manager, channelId, channelName, description, NotificationManager.IMPORTANCE_HIGH, null, true);
    }

    /**
     * 创建通知渠道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void createNotificationChannel(@NonNull NotificationManager manager, String channelId, String channelName, String description, int importance, @Nullable Uri uri, boolean isVibration) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setDescription(description);

        // 设置通知渠道的声音和震动
        if (uri != null) {
            // The custom sound is set only when a URI is given, with ringtone usage as its audio
            // attributes.
            channel.setSound(uri, new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build());
        }
        channel.enableVibration(isVibration);

        // After a channel first exists the app can no longer change its sound, vibration or
        // importance, so edits to those settings here do not reach devices that already created
        // this id.
        manager.createNotificationChannel(channel);
    }

    /**
     * 创建通知渠道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void createChannelWithRingtone(@NonNull NotificationManager manager, String channelId, String channelName, String description, String name) {

        Uri uri = Uri.parse("android.resource://" + appContext.getPackageName() + "/raw/" + name);
        createNotificationChannel(manager, channelId, channelName, description, NotificationManager.IMPORTANCE_HIGH, uri, true);

    }


    /**
     * 创建通知渠道
     * 华为通知渠道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void createHuaweiChannel(@NonNull NotificationManager manager) {
        WLog.d(TAG, "Creating notification channel for huawei device");
        // Huawei devices get only the chat channel, under the shared im-notification id.
        createImChannel(manager, "im-notification", "微聊消息");
    }

    /**
     * 创建通知渠道
     * 默认通知渠道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void createDefaultChannels(@NonNull NotificationManager manager) {
        // Devices matching no brand check get three channels: chat, order and grab-customers, each
        // with its own raw ringtone.
        WLog.d(TAG, "Creating notification channel for non huawei/xiaomi/oppo/vivo device");

        //微聊消息
        createChatChannel(manager,"im-notification");

        //订单/线索消息
        createOrderChannel(manager,"order");

        //抢客消息
        createGrabCustomersChannel(manager, "grab_customers");

    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createOppoChannels(@NonNull NotificationManager manager) {
        //oppo 主动调用权限申请
        requestNotificationPermission();
        WLog.d(TAG, "Creating notification channel for oppo device");

        //微聊消息
        createChatChannel(manager,"im-notification");

        //订单/线索消息
        createOrderChannel(manager,"order");


        //抢客消息
        createGrabCustomersChannel(manager, "grab_customers");

    }

    /**
     * 创建通知渠道
     * VIVO 通知渠道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void createVivoChannels(@NonNull NotificationManager manager) {
        // Vivo uses its own channel ids, and its order and lead channels share the hw_push_ring
        // sound.
        WLog.d(TAG, "Creating notification channel for vivo device");

        //微聊消息
        createChatChannel(manager,"VPushChannel_2");

        //订单/线索消息
        createOrderRingChannel(manager, "VPushChannel_1", "hw_push_ring");

        //保留线索消息
        createLeadChannel(manager, "vivo_push_channel", "hw_push_ring");
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void createXiaomiChannels(@NonNull NotificationManager manager) {
        WLog.d(TAG, "Creating notification channel for xiaomi device");
        //微聊消息
        createImChannel(manager, "im-notification", "微聊消息");
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void createOrderChannel(@NonNull NotificationManager manager,String channelId){
        createChannelWithRingtone(manager, channelId, "订单推送", "用于订单/线索提醒", "order_ring");
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void createOrderRingChannel(@NonNull NotificationManager manager, String channelId,String sound) {
        createChannelWithRingtone(manager, channelId, "订单推送", "用于订单/线索提醒", sound);
    }

    // 设备 id 可用
    @Override
    public void onDeviceIDAvailable(String deviceId) {
        WLog.d(TAG, "onDeviceIDAvalible--->" + String.format("deviceID:%s", deviceId));
    }

    // 收到透传消息
    @Override
    public void onMessageArrived(Push.PushMessage pushMessage) {
        // When the message parses and a matching chat client exists, the chat SDK is told the
        // message arrived by push, identified by sender, receiver, their sources and the message
        // id; otherwise nothing happens beyond the log.
        WLog.d(TAG, "onMessageArrived: " + pushMessage.toString());
        PushPayload payload = parsePushMessage(pushMessage);
        if (payload != null) {
            WChatClient client = findWChatClient(payload);
            if (client != null) {
                client.getClientManager().pushReceivedMsg(payload.senderId, payload.senderSource,
                        payload.toId, payload.toSource, payload.msgId);
            }
        }
    }

    // 透传消息点击
    @Override
    public void onNotificationClicked(Push.PushMessage pushMessage) {
        if (pushMessage == null) {
            return;
        }
        // A null payload (no clients, bad JSON or unparsable numbers) still opens PushActivity
        // with the raw content, only without talkType and user extras.
        PushPayload payload = parsePushMessage(pushMessage);
        WLog.d("push", "onNotificationClicked: " + pushMessage);
        try {
            Intent clickIntent = new Intent(appContext, PushActivity.class);
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            clickIntent.putExtra("fromNotify", true);
            clickIntent.putExtra(EXTRA_MESSAGE_CONTENT, pushMessage.messageContent);
            if (payload != null) {
                String userId;
                int source;
                // Group messages open by the receiving group's id and source, one-to-one messages
                // by the sender's. Example: a group-type msgType with toId "g1" puts userId "g1"
                // and the to_source value into the intent.
                if (payload.msgType == Gmacs.TalkType.TALKTYPE_GROUP.getValue()) {
                    userId = payload.toId;
                    source = payload.toSource;
                } else {
                    userId = payload.senderId;
                    source = payload.senderSource;
                }
                clickIntent.putExtra("talkType", payload.msgType);
                clickIntent.putExtra("userId", userId);
                clickIntent.putExtra("userSource", source);
            }
            appContext.startActivity(clickIntent);
        } catch (Exception e) {
            // A failed start is only logged, so the click is still reported below.
            WLog.w(TAG, e.getMessage());
        }
        // The click is reported to the SDK whether or not the activity started.
        Push.getInstance().reportPassThroughMessageClicked(pushMessage);
    }

    // 通知状态
    @Override
    public void onNotificationStatus(int status) {
        WLog.d(TAG, "onNotificationStatus--->status:" + status);
    }

    // 透传消息错误回调
    @Override
    public void onError(int errorCode, String errorMsg) {
        WLog.d(TAG, "onError--->errorCode:" + errorCode + ", msg:" + errorMsg);
    }

    // 请求权限回调
    @Override
    public void onRequiredPermissions(String[] permissions) {

    }


    /**
     * Returns the first client whose user id equals the message's user, and only when the message
     * source is "20001"; any other source, a null or empty client list, or no match returns null,
     * so no receipt is sent.
     */
    public final WChatClient findWChatClient(PushPayload payload) {
        List<WChatClient> clients = WChatClient.getClients();
        if ((clients != null) && (clients.size() > 0)) {
            for (WChatClient client : clients) {
                if (TextUtils.equals(client.getUserId(), payload.userId) &&
                        TextUtils.equals(payload.source, "20001")) {
                    return client;
                }
            }
        }
        return null;
    }

    public void initPush2() {


        //创建通知渠道
        createNotificationChannels();


        // Gives Getui DIM a provider that answers null for every key.
        DimManager.getInstance().setAppDataProvider(appContext, new DimAppDataProvider(appContext));


        //注册通知监听
        Push.getInstance().addPushListener(this);

        //初始化push配置信息
        PushConfig config = new PushConfig()
                .setAppId(APP_ID)
                .setAppKey(APP_KEY).setAppPn("")
                .setEnableLog(App.isDebug())
                .setEnableJump(false)
                .setEnableUpdateHms(true)
                .setLauncherActivityName(HomeActivity.class.getCanonicalName())
                //开关，是否允许接入小米推送
                .setEnableMiPush(BrandUtils.isMiPushEnabled())
                //增加个推供应商
                .addSuppliers(new PushSupplierForGetui());
        //动态设置Push-SDK的启动图标
        PushUtils.setLauncherIcon(appContext);

        // Initialises the SDK with the config built above: logging follows the debug flag, MiPush
        // follows BrandUtils, and Getui is added as a supplier; the user and alias bindings below
        // come after this call.
        Push.getInstance().initPush(appContext, config);
        // An empty business user id skips binding here; unbindUser clears a binding by binding an
        // empty id.
        String userId = DecorateApp.getBizUserId();
        if (!TextUtils.isEmpty(userId)) {
            //绑定用户
            bindUser2(userId);
        }



        // The alias from PrivacyApi is bound on every init, whether or not a user is logged in.
        String alias = PrivacyApi.getUuid();
        Push.getInstance().bindAlias(alias);
        WLog.d(TAG, "bindAlias--->" + alias);

        //注册push消息广播
        receiver = new PushReceiver2();
        // From Android 13 the receiver is registered as not exported, so only this app's
        // broadcasts reach it; older versions use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(receiver, new IntentFilter(ACTION_RECEIVE_DATA), Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, new IntentFilter(ACTION_RECEIVE_DATA));
        }
    }

    /**
     * 创建各个消息通知应用对应的channelID
     */
    public final void createNotificationChannels() {
        // Any exception while creating channels is logged and swallowed, so initialisation and
        // user binding still go on.
        try {
            // 创建通知渠道（仅适用于 Android 8.0 及以上版本）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {

                    //国内主流厂商

                    //OPPO通知渠道
                    if (BrandUtils.isOppo() || BrandUtils.isRealme() || BrandUtils.isOnePlus()) {
                        createOppoChannels(notificationManager);
                    } else if (BrandUtils.isVivo()) {
                        //VIVO渠道

                        createVivoChannels(notificationManager);

                    } else if (BrandUtils.isHuawei()) {
                        //华为厂商渠道
                        createHuaweiChannel(notificationManager);
                    } else if (BrandUtils.isXiaomi()) {
                        //小米 渠道
                        createXiaomiChannels(notificationManager);

                    } else {
                        createDefaultChannels(notificationManager);
                    }


                }
            }
        } catch (Exception e) {
            WLog.e(TAG, "Error creating notification channel: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns null unless the message exists, chat clients exist, the user field is non-empty, the
     * content is JSON with a data object, and the four numeric fields parse.
     */
    public final PushPayload parsePushMessage(Push.PushMessage pushMessage) {
        if ((pushMessage != null) && (WChatClient.getClients() != null) &&
                (!TextUtils.isEmpty(pushMessage.user))) {
            WLog.d("push", "parseWPushData " + pushMessage.user + " : " + pushMessage.source +
                    " content : " + pushMessage.messageContent);
            JSONObject jsonObject = null;
            try {
                // A parse failure is logged and leaves jsonObject null, which falls through to the
                // final return of null.
                jsonObject = new JSONObject(pushMessage.messageContent);
            } catch (JSONException e) {
                WLog.e("App", "WPush message解析错误");
            }
            if (jsonObject != null) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    PushPayload payload = new PushPayload();
                    try {
                        // A missing key gives an empty string and parsing it throws, so any
                        // missing or non-numeric to_source, sender_source, msg_id or msg_type
                        // rejects the whole message. Example: msg_id "123" becomes 123L, while
                        // msg_id "" makes the method return null.
                        payload.toSource = Integer.parseInt(data.optString("to_source"));
                        payload.senderSource = Integer.parseInt(data.optString("sender_source"));
                        payload.msgId = Long.parseLong(data.optString("msg_id"));
                        payload.msgType = Integer.parseInt(data.optString("msg_type"));
                    } catch (NumberFormatException e) {
                        return null;
                    }
                    payload.userId = pushMessage.user;
                    payload.source = pushMessage.source;
                    payload.toId = data.optString("to_id");
                    payload.toDeviceId = data.optString("to_device_id");
                    payload.senderId = data.optString("sender_id");
                    payload.senderDeviceId = data.optString("sender_device_id");
                    payload.showType = data.optString("show_type");
                    payload.extraInfo = data.optString("extra_info");
                    return payload;
                }
            }
        }
        return null;
    }

    /**
     * 解除绑定（清除userID）
     */
    public void unbindUser() {
        // Unbinding rebinds the SDK to an empty user id instead of calling a separate unbind.
        Push.getInstance().bindUser("");
        WLog.d(TAG, "unBindUserID");
    }
}
