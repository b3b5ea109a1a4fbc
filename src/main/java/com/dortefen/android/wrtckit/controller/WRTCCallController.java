/*
 * Runs one voice or video call at a time on top of the WRTC SDK. An outgoing call goes through
 * initCallSession and startCallWithCommand, which create a State and open WRTCRoomActivity, then
 * joins a room through onGetPid, cancelPendingCall or joinRoomWithoutPid. An incoming CallCommand
 * arrives through dispatchCommand and joins as callee, creating the State only once the join
 * succeeds. SDK events reach CallStatusCallback, which moves mCurrentState from inviting to
 * connecting to connected and ends the call on final room codes. Each ending path except a
 * callee's failed join goes through endCallWithStatus, which reports the call, notifies listeners
 * and clears all per-call fields; CallTimerHandler on the main looper counts seconds and fires the
 * render and timeout messages.
 */
package com.dortefen.android.wrtckit.controller;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.core.app.NotificationCompat;

import com.dortefen.android.wrtckit.R;
import com.dortefen.android.wrtckit.WRTCRoomActivity;
import com.dortefen.android.wrtckit.api.ImageLoaderProvider;
import com.dortefen.android.wrtckit.api.PidRequestProvider;
import com.dortefen.android.wrtckit.api.UserInfoRequestProvider;
import com.dortefen.android.wrtckit.api.WRTCListener;
import com.dortefen.android.wrtckit.model.State;
import com.dortefen.android.wrtckit.model.WRTCCallInfo;
import com.dortefen.android.wrtckit.util.WRTCNetworkUtil;
import com.dortefen.house.unify.App;
import com.dortefen.wsrtc.api.OnJoinRoomCallback;
import com.dortefen.wsrtc.api.WRTCConfiguration;
import com.dortefen.wsrtc.api.WRTCContext;
import com.dortefen.wsrtc.api.WRTCStatusCallback;
import com.dortefen.wsrtc.api.WRTCSurfaceView;
import com.dortefen.wsrtc.util.Constants;
import com.dortefen.wsrtc.util.UrlUtils;

import java.util.HashMap;
import java.util.Map;

import command.BaseCommand;
import command.CallCommand;
import command.CallEventInfo;
import command.CallRecordCommand;
import command.InvitingSignal;

import app.common.util.ActivityTracker;
import app.common.util.SystemUtils;
import app.common.util.ThreadUtils2;
import app.common.util.ToastUtil;

/**
 * 语音/视频通话核心控制器
 * <p>
 * 单例模式，管理通话状态机、信令处理、SDK 初始化等
 */
public class WRTCCallController implements
        WRTCListener.OnStartCallBack,
        PidRequestProvider.GetPidListener,
        ActivityTracker.ForegroundListener {

    private static final String TAG = "b";
    /**
     * When a call's sourceCode equals this value and extraSource is non-empty, startCallInternal
     * copies extraSource into roomKey and this value into roomKeyType.
     */
    public static final int SPECIAL_SOURCE_CODE = 9999;
    /**
     * Message kinds handled by CallTimerHandler. UPDATE_TIMER reschedules itself every second,
     * TIME_OVER_RENDER is sent with a one-second delay while waiting for the first video frame,
     * and NOTIFY_TIME_OUT ends the ongoing call. endCallWithStatus removes all three.
     */
    public static final int UPDATE_TIMER = 1;
    public static final int TIME_OVER_RENDER = 2;
    public static final int NOTIFY_TIME_OUT = 3;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built
     * controller to other threads.
     */
    private static volatile WRTCCallController sInstance;

    // ========== 状态 ==========
    private volatile State mCurrentState;
    /**
     * Reset to 0 whenever a call state is created or the call is switched to audio.
     */
    private int mSessionCounter;
    /**
     * Created together with mCurrentState in startCallState and set back to null in
     * endCallWithStatus, so it is non-null only while a call exists. Code that posts to it, such
     * as toggleMicMode, does nothing between calls.
     */
    private CallTimerHandler mTimerHandler;
    /**
     * Incremented once per UPDATE_TIMER tick after the call connects. endCallWithStatus copies it
     * into the ending State and then resets it to 0.
     */
    private int mDurationInSeconds;

    // ========== SDK 配置 ==========
    private WRTCConfiguration.Builder mConfigBuilder;
    /**
     * Last result of computeRenderScale as {width ratio, height ratio}; null until that method has
     * run once.
     */
    private float[] mRenderScale;
    private String mImAppId;
    private String mClientType;
    /**
     * Read only when initWrtcSession runs, so setEnvironment has to be called before
     * initCallSession for it to take effect.
     */
    private UrlUtils.ENV mEnv;

    // ========== 外部依赖 ==========
    private PidRequestProvider mPidProvider;
    private ImageLoaderProvider mImageLoader;
    private UserInfoRequestProvider mUserInfoProvider;
    private WRTCListener mWrtcListener;

    // ========== UI 回调 ==========
    private CallUiListener mCallUiListener;
    /**
     * Pair of (requested pid, pid returned by the provider), stored only for mixed calls whose pid
     * request succeeded. cancelPendingCall uses it only while its first element equals the current
     * call's pid, and endCallWithStatus clears it.
     */
    private Pair<String, String> mPidPair;

    // ========== 前后台回调 ==========
    private LifecycleListener mLifecycleListener;

    /**
     * Each construction registers the instance with ActivityTracker, so onForegrounded runs for it
     * whenever the app comes to the foreground.
     */
    public WRTCCallController() {
        ActivityTracker.addListener(this);
    }

    /**
     * The first check skips locking once an instance exists. The second check, inside the class
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static WRTCCallController getInstance() {
        if (sInstance == null) {
            synchronized (WRTCCallController.class) {
                if (sInstance == null) {
                    sInstance = new WRTCCallController();
                }
            }
        }
        return sInstance;
    }

    // ========== 图片加载 ==========

    public void loadImage(String url, ImageLoaderProvider.ImageListener listener) {
        // Without an ImageLoaderProvider the request is dropped and the listener is never called.
        if (mImageLoader != null) {
            mImageLoader.loadImage(url, listener);
        }
    }

    // ========== 通话入口 ==========

    /**
     * 初始化通话 SDK 配置（旧版，多余的来源参数不再使用）
     *
     * @deprecated 请使用 {@link #initCallSession}
     */
    @Deprecated
    public void startCallLegacy(String token, String userId, int source,
                                String deviceId, int unusedSource, Context context) {
        // The extra source argument is ignored; this does the same as initCallSession.
        initWrtcSession(context, token, userId, source, deviceId);
    }

    /**
     * 初始化通话 SDK 配置
     */
    public void initCallSession(String token, String userId, int source, String deviceId, Context context) {
        // Only rebuilds the SDK setup and a fresh configuration builder. No call state is created,
        // so this must run before any room join, because joinRoom and handleIncomingCall write
        // into the builder it creates.
        initWrtcSession(context, token, userId, source, deviceId);
    }

    /**
     * 发起通话（旧版）
     *
     * @deprecated 请使用 {@link #startCallWithCommand}
     */
    @Deprecated
    public void startCallDeprecated(String token, String devId, int unusedSource, Context context,
                                    CallCommand call) {
        // Ignores unusedSource and behaves exactly like startCallWithCommand.
        startCallInternal(context, token, devId, call);
    }

    /**
     * 发起通话
     *
     * @param call 通话指令
     */
    public void startCallWithCommand(String token, String devId, Context context,
                                     CallCommand call) {
        startCallInternal(context, token, devId, call);
    }

    private void startCallInternal(Context context, String token, String devId, CallCommand call) {
        // A null command is ignored before any SDK setup happens.
        if (call == null) return;
        // The session is configured from the sender's id and source in the command, so the local
        // user is expected to be the command's sender.
        initCallSession(token, call.getSenderId(), call.getSenderSource(), devId, context);
        if (!TextUtils.isEmpty(call.extraSource)) {
            int sourceCode = call.sourceCode;
            // Example: with extraSource set and sourceCode 9999, roomKey becomes extraSource and
            // roomKeyType becomes 9999. The notification id built from roomKey, roomKeyType, pid
            // and callSeq then uses these values.
            if (sourceCode == SPECIAL_SOURCE_CODE) {
                call.roomKey = call.extraSource;
                call.roomKeyType = sourceCode;
            }
        }
        // The decision runs on the main thread, where the state callbacks and timer messages also
        // run, so mCurrentState is read and written there without extra locking.
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 1. 无活跃通话 → 开始新通话
                if (mCurrentState == null) {
                    // Without a network connection no state is created and only a toast is shown,
                    // so a later call attempt still takes this branch.
                    if (WRTCNetworkUtil.isNetworkConnected()) {
                        requestAudioFocus();
                        // The state must exist before requestPid, because onGetPid drops any reply
                        // when mCurrentState is null or its pid does not match.
                        startCallState(call);
                        if (call.isMix) {
                            requestPid(call.pid);
                        }
                        Intent intent = new Intent(SystemUtils.appContext, WRTCRoomActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SystemUtils.appContext.startActivity(intent);
                    } else {
                        ToastUtil.showToastRes(R.string.no_network);
                    }
                }
                // 2. 同一通话重复调起
                else if (TextUtils.equals(mCurrentState.callCommand.pid, call.pid)
                        && mCurrentState.callCommand.callSeq == call.callSeq) {
                    // Because the connected case is tested first, the room activity is launched
                    // again only while connecting, or while connected with no UI listener set.
                    if (mCurrentState.status == State.STATUS_CONNECTED
                            && mCallUiListener != null) {
                        mCallUiListener.onOverlayPermissionRequired();
                    }
                    else if (mCurrentState.status == State.STATUS_CONNECTED
                            || mCurrentState.status == State.STATUS_CONNECTING) {
                        // 唤起通话界面
                        Intent intent = new Intent(SystemUtils.appContext, WRTCRoomActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SystemUtils.appContext.startActivity(intent);
                    }
                }
                // 3. 新通话但已有活跃通话 → Toast 提示
                else {
                    // Any other command during an active call only gets a toast naming the current
                    // call type; the new command is not stored.
                    ToastUtil.showToast(SystemUtils.appContext.getString(
                            R.string.calling,
                            mCurrentState.currentCallType == State.VIDEO ? "视频" : "音频"));
                }
            }
        });
    }

    // ========== 信令分发 ==========

    /**
     * 分发 IM 指令到对应处理分支
     *
     * @param command 指令对象（CallCommand 或 CallEventInfo）
     */
    public void dispatchCommand(BaseCommand command) {
        // Routing goes through getInstance(), so commands always reach the singleton even when
        // this method is called on another instance.
        if (command == null) return;

        if (command instanceof CallCommand) {
            // CallCommand values, including CallRecordCommand subclasses, go to
            // handleIncomingCall, which may block the calling thread for up to 30 seconds.
            getInstance().handleIncomingCall((CallCommand) command);
        } else if (command instanceof CallEventInfo) {
            getInstance().handleInvitingSignal((CallEventInfo) command);
        }
    }

    // ========== 配置方法 ==========

    public void setImAppId(String appId) {
        // Like setClientType, this value is copied into the configuration builder only when
        // initWrtcSession runs, so it must be set before a session is started.
        mImAppId = appId;
    }

    public void setClientType(String clientType) {
        mClientType = clientType;
    }

    public void setImageLoaderProvider(ImageLoaderProvider provider) {
        mImageLoader = provider;
    }

    public void setPidRequestProvider(PidRequestProvider provider) {
        mPidProvider = provider;
    }

    public void setUserInfoProvider(UserInfoRequestProvider provider) {
        mUserInfoProvider = provider;
    }

    public void setWrtcListener(WRTCListener listener) {
        mWrtcListener = listener;
    }

    public void setCallUiListener(CallUiListener listener) {
        mCallUiListener = listener;
    }

    public void removeCallUiListener(CallUiListener listener) {
        // Clears the listener only when the caller passes the one currently registered, so an
        // older UI detaching cannot remove a newer UI's listener.
        if (mCallUiListener == listener) {
            mCallUiListener = null;
        }
    }

    public boolean isCallUiAttached() {
        // True only while the registered UI listener is a FloatingViewController.
        return mCallUiListener instanceof FloatingViewController;
    }

    public void setLifecycleListener(LifecycleListener listener) {
        mLifecycleListener = listener;
    }

    public void clearLifecycleListener() {
        mLifecycleListener = null;
    }

    /**
     * 设置 SDK 环境
     *
     * @param level 0、3 为线上，4 为集成环境，其余为测试环境
     */
    public void setEnvironment(int level) {
        // For example, level 3 selects ONLINE, level 4 selects INTEG, and 1 or any negative value
        // falls through to TEST.
        if (level == 0 || level == 3) {
            mEnv = UrlUtils.ENV.ONLINE;
        } else if (level == 4) {
            mEnv = UrlUtils.ENV.INTEG;
        } else {
            mEnv = UrlUtils.ENV.TEST;
        }
    }

    // ========== 通话控制 ==========

    public void acceptCall() {
        // Marks the call as connecting on this side. The move to connected happens later in
        // CallStatusCallback.onCallConnected, which only accepts a state that is connecting.
        if (mCurrentState != null) {
            mCurrentState.isSelfAction = true;
            mCurrentState.status = State.STATUS_CONNECTING;
            WRTCContext.getInstance().accept(null);
        }
    }

    public void acceptAudioCall() {
        if (mCurrentState != null) {
            // Forces the call type to audio before accepting, so onCallConnected takes its audio
            // branch even if the call was offered as video.
            mCurrentState.currentCallType = State.AUDIO;
            mCurrentState.isSelfAction = true;
            mCurrentState.status = State.STATUS_CONNECTING;
            WRTCContext.getInstance().audioAccept(null);
        }
    }

    public boolean cancelPendingCall() {
        // Returns false without changing anything unless a call exists, it has a non-empty pid,
        // and onGetPid has stored a pair for that pid.
        if (mCurrentState == null) return false;
        String pid = mCurrentState.callCommand == null ? "" : mCurrentState.callCommand.pid;
        if (TextUtils.isEmpty(pid)
                || mPidPair == null
                || !mPidPair.first.equals(pid)) {
            return false;
        }

        // Cancels the current SDK call with its bsParam, then turns off video and starts over as
        // an IP-type invitation joined with the pid stored in mPidPair.
        WRTCContext.getInstance().cancel(mCurrentState.callCommand.bsParam);

        getInstance().setVideoEnable(false);

        // The state returns to inviting so that later room statuses and onStartCall drive it
        // forward again as a new invitation.
        mCurrentState.status = State.STATUS_INVITING;
        mCurrentState.currentCallType = State.IP;
        mCurrentState.isSelfAction = true;

        joinCurrentRoom(mPidPair.second);

        return true;
    }

    public void switchToAudioCall() {
        if (mCurrentState != null) {
            // Cancels the current SDK call, then the same State is reused as a fresh audio
            // invitation; changing bizType to "audio" affects later calls to new
            // State(call.bizType) made for this command.
            WRTCContext.getInstance().cancel(null);

            getInstance().setVideoEnable(false);

            mCurrentState.status = State.STATUS_INVITING;
            mCurrentState.currentCallType = State.AUDIO;
            mCurrentState.isSelfAction = true;
            mSessionCounter = 0;

            mCurrentState.callCommand.bizType = "audio";
            // Rejoins with a null pid; joinRoom then uses the bsParam of the current command.
            joinRoomWithoutPid();
        }
    }

    public void setVideoEnable(boolean enable) {
        if (mCurrentState != null) {
            // Does nothing while no call exists, so video cannot be preset before a call starts.
            WRTCContext.getInstance().initVideoEnable(enable);
        }
    }

    public boolean toggleMicMute() {
        if (mCurrentState != null) {
            // The stored flag is the opposite of the boolean that onToggleMicMute returns.
            mCurrentState.isMicMute = !WRTCContext.getInstance().onToggleMicMute();
        }
        // Returns false when there is no call, and otherwise the mute flag just stored.
        return mCurrentState != null && mCurrentState.isMicMute;
    }

    public void setCameraEnabled(boolean enable) {
        if (mCurrentState != null) {
            // After changing the camera, a text message is sent to the peer through the SDK; the
            // peer side shows it in onReceivedTransmitMessage as a toast.
            WRTCContext.getInstance().setCameraEnable(enable);
            if (enable) {
                WRTCContext.getInstance().sendTransmitMessage("对方已打开摄像头");
            } else {
                WRTCContext.getInstance().sendTransmitMessage("对方已关闭摄像头");
            }
        }
    }

    public void onReserved(String reserved) {
    }

    public void toggleCamera() {
        if (mCurrentState != null) {
            // The flag is flipped before switchCamera so the UI callback gets the new facing.
            mCurrentState.isRearCamera = !mCurrentState.isRearCamera;
            WRTCContext.getInstance().switchCamera();
            if (mCallUiListener != null) {
                mCallUiListener.onMirrorChanged(mCurrentState.isRearCamera);
            }
        }
    }

    public void switchCallType(boolean enableVideo) {
        if (mCurrentState != null) {
            WRTCContext.getInstance().onVideoEnabled(enableVideo);
            // Stores 2 when video is enabled and 1 otherwise; only the switch to audio updates the
            // UI, choosing the callback by how far the call has got.
            mCurrentState.currentCallType = enableVideo ? 2 : 1;
            if (!enableVideo && mCallUiListener != null) {
                if (mCurrentState.status == State.STATUS_INVITING
                        || mCurrentState.status == State.STATUS_CONNECTING) {
                    mCallUiListener.onAudioInviting();
                } else if (mCurrentState.status == State.STATUS_CONNECTED) {
                    mCallUiListener.onAudioSwitched();
                }
            }
        }
    }

    /**
     * Returns 0 for any string Integer.parseInt rejects, including null, empty and out-of-range
     * values; for example "12" gives 12 and "12a" gives 0.
     */
    private int parseIntSafely(String value) {
        int parsed;
        try {
            parsed = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
            parsed = 0;
        }
        return parsed;
    }

    public void pauseCall() {
        if (mCurrentState != null) {
            WRTCContext.getInstance().onPause();
        }
    }

    public void resumeCall() {
        if (mCurrentState != null) {
            WRTCContext.getInstance().onResume();
        }
    }

    public void endOngoingCall() {
        if (mCurrentState != null) {
            // A call that is neither inviting nor connecting is hung up. Before that point the
            // initiator cancels and the callee refuses, which sets status codes 201 or 202 instead
            // of 203 or 204.
            if (mCurrentState.status != State.STATUS_INVITING
                    && mCurrentState.status != State.STATUS_CONNECTING) {
                hangupCall();
            } else {
                if (mCurrentState.isInitiator) {
                    cancelCall();
                } else {
                    refuseCall();
                }
            }
        }
    }

    public void notifyCallAccepted() {
        // Uses the same UI callback that startCallInternal sends when a connected call is opened
        // again.
        if (mCurrentState != null && mCallUiListener != null) {
            mCallUiListener.onOverlayPermissionRequired();
        }
    }

    // ========== 状态查询 ==========

    public State getCurrentState() {
        return mCurrentState;
    }

    public int getCallType() {
        // Returns -1 when no call exists, so callers can tell that case apart from any stored
        // type.
        return mCurrentState != null ? mCurrentState.currentCallType : -1;
    }

    // ========== 麦克风/扬声器 ==========

    public void toggleMicMode() {
        // Posts to the main-looper handler, so the SDK mode change runs on the main thread;
        // without an active call the request is dropped.
        if (mTimerHandler != null) {
            mTimerHandler.post(new Runnable() {
                @Override
                public void run() {
                    WRTCContext.getInstance().onToggleMicMode();
                }
            });
        }
    }

    // ========== 视频渲染 ==========

    public void initVideoRenderer(WRTCSurfaceView localRenderer, WRTCSurfaceView remoteRenderer) {
        WRTCContext.getInstance().initVideoRenderer(localRenderer, remoteRenderer);
    }

    public void changeRender(WRTCSurfaceView localRenderer, WRTCSurfaceView remoteRenderer) {
        WRTCContext.getInstance().changeRender(localRenderer, remoteRenderer);
    }

    public void switchVideoRender() {
        WRTCContext.getInstance().switchRender();
    }

    public float[] getRenderScale() {
        return mRenderScale;
    }

    /**
     * Fits the video inside the screen by either height or width and returns the fitted size as
     * fractions of the screen, also saving it in mRenderScale. The parent view is not used.
     */
    public float[] computeRenderScale(Context context, int videoWidth, int videoHeight, ViewGroup parent) {
        float[] scales = new float[2];

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float videoW = videoWidth;
        float videoH = videoHeight;
        float deviceWidth = dm.widthPixels;
        float deviceHeight = dm.heightPixels;

        float finalW, finalH;
        // 满足条件时按屏幕高度铺满，否则按屏幕宽度铺满
        if (videoW < deviceWidth && videoH < deviceHeight
                ? videoW < videoH
                : videoW <= deviceWidth || !(videoH <= deviceHeight) && videoW < videoH) {
            finalW = videoW * deviceHeight / videoH;
            finalH = deviceHeight;
        } else {
            // Example: 1280x720 on a 1080x1920 screen is wider than the screen and fits in height,
            // so it lands here, with height 720*1080/1280 = 607.5. A 0x0 video also lands here and
            // gives a NaN height ratio.
            finalH = videoH * deviceWidth / videoW;
            finalW = deviceWidth;
        }

        scales[0] = finalW / deviceWidth;
        scales[1] = finalH / deviceHeight;
        mRenderScale = scales;
        return scales;
    }

    private void setVideoResolution(int width, int height) {
        WRTCContext.getInstance().setVideoResolution(width, height);
    }

    // ========== 网络请求 ==========

    public void requestPid(String pid) {
        // The provider answers through onGetPid on this controller; without a provider no reply
        // comes and no room is joined through that path.
        if (mPidProvider != null) {
            mPidProvider.onRequestPid(pid, this);
        }
    }

    public void requestUserInfo(String senderId, int senderSource, String receiverId,
                                int receiverSource, String shopId, int shopSource,
                                UserInfoRequestProvider.GetUserInfoCb callback) {
        // Without a UserInfoRequestProvider the callback is never called.
        if (mUserInfoProvider != null) {
            mUserInfoProvider.requestUserInfoAsync(senderId, senderSource, receiverId,
                    receiverSource, shopId, shopSource, callback);
        }
    }

    // ========== 前后台 ==========

    @Override
    public void onForegrounded(Activity activity) {
        // When the app returns to the foreground, the incoming-call notification is removed, and a
        // call still in the inviting state has its room activity opened.
        if (mCurrentState != null) {
            // 取消通知
            if (mCurrentState.callCommand != null) {
                cancelIncomingNotification(mCurrentState.callCommand);
            }
            // 推送到通话页面
            if (mCurrentState.status == State.STATUS_INVITING) {
                Intent intent = new Intent(SystemUtils.appContext, WRTCRoomActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SystemUtils.appContext.startActivity(intent);
            }
        }
    }

    @Override
    public void onBackgrounded(Activity activity) {
    }

    // ========== SDK 初始化 ==========

    private void initWrtcSession(Context context, String token, String userId, int source, String deviceId) {
        // Each call replaces the SDK callback with a new CallStatusCallback and replaces the
        // configuration builder. Values set on the old builder, such as room id or bsParam, are
        // lost, so this must run before them.
        SystemUtils.init(context);
        WRTCContext.getInstance().setContext(context);
        WRTCContext.getInstance().setEnv(mEnv);
        WRTCContext.getInstance().enableLog(true);
        WRTCContext.getInstance().setWRTCCallback(new CallStatusCallback());

        // Copies mImAppId, mClientType and the token, user, source and device values into a new
        // builder. Room id and bsParam are added later by handleIncomingCall or joinRoom before
        // create() is called.
        mConfigBuilder = new WRTCConfiguration.Builder();
        mConfigBuilder.setBiz("1v1");
        mConfigBuilder.setCateId("Anjulezhuang");
        mConfigBuilder.setImAppId(mImAppId);
        mConfigBuilder.setClientType(mClientType);
        mConfigBuilder.setImToken(token);
        mConfigBuilder.setUserId(userId);
        mConfigBuilder.setSource(String.valueOf(source));
        mConfigBuilder.setDeviceId(deviceId);
        mConfigBuilder.setRtcAppId("1");
    }

    private void startCallState(CallCommand call) {
        // Any earlier State is replaced without being reported. For an outgoing call isSelfAction
        // follows isInitiator, and for an incoming call both are whatever the command carries.
        mCurrentState = new State(call.bizType);
        mSessionCounter = 0;
        mCurrentState.callCommand = call;
        mCurrentState.isInitiator = call.isInitiator;
        mCurrentState.isSelfAction = call.isInitiator;
        mCurrentState.status = State.STATUS_INVITING;
        // A new handler is made for every call, and endCallWithStatus removes its messages and
        // drops it, so timer messages from an ended call are not carried into the next.
        mTimerHandler = new CallTimerHandler(Looper.getMainLooper());
    }

    private void updateCallState(State state) {
        CallCommand call = state.callCommand;
        // For IP-type calls the extend field is built from the duration, status and bsParam. For
        // all other types the raw bsParam is passed. Nothing is reported without a WRTCListener.
        if (state.currentCallType == State.IP) {
            String sender = call.getSenderId();
            int senderSrc = call.getSenderSource();
            String receiver = call.getReceiverId();
            int receiverSrc = call.getReceiverSource();
            String extend = CallRecordCommand.buildExtend(state.durationInSeconds, state.status, call.bsParam);
            if (mWrtcListener != null) {
                WRTCCallInfo info = new WRTCCallInfo();
                info.setCallType(state.currentCallType);
                info.setSenderId(sender);
                info.setSenderSource(senderSrc);
                info.setReceiverId(receiver);
                info.setReceiverSource(receiverSrc);
                info.setInitiator(state.isInitiator);
                info.setRoomId(call.roomId);
                info.setDuration(state.durationInSeconds);
                // The status code, not the status, goes to the listener here;
                // insertLocalCallMessage sends the collapsed status instead.
                info.setStatusOrErrorCode(state.statusCode);
                info.setExtend(extend);
                mWrtcListener.updateCallState(info);
            }
        } else {
            String sender = call.getSenderId();
            int senderSrc = call.getSenderSource();
            String receiver = call.getReceiverId();
            int receiverSrc = call.getReceiverSource();
            if (mWrtcListener != null) {
                WRTCCallInfo info = new WRTCCallInfo();
                info.setCallType(state.currentCallType);
                info.setSenderId(sender);
                info.setSenderSource(senderSrc);
                info.setReceiverId(receiver);
                info.setReceiverSource(receiverSrc);
                info.setInitiator(state.isInitiator);
                info.setRoomId(call.roomId);
                info.setDuration(state.durationInSeconds);
                info.setStatusOrErrorCode(state.statusCode);
                info.setExtend(call.bsParam);
                mWrtcListener.updateCallState(info);
            }
        }
    }

    private void insertLocalCallMessage(State state) {
        if (mWrtcListener != null) {
            CallCommand call = state.callCommand;
            int duration = state.durationInSeconds;
            int status = state.status;
            // Statuses above 6 are collapsed for the local message: status 8 with duration 0
            // becomes 0, and with duration 45 it becomes 3. The State itself is not changed.
            if (status > 6) {
                status = duration == 0 ? 0 : 3;
            }
            String sender, receiver;
            int senderSrc, receiverSrc;
            if (state.isInitiator) {
                sender = call.getSenderId();
                senderSrc = call.getSenderSource();
                receiver = call.getReceiverId();
                receiverSrc = call.getReceiverSource();
            } else {
                sender = call.getSenderId();
                senderSrc = call.getSenderSource();
                receiver = call.getReceiverId();
                receiverSrc = call.getReceiverSource();
            }

            WRTCCallInfo info = new WRTCCallInfo();
            info.setCallType(state.currentCallType);
            info.setInitiator(state.isInitiator);
            info.setMix(call.isMix);
            info.setSenderId(sender);
            info.setSenderSource(senderSrc);
            info.setReceiverId(receiver);
            info.setReceiverSource(receiverSrc);
            info.setDuration(duration);
            info.setStatusCode(status);
            mWrtcListener.insertLocalMessage(info);
        }
    }

    @Override
    public void onGetPid(int errorCode, String errorMessage, String requestPid, String wPid) {
        // Replies that arrive after the call ended, or that are for a different pid than the
        // active command, are ignored.
        if (mCurrentState == null) return;
        CallCommand call = mCurrentState.callCommand;
        if (!call.pid.equals(requestPid)) return;

        if (call.isMix) {
            // For mixed calls a successful reply only stores the pid pair for cancelPendingCall,
            // and failures are ignored; no room is joined here.
            if (errorCode == 0) {
                mPidPair = new Pair<>(requestPid, wPid);
            }
        } else {
            // Only non-mixed calls with bizType "freecall" act on the reply; for any other bizType
            // the reply is dropped.
            if ("freecall".equals(call.bizType)) {
                if (errorCode == 0) {
                    joinCurrentRoom(wPid);
                } else if (errorCode == 50013) {
                    if (mCurrentState != null && mCallUiListener != null) {
                        mCallUiListener.onPhoneNumberMissing();
                    }
                } else {
                    endOngoingCall();
                    ToastUtil.showToast(errorMessage);
                }
            }
        }
    }

    public void joinRoomWithoutPid() {
        joinCurrentRoom(null);
    }

    /**
     * Both helpers join the room of the current state, so they must only run while mCurrentState
     * is non-null.
     */
    private void joinCurrentRoom(String pidOrFrom) {
        joinRoom(mCurrentState, pidOrFrom);
    }

    private void joinRoom(final State state, String pidOrFrom) {
        // bsParam is taken from mCurrentState, not from the state argument. If create() throws,
        // joinRoom is still called, with a null configuration.
        mConfigBuilder.setBsParam(mCurrentState.callCommand.bsParam);

        WRTCConfiguration config;
        try {
            config = mConfigBuilder.create();
        } catch (Exception e) {
            e.printStackTrace();
            config = null;
        }
        // true marks this side as the initiator; the incoming path in handleIncomingCall passes
        // false.
        WRTCContext.getInstance().joinRoom(true, new OnJoinRoomCallback() {
            @Override
            public void onJoinRoomFail(int statusCode, String message) {
                // Only the SDK code -30000 shows the SDK's message. Every failure with a live
                // state ends the call as FAILED with a fixed message and the SDK code.
                if (statusCode == -30000) {
                    ToastUtil.showToast(message);
                }
                if (mCurrentState != null) {
                    mCurrentState.status = State.STATUS_FAILED;
                    mCurrentState.statusCode = statusCode;
                    mCurrentState.errorMessage = "发起聊天失败，请重新尝试";
                    endCall();
                }
            }

            @Override
            public void onJoinRoomSuccess(String roomId) {
                // On Android 8.0 (API 26) and later, a background start has to use
                // startForegroundService; on older versions a plain startService is enough.
                Intent intent = new Intent(SystemUtils.appContext, ChattingForegroundService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    SystemUtils.appContext.startForegroundService(intent);
                } else {
                    SystemUtils.appContext.startService(intent);
                }
                if (mCurrentState != null) {
                    // The room id is stored before the call command is sent, because onStartCall
                    // later compares its roomId against this value to find the matching call.
                    mCurrentState.callCommand.roomId = roomId;
                    CallCommand call = mCurrentState.callCommand;
                    if (call != null && mWrtcListener != null) {
                        WRTCCallInfo info = new WRTCCallInfo();
                        info.setCallType(mCurrentState.currentCallType);
                        info.setInitiator(mCurrentState.isInitiator);
                        info.setSenderId(call.getSenderId());
                        info.setSenderSource(call.getSenderSource());
                        info.setReceiverId(call.getReceiverId());
                        info.setReceiverSource(call.getReceiverSource());
                        info.setShopId(call.getShopId());
                        info.setShopSource(call.getShopSource());
                        info.setRoomId(call.roomId);
                        info.setExtend(call.bsParam);
                        // Passes this controller as the OnStartCallBack, so the result of sending
                        // the command comes back through onStartCall.
                        mWrtcListener.sendCallCommand(info, WRTCCallController.this);
                    }
                    if (mCallUiListener != null) {
                        // The UI listener starts its own timeouts only after the room exists.
                        mCallUiListener.scheduleCallTimeouts();
                    }
                }
            }
        }, config);
    }

    private void notifyBusy(CallCommand call) {
        // The map is filled but not passed on; only the room busy signal and the busy record leave
        // this method.
        Map<String, String> map = new HashMap<>();
        map.put("fromId", call.getSenderId());
        map.put("fromSource", String.valueOf(call.getSenderSource()));
        map.put("toId", call.getReceiverId());
        map.put("toSource", String.valueOf(call.getReceiverSource()));
        sendBusyToRoom(call.roomId);
        // Builds a separate busy State for the rejected command so that mCurrentState, if any, is
        // not touched. The record uses status BUSY and code 208, the same as handleIncomingCall's
        // busy path.
        State busyState = new State(call.bizType);
        busyState.callCommand = call;
        busyState.isInitiator = false;
        busyState.isSelfAction = false;
        busyState.status = State.STATUS_BUSY;
        busyState.statusCode = 208;
        insertLocalCallMessage(busyState);
        updateCallState(busyState);
    }

    public void noticeBusy(CallCommand call) {
        if (call == null) {
            Log.e(TAG, "busy method \uff0ccallCommand is invalid! null");
            return;
        }
        // Requires non-empty sender, receiver and room ids and non-negative sources; otherwise
        // only an error is logged and no busy signal is sent.
        if (!TextUtils.isEmpty(call.getSenderId()) && call.getSenderSource() >= 0
                && !TextUtils.isEmpty(call.getReceiverId()) && call.getReceiverSource() >= 0
                && !TextUtils.isEmpty(call.getRoomId())) {
            notifyBusy(call);
        } else {
            Log.e(TAG, "noticeWRTCBusy invalid, do not have room id or sender to info not full!!!");
        }
    }

    private void insertCallRecord(CallRecordCommand rec) {
        if (mWrtcListener != null) {
            String sender = rec.getSenderId();
            int senderSrc = rec.getSenderSource();
            String receiver = rec.getReceiverId();
            int receiverSrc = rec.getReceiverSource();
            int duration = rec.durationSeconds;
            int status = rec.status;
            // Same collapse as in insertLocalCallMessage: a status above 6 becomes 0 with zero
            // duration, otherwise 3.
            if (status > 6) {
                status = duration == 0 ? 0 : 3;
            }
            WRTCCallInfo info = new WRTCCallInfo();
            // Call records always go out with call type 3, whatever type the original call had.
            info.setCallType(3);
            info.setMix(rec.isMix);
            info.setInitiator(rec.isInitiator);
            info.setSenderId(sender);
            info.setSenderSource(senderSrc);
            info.setReceiverId(receiver);
            info.setReceiverSource(receiverSrc);
            info.setDuration(duration);
            info.setStatusCode(status);
            mWrtcListener.insertLocalMessage(info);
        }
    }

    private void handleIncomingCall(CallCommand call) {
        try {
            call.toString();

            // A CallRecordCommand only adds a local history message; it never touches the call
            // state or the SDK.
            if (call instanceof CallRecordCommand) {
                insertCallRecord((CallRecordCommand) call);
                return;
            }

            if (mCurrentState != null) {
                // A command for a different room while a call is active is answered with busy and
                // recorded. A command for the same room as the active call is ignored.
                if (!TextUtils.equals(mCurrentState.callCommand.roomId, call.roomId)) {
                    sendBusyToRoom(call.roomId);
                    State busyState = new State(call.bizType);
                    busyState.callCommand = call;
                    busyState.isInitiator = false;
                    busyState.isSelfAction = false;
                    busyState.status = State.STATUS_BUSY;
                    busyState.statusCode = 208;
                    insertLocalCallMessage(busyState);
                    updateCallState(busyState);
                }
                return;
            }

            // The room id and bsParam of the incoming command are written into the builder from
            // the last initWrtcSession, so a session must have been set up before commands are
            // dispatched.
            setRoomId(call.roomId);
            mConfigBuilder.setBsParam(call.bsParam);

            WRTCConfiguration config;
            try {
                config = mConfigBuilder.create();
            } catch (Exception e) {
                e.printStackTrace();
                config = null;
            }

            // A one-element array so both anonymous callbacks can set the flag that the wait loop
            // below reads.
            final boolean[] joinAnswered = new boolean[1];
            // false marks this side as the callee, unlike joinRoom. The state is created only on
            // a successful join. After a failed join, mCurrentState stays null and the record
            // carries status 0 with the SDK code.
            WRTCContext.getInstance().joinRoom(false, new OnJoinRoomCallback() {
                @Override
                public void onJoinRoomFail(int statusCode, String errorMsg) {
                    State failedState = new State(call.bizType);
                    failedState.callCommand = call;
                    failedState.isInitiator = false;
                    failedState.isSelfAction = false;
                    failedState.status = 0;
                    failedState.statusCode = statusCode;
                    insertLocalCallMessage(failedState);
                    updateCallState(failedState);
                    synchronized (WRTCCallController.this) {
                        joinAnswered[0] = true;
                        WRTCCallController.this.notifyAll();
                    }
                }

                @Override
                public void onJoinRoomSuccess(String roomInfo) {
                    Intent intent = new Intent(SystemUtils.appContext, ChattingForegroundService.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        SystemUtils.appContext.startForegroundService(intent);
                    } else {
                        SystemUtils.appContext.startService(intent);
                    }
                    // startCallState replaces mCurrentState and creates the timer handler, so the
                    // SDK callbacks that follow find a live state.
                    getInstance().startCallState(call);
                    requestAudioFocus();
                    Intent intent2 = new Intent(SystemUtils.appContext, WRTCRoomActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // In the foreground the room activity opens directly; otherwise a
                    // high-priority full-screen notification is posted, and onForegrounded removes
                    // it and opens the room later.
                    if (App.isForeground()) {
                        SystemUtils.appContext.startActivity(intent2);
                    } else {
                        showIncomingNotification(call);
                    }
                    // For mixed calls the callee sends an InvitingSignal of type 1 back. On the
                    // caller, handleInvitingSignal reacts only to type 1 for the same room and
                    // sets calleeShownInvitingActivity.
                    if (call.isMix && mWrtcListener != null) {
                        InvitingSignal signal = new InvitingSignal();
                        signal.signalType = 1;
                        signal.bsParam = call.bsParam;
                        signal.roomId = call.roomId;
                        signal.pid = call.pid;
                        signal.callSeq = call.callSeq;
                        signal.roomKey = call.roomKey;
                        signal.roomKeyType = call.roomKeyType;
                        signal.isInitiator = call.isInitiator;
                        // The signal goes back from this callee to the caller.
                        signal.senderId = call.getReceiverId();
                        signal.senderSource = call.getReceiverSource();
                        signal.receiverId = call.getSenderId();
                        signal.receiverSource = call.getSenderSource();
                        signal.eventInfo = signal.toEventInfo();
                        mWrtcListener.sendEventCommand(signal);
                    }
                    synchronized (WRTCCallController.this) {
                        joinAnswered[0] = true;
                        WRTCCallController.this.notifyAll();
                    }
                }
            }, config);

            // 等待加入房间的结果回调，最多 30 秒
            synchronized (this) {
                // Blocks the calling thread for up to 30 s on this object's monitor. Both join
                // callbacks set a flag and call notifyAll on the same monitor, so the wait ends as
                // soon as the SDK answers. If neither callback fires in time, the method simply
                // returns. endCallWithStatus is synchronized on the same monitor.
                long deadline = System.currentTimeMillis() + 30000L;
                long remaining = 30000L;
                // The loop also guards against wake-ups before the flag is set, recomputing the
                // time left from the deadline each time.
                while (!joinAnswered[0] && remaining > 0) {
                    wait(remaining);
                    remaining = deadline - System.currentTimeMillis();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only changes the shared configuration builder; it has no effect until the next create().
     */
    private void setRoomId(String roomId) {
        mConfigBuilder.setRoomId(roomId);
    }

    private void hangupCall() {
        if (mCurrentState != null) {
            // Hanging up sets code 203 when this side started the call and 204 when it received
            // it; onRoomStatus handles those codes only on the opposite side.
            WRTCContext.getInstance().hangup(null);
            mCurrentState.status = State.STATUS_HANG_UP;
            if (mCurrentState.isInitiator) {
                mCurrentState.statusCode = 203;
            } else {
                mCurrentState.statusCode = 204;
            }
            mCurrentState.isSelfAction = true;
            endCall();
        }
    }

    private void cancelCall() {
        if (mCurrentState != null) {
            // Cancel sets code 201 and refuse sets 202, the same codes onRoomStatus handles for
            // the callee and the caller.
            WRTCContext.getInstance().cancel(null);
            mCurrentState.status = State.STATUS_CANCELED;
            mCurrentState.statusCode = 201;
            mCurrentState.isSelfAction = true;
            endCall();
        }
    }

    private void refuseCall() {
        if (mCurrentState != null) {
            WRTCContext.getInstance().refuse(null);
            mCurrentState.status = State.STATUS_REFUSED;
            mCurrentState.statusCode = 202;
            mCurrentState.isSelfAction = true;
            endCall();
        }
    }

    private void handleInvitingSignal(CallEventInfo event) {
        // Only an InvitingSignal during a mixed call counts; other events, or any event with no
        // active call, are dropped.
        if (event instanceof InvitingSignal && mCurrentState != null) {
            CallCommand call = mCurrentState.callCommand;
            if (call.isMix) {
                InvitingSignal signal = (InvitingSignal) event;
                if (TextUtils.equals(call.roomId, signal.roomId) && signal.signalType == 1) {
                    mCurrentState.calleeShownInvitingActivity = true;
                }
            }
        }
    }

    private void sendBusyToRoom(String roomId) {
        WRTCContext.getInstance().busy(roomId);
    }

    /**
     * Ends with a local history message; endCallWithStatus(false) skips that message but still
     * reports the state.
     */
    private void endCall() {
        endCallWithStatus(true);
    }

    /**
     * Requires mCurrentState to be non-null; every caller checks this first. Synchronized on the
     * same monitor that handleIncomingCall waits on.
     */
    private synchronized void endCallWithStatus(boolean notify) {
        if (mCallUiListener != null) {
            // Listeners are called while the state is still set, and only afterwards are the
            // fields cleared, so onCallEnded gets the final status, code and message.
            mCallUiListener.onCallEnded(mCurrentState);
        }
        if (mLifecycleListener != null) {
            mLifecycleListener.onFinished();
        }
        // The duration is moved into the State before reporting; for example, 75 timer ticks give
        // durationInSeconds 75 and the counter starts again at 0.
        mCurrentState.durationInSeconds = mDurationInSeconds;
        mDurationInSeconds = 0;
        if (notify) {
            insertLocalCallMessage(mCurrentState);
        }
        updateCallState(mCurrentState);
        if (mCurrentState.callCommand != null) {
            cancelIncomingNotification(mCurrentState.callCommand);
        }
        // Clearing the UI listener here means a new call screen has to register again through
        // setCallUiListener.
        mCallUiListener = null;
        mCurrentState = null;
        mPidPair = null;
        // Removing all three message kinds stops the one-second UPDATE_TIMER chain and any pending
        // render or timeout message from acting after the state is gone.
        if (mTimerHandler != null) {
            mTimerHandler.removeMessages(UPDATE_TIMER);
            mTimerHandler.removeMessages(TIME_OVER_RENDER);
            mTimerHandler.removeMessages(NOTIFY_TIME_OUT);
            mTimerHandler = null;
        }
    }

    @Override
    public void onStartCall(int statusCode, String message, String roomId) {
        // The SDK may answer on another thread, so the result is handled on the main thread like
        // the other state changes.
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Results for a room that is no longer the active call's room are ignored, so a
                // late answer cannot end a newer call.
                if (mCurrentState == null
                        || mCurrentState.callCommand == null
                        || !TextUtils.equals(mCurrentState.callCommand.roomId, roomId)) {
                    return;
                }
                // A nonzero code cancels the SDK call and ends the call as FAILED with the given
                // code and message.
                if (statusCode != 0) {
                    WRTCContext.getInstance().cancel(null);
                    mCurrentState.statusCode = statusCode;
                    mCurrentState.errorMessage = message;
                    mCurrentState.isSelfAction = true;
                    mCurrentState.status = State.STATUS_FAILED;
                    endCall();
                } else {
                    // A success never moves a connected call back to connecting, because
                    // onCallConnected may already have run.
                    if (mCurrentState.status != State.STATUS_CONNECTED) {
                        mCurrentState.status = State.STATUS_CONNECTING;
                    }
                }
            }
        });
    }

    private void requestAudioFocus() {
        AudioManager am = (AudioManager) SystemUtils.appContext.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            // Requests lasting focus on the music stream with no change listener, and the result
            // is not checked.
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private static void cancelIncomingNotification(CallCommand call) {
        // The id must be built exactly as in showIncomingNotification, from roomKey, roomKeyType,
        // pid and callSeq, so the cancel finds the notification that was posted.
        int notifyId = (call.roomKey + call.roomKeyType + call.pid + call.callSeq).hashCode();
        NotificationManager nm = (NotificationManager) SystemUtils.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(notifyId);
        }
    }

    private void showIncomingNotification(CallCommand call) {
        Intent intent = new Intent(SystemUtils.appContext, WRTCRoomActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT means each incoming call reuses and updates one
        // PendingIntent for the room activity.
        PendingIntent pi = PendingIntent.getActivity(
                SystemUtils.appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager nm = (NotificationManager) SystemUtils.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        int notifyId = (call.roomKey + call.roomKeyType + call.pid + call.callSeq).hashCode();
        // Posted on the "im-notification" channel with the call category and a full-screen intent,
        // so the same intent is used when the notification is tapped and for full-screen display.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                SystemUtils.appContext, "im-notification")
                .setSmallIcon(R.drawable.wrtc_ic_to_phone_normal)
                .setContentTitle("微聊来电")
                .setContentText(call.getCallerName() + "正在呼叫您")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setContentIntent(pi)
                .setFullScreenIntent(pi, true);
        if (nm != null) {
            nm.notify(notifyId, builder.build());
        }
    }

    // ========== 内部类 ==========

    private class CallStatusCallback extends WRTCStatusCallback {

        @Override
        public void onCallConnected(Constants.CALL_STATE state) {
            // Ignored unless a state exists and it is still connecting, so a second communication
            // event cannot restart the timer or move a call that ended.
            if (state == Constants.CALL_STATE.WRTC_CALL_STATE_COMMUNICATION) {
                if (mCurrentState == null) return;
                if (mCurrentState.status != State.STATUS_CONNECTING) return;

                mCurrentState.status = State.STATUS_CONNECTED;
                // Removing before sending keeps a single one-second UPDATE_TIMER chain running.
                mTimerHandler.removeMessages(UPDATE_TIMER);
                mTimerHandler.sendEmptyMessage(UPDATE_TIMER);

                // connectMsg is set earlier by onRoomStatus: 101 gives callee-accept, 102
                // video-accept and 104 audio-accept. Any other value only logs an error.
                int connectType = mCurrentState.connectMsg;
                if (connectType == State.MSG_CALLEE_ACCEPT) {
                    if (mCallUiListener != null) {
                        if (mCurrentState.currentCallType == State.VIDEO) {
                            // 视频模式：等待首帧渲染
                            mTimerHandler.sendEmptyMessageDelayed(
                                    TIME_OVER_RENDER, 1000L);
                        } else if (mCurrentState.currentCallType == State.AUDIO) {
                            mCallUiListener.onAudioConnectedState();
                            if (mLifecycleListener != null) {
                                mLifecycleListener.onStarted();
                            }
                        }
                    }
                } else if (connectType == State.MSG_VIDEO_ACCEPT_TO_CALLER) {
                    if (mCallUiListener != null) {
                        mTimerHandler.sendEmptyMessageDelayed(
                                TIME_OVER_RENDER, 1000L);
                    }
                } else if (connectType == State.MSG_AUDIO_ACCEPT_TO_CALLER) {
                    if (mCurrentState.currentCallType == State.AUDIO
                            && mCallUiListener != null) {
                        mCallUiListener.onAudioConnectedState();
                        if (mLifecycleListener != null) {
                            mLifecycleListener.onStarted();
                        }
                    }
                } else {
                    Log.e(TAG, "P2P连接成功，但是没有收到信令回调！");
                }
            } else if (state == Constants.CALL_STATE.WRTC_CALL_STATE_RINGTONE) {
                // A ringtone event only marks the IP call as ringing and stops the local ringtone
                // through the UI.
                if (mCurrentState != null) {
                    mCurrentState.isIPCallRinging = true;
                    if (mCallUiListener != null) {
                        mCallUiListener.stopRingtone();
                    }
                }
            }
        }

        @Override
        public void onNetworkAndFrameRateStats(int statsId) {
            if (mCurrentState == null) return;
            // 4001 sets normal and 4002 sets low. Any other id leaves the stored network status as
            // it was, but the UI is still told the current value.
            if (statsId == 4001) {
                mCurrentState.networkStatus = State.NETWORK_STATUS_NORMAL;
            } else if (statsId == 4002) {
                mCurrentState.networkStatus = State.NETWORK_STATUS_LOW;
            }
            if (mCallUiListener != null) {
                mCallUiListener.onNetworkStateChanged(mCurrentState.networkStatus);
            }
        }

        @Override
        public void onRoomStatus(int responseCode, String message) {
            if (mCurrentState == null) return;
            // Every code, including those the switch ignores, overwrites the stored statusCode,
            // which is what updateCallState later reports.
            mCurrentState.statusCode = responseCode;

            switch (responseCode) {
                case 101:
                    mCurrentState.connectMsg = State.MSG_CALLEE_ACCEPT;
                    break;
                case 102:
                    mCurrentState.connectMsg = State.MSG_VIDEO_ACCEPT_TO_CALLER;
                    // Status 102 moves an inviting call to connecting, which onCallConnected
                    // requires before it will connect.
                    if (mCurrentState.status == State.STATUS_INVITING) {
                        mCurrentState.status = State.STATUS_CONNECTING;
                    }
                    break;
                case 103:
                    mCurrentState.status = State.STATUS_UNKNOWN_INTERRUPT;
                    mCurrentState.errorMessage = "通话取消";
                    // Status 103 ends the call without a local history message.
                    endCallWithStatus(false);
                    break;
                case 104:
                    mCurrentState.connectMsg = State.MSG_AUDIO_ACCEPT_TO_CALLER;
                    // Status 104 downgrades a video call to audio, so onCallConnected then takes
                    // the audio-accept path.
                    if (mCurrentState.currentCallType == State.VIDEO) {
                        mCurrentState.isSelfAction = false;
                        mCurrentState.currentCallType = State.AUDIO;
                        if (mCallUiListener != null) {
                            mCallUiListener.onPeerSwitchedToAudio();
                        }
                    }
                    break;
                case 201:
                    // Codes 201 to 204 are each handled only by one side: 201 and 203 by the
                    // callee, 202 and 204 by the initiator; the other side ignores them.
                    if (!mCurrentState.isInitiator) {
                        mCurrentState.status = State.STATUS_CANCELED;
                        mCurrentState.isSelfAction = false;
                        // When the message says the invitation was refused, the call ends without
                        // a history message; any other cancel ends with one.
                        if (CallCommand.isInvitationRefused(message)) {
                            endCallWithStatus(false);
                        } else {
                            endCall();
                        }
                    }
                    break;
                case 202:
                    if (mCurrentState.isInitiator) {
                        mCurrentState.status = State.STATUS_REFUSED;
                        mCurrentState.isSelfAction = false;
                        endCall();
                    }
                    break;
                case 203:
                    if (!mCurrentState.isInitiator) {
                        mCurrentState.status = State.STATUS_HANG_UP;
                        mCurrentState.isSelfAction = false;
                        endCall();
                    }
                    break;
                case 204:
                    if (mCurrentState.isInitiator) {
                        mCurrentState.status = State.STATUS_HANG_UP;
                        mCurrentState.isSelfAction = false;
                        endCall();
                    }
                    break;
                // Codes 205 and 206 both interrupt the call and differ only in which side the
                // error message blames.
                case 205:
                    mCurrentState.status = State.STATUS_UNKNOWN_INTERRUPT;
                    if (mCurrentState.isInitiator) {
                        mCurrentState.errorMessage = "通话异常，通话取消";
                    } else {
                        mCurrentState.errorMessage = "对方通话异常，通话取消";
                    }
                    endCall();
                    break;
                case 206:
                    mCurrentState.status = State.STATUS_UNKNOWN_INTERRUPT;
                    if (mCurrentState.isInitiator) {
                        mCurrentState.errorMessage = "对方通话异常，通话取消";
                    } else {
                        mCurrentState.errorMessage = "通话异常，通话取消";
                    }
                    endCall();
                    break;
                case 207:
                    mCurrentState.status = State.STATUS_INVITING_TIME_OUT;
                    endCall();
                    break;
                case 208:
                    mCurrentState.status = State.STATUS_BUSY;
                    mCurrentState.isSelfAction = false;
                    endCall();
                    break;
                case 209:
                    mCurrentState.status = State.STATUS_UNKNOWN_INTERRUPT;
                    mCurrentState.errorMessage = "通话异常，通话取消";
                    endCall();
                    break;
                case 210:
                    mCurrentState.status = State.STATUS_UNKNOWN_INTERRUPT;
                    mCurrentState.errorMessage = "通话异常，通话取消";
                    endCall();
                    break;
                case 1001:
                    // Code 1001 downgrades only a video call, and the UI callback depends on
                    // whether the call is already connected.
                    if (mCurrentState.currentCallType == State.VIDEO) {
                        mCurrentState.isSelfAction = false;
                        mCurrentState.currentCallType = State.AUDIO;
                        if (mCallUiListener != null) {
                            if (mCurrentState.status == State.STATUS_CONNECTED) {
                                mCallUiListener.onSwitchToAudioConnected();
                            } else {
                                mCallUiListener.onSwitchToAudioInviting();
                            }
                        }
                    }
                    break;
                case 2001:
                    mCurrentState.status = State.STATUS_HANG_UP;
                    mCurrentState.isSelfAction = false;
                    endCall();
                    break;
                case 2004:
                    // Code 2004 makes this side leave the call itself, cancelling as initiator or
                    // hanging up as callee, and then ends it with a no-permission message.
                    if (mCurrentState.isInitiator) {
                        WRTCContext.getInstance().cancel(null);
                        mCurrentState.status = State.STATUS_CANCELED;
                    } else {
                        WRTCContext.getInstance().hangup(null);
                        mCurrentState.status = State.STATUS_HANG_UP;
                    }
                    mCurrentState.isSelfAction = true;
                    mCurrentState.errorMessage = SystemUtils.appContext.getString(
                            R.string.toast_chat_no_permission);
                    endCall();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void didChangeVideoSize(WRTCSurfaceView renderer, int width, int height) {
            if (mCallUiListener != null) {
                mCallUiListener.onVideoSizeChanged(renderer, width, height);
            }
        }

        @Override
        public void onReceivedTransmitMessage(String message) {
            // Messages from the peer, such as the camera notices sent by setCameraEnabled, are
            // shown as toasts.
            ToastUtil.showToast(message);
        }

        @Override
        public void onReceivedServerInfoMessage(String message) {
            ToastUtil.showToast(message);
        }

        @Override
        public void onAudioModeStatus(int audioMode) {
            int uiMode;
            // 3001 maps to UI mode 1, 3002 to 2, and any other SDK value to 0; the mapped value
            // goes to both the UI and the stored state.
            switch (audioMode) {
                case 3001:
                    uiMode = 1;
                    break;
                case 3002:
                    uiMode = 2;
                    break;
                default:
                    uiMode = 0;
                    break;
            }
            if (mCallUiListener != null) {
                mCallUiListener.onAudioModeChanged(uiMode);
            }
            if (mCurrentState != null) {
                mCurrentState.audioMode = uiMode;
            }
        }

        @Override
        public void onVideoFirstFrameRendered() {
            // Acts only while the one-second TIME_OVER_RENDER message is still pending; a first
            // frame after it has fired, or outside a video connect, does nothing.
            if (mTimerHandler != null && mTimerHandler.hasMessages(
                    TIME_OVER_RENDER)) {
                mTimerHandler.removeMessages(TIME_OVER_RENDER);
                if (mCurrentState != null) {
                    if (mCallUiListener != null) {
                        mCallUiListener.onAudioConnected();
                    }
                    if (mLifecycleListener != null) {
                        mLifecycleListener.onStarted();
                    }
                }
            }
        }

        @Override
        public void onVideoBitrateChanged(long bitrate, long previousBitrate) {
        }

        @Override
        public void onAudioBitrateChanged(long bitrate, long previousBitrate) {
        }

        @Override
        public void onAudioLevelChanged(int audioSource, int audioLevel) {
        }
    }

    /**
     * 通话计时 Handler
     */
    public class CallTimerHandler extends Handler {

        public CallTimerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the main looper, the same thread as the callbacks that start and end calls.
            switch (msg.what) {
                case UPDATE_TIMER:
                    // Each tick adds one second and queues the next tick before updating the UI;
                    // the chain runs until endCallWithStatus removes it.
                    mDurationInSeconds++;
                    sendMessageDelayed(obtainMessage(UPDATE_TIMER), 1000L);
                    if (mCallUiListener != null) {
                        mCallUiListener.updateCallDuration(mDurationInSeconds);
                    }
                    return;
                case TIME_OVER_RENDER:
                    // If the call ended before the delay ran out, the message does nothing.
                    if (mCurrentState == null) return;
                    if (mCallUiListener != null) {
                        mCallUiListener.onAudioConnected();
                    }
                    if (mLifecycleListener != null) {
                        mLifecycleListener.onStarted();
                    }
                    return;
                case NOTIFY_TIME_OUT:
                    if (mCurrentState == null) return;
                    // Sets a network error message first, so the UI and the report from
                    // endCallWithStatus carry it, then cancels, refuses or hangs up as
                    // endOngoingCall decides.
                    mCurrentState.errorMessage = SystemUtils.appContext.getString(
                            R.string.toast_chat_no_netwrok);
                    endOngoingCall();
                    return;
                default:
                    return;
            }
        }
    }

    // ========== 回调接口 ==========

    /**
     * 通话UI状态监听器
     */
    public interface CallUiListener {

        /**
         * Called when a connected call is opened again from startCallInternal, and from
         * notifyCallAccepted.
         */
        void onOverlayPermissionRequired();

        void onAudioInviting();

        void onAudioSwitched();

        /**
         * Called once a video call shows its first frame, or one second after connecting if no
         * frame came first.
         */
        void onAudioConnected();

        void onAudioConnectedState();

        void onPeerSwitchedToAudio();

        void onSwitchToAudioInviting();

        void onSwitchToAudioConnected();

        /**
         * 通话结束，包含结束状态信息
         *
         * @param state 通话状态快照 {@link State}
         */
        void onCallEnded(State state);

        void onVideoSizeChanged(WRTCSurfaceView renderer, int width, int height);

        void onNetworkStateChanged(int networkState);

        void onPhoneNumberMissing();

        /**
         * Called once per second with the running total while the call is connected.
         */
        void updateCallDuration(int timeInSeconds);

        void onMirrorChanged(boolean isRear);

        /**
         * Called after the initiator has joined the room and sent the call command.
         */
        void scheduleCallTimeouts();

        void stopRingtone();

        void onAudioModeChanged(int audioMode);
    }

    /**
     * 通话生命周期回调
     */
    public interface LifecycleListener {

        /**
         * onFinished runs at the start of every endCallWithStatus; onStarted runs when an audio
         * call connects or a video call's first frame or render timeout arrives.
         */
        void onFinished();

        void onStarted();
    }
}
