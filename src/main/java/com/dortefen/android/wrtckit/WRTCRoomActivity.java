/*
 * Runs the full-screen call screen for the call held by the WRTCCallController singleton. onCreate
 * reads the current call State and registers this activity as the UI listener. It then picks the
 * fragment, ringtone, vibration and video renderer setup from the call's status and type.
 * Controller callbacks swap fragments through switchFragment; while the activity is paused it sets
 * pendingSwitch instead, and onPostResume redoes the swap. A Handler that holds the activity
 * weakly runs the caller's delayed timeouts and the video menu's auto-hide. The proximity sensor
 * blanks the screen during audio and IP calls, and the paused and leaving flags decide whether
 * onPause pauses the call.
 */
package com.dortefen.android.wrtckit;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dortefen.android.wrtckit.api.UserInfoRequestProvider;
import com.dortefen.android.wrtckit.controller.WRTCCallController;
import com.dortefen.android.wrtckit.controller.FloatingViewController;
import navigation.CallEndNavigator;
import com.dortefen.android.wrtckit.model.State;
import com.dortefen.android.wrtckit.util.AppUtil;
import app.common.util.DialogUtils;
import com.dortefen.android.wrtckit.util.PermissionUtil;
import app.common.util.ToastUtil;
import com.dortefen.android.wrtckit.util.WRTCNetworkUtil;
import com.dortefen.android.wrtckit.view.AudioConnectedFragment;
import com.dortefen.android.wrtckit.view.AudioInviteFragment;
import com.dortefen.android.wrtckit.view.BaseFragment;
import com.dortefen.android.wrtckit.view.IPCallFragment;
import com.dortefen.android.wrtckit.view.PercentFrameLayout;
import com.dortefen.android.wrtckit.view.VideoConnectedFragment;
import com.dortefen.android.wrtckit.view.VideoInviteFragment;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.wrtc.RendererCommon;
import com.dortefen.wsrtc.api.WRTCSurfaceView;

/**
 * Room UI controller
 */
public class WRTCRoomActivity extends Activity
        implements UserInfoRequestProvider.GetUserInfoCb, WRTCCallController.CallUiListener {

    private static final String TAG = WRTCCallController.class.getSimpleName();

    /**
     * Keys for switchFragment, each picking one BaseFragment subclass; the two connected ids also
     * stop the ringtone and vibration before any fragment is built.
     */
    private static final int FRAGMENT_AUDIO_INVITE = 1;
    private static final int FRAGMENT_VIDEO_INVITE = 2;
    public static final int FRAGMENT_AUDIO_CONNECTED = 3;
    public static final int FRAGMENT_VIDEO_CONNECTED = 4;
    public static final int FRAGMENT_IP_CALL = 5;
    /**
     * Fragment currently in fragment_container, null until the first switch that builds a
     * fragment; each later switch removes it in the same transaction that adds its replacement,
     * and the handler and callbacks read it.
     */
    private BaseFragment currentFragment;

    /**
     * Camera renderers looked up in initViews and handed to the controller; onDestroy releases
     * them and sets them to null.
     */
    private WRTCSurfaceView localVideoView;
    private WRTCSurfaceView remoteVideoView;
    private PercentFrameLayout localVideoLayout;
    private PercentFrameLayout remoteVideoLayout;

    /**
     * These four fields are set together by initProximitySensor, or all left null when the API
     * level is below 21 or the wake lock level is unsupported, so users null-check sensorManager
     * or proximityWakeLock.
     */
    private PowerManager.WakeLock proximityWakeLock;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private SensorEventListener proximityListener;

    /**
     * vibrator is created only for a callee in a non-silent invite, ringtonePlayer for any
     * non-silent inviting or connecting call; both stay null otherwise.
     */
    private Vibrator vibrator;
    private MediaPlayer ringtonePlayer;

    /**
     * Cleared in onDestroy so the bitmaps can be collected.
     */
    public Bitmap snapshotBitmap;
    public Bitmap previewBitmap;

    /**
     * State captured once in onCreate and used for the call type and role; the handler and sensor
     * listener instead fetch the controller's current state on each use.
     */
    private State callInfo;

    /**
     * True from onPause until onResume; while set, switchFragment builds no fragment and message
     * 79 does not hide the menu.
     */
    private boolean paused;
    /**
     * Set just before finishing into the floating window so onPause leaves the call running;
     * onResume resets it.
     */
    private boolean leaving;
    /**
     * Records a fragment switch refused while paused or finishing; onPostResume performs it once
     * and clears it.
     */
    private boolean pendingSwitch;

    /**
     * Built as a field on the thread that creates the activity, so its messages run on that
     * thread's looper.
     */
    private RoomHandler handler = new RoomHandler(this);

    /**
     * Only the initiator gets timeouts, and each timeout is a delayed message whose action
     * RoomHandler checks against the live call status. Every message is dropped by onCallEnded,
     * onOverlayPermissionRequired and onDestroy, and message 127 drops 31, 47 and 63 once it has
     * moved the call to IP.
     */
    @Override
    public void scheduleCallTimeouts() {
        //均为主叫方
        if (callInfo != null && callInfo.isInitiator) {
            // At 20 s message 31 shows the no-response text, and at 30 s message 47 blanks it
            // again, both only while the call is not connected.
            handler.sendEmptyMessageDelayed(31, 20 * 1000);
            handler.sendEmptyMessageDelayed(47, 30 * 1000);
            // call type 3: IP call
            if (callInfo.currentCallType == State.IP) {
                // Hang-up deadline (message 63): 120 s for an IP call and 60 s for any other type;
                // the handler ends the call only if it is still not connected then.
                handler.sendEmptyMessageDelayed(63, 120 * 1000);
            } else {
                handler.sendEmptyMessageDelayed(63, 60 * 1000); // 1分钟
            }
            if (callInfo.currentCallType == State.IP) {
                // For IP calls, message 95 at 3 s shows the connecting text on an IPCallFragment
                // while the status is connecting. Message 111 at 5 s clears the status line, which
                // may hold the start warning set in switchFragment.
                handler.sendEmptyMessageDelayed(95, 3 * 1000);
                handler.sendEmptyMessageDelayed(111, 5 * 1000);
            } else if (callInfo.currentCallType == State.AUDIO
                    && callInfo.callCommand.isMix) {
                // 混合模式
                handler.sendEmptyMessageDelayed(127, 10 * 1000);
            }
        }
    }

    @Override
    public void onAudioConnectedState() {
        switchFragment(FRAGMENT_AUDIO_CONNECTED);
    }

    @Override
    public void onAudioModeChanged(int audioMode) {
        // Forwards the mode to whichever fragment is showing; before the first switch there is
        // none and the change is dropped.
        if (currentFragment != null) {
            currentFragment.onCallState(audioMode);
        }
    }

    /**
     * Called when video ready
     */
    @Override
    public void onAudioConnected() {
        // layoutLocalPreview reads callInfo.status, so the local preview shrinks to the corner box
        // only when that cached state reports connected.
        layoutLocalPreview();
        switchFragment(FRAGMENT_VIDEO_CONNECTED);
    }

    @Override
    public void onAudioInviting() {
        switchFragment(FRAGMENT_AUDIO_INVITE);
        ToastUtil.showToastRes(R.string.toast_chat_to_audio_inviting);
    }

    @Override
    public void onSwitchToAudioInviting() {
        // AUDIO_INVITE does not stop the ringtone in switchFragment, unlike the connected ids used
        // by the next three callbacks.
        switchFragment(FRAGMENT_AUDIO_INVITE);
        ToastUtil.showToastRes(R.string.toast_chat_to_audio_inviting);
    }

    @Override
    public void onSwitchToAudioConnected() {
        // Besides showing the fragment, AUDIO_CONNECTED stops ringing, cancels the menu auto-hide
        // and removes the video click listeners.
        switchFragment(FRAGMENT_AUDIO_CONNECTED);
        ToastUtil.showToastRes(R.string.toast_chat_to_audio_connected);
    }

    @Override
    public void onAudioSwitched() {
        switchFragment(FRAGMENT_AUDIO_CONNECTED);
        ToastUtil.showToastRes(R.string.toast_chat_to_audio_connected);
    }

    @Override
    public void onPeerSwitchedToAudio() {
        switchFragment(FRAGMENT_AUDIO_CONNECTED);
        ToastUtil.showToastRes(R.string.toast_chat_to_audio_connected);
    }

    @Override
    public void onCallEnded(State call) {
        // Navigation runs while the activity is still valid; then all pending timeouts are dropped
        // so none acts on the call after the screen is gone.
        CallEndNavigator.navigate(this, call);
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    public void onPhoneNumberMissing() {
        // The dialog is built inside runOnUiThread, and only while the controller still holds a
        // call, so a call that ended in between shows nothing.
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (WRTCCallController.getInstance().getCurrentState() != null) {
                        // The first listener ends the call; the second turns the call into an
                        // audio call and shows the audio invite fragment.
                        DialogUtils.showTwoButtonDialog(WRTCRoomActivity.this,
                                R.string.no_phone_number_title,
                                R.string.no_phone_number, 0,
                                R.string.to_audio,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        WmdaAgent.onViewClick(v);
                                        WRTCCallController.getInstance().endOngoingCall();
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        WmdaAgent.onViewClick(v);
                                        // 转语音
                                        WRTCCallController.getInstance().switchToAudioCall();
                                        switchFragment(FRAGMENT_AUDIO_INVITE);
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * The call interface to switch the floating window
     */
    @Override
    public void onOverlayPermissionRequired() {
        // On API 23 and later without overlay permission, the system settings screen opens and
        // this activity stays. Otherwise the floating window is shown and this screen closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            new FloatingViewController(getApplication()).show();
            // Set before finish so that onPause skips pauseCall(); the call keeps running
            // in the floating window.
            leaving = true;
            handler.removeCallbacksAndMessages(null);
            finish();
        }
    }

    @Override
    public void updateCallDuration(int duration) {
        if (currentFragment != null) {
            // duration is the value in seconds handed to AppUtil.secondsToClockTime, and only the
            // showing fragment's subtitle changes.
            currentFragment.setSubtitle(AppUtil.secondsToClockTime(duration));
        }
    }

    /**
     * Changes in network quality
     */
    @Override
    public void onNetworkStateChanged(int quality) {
        // Only quality 1 raises a toast; 0 returns early and every other value is ignored.
        if (quality == 0) {
            return;
        }
        if (quality == 1) {
            ToastUtil.showToastRes(R.string.network_state);
        }
    }

    /**
     * Camera switching
     */
    @Override
    public void onMirrorChanged(boolean frontCamera) {
        // While sMinimizedState is set the renderers have been swapped by switchVideoRender, so
        // the mirror goes on remoteVideoView instead. A front camera sets the mirror to false and
        // a rear one to true.
        if (VideoConnectedFragment.sMinimizedState) {
            remoteVideoView.setMirror(frontCamera ? false : true);
        } else {
            localVideoView.setMirror(frontCamera ? false : true);
        }
    }

    @Override
    public void onVideoSizeChanged(WRTCSurfaceView renderer, int width, int height) {
        // Only the new size reaches the controller's scale computation; the renderer argument is
        // not passed on.
        WRTCCallController.getInstance().computeRenderScale(this, width, height, null);
    }

    @Override
    public void stopRingtone() {
        // Stops playback and vibration but keeps the player; onDestroy releases it.
        Log.i(TAG, "onIPCallRingtone");
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callInfo = WRTCCallController.getInstance().getCurrentState();
        // No call to show: the activity closes before any view, listener or sensor is set up.
        if (callInfo == null) {
            finish();
            return;
        }
        // Registered before initViews so the listener is in place when initViews starts renderers
        // and permission requests.
        WRTCCallController.getInstance().setCallUiListener(this);
        Window window = getWindow();
        // Keeps the screen on and lets the call screen appear over the lock screen and wake the
        // display.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.wrtc_main);
        initViews();

        String toId;
        int toSource;
        String senderId;
        int senderSource;
        // From the local side, the initiator is the command's sender and the callee its receiver.
        // The ids are swapped for the callee, so senderId is always the local user and toId the
        // peer, and the result arrives in onGetUserInfo.
        if (callInfo.isInitiator) {
            senderId = callInfo.callCommand.senderId;
            senderSource = callInfo.callCommand.senderSource;
            toId = callInfo.callCommand.receiverId;
            toSource = callInfo.callCommand.receiverSource;
        } else {
            senderId = callInfo.callCommand.receiverId;
            senderSource = callInfo.callCommand.receiverSource;
            toId = callInfo.callCommand.senderId;
            toSource = callInfo.callCommand.senderSource;
        }
        WRTCCallController.getInstance().requestUserInfo(senderId, senderSource, toId, toSource,
                callInfo.callCommand.getShopId(), callInfo.callCommand.getShopSource(), this);
    }

    /**
     * Initialize the proximity sensor, which is used to turn off the screen.
     */
    private void initProximitySensor() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // PowerManager.isWakeLockLevelSupported needs API 21, hence the version check before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            proximityWakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                    "wakeLock");
            // Not reference counted, so one release undoes any number of acquires; the isHeld
            // checks below also keep acquire and release paired.
            proximityWakeLock.setReferenceCounted(false);
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            proximityListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent sensorEvent) {
                    State call = WRTCCallController.getInstance().getCurrentState();
                    // call type 2: video; status 9: call running
                    if (sensorEvent.values[0] < proximitySensor.getMaximumRange()) {
                        if (call != null && call.currentCallType != State.VIDEO
                                && !proximityWakeLock.isHeld()) {
                            if (call.status == State.STATUS_CONNECTED) {
                                proximityWakeLock.acquire(); // off screen
                            }
                        }
                    } else {
                        if (call != null && call.currentCallType != State.VIDEO
                                && proximityWakeLock.isHeld()) {
                            if (call.status == State.STATUS_CONNECTED) {
                                proximityWakeLock.release(); // auto light
                            }
                        }
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            };
        } else {
            proximityWakeLock = null;
            sensorManager = null;
            proximitySensor = null;
            proximityListener = null;
        }
    }

    /**
     * Initialize the sub view of the video chat
     */
    private void initViews() {
        // Runs first so the registerSensorListener calls made through switchFragment below find
        // the sensor fields already set.
        initProximitySensor();

        localVideoView = (WRTCSurfaceView) findViewById(R.id.local_video_view);
        remoteVideoView = (WRTCSurfaceView) findViewById(R.id.remote_video_view);
        localVideoLayout = (PercentFrameLayout) findViewById(R.id.local_video_layout);
        remoteVideoLayout = (PercentFrameLayout) findViewById(R.id.remote_video_layout);

        // Ringing phase: sound and vibration start here unless the call is silent, and the switch
        // below picks the invite fragment.
        if (callInfo.status == State.STATUS_INVITING
                || callInfo.status == State.STATUS_CONNECTING) {
            // 呼叫中
            if (!callInfo.silent) {
                if (!callInfo.isInitiator) {
                    // ring and shake
                    vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    // Vibration pattern: a 3000 ms pause followed by 1000 ms of vibration,
                    // repeated. The repeat index 10 points back to a 3000 entry, so the cycle
                    // continues until vibrator.cancel is called.
                    vibrator.vibrate(new long[]{3000, 1000, 3000, 1000, 3000, 1000,
                            3000, 1000, 3000, 1000, 3000, 1000,
                            3000, 1000, 3000, 1000, 3000, 1000,
                            3000, 1000}, 10);
                }
                // The ringtone plays from a raw resource, so setDataSource needs the descriptor's
                // offset and length within the package. The descriptor is closed in finally
                // whether or not setup succeeded.
                ringtonePlayer = new MediaPlayer();
                AssetFileDescriptor fd = null;
                try {
                    fd = getResources().openRawResourceFd(R.raw.wrtc_call_incoming);
                    ringtonePlayer.setDataSource(fd.getFileDescriptor(),
                            fd.getStartOffset(),
                            fd.getLength());
                    ringtonePlayer.setAudioStreamType(AudioManager.STREAM_RING);
                    ringtonePlayer.setLooping(true);
                    // The caller hears the ringtone at 0.3 volume while the callee hears it at
                    // full volume.
                    if (callInfo.isInitiator) {
                        ringtonePlayer.setVolume(0.3f, 0.3f);
                    }
                    ringtonePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Preparation is asynchronous; if the screen is already closing by
                            // then, the ringtone never starts.
                            if (isFinishing()) {
                                return;
                            }
                            AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager
                                    .AUDIOFOCUS_GAIN);
                            ringtonePlayer.start();
                        }
                    });
                    ringtonePlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fd != null) {
                            fd.close();
                        }
                    } catch(IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Call type 1 shows the audio invite fragment and type 3 the IP fragment, both with
            // video disabled. Type 2 sets up the renderers: initVideoRenderer while inviting,
            // changeRender for the other ringing status.
            switch (callInfo.currentCallType) {
                case 1:
                    // audio
                    switchFragment(FRAGMENT_AUDIO_INVITE);
                    WRTCCallController.getInstance().setVideoEnable(false);
                    break;
                case 2:
                    // set up the video renderer
                    if (callInfo.status == State.STATUS_INVITING) {
                        WRTCCallController.getInstance().initVideoRenderer(localVideoView, remoteVideoView);
                    } else {
                        WRTCCallController.getInstance().changeRender(localVideoView, remoteVideoView);
                    }
                    // The local preview fills the screen while ringing; the local view is mirrored
                    // and the remote one is not.
                    layoutLocalPreview();
                    switchFragment(FRAGMENT_VIDEO_INVITE);
                    localVideoView.setMirror(true);
                    remoteVideoView.setMirror(false);
                    break;
                case 3:
                    // IP call
                    switchFragment(FRAGMENT_IP_CALL);
                    WRTCCallController.getInstance().setVideoEnable(false);
                    break;
            }
            // Only an initiator still inviting requests permissions. IP calls ask for audio with
            // code 5, and the rest ask with codes 1 or 2 through requestCallPermissions.
            if (callInfo.status == State.STATUS_INVITING
                    && callInfo.isInitiator) {
                if (callInfo.currentCallType == State.IP) {
                    requestAudioPermission();
                } else {
                    requestCallPermissions();
                }
            }
        } else if (callInfo.status == State.STATUS_CONNECTED) {
            // 通话中
            switch (callInfo.currentCallType) {
                case 1:
                    switchFragment(FRAGMENT_AUDIO_CONNECTED);
                    break;
                case 2:
                    // Status is connected here, so layoutLocalPreview puts the local preview in
                    // the corner box.
                    layoutLocalPreview();
                    switchFragment(FRAGMENT_VIDEO_CONNECTED);
                    WRTCCallController.getInstance().changeRender(localVideoView, remoteVideoView);
                    // sMinimizedState is static and survives a recreated activity, so a saved swap
                    // is applied again to the new views, with the mirror following isRearCamera.
                    if (VideoConnectedFragment.sMinimizedState) {
                        WRTCCallController.getInstance().switchVideoRender();
                        remoteVideoView.setMirror(callInfo.isRearCamera ? false : true); // 保持镜像状态
                        localVideoView.setMirror(false);
                    } else {
                        localVideoView.setMirror(callInfo.isRearCamera ? false : true);
                        remoteVideoView.setMirror(false);
                    }
                    break;
                case 3:
                    // FRAGMENT_IP_CALL does not stop ringing in switchFragment, so it is stopped
                    // here.
                    if (ringtonePlayer != null) {
                        ringtonePlayer.stop();
                    }
                    if (vibrator != null) {
                        vibrator.cancel();
                    }
                    switchFragment(FRAGMENT_IP_CALL);
                    break;
            }
        }
    }

    /**
     * Deploy the local preview view, when video call
     */
    private void layoutLocalPreview() {
        // The remote view always fills its layout. The local layout gets the 72/3/25/25 box once
        // connected and the full 0/0/100/100 area otherwise.
        remoteVideoLayout.setPosition(0, 0, 100, 100);
        remoteVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        localVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        if (callInfo.status == State.STATUS_CONNECTED) {
            // 小窗口
            localVideoLayout.setPosition(72, 3, 25, 25);
        } else {
            localVideoLayout.setPosition(0, 0, 100, 100);
        }
        // A surface view's z-order is applied when it is attached, so the local view is detached,
        // marked as a media overlay and attached again to sit above the remote video.
        localVideoLayout.removeView(localVideoView);
        localVideoView.setZOrderMediaOverlay(true);
        localVideoLayout.addView(localVideoView);
        remoteVideoView.requestLayout();
    }

    private void switchFragment(int fragmentId) {
        // Ringing stops for the connected ids even when the switch itself is deferred, so a paused
        // screen still goes quiet on connect.
        if (fragmentId == FRAGMENT_AUDIO_CONNECTED
                || fragmentId == FRAGMENT_VIDEO_CONNECTED) {
            if (ringtonePlayer != null) {
                ringtonePlayer.stop();
            }
            if (vibrator != null) {
                vibrator.cancel();
            }
        }
        BaseFragment fragment = null;
        // Committing a fragment transaction after state is saved throws. Building no fragment
        // while paused or finishing avoids that, and the switch is deferred through pendingSwitch.
        if (!paused && !isFinishing()) {
            switch (fragmentId) {
                case FRAGMENT_AUDIO_INVITE:
                    fragment = new AudioInviteFragment();
                    break;
                case FRAGMENT_VIDEO_INVITE:
                    fragment = new VideoInviteFragment();
                    break;
                case FRAGMENT_IP_CALL:
                    // The IP screen starts proximity handling, cancels the video menu auto-hide
                    // and removes the video tap handlers. A non-mixed call that is still inviting
                    // also shows the start warning.
                    registerSensorListener();
                    // message 79: hide the menu
                    handler.removeMessages(79);
                    remoteVideoView.setOnClickListener(null);
                    localVideoView.setOnClickListener(null);
                    fragment = new IPCallFragment();
                    if (callInfo != null
                            && !callInfo.callCommand.isMix
                            && callInfo.status == State.STATUS_INVITING) {
                        fragment.setStatus(getString(R.string.ip_call_start_warn));
                    }
                    break;
                case FRAGMENT_AUDIO_CONNECTED:
                    registerSensorListener();
                    handler.removeMessages(79);
                    remoteVideoView.setOnClickListener(null);
                    localVideoView.setOnClickListener(null);
                    fragment = new AudioConnectedFragment();
                    break;
                case FRAGMENT_VIDEO_CONNECTED:
                    handler.removeMessages(79);
                    // The menu fragment hides itself 5 s after the video screen appears; any
                    // earlier pending hide is dropped first so only one is queued.
                    handler.sendEmptyMessageDelayed(79, 5000);
                    localVideoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WmdaAgent.onViewClick(v);
                            // Tapping the local view flips the static minimized flag, swaps the
                            // renderers and moves the mirror to whichever view now shows the local
                            // camera, using the live call's camera.
                            VideoConnectedFragment.sMinimizedState = !VideoConnectedFragment.sMinimizedState;
                            WRTCCallController.getInstance().switchVideoRender();
                            State call = WRTCCallController.getInstance().getCurrentState();
                            if (call == null) {
                                return;
                            }
                            if (VideoConnectedFragment.sMinimizedState) {
                                remoteVideoView.setMirror(!call.isRearCamera);
                                localVideoView.setMirror(false);
                            } else {
                                localVideoView.setMirror(!call.isRearCamera);
                                remoteVideoView.setMirror(false);
                            }
                        }
                    });
                    remoteVideoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WmdaAgent.onViewClick(v);
                            if (currentFragment != null) {
                                FragmentTransaction ft = getFragmentManager().beginTransaction();
                                // Tapping the remote video toggles the menu. Hiding cancels the
                                // auto-hide, and showing restarts the 5 s auto-hide.
                                if (!currentFragment.isHidden()) {
                                    handler.removeMessages(79);
                                    ft.hide(currentFragment);
                                } else {
                                    handler.removeMessages(79);
                                    handler.sendEmptyMessageDelayed(79, 5000);
                                    ft.show(currentFragment);
                                }
                                ft.commit();
                            }
                        }
                    });
                    localVideoLayout.setDraggable(true);
                    fragment = new VideoConnectedFragment();
                    break;
            }
        }
        // The new fragment is added and the old one removed in one transaction, so the container
        // never shows both or neither after the commit.
        if (fragment != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(R.id.fragment_container, fragment);
            if (currentFragment != null) {
                ft.remove(currentFragment);
            }
            ft.commit();
            currentFragment = fragment;
        } else {
            pendingSwitch = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Stop ringing
        if (vibrator != null) {
            // The vibrator is cancelled and the player stopped and released before the views go,
            // since the player is never released elsewhere.
            vibrator.cancel();
        }
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
        }

        // release resources
        if (localVideoView != null) {
            localVideoView.release();
            localVideoView = null;
        }
        if (remoteVideoView != null) {
            remoteVideoView.release();
            remoteVideoView = null;
        }

        snapshotBitmap = null;
        previewBitmap = null;

        // dissociate from the activity
        WRTCCallController.getInstance().removeCallUiListener(this);
        handler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as from a cancelled request, returns without ending the call.
        if (grantResults.length == 0) {
            return;
        }
        // For every code, any single denial ends the call; codes 1 to 4 also show a toast. Code 3
        // then calls acceptCall, 4 acceptAudioCall, and 1 and 2 joinRoomWithoutPid.
        if (requestCode == 3) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    WRTCCallController.getInstance().endOngoingCall();
                    ToastUtil.showToastRes(R.string.toast_chat_no_permission);
                    return;
                }
            }
            WRTCCallController.getInstance().acceptCall();
        } else if (requestCode == 4) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    WRTCCallController.getInstance().endOngoingCall();
                    ToastUtil.showToastRes(R.string.toast_chat_no_permission);
                    return;
                }
            }
            WRTCCallController.getInstance().acceptAudioCall();
        } else if (requestCode == 1) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    WRTCCallController.getInstance().endOngoingCall();
                    ToastUtil.showToastRes(R.string.toast_chat_no_permission);
                    return;
                }
            }
            WRTCCallController.getInstance().joinRoomWithoutPid();
        } else if (requestCode == 2) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    WRTCCallController.getInstance().endOngoingCall();
                    ToastUtil.showToastRes(R.string.toast_chat_no_permission);
                    return;
                }
            }
            WRTCCallController.getInstance().joinRoomWithoutPid();
        } else if (requestCode == 5) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    if (ringtonePlayer != null) {
                        if (ringtonePlayer.isPlaying()) {
                            ringtonePlayer.stop();
                        }
                    }
                    DialogUtils.showOneButtonDialog(this,
                            R.string.no_audio_permissions_title,
                            R.string.no_permissions,
                            R.string.ok,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WmdaAgent.onViewClick(v);
                                    WRTCCallController.getInstance().endOngoingCall();
                                }
                            });
                    return;
                }
            }
            State call = WRTCCallController.getInstance().getCurrentState();
            if (call != null) {
                WRTCCallController.getInstance().requestPid(call.callCommand.pid);
            }
        }
    }

    /**
     * Apply for call permission
     */
    private void requestCallPermissions() {
        // Video calls request audio and camera with code 1, first asking for confirmation through
        // a dialog when on a mobile network. Other types request audio only with code 2. Each path
        // joins the room on success and otherwise ends the call with a toast.
        if (callInfo.currentCallType == State.VIDEO) {
            if (WRTCNetworkUtil.NetworkConnectType.MOBILE == WRTCNetworkUtil.getConnectType()) {
                // The first listener ends the call, and the second starts the same permission
                // request as the non-mobile branch.
                DialogUtils.showTwoButtonDialog(this,
                        0,
                        R.string.mobile,
                        0,
                        0,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WmdaAgent.onViewClick(v);
                                WRTCCallController.getInstance().endOngoingCall();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WmdaAgent.onViewClick(v);
                                PermissionUtil.checkAndRequestPermissions(WRTCRoomActivity.this,
                                        new String[]{
                                                Manifest.permission.RECORD_AUDIO,
                                                Manifest.permission.CAMERA
                                        },
                                        1,
                                        new PermissionUtil.PermissionCallback() {
                                            @Override
                                            public void onCheckedPermission(boolean pass) {
                                                if (pass) {
                                                    WRTCCallController.getInstance().joinRoomWithoutPid();
                                                } else {
                                                    WRTCCallController.getInstance().endOngoingCall();
                                                    ToastUtil.showToastRes(R.string.toast_chat_no_permission);
                                                }
                                            }
                                        });
                            }
                        });
            } else {
                PermissionUtil.checkAndRequestPermissions(this,
                        new String[]{
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.CAMERA
                        },
                        1,
                        new PermissionUtil.PermissionCallback() {
                            @Override
                            public void onCheckedPermission(boolean pass) {
                                if (pass) {
                                    WRTCCallController.getInstance().joinRoomWithoutPid();
                                } else {
                                    WRTCCallController.getInstance().endOngoingCall();
                                    ToastUtil.showToastRes(R.string.toast_chat_no_permission);
                                }
                            }
                        });
            }
        } else {
            PermissionUtil.checkAndRequestPermissions(this,
                    new String[]{
                            Manifest.permission.RECORD_AUDIO
                    },
                    2,
                    new PermissionUtil.PermissionCallback() {
                        @Override
                        public void onCheckedPermission(boolean pass) {
                            if (pass) {
                                WRTCCallController.getInstance().joinRoomWithoutPid();
                            } else {
                                WRTCCallController.getInstance().endOngoingCall();
                                ToastUtil.showToastRes(R.string.toast_chat_no_permission);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Proximity handling is restored because onPause unregistered it; paused is cleared here
        // so onPostResume's deferred switch can build its fragment.
        registerSensorListener();
        paused = false;
        leaving = false;
        // Hides the status and navigation bars with sticky immersive mode, which needs API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        WRTCCallController.getInstance().resumeCall();
    }

    /**
     * Proximity handling covers audio calls only once connected, and IP calls in any status; it is
     * skipped when the device set no sensor up.
     */
    private void registerSensorListener() {
        if (callInfo.currentCallType == State.AUDIO && callInfo.status == State.STATUS_CONNECTED) {
            if (sensorManager != null) {
                sensorManager.registerListener(proximityListener,
                        proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        } else if (callInfo.currentCallType == State.IP){
            if (sensorManager != null) {
                sensorManager.registerListener(proximityListener,
                        proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing the wake lock keeps a backgrounded call from leaving the screen off, and the
        // listener is dropped until onResume.
        if ((proximityWakeLock != null) && proximityWakeLock.isHeld()) {
            proximityWakeLock.release();
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(proximityListener);
        }
        // When leaving is set the screen is heading to the floating window, so the call is not
        // paused.
        if (!leaving) {
            WRTCCallController.getInstance().pauseCall();
        }
        paused = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                // A volume key silences only the callee's ringtone. Vibration continues, and the
                // key still reaches super so the volume changes.
                if ((ringtonePlayer != null)
                        && (ringtonePlayer.isPlaying())
                        && (!callInfo.isInitiator)) {
                    ringtonePlayer.stop();
                }
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPostResume() {
        // onPostResume runs once the activity has resumed, so the deferred transaction can commit.
        // The choice uses the live status with the cached call type: statuses 7 and 8 take the
        // invite fragments, 9 the connected ones, and type 3 always the IP fragment.
        super.onPostResume();
        if (pendingSwitch) {
            State call = WRTCCallController.getInstance().getCurrentState();
            if (call != null) {
                switch (call.status) {
                    case 7:
                    case 8:
                        switch (callInfo.currentCallType) {
                            case 1:
                                switchFragment(FRAGMENT_AUDIO_INVITE);
                                break;
                            case 2:
                                switchFragment(FRAGMENT_VIDEO_INVITE);
                                break;
                            case 3:
                                switchFragment(FRAGMENT_IP_CALL);
                                break;
                        }
                        break;
                    case 9:
                        switch (callInfo.currentCallType) {
                            case 1:
                                switchFragment(FRAGMENT_AUDIO_CONNECTED);
                                break;
                            case 2:
                                switchFragment(FRAGMENT_VIDEO_CONNECTED);
                                break;
                            case 3:
                                switchFragment(FRAGMENT_IP_CALL);
                                break;
                        }
                        break;
                }
            }
            // Cleared even when no call or no matching status was found, so a deferred switch is
            // tried only once.
            pendingSwitch = false;
        }
    }

    private void requestAudioPermission() {
        // Requests audio with code 5. Success asks the controller for the command's pid, while a
        // denial stops the ringtone and shows a dialog whose button ends the call.
        PermissionUtil.checkAndRequestPermissions(this,
                new String[]{
                        Manifest.permission.RECORD_AUDIO
                },
                5,
                new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onCheckedPermission(boolean pass) {
                        if (pass) {
                            WRTCCallController.getInstance().requestPid(callInfo.callCommand.pid);
                        } else {
                            if (ringtonePlayer != null) {
                                if (ringtonePlayer.isPlaying()) {
                                    ringtonePlayer.stop();
                                }
                            }
                            DialogUtils.showOneButtonDialog(WRTCRoomActivity.this,
                                    R.string.no_audio_permissions_title,
                                    R.string.no_permissions,
                                    R.string.ok,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            WmdaAgent.onViewClick(v);
                                            WRTCCallController.getInstance().endOngoingCall();
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Not calling super keeps the back key from finishing the activity.
     */
    @Override
    public void onBackPressed() {
        // Prevent use return key to exit
    }

    /**
     * Static, holding the activity only weakly, so delayed messages queued for up to 120 s do not
     * keep a closed activity from being collected.
     */
    private static class RoomHandler extends Handler {
        private WeakReference<WRTCRoomActivity> activityRef;

        RoomHandler(WRTCRoomActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WRTCRoomActivity activity = activityRef.get();
            // Every message is ignored once the activity is gone or finishing. The call is read
            // fresh from the controller so its status is the current one, not the one cached in
            // callInfo.
            if (activity != null && !activity.isFinishing()) {
                State call = WRTCCallController.getInstance().getCurrentState();
                switch (msg.what) {
                    // Messages 31 and 47 set and then clear the no-response text, and only while
                    // the live call is not connected.
                    case 31:
                        // no response yet
                        if (activity.currentFragment != null && call != null
                                && call.status != State.STATUS_CONNECTED) {
                            activity.currentFragment.setStatus(
                                    activity.getString(R.string.video_inviting_no_response));
                        }
                        break;
                    case 47:
                        if (activity.currentFragment != null && call != null
                                && call.status != State.STATUS_CONNECTED) {
                            activity.currentFragment.setStatus("");
                        }
                        break;
                    case 63:
                        // end the call when it is still not running
                        if (call != null && call.status != State.STATUS_CONNECTED) {
                            WRTCCallController.getInstance().endOngoingCall();
                        }
                        break;
                    // Applies only while the live call is connecting and the shown fragment is an
                    // IPCallFragment.
                    case 95:
                        if (activity.currentFragment != null && call != null
                                && call.status == State.STATUS_CONNECTING) {
                            if (activity.currentFragment instanceof IPCallFragment) {
                                ((IPCallFragment) activity.currentFragment).setActionText(
                                        activity.getString(R.string.ip_call_connecting));
                            }
                        }
                        break;
                    case 111:
                        if (activity.currentFragment instanceof IPCallFragment) {
                            activity.currentFragment.setStatus("");
                        }
                        break;
                    case 79:
                        // hide the menu
                        if (!activity.paused) {
                            if (activity.currentFragment != null
                                    && !activity.currentFragment.isHidden()) {
                                FragmentTransaction ft = activity
                                        .getFragmentManager().beginTransaction();
                                ft.hide(activity.currentFragment);
                                ft.commit();
                            }
                        }
                        break;
                    case 127:
                        // switch an unanswered audio call to an IP call
                        if (call != null
                                && call.currentCallType == State.AUDIO
                                && call.status != State.STATUS_CONNECTED
                                && !call.calleeShownInvitingActivity) {
                            // The pending call is cancelled before the IP screen appears. On
                            // success the old audio timeouts are dropped so they cannot overwrite
                            // the new status or hang up, which leaves the IP fallback without
                            // message 63's deadline.
                            boolean success = WRTCCallController.getInstance().cancelPendingCall();
                            if (success) {
                                activity.switchFragment(FRAGMENT_IP_CALL);
                                activity.currentFragment.setStatus(activity
                                        .getString(R.string.audio_inviting_switch_to_ip));
                                activity.handler.removeMessages(31);
                                activity.handler.removeMessages(47);
                                activity.handler.removeMessages(63);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void onGetUserInfo(final String string) {
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentFragment.setName(string);
                }
            });
        }
    }
}
