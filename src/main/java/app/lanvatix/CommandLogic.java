/*
 * Receives command JSON for logged-in clients, queues it, and routes each command from one
 * background thread to either the VR call/order handlers or the WRTC call controller.
 * onCommandReceived starts the dispatch thread on demand and puts a QueuedCommand on a blocking
 * queue. The thread takes commands in arrival order, classifies them with parseCommandType, and
 * picks a branch. An incoming VR call gets a busy reply while a WRTC call is active or VR orders
 * are pending. An incoming WRTC CallCommand gets a busy notice instead of being dispatched while a
 * VR chat or pending orders exist. Static helpers query or end the current VR or WRTC call and
 * start outgoing calls.
 */
package app.lanvatix;

import android.content.Context;
import android.text.TextUtils;

import app.media.DeviceUtil;
import app.media.ThreadUtil;
import app.media.ToastUtil;

import com.android.gmacs.wvr.WVRCmdLogic;
import com.common.gmacs.core.WChatClient;
import com.dortefen.android.wrtckit.controller.WRTCCallController;
import com.dortefen.wvrchat.WVRManager;
import com.dortefen.wvrchat.command.WVRCallCommand;
import com.dortefen.wvrchat.command.WVROrderCommand;
import com.dortefen.wvrchat.command.WVRTypeManager;
import com.dortefen.wvrchat.command.WVRUserInfo;

import command.BaseCommand;
import command.CallCommand;

import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandLogic {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * partly built instance.
     */
    private volatile static CommandLogic instance;
    /**
     * Type codes returned by parseCommandType and compared in the dispatch loop; only their
     * distinctness matters.
     */
    private final int TYPE_CALL = 1;
    private final int TYPE_LANNETEC = 2;
    private final int TYPE_ORDER = 3;
    private final int TYPE_OTHER = 4;

    /**
     * Shared by the receiving caller and the dispatch thread. It is created with the default
     * capacity of Integer.MAX_VALUE, so put does not wait for room in practice.
     */
    private LinkedBlockingQueue<QueuedCommand> commandQueue;
    /**
     * Assigned only in startDispatchThread and only while still null, so at most one dispatch
     * thread exists per instance.
     */
    private CommandDispatchThread dispatchThread;

    private CommandLogic() {
        commandQueue = new LinkedBlockingQueue<>();
    }

    public static CommandLogic getInstance() {
        // The lock is taken only while instance is still null; the second check inside stops two
        // racing callers from each creating an instance.
        if (instance == null) {
            synchronized (CommandLogic.class) {
                if (instance == null) {
                    instance = new CommandLogic();
                }
            }
        }
        return instance;
    }

    public void onCommandReceived(WChatClient client, String commandJson) {
        com.common.gmacs.utils.GLog.d("[WCHAT]", "CommandLogic receive msg " + commandJson);
        // The thread is started before the login check, so even a command that is then rejected
        // starts it.
        startDispatchThread();
        // Commands for a null or logged-out client are dropped with only a log line; nothing is
        // queued.
        if (client != null && client.isLoggedIn()) {
            QueuedCommand queuedCommand = new QueuedCommand();
            queuedCommand.client = client;
            queuedCommand.json = commandJson;

            try {
                // If the caller is interrupted while putting, the command is lost and only logged.
                commandQueue.put(queuedCommand);
            } catch (InterruptedException e) {
                com.common.gmacs.utils.GLog.nativeLog("mBlockingQueue put error " + e.getMessage());
            }
        } else {
            com.common.gmacs.utils.GLog.nativeLog("CommandLogic is not loggedIn");
            return;
        }
    }

    /**
     * "ORDERINFO" is an order only when data.order_type is "vr" or "vr_multi". "CALL" is a VR call
     * only when data.call_type is "vr_audio". "LANNETEC" always counts. Anything else becomes
     * TYPE_OTHER and goes to the WRTC path, including bad JSON or a missing name. Example:
     * {"name":"CALL","data":{"call_type":"audio"}} gives TYPE_OTHER.
     */
    private int parseCommandType(String commandJson) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(commandJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            String name = jsonObject.optString("name");
            if (!TextUtils.isEmpty(name)) {
                switch (name) {
                    case "ORDERINFO":
                        JSONObject data = jsonObject.optJSONObject("data");
                        String order_type = data != null ? data.optString("order_type") : "";
                        if (!TextUtils.isEmpty(order_type)) {
                            if ("vr".equals(order_type) || "vr_multi".equals(order_type)) {
                                return TYPE_ORDER;
                            }
                        }
                        break;
                    case "LANNETEC":
                        return TYPE_LANNETEC;
                    case "CALL":
                        JSONObject callData = jsonObject.optJSONObject("data");
                        String call_type = callData != null ? callData.optString("call_type") : "";
                        if (!TextUtils.isEmpty(call_type) && call_type.equals("vr_audio")) {
                            return TYPE_CALL;
                        }
                        break;
                }
            }

        }
        return TYPE_OTHER;
    }

    /**
     * Pairs the raw JSON with the client it arrived for, so the dispatch thread can use that
     * client's IM token, user id and source.
     */
    private static class QueuedCommand {
        public WChatClient client;
        public String json;
    }

    /**
     * True exactly when WVRManager reports a VR chat.
     */
    public static boolean isInLanneTec() {
        if (isVRChatting()) {
            return true;
        }
        return false;
    }

    /**
     * Ends the VR call on the UI thread; nothing is posted when no VR chat is reported.
     */
    public static void finishVRCallIfChatting() {
        if (isVRChatting()) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WVRManager.getInstance().finishCall();
                }
            });
        }
    }

    /**
     * Same pattern as finishVRCallIfChatting, for the WRTC call controller.
     */
    public static void finishWrtcCallIfActive() {
        if (isWrtcActive()) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WRTCCallController.getInstance().endOngoingCall();
                }
            });
        }
    }

    /**
     * Any call type of 0 or higher counts as active; a negative value is treated as no call.
     * Example: getCallType returning -1 gives false, 0 gives true.
     */
    public static boolean isWrtcActive() {
        if (getCallStatus() >= 0) {
            return true;
        }
        return false;
    }

    public static int getCallStatus() {
        return WRTCCallController.getInstance().getCallType();
    }

    private static boolean isVRChatting() {
        return WVRManager.getInstance().isVRChatting();
    }

    /**
     * Non-static inner class so it can reach commandQueue and parseCommandType of the singleton.
     */
    class CommandDispatchThread extends Thread {

        public CommandDispatchThread() {
            super("CallCommandDispatcher");
        }

        @Override
        public void run() {
            super.run();
            // Every Throwable thrown while handling one command is caught and logged inside the
            // loop, so a bad command does not stop later ones.
            while (true) {
                try {
                    // Blocks until a command arrives; commands are handled one at a time in queue
                    // order.
                    QueuedCommand queuedMessage = commandQueue.take();

                    String commandJson = queuedMessage.json;
                    if (!TextUtils.isEmpty(commandJson)) {

                        int type = parseCommandType(commandJson);

                        if (type == TYPE_ORDER) {
                            //vr下单
                            com.common.gmacs.utils.GLog.nativeLog("receive vr order command !!!");
                            // A command that parses to null is skipped with no further notice.
                            WVROrderCommand orderCommand = WVROrderCommand.parseOrderCommand(commandJson);
                            if (orderCommand != null) {
                                WChatClient client = queuedMessage.client;
                                WVRCmdLogic.getInstance().onReceive(client, orderCommand);
                            }
                        } else if (type == TYPE_CALL || type == TYPE_LANNETEC) {
                            WVRCallCommand callCommand = WVRCallCommand.parseWRTCCommand(commandJson);
                            com.common.gmacs.utils.GLog.nativeLog("receive wvr audio call command!!!");

                            WVRUserInfo info = callCommand.getToInfo();
                            // When the command names no usable recipient (empty user id or
                            // negative source), the receiving client's own id, source and the
                            // invitee role from the command are used instead, with join type 1.
                            if (TextUtils.isEmpty(info.getUserId()) || info.getSource() < 0) {
                                info = new WVRUserInfo(queuedMessage.client.getUserId(), queuedMessage.client.getSource(), callCommand.getInviteeRole());
                                info.setJoinType(1);
                                callCommand.setToInfo(info);
                            }

                            // Busy branch: an active WRTC call or a pending VR order makes the new
                            // VR call get a busy reply, sent with this client's IM token.
                            if (isWrtcActive() || WVRCmdLogic.getInstance().hasPendingOrders()) {
                                //通话中下单中
                                com.common.gmacs.utils.GLog.nativeLog("wrtc video/audio is chatting!!!");
                                callCommand.setIMToken(queuedMessage.client.getIMToken());
                                WVRManager.getInstance().busy(callCommand);
                            } else {
                                if (queuedMessage.client != null) {

                                    new StringBuilder().append("receive = ").append(commandJson).append(" imToken ").append(queuedMessage.client.getIMToken());

                                    callCommand.setBusinessExtend("我是业务透传数据（不通过长连接漫游）---接收者");

                                    JSONObject contdJ = new JSONObject();
                                    JSONObject invitation = new JSONObject();
                                    try {
                                        invitation.put("rootcateid", "0003");
                                        invitation.put("cateid", "004");
                                        contdJ.put("invitation", invitation);
                                    } catch (JSONException e) {
                                        e.getMessage();
                                    }

                                    // 角色：经纪人+wmrtc通道建立 增加邀请标记，允许再次邀请
                                    long authority = WVRTypeManager.AuthorityType.AUTHORITY_PANORAMIC.getValue() |
                                            WVRTypeManager.AuthorityType.AUTHORITY_SPEAKER.getValue() |
                                            WVRTypeManager.AuthorityType.AUTHORITY_LIST.getValue();
                                    // The base authority ORs the panoramic, speaker and list
                                    // flags; only the estate_agent role on a WMRTC channel adds
                                    // the invite flag on top.
                                    if ("estate_agent".equals(info.getRole()) && callCommand.isChannelWMRTC()) {
                                        authority |= WVRTypeManager.AuthorityType.AUTHORITY_INVITE.getValue();
                                    }
                                    callCommand.setAuthority(authority);
                                    // Hands the prepared call, with its recipient and authority
                                    // set, to WVRManager along with the receiving client's IM
                                    // token.
                                    WVRManager.getInstance().onReceiveVRCall(queuedMessage.client.getIMToken(), callCommand);
                                }
                            }
                        } else {
                            // TYPE_OTHER path: the JSON is parsed generically and routed through
                            // WRTCCallController.
                            BaseCommand baseCall = BaseCommand.parse(commandJson);
                            // An incoming CallCommand while a VR chat or pending VR order exists
                            // gets a call session set up only to send a busy notice.
                            if ((baseCall instanceof CallCommand) && (CommandLogic.isInLanneTec() || WVRCmdLogic.getInstance().hasPendingOrders())) {
                                CallCommand callCommand = (CallCommand) baseCall;
                                WRTCCallController.getInstance().initCallSession(queuedMessage.client.getIMToken(), queuedMessage.client.getUserId(), queuedMessage.client.getSource(), "", DeviceUtil.appContext);
                                WRTCCallController.getInstance().noticeBusy(callCommand);
                                com.common.gmacs.utils.GLog.nativeLog("receive video/audio call!!! isOrderChatting =  " + WVRCmdLogic.getInstance().hasPendingOrders() + " ,isVRChatting = " + CommandLogic.isInLanneTec());
                            } else {
                                // A CallCommand first gets a call session bound to this client's
                                // token, id and source; any other command is dispatched as is.
                                if (baseCall instanceof CallCommand) {
                                    WRTCCallController.getInstance().initCallSession(queuedMessage.client.getIMToken(), queuedMessage.client.getUserId(), queuedMessage.client.getSource(), "", DeviceUtil.appContext);
                                    WRTCCallController.getInstance().dispatchCommand(baseCall);
                                } else {
                                    WRTCCallController.getInstance().dispatchCommand(baseCall);
                                }
                            }
                        }
                    } else {
                        com.common.gmacs.utils.GLog.nativeLog("CommandLogic commandJson is Empty!");
                    }
                } catch (Throwable e) {
                    com.common.gmacs.utils.GLog.nativeLog("CommandLogic thread receive error " + e.getMessage());
                }
            }
        }
    }


    /**
     * 检查当前登录帐号是否与主动呼叫的呼叫参数一致
     * true：呼叫会失败
     * false:可以呼叫
     */
    private static boolean isCallClientLoggedIn(CallCommand callCommand) {
        String userId = callCommand.getUserId();
        int source = callCommand.getSource();
        // Scans every client, so a match with any logged-in account on the device counts.
        for (WChatClient client : WChatClient.getClients()) {
            if (client.isLoggedIn() && client.getUserId().equals(userId) && client.getSource() == source) {
                return true;
            }
        }
        return false;
    }

    private static boolean isUserLoggedIn(@androidx.annotation.NonNull String userId, @androidx.annotation.IntRange(from = 0, to = Long.MAX_VALUE) int source) {
        for (WChatClient client : WChatClient.getClients()) {
            if (client.isLoggedIn() && client.getUserId().equals(userId) && client.getSource() == source) {
                return true;
            }
        }
        return false;
    }

    /**
     * Outgoing calls whose target matches an account logged in on this same device are refused
     * with a toast and never reach WRTCCallController.
     */
    public static void startCall(String IMTOken, String targetWeChatId, Context context, CallCommand callCommand) {
        if (isCallClientLoggedIn(callCommand)) {
            ToastUtil.showToastText("同设备上的主账号与子账号无法通话！");
        } else {
            WRTCCallController.getInstance().startCallWithCommand(IMTOken, targetWeChatId, context, callCommand);
        }
    }

    /**
     * Synchronized so that concurrent first calls create and start only one dispatch thread.
     */
    synchronized void startDispatchThread() {
        if (dispatchThread == null) {
            dispatchThread = new CommandDispatchThread();
            dispatchThread.start();
        }
    }

}
