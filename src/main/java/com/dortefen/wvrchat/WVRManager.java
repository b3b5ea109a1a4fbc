package com.dortefen.wvrchat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dortefen.house.unify.App;
import com.dortefen.wvrchat.api.IPrepareListener;
import com.dortefen.wvrchat.api.ImageLoaderProvider;
import com.dortefen.wvrchat.api.SimulatePushInterceptor;
import com.dortefen.wvrchat.api.VRStatusChangeListener;
import com.dortefen.wvrchat.api.WVRCallback;
import com.dortefen.wvrchat.api.WVRListener;
import com.dortefen.wvrchat.command.WVRCallCommand;
import com.dortefen.wvrchat.command.WVROrderCommand;
import com.dortefen.wvrchat.command.WVRUserInfo;
import com.dortefen.wvrchat.kit.WVRChatActivity;
import com.dortefen.wvrchat.lib.CallManager;
import com.dortefen.wvrchat.lib.WVRChatClient;
import com.dortefen.wvrchat.network.ServerUrls;
import com.dortefen.wvrchat.network.http.vr.RequestParamsHelper;
import com.dortefen.wvrchat.util.AppContextHolder;
import com.dortefen.wvrchat.util.ThreadUtil;
import com.dortefen.wvrchat.util.WvrLog;
import com.dortefen.wvrchat.vrwrtc.controller.CallController;
import com.dortefen.wvrchat.vrwrtc.model.CallState;
import com.dortefen.wvrchat.vrwrtc.util.WVRLifeCycleHelper;

import org.json.JSONObject;

/**
 * The VR chat's entry: the host app sets it up, hands it the IM's VR call and order commands,
 * and it runs the call (inviting 0, connecting 1, in the room 6, ended 9) against the VR chat
 * server, on the VR chat page.
 */
public class WVRManager {
    public static final int STATUS_INVITING = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_IN_ROOM = 6;
    public static final int STATUS_ENDED = 9;

    /** Final states of the call record, as the IM's call messages have them. */
    public static final int FINAL_CANCELED = 0;
    public static final int FINAL_REFUSED = 1;
    public static final int FINAL_HANG_UP = 3;
    public static final int FINAL_FAILED = 6;

    private static final WVRManager INSTANCE = new WVRManager();

    private WVRListener listener;
    private IPrepareListener prepareListener;
    private SimulatePushInterceptor pushInterceptor;
    private WVROrderCommand currentOrder;

    public static WVRManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey, String userId, int environment, WVRListener listener) {
        AppContextHolder.init(context);
        ServerUrls.INSTANCE.setEnvironment(environment);
        RequestParamsHelper.INSTANCE.setConfig(appId, "android", userId);
        this.listener = listener;
        ThreadUtil.runOnUiThread(() -> App.getLifecycle().addObserver(WVRLifeCycleHelper.SingletonHolder.instance));
    }

    public void initLanneTecPage(Class<? extends WVRChatActivity> page) {
        WVRChatClient.pageClass = page;
    }

    public void regPrepareListener(IPrepareListener prepareListener) {
        this.prepareListener = prepareListener;
    }

    public void setImageLoaderProvider(ImageLoaderProvider provider) {
        CallManager.getInstance().setImageLoaderProvider(provider);
    }

    public void regSimulatePushNotifyInterceptor(SimulatePushInterceptor interceptor) {
        this.pushInterceptor = interceptor;
    }

    public void addVRStatusChangeListener(VRStatusChangeListener listener) {
        CallManager.getInstance().addStatusListener(listener);
    }

    public void removeVRStatusChangeListener(VRStatusChangeListener listener) {
        CallManager.getInstance().removeStatusListener(listener);
    }

    public boolean isVRChatting() {
        return CallManager.getInstance().getCallState() != null;
    }

    public WVRCallCommand getCurrentCommand() {
        CallState state = CallManager.getInstance().getCallState();
        return state == null ? null : state.callCommand;
    }

    public int getCurrentStatus() {
        WVRCallCommand command = getCurrentCommand();
        return command == null ? -1 : command.getVRStatus();
    }

    /** The order the current call came from, when its last command is known. */
    public WVROrderCommand getCurrentOrder() {
        WVRCallCommand command = getCurrentCommand();
        WVROrderCommand order = currentOrder;
        return command != null && order != null && order.getOrderId().equals(command.getOrderId()) ? order : null;
    }

    /** An incoming VR call: opens its invitation, or the notification when the app is in the background. */
    public void onReceiveVRCall(String imToken, WVRCallCommand command) {
        command.setIMToken(imToken);
        if (isVRChatting()) {
            busy(command);
            return;
        }
        command.setInitiator(false);
        CallState state = new CallState(command);
        state.callController = new CallController(command);
        state.startTimeMillis = System.currentTimeMillis();
        CallManager.getInstance().setCallState(state);
        if (prepareListener != null) {
            prepareListener.onUserInfoChanged(command, command.getSenderInfo());
        }
        openPage(command);
    }

    private void openPage(WVRCallCommand command) {
        Context context = AppContextHolder.appContext;
        Intent intent = WVRChatClient.getReceiveCallLanneTecIntent(context, command);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (App.isForeground() || pushInterceptor == null) {
            context.startActivity(intent);
        } else if (command.isOrder()) {
            CallManager.getInstance().getCallState().pendingStart = true;
        } else {
            pushInterceptor.showSimulatePushNotification(intent, command);
        }
    }

    /** Tells the caller that this side is in another call. */
    public void busy(WVRCallCommand command) {
        WvrLog.log("busy for room " + command.getRoomId());
        CallController.operate(command, "call/busy", null);
    }

    /** User info filled in by the host app: the screens show it. */
    public void refreshUserInfo(WVRCallCommand command, WVRUserInfo userInfo) {
        for (WVRUserInfo info : new WVRUserInfo[]{command.getSenderInfo(), command.getToInfo(),
                command.getMultiRoomInfo().getMasterSenderInfo(), command.getMultiRoomInfo().getMasterToInfo()}) {
            if (info != userInfo && info.isSameUser(userInfo)) {
                info.setUserName(userInfo.getUserName()).setAvatar(userInfo.getAvatar());
            }
        }
        ThreadUtil.runOnUiThread(() -> {
            WVRChatActivity page = WVRChatActivity.current;
            if (page != null && page.getCurrentCommand() == command) {
                page.onUserInfoFilled(userInfo);
            }
        });
    }

    /** The invitation accepted: the server lets this side in and the room's page opens. */
    public void accept() {
        CallState state = CallManager.getInstance().getCallState();
        if (state == null || state.isAnswered) {
            return;
        }
        state.isAnswered = true;
        state.changeStatus(STATUS_CONNECTING);
        state.callController.operate("call/accept", (code, message, data) -> ThreadUtil.post(() -> {
            if (CallManager.getInstance().getCallState() != state) {
                return;
            }
            if (code != 0) {
                state.errorMessage = message;
                end(state, FINAL_FAILED, message);
                return;
            }
            enterRoom(state, data);
        }));
    }

    private void enterRoom(CallState state, String roomData) {
        try {
            JSONObject room = new JSONObject(roomData);
            if (!TextUtils.isEmpty(room.optString("lannetec_url"))) {
                state.callCommand.setLanneTecUrl(room.optString("lannetec_url"));
            }
        } catch (Exception e) {
            WvrLog.logError("room data " + roomData);
        }
        state.isConnected = true;
        state.connectTimeMillis = System.currentTimeMillis();
        state.changeStatus(STATUS_IN_ROOM);
        if (listener != null) {
            listener.updateCallState(state.callCommand);
        }
    }

    public void refuse() {
        CallState state = CallManager.getInstance().getCallState();
        if (state != null) {
            state.callController.operate("call/refuse", null);
            end(state, FINAL_REFUSED, "refused");
        }
    }

    /** Ends the current call from this side: a cancel, a refusal or a hang-up, after its state. */
    public void finishCall() {
        CallState state = CallManager.getInstance().getCallState();
        if (state == null) {
            return;
        }
        if (state.isConnected) {
            state.callController.operate("call/hangup", null);
            end(state, FINAL_HANG_UP, "hang up");
        } else if (state.callCommand.isInitiator()) {
            state.callController.operate("call/cancel", null);
            end(state, FINAL_CANCELED, "canceled");
        } else {
            refuse();
        }
    }

    private void end(CallState state, int finalStatus, String description) {
        if (CallManager.getInstance().getCallState() != state) {
            return;
        }
        WVRCallCommand command = state.callCommand;
        if (state.connectTimeMillis > 0) {
            state.durationInSeconds = (int) ((System.currentTimeMillis() - state.connectTimeMillis) / 1000);
        }
        command.setVRDuration(state.durationInSeconds);
        command.setFinalStatus(finalStatus, description);
        state.changeStatus(STATUS_ENDED);
        CallManager.getInstance().setCallState(null);
        if (listener != null) {
            listener.updateCallState(command);
            listener.onLanneTecFinishedWithState(command);
        }
        ThreadUtil.runOnUiThread(() -> {
            WVRChatActivity page = WVRChatActivity.current;
            if (page != null) {
                page.onVRChattingFinished();
            }
        });
    }

    // ---------------------------------------------------------------- orders

    private static void orderRequest(WVRCallCommand command, String action, WVRCallback callback) {
        CallController.operate(command, "order/" + action, (code, message, data) -> {
            if (callback != null) {
                callback.done(code, code == 0 ? data : message);
            }
        });
    }

    /** The order's state on the server: done(0, {"order_id":..,"status":..}). */
    public void getOrderInfo(WVRCallCommand command, WVRCallback callback) {
        orderRequest(command, "info", callback);
    }

    /** Takes the order: when the server gives it to this broker, its room's page opens. */
    public void grabOrder(WVRCallCommand command, WVRCallback callback) {
        orderRequest(command, "grab", (code, info) -> {
            if (code == 0) {
                ThreadUtil.runOnUiThread(() -> {
                    CallState state = CallManager.getInstance().getCallState();
                    if (state == null || state.callCommand != command) {
                        if (state != null) {
                            finishCall();
                        }
                        try {
                            command.setRoomId(new JSONObject(info).optString("room_id", command.getRoomId()));
                        } catch (Exception ignored) {
                        }
                        state = new CallState(command);
                        state.callController = new CallController(command);
                        state.isAnswered = true;
                        CallManager.getInstance().setCallState(state);
                        openPage(command);
                    }
                    enterRoom(state, info);
                });
            }
            if (callback != null) {
                callback.done(code, info);
            }
        });
    }

    public void giveUpOrder(WVRCallCommand command, WVRCallback callback) {
        orderRequest(command, "giveup", callback);
    }

    /** An order's end ("timeout", "cancel", "finish"): an invitation to it closes. */
    public void onReceiveOrderCommand(WVROrderCommand order) {
        currentOrder = order;
        ThreadUtil.runOnUiThread(() -> {
            CallState state = CallManager.getInstance().getCallState();
            if (state != null && !state.isConnected && order.getOrderId().equals(state.callCommand.getOrderId())) {
                WVRChatActivity page = WVRChatActivity.current;
                if (page != null) {
                    page.onOrderFinished(order);
                }
                end(state, FINAL_CANCELED, order.getCommandType());
            }
        });
    }
}
