/*
 * Holds the mutable state of one VR call (direction, media flags, timings, ringing and hang-up
 * flags, pending user ids and user info) around a fixed call command. The constructor seeds
 * isSpeakerOff from the command's authority bits. changeStatus drives every status transition: it
 * writes the status into the command, recomputes the scene through updateScene, then posts a
 * status-changed notification to the CallManager singleton through ThreadUtil. The command, not
 * this object, stores the current status.
 */
package com.dortefen.wvrchat.vrwrtc.model;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dortefen.wvrchat.command.WVRCallCommand;
import com.dortefen.wvrchat.command.WVRTypeManager;
import com.dortefen.wvrchat.command.WVRUserInfo;
import com.dortefen.wvrchat.lib.CallManager;
import com.dortefen.wvrchat.util.AppContextHolder;
import com.dortefen.wvrchat.util.ThreadUtil;
import com.dortefen.wvrchat.util.WvrLog;
import com.dortefen.wvrchat.vrwrtc.controller.CallController;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public class CallState {

    /**
     * 是否是电话呼出，默认是电话呼入
     */
    public boolean isInitiator;
    /**
     * 是否开启远程视频
     */
    public boolean isVideoEnabled;
    /**
     * 是否关闭麦克风
     */
    public boolean isMicMute;
    /**
     * 是否取消speaker
     */
    public boolean isSpeakerOff;
    /**
     * vr通话当前状态
     */
    public int statusCode;

    public long startTimeMillis;

    public long connectTimeMillis;

    public int durationInSeconds;

    public final WVRCallCommand callCommand;

    public String errorMessage;

    public final ArrayList<String> pendingUserIds = new ArrayList<>();

    /**
     * User info keyed by string; being a ConcurrentHashMap, it can be read and written from
     * several threads without external locking.
     */
    public ConcurrentHashMap<String, WVRUserInfo> userInfos = new ConcurrentHashMap<>();

    public boolean isConnected;

    public boolean isRinging;

    public CallController callController;

    public boolean isRemoteReady;

    public boolean isAnswered;

    public boolean isCancelled;

    public int retryCount;

    public boolean isHangingUp;

    /** The page of an order call that connected in the background opens when the app returns. */
    public boolean pendingStart;

    public CallState(@NotNull WVRCallCommand callCommand) {
        this.callCommand = callCommand;
        // The speaker starts off when the AUTHORITY_SPEAKER bit is absent from the authority mask:
        // (authority & bit) == 0 gives true, and any authority with that bit set gives false.
        isSpeakerOff = (callCommand.getAuthority() & WVRTypeManager.AuthorityType.AUTHORITY_SPEAKER.getValue()) == 0;
    }

    /**
     * Updates the command's scene for the new status.
     */
    private void updateScene(int newStatus) {
        // Statuses 0, 1 and 6 select the audio-only scene "vr_chat" and all others select
        // "panoramic". For example, status 3 gives "panoramic", and status 0 on the initiator side
        // gives "vr_chat".
        boolean onlyAudio = false;
        String newScene;
        switch (newStatus) {
            case 0:
            case 1:
            case 6:
                onlyAudio = true;
                break;

            default:
                break;
        }

        if (onlyAudio) {
            newScene = "vr_chat";
        } else {
            newScene = "panoramic";
        }

        // 非发起方在状态0时显示邀请场景
        if (!callCommand.isInitiator() && newStatus == 0) {
            // A non-initiator at status 0 overrides the earlier choice, so the same status yields
            // "inviting" instead of "vr_chat".
            newScene = "inviting";
        }
        callCommand.updateScene(newScene);
    }

    public boolean isRecordAudioDenied() {
        // True only when a context exists, the API level is M or later (checkSelfPermission exists
        // from there), the command allows audio to be disabled, and RECORD_AUDIO is denied.
        // Short-circuit order means the permission check runs only after the context and API
        // checks pass.
        return AppContextHolder.appContext != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && callCommand.isAllowAudioDisable() && AppContextHolder.appContext.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED;
    }

    @Override
    public String toString() {
        return "State{" +
                "isInitiator=" + isInitiator +
                ", isMicMute=" + isMicMute +
                ", statusCode=" + statusCode +
                ", durationInSeconds=" + durationInSeconds +
                ", callCommand=" + callCommand +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }

    public void changeStatus(int newStatus) {
        // Returns with no change when no command is present.
        if (callCommand == null) {
            return;
        }
        // cancel
        if (newStatus == 6) {
            // The cancelled flag is set for status 6 even when the transition below is rejected.
            isCancelled = true;
        }
        final int oldStatus = callCommand.getVRStatus();
        //参考CallingStatus里的定义
        boolean changeStatusValid = (oldStatus != newStatus) && (oldStatus < 9);
        // A change applies only when the status differs and the old one is below 9. For example, 2
        // to 6 applies. Repeating the current status is ignored, so no duplicate notification is
        // sent, and a status of 9 or more is never left.
        if (changeStatusValid) {
            WvrLog.log("WVR status changed, from " + oldStatus + " to " + newStatus);
            callCommand.setVRStatus(newStatus);
            updateScene(newStatus);
            // The notification is posted as a Runnable after both status and scene are written, so
            // listeners see the new values.
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    CallManager.getInstance().notifyStatusChanged();
                }
            });
        }
    }
}
