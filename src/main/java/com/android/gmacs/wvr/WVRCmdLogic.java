/*
 * Routes incoming order commands for a signed-in chat client. A "delivery" command becomes a grab
 * invitation: it is refused when the user is already in a WVR or WRTC call or already has an
 * unexpired invite. Otherwise the order is checked through getOrderInfo and, if still active,
 * shown as an activity in the foreground or as a full-screen notification in the background. Any
 * other command type ends the invitation for that order key, cancels its notification and is
 * forwarded to WVRManager. pendingOrders, currentInvite, chatSessions and the notification id all
 * derive from one key built by buildOrderKey.
 */
package com.android.gmacs.wvr;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.lanvatix.CommandLogic;
import app.media.DeviceUtil;
import app.media.ThreadUtil;
import app.lannetec.OrderListener;

import com.common.gmacs.core.WChatClient;
import com.dortefen.wblog.WLog;
import com.dortefen.wvrchat.R;
import com.dortefen.wvrchat.WVRConst;
import com.dortefen.wvrchat.WVRManager;
import com.dortefen.wvrchat.api.WVRCallback;
import com.dortefen.wvrchat.command.WVRCallCommand;
import com.dortefen.wvrchat.command.WVROrderCommand;
import com.dortefen.wvrchat.command.WVRUserInfo;

import java.util.concurrent.ConcurrentHashMap;

public class WVRCmdLogic {

    // 抢单邀请超时时长：120秒
    public static final long GRAB_TIMEOUT_MS = 120 * 1000;

    // 维护抢单Session
    public final ConcurrentHashMap<String, OrderListener> chatSessions = new ConcurrentHashMap<>();
    // 维护 Pending Order, 并发安全的抢单 HashMap：hashkey-Order
    public final ConcurrentHashMap<String, WVROrderCommand> pendingOrders = new ConcurrentHashMap<>();

    // 当前正在显示的邀请
    public PendingOrder currentInvite = null;

    // ==================== 静态工具方法 ====================

    public static String buildOrderKey(WChatClient client, String orderId) {
        // Joins user id, source and order id with hyphens; for example user "u1", source 3 and
        // order "88" give "u1-3-88". pendingOrders, chatSessions and the notification id (its
        // hashCode) all rely on keys from this one builder.
        return client.getUserId() + "-" + client.getSource() + "-" + orderId;
    }

    // ==================== 单例 ====================

    public static WVRCmdLogic getInstance() {
        // Delegates to the nested holder, whose INSTANCE is created when InstanceHolder is first
        // initialized.
        return InstanceHolder.getInstance();
    }

    // ==================== 消息接收处理 ====================

    /**
     * 处理接收到的订单命令
     */
    public void onReceive(final WChatClient client, final WVROrderCommand command) {
        // A logged-out client or a null command is dropped before anything is stored or any
        // session listener is told.
        if (!client.isLoggedIn() || command == null) {
            return;
        }
        String cmdType = command.getCommandType();
        final String orderKey = buildOrderKey(client, command.getOrderId());
        logDebug("WVRCmdLogic onReceive order type:" + command.getOrderType() + ", cmd type " + cmdType + " ： " + orderKey);
        if ("delivery".equals(cmdType)) {// 初始 WVR 邀请类型，放入抢单邀请队列
            try {
                // The order is recorded before the busy checks so getPendingOrder can see it
                // during the info lookup; the refusal and failure branches below remove it, and
                // only an active order keeps it.
                pendingOrders.put(orderKey, command);
                // 构建服务事件
                final WVRCallCommand eventCmd = buildCallCommand(command, client);

                // 真忙：当前正在 WVR 或 WRTC 通话中
                boolean isReallyBusy = WVRManager.getInstance().isVRChatting() || CommandLogic.isWrtcActive();
                // 当前已有未超时的邀请
                boolean isSafetyputBusy = (currentInvite != null && currentInvite.order != null && currentInvite.isValid());

                // isSafetyputBusy counts only an invite younger than GRAB_TIMEOUT_MS, so an invite
                // created more than 120 s ago no longer blocks new orders.
                if (isReallyBusy || isSafetyputBusy) {
                    logError("WVRCmdLogic is busy in WVR WRTC or Oder Inviting, not deal " + orderKey);
                    //拒单
                    WVRManager.getInstance().giveUpOrder(eventCmd, null);
                    pendingOrders.remove(orderKey);

                } else {
                    // A one-element array lets the callback, which can capture only final locals,
                    // set the flag; it is read and written under this object's monitor so the
                    // waiter below sees it.
                    final boolean[] done = new boolean[1];
                    //获取订单信息
                    WVRManager.getInstance().getOrderInfo(eventCmd, new WVRCallback() {
                        @Override
                        public void done(int retcode, String rtninfo) {
                            // Checked first because the invite activity and notification both need
                            // DeviceUtil.appContext; the flag is still set and waiters woken so
                            // onReceive does not sit out the full wait.
                            if (DeviceUtil.appContext == null || !client.isLoggedIn()) {
                                logError("WVRCmdLogic context is null or not loggedIn!!!");
                                pendingOrders.remove(orderKey);
                                synchronized (WVRCmdLogic.this) {
                                    done[0] = true;
                                    WVRCmdLogic.this.notifyAll();
                                }
                                return;
                            }
                            // 订单查询接口校验
                            if (retcode == 0) {
                                // 二次校验占用（期间通过其他路径成功建立通话）
                                boolean computed = WVRManager.getInstance().isVRChatting() || CommandLogic.isWrtcActive();
                                // Busy state is checked again because a call may have started
                                // while the order info request was in flight.
                                if (computed) {
                                    pendingOrders.remove(orderKey);
                                    logError("WVRCmdLogic current user is busy in wrtc or wvr ,  order refuse!!!" + orderKey);
                                    //拒单
                                    WVRManager.getInstance().giveUpOrder(eventCmd, null);
                                } else {
                                    // Only ORDER_STATUS_ACTIVE leads to showInvite; any other
                                    // parsed status drops the pending entry.
                                    int orderStatus = WVROrderCommand.parseOrderStatusFromOrderJSON(rtninfo);
                                    if (orderStatus == WVRConst.ORDER_STATUS_ACTIVE) {// 订单有效：弹出邀请界面或通知栏
                                        showInvite(command, client);
                                    } else {// 订单无效
                                        pendingOrders.remove(orderKey);
                                        logError("WVRCmdLogic order is dead for invitor " + orderKey + " status " + orderStatus);
                                    }
                                }
                            } else {// 查无此单
                                pendingOrders.remove(orderKey);
                                logError("WVRCmdLogic not a valid order " + orderKey);
                            }
                            // Reached by every branch except the early return above, which signals
                            // on its own, so the waiting onReceive thread wakes as soon as the
                            // result is handled.
                            synchronized (WVRCmdLogic.this) {
                                done[0] = true;
                                WVRCmdLogic.this.notifyAll();
                            }
                        }
                    });
                    // Blocks the receiving thread for at most GRAB_TIMEOUT_MS / 4 = 30000 ms until
                    // the callback signals. The done check skips waiting when the callback already
                    // finished first, since its notifyAll would otherwise have nobody to wake.
                    synchronized (this) {
                        if (!done[0]) {
                            this.wait(GRAB_TIMEOUT_MS / 4);
                        }
                    }
                }
            } catch (InterruptedException e) {
                // Interruption only ends the wait; the pending entry and any invite the callback
                // later shows are left in place.
                logError("WVRCmdLogic interrupted " + e.getMessage());
            }
        } else {
            //非订单邀请类命令将之前邀请中的订单清空
            pendingOrders.remove(orderKey);
            // 如果当前邀请与该 orderKey 匹配，则清空
            if (currentInvite != null && orderKey.equals(currentInvite.getOrderKey())) {
                // Clearing through setCurrentInvite also removes the invite's pending entry, so
                // the busy check stops counting an order that has ended.
                setCurrentInvite(null, -1);
            }
            // 取消该订单的邀请通知（若存在）
            int notificationId = orderKey.hashCode();
            // Uses the same tag and orderKey.hashCode() id as showInviteNotification, so the
            // background invite for this order is removed; when none was posted the cancel has no
            // effect.
            NotificationManager notificationManager = (NotificationManager)
                    DeviceUtil.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel("wvr_chat_message", notificationId);
            }

            WVRManager.getInstance().onReceiveOrderCommand(command);
        }
        // Runs for both command types, including refused deliveries, so a chat session registered
        // under this exact key sees every command for its order.
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                OrderListener WVROrderListener = chatSessions.get(orderKey);
                if (WVROrderListener != null) {
                    WVROrderListener.onOrderReceived(command);
                }

            }
        });
    }

    // ==================== 公共获取方法 ====================
    /**
     * 获取指定订单的 Pending Grab Order
     */
    public WVROrderCommand getPendingOrder(String key) {
        return pendingOrders.get(key);
    }


    /**
     * 获取当前正在显示的邀请
     */
    public PendingOrder getCurrentInvite() {
        return currentInvite;
    }

    /**
     * 是否有待处理的订单
     */
    public boolean hasPendingOrders() {
        return !pendingOrders.isEmpty();
    }

    // ==================== 日志 ====================

    public final void logDebug(String message) {
        WLog.d("WVRChat", WLog.WLOG_CATE_WRTC, message);
    }

    public final void logError(String message) {
        WLog.e("WVRChat", WLog.WLOG_CATE_WRTC, message);
    }
    // ==================== 会话管理 ====================

    /**
     * 注册聊天会话（当聊天界面打开时）
     */
    public void registerSession(String key, OrderListener OrderListener) {
        // Replaces any listener already stored under the same key; only keys equal to
        // buildOrderKey output will be found by onReceive.
        chatSessions.put(key, OrderListener);
    }

    /**
     * 注销聊天会话（当聊天界面关闭时）
     */
    public void unregisterSession(String key) {
        chatSessions.remove(key);
    }


    // ==================== 抢单命令构建 ====================

    /**
     * 构建抢单命令
     */
    public final WVRCallCommand buildCallCommand(WVROrderCommand order, WChatClient client) {
        // The same command object serves both giveUpOrder and getOrderInfo; it marks this side as
        // non-initiator and addresses it to the current client's user id and source.
        WVRCallCommand grabCmd = new WVRCallCommand();
        grabCmd.setIMToken(client.getIMToken());
        grabCmd.setInitiator(false);
        grabCmd.setOrderId(order.getOrderId());
        WVRUserInfo userInfo = new WVRUserInfo(client.getUserId(), client.getSource(), "");
        grabCmd.setToInfo(userInfo);
        return grabCmd;
    }

    // ==================== 待处理抢单项 ====================

    /**
     * 待处理的抢单项
     */
    public static class PendingOrder {

        public WVROrderCommand order;
        public int clientIndex;
        public long createdAt;

        public PendingOrder(WVROrderCommand grabOrder, int clientIndex) {
            this.order = grabOrder;
            this.clientIndex = clientIndex;
            this.createdAt = System.currentTimeMillis();
        }

        public String getOrderKey() {
            // A negative index skips the WChatClient.at lookup and yields an empty key; otherwise
            // the key is rebuilt from the client at that index.
            return clientIndex < 0 ? "" : buildOrderKey(WChatClient.at(clientIndex), order.getOrderId());
        }

        public boolean isValid() {
            // True for less than 120000 ms after construction: created at t, still valid at
            // t+119999, expired at t+120000.
            return System.currentTimeMillis() - createdAt < GRAB_TIMEOUT_MS;
        }
    }

    // ==================== 显示邀请 ====================

    /**
     * 设置当前邀请；order 为空或 clientIndex 无效时清除当前邀请
     */
    public synchronized void setCurrentInvite(WVROrderCommand order, int clientIndex) {
        // Storing needs both a non-null order and a non-negative index, and restarts the timeout
        // clock; anything else clears the invite and drops its pending order.
        if (order != null && clientIndex >= 0) {
            this.currentInvite = new PendingOrder(order, clientIndex);
        } else {
            if (currentInvite != null) {
                pendingOrders.remove(currentInvite.getOrderKey());
                currentInvite = null;
            }
        }
    }

    /**
     * 显示邀请界面或通知
     */
    public final void showInvite(WVROrderCommand order, WChatClient client) {
        // 获取当前客户端索引
        int clientIndex = WChatClient.indexOf(client);
        // 存储当前邀请
        setCurrentInvite(order, clientIndex);

        // 检查应用是否在前台
        if (UIKitLifeCycleHelper.getInstance().isForeground()) {
            // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required to
            // start the invite screen from it.
            logDebug("WVRCmdLogic showGrabPage foreground!!! ");
            Intent intent = new Intent(DeviceUtil.appContext, WVROrderInvitingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // clientIndex and order_id let the activity find the client and the order it is
            // answering.
            intent.putExtra("clientIndex", clientIndex);
            intent.putExtra("order_id", order.getOrderId());
            DeviceUtil.appContext.startActivity(intent);
        } else {
            logDebug("WVRCmdLogic showNotification background!!! ");
            // In the background a notification stands in for the activity; its tap and full-screen
            // intents open the same screen.
            showInviteNotification(clientIndex, order);
        }
    }

    /**
     * 显示抢单通知
     */
    public final void showInviteNotification(int clientIndex, WVROrderCommand order) {
        // 构建意图
        Intent intent = new Intent(DeviceUtil.appContext, WVROrderInvitingActivity.class);
        // Same extras as the foreground path. Request code 0 with FLAG_UPDATE_CURRENT reuses one
        // PendingIntent for this activity and replaces its extras with the latest order's.
        intent.putExtra("clientIndex", clientIndex);
        intent.putExtra("order_id", order.getOrderId());

        // 构建 PendingIntent
        PendingIntent pendingIntent = PendingIntent.getActivity(
                DeviceUtil.appContext,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
                        | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0)
        );

        NotificationManager notificationManager =
                (NotificationManager) DeviceUtil.appContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // 创建通知渠道（Android 8.0+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Created on every call; registering an existing channel id again keeps the user's
            // settings. IMPORTANCE_HIGH allows a heads-up banner on Android 8.0+.
            NotificationChannel channel = new NotificationChannel(
                    "wvr_chat_message",
                    "带看消息",
                    NotificationManager.IMPORTANCE_HIGH
            );
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        // Rebuilding the key from the client index makes the notification id match the cancel in
        // onReceive.
        String orderKey = buildOrderKey(WChatClient.at(clientIndex), order.getOrderId());
        int notificationId = orderKey.hashCode();
        String scene = order.getRTCScene();
        // Scene "estate_audio" picks the neighbourhood-tour text; any other or null scene picks
        // the online listing-tour text.
        String des = "estate_audio".equals(scene) ? "用户正在邀请你小区带看" : "用户正在邀请你在线带看房源";

        //字代码设置横幅
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(DeviceUtil.appContext, "wvr_chat_message")
                        .setSmallIcon(R.drawable.wvr_ic_to_phone_normal)
                        .setContentTitle("抢单邀请")
                        .setAutoCancel(true)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setContentText(des)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(NotificationCompat.CATEGORY_CALL)
                        .setContentIntent(pendingIntent)
                        .setFullScreenIntent(pendingIntent, true);

        // The tag plus id pair is what onReceive cancels when the order ends.
        if (null != notificationManager) {
            notificationManager.notify("wvr_chat_message", notificationId, builder.build());
        }
    }

    // ==================== 单例持有者 ====================

    public static final class InstanceHolder {
        /**
         * The holder is initialized on first access, so the instance is created lazily without
         * explicit locking.
         */
        public static final WVRCmdLogic INSTANCE = new WVRCmdLogic();

        public static WVRCmdLogic getInstance() {
            return INSTANCE;
        }
    }


}
