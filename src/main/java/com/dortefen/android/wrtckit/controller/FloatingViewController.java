/*
 * Shows an ongoing call as a small draggable overlay window through WindowManager. show() reads
 * the current call State, registers a screen on/off receiver, subscribes itself as the call UI
 * listener and adds an audio or video layout, after which WRTCCallController drives it through the
 * CallUiListener callbacks. Touches move the window and snap it to a side edge, while a tap
 * without dragging calls notifyCallAccepted. release() tears down the renderers, window, receiver
 * and listener; call end, a missing overlay permission and show's failure paths all lead there.
 */
package com.dortefen.android.wrtckit.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.android.wrtckit.R;
import com.dortefen.android.wrtckit.WRTCRoomActivity;
import com.dortefen.android.wrtckit.model.State;
import com.dortefen.android.wrtckit.view.AudioConnectedFragment;
import com.dortefen.android.wrtckit.view.IPCallFragment;
import com.dortefen.android.wrtckit.view.PercentFrameLayout;
import com.dortefen.android.wrtckit.view.VideoConnectedFragment;
import com.dortefen.wmda.autobury.WmdaAgent;
import com.dortefen.wsrtc.api.WRTCSurfaceView;

import navigation.CallEndNavigator;
import app.common.util.SystemUtils;
import app.common.util.ToastUtil;

/**
 * 悬浮窗controller，使用WindowManager完成
 */
public final class FloatingViewController implements WRTCCallController.CallUiListener, View.OnTouchListener, View.OnClickListener {

    public static final String TAG = "FloatingViewController";

    /**
     * Position and size of the local preview inside the video window, given to
     * PercentFrameLayout.setPosition; show() places the window itself with the same figures as
     * screen fractions, x at 0.72, y at 0.03 and width 0.25.
     */
    public static final int LEFT = 72;
    public static final int TOP = 3;
    public static final int WIDTH = 25;
    public static final int HEIGHT = 25;

    /**
     * Set in the constructor and nulled by release, so after release a new controller is needed to
     * show a window again; every window update goes through it.
     */
    public WindowManager windowManager;
    /**
     * The window's root view: replaced in onSwitchToAudioConnected, null before show and after
     * release, which the null checks in moveView and snapToEdge rely on.
     */
    public FrameLayout floatingView;
    /**
     * Renderers of the video layout only; both stay null for audio calls.
     */
    public WRTCSurfaceView localView, remoteView;
    /**
     * Duration label of the audio layout; stays null for video, so updateCallDuration skips it.
     */
    public TextView timeText;

    /**
     * Set once a move passes touchSlop and cleared on finger up; it decides whether the up event
     * ends a drag or becomes a click.
     */
    public boolean dragging;
    /**
     * Last raw touch point, advanced on every move so each move shifts the window by the step
     * since the previous event.
     */
    public float downX;
    public float downY;
    /**
     * Raw point of ACTION_DOWN, kept for the whole gesture to measure the total drag distance.
     */
    private float startX;
    private float startY;
    /**
     * Its square is compared against the squared distance from the down point in onTouch. With
     * 9 px, a move longer than 9 px from the down point counts as a drag.
     */
    public final int touchSlop = SystemUtils.dp2px(3);

    public final Context context;

    public FloatingViewController(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Pauses the call when the screen turns off and resumes it when it turns on; registered in
     * show and unregistered in release or in the unknown-type branch of show.
     */
    public final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                WRTCCallController.getInstance().pauseCall();
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                WRTCCallController.getInstance().resumeCall();
            }
        }
    };

    @Override
    public void onCallEnded(State state) {
        // Navigates with the final state before release clears the window and the listener.
        CallEndNavigator.navigate(context, state);
        release();
    }

    @Override
    public void onOverlayPermissionRequired() {
        // The window is removed first, then the full call activity is started from the application
        // context; FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity
        // context.
        release();
        Context appContext = SystemUtils.appContext;
        Intent intent = new Intent(appContext, WRTCRoomActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    @Override
    public void onSwitchToAudioInviting() {
        ToastUtil.show(R.string.toast_chat_to_audio_inviting);
    }

    /**
     * Several callbacks here need no action in the floating window and are left empty.
     */
    @Override
    public void onAudioInviting() {

    }

    @Override
    public void onAudioConnected() {

    }

    @Override
    public void onAudioConnectedState() {

    }

    @Override
    public void onSwitchToAudioConnected() {
        // Turns the window into the audio one in place: the old layout params are reused so the
        // window keeps its position, and the old view is removed and its listeners detached before
        // the audio layout is added at the same 64 by 84.5 dp size as show's audio branches.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatingView.getLayoutParams();
        windowManager.removeView(floatingView);
        floatingView.setOnClickListener(null);
        floatingView.setOnTouchListener(null);
        floatingView = (FrameLayout) View.inflate(context, R.layout.wrtc_floating_audio_layout, null);
        floatingView.setElevation(10);
        timeText = floatingView.findViewById(R.id.chat_time_text);
        params.width = SystemUtils.dp2px(64);
        params.height = SystemUtils.dp2px(84.5f);
        windowManager.addView(floatingView, params);
        floatingView.setOnClickListener(this);
        floatingView.setOnTouchListener(this);
        ToastUtil.show(R.string.toast_chat_to_audio_connected);
    }

    @Override
    public void onPhoneNumberMissing() {

    }

    @Override
    public void scheduleCallTimeouts() {

    }

    @Override
    public void stopRingtone() {

    }

    @Override
    public void updateCallDuration(int time) {
        // Null for the video layout, where no duration is shown.
        if (timeText != null) {
            timeText.setText(SystemUtils.formatDuration(time));
        }
    }

    /**
     * 切换音频模式  扬声器/听筒
     */
    @Override
    public void onAudioModeChanged(int mode) {
        // Nothing happens when no call state exists; mode values other than 1 and 2 do nothing.
        State state = WRTCCallController.getInstance().getCurrentState();
        if (state != null) {
            switch (mode) {
                //切换扬声器
                case 1:
                    ToastUtil.show(R.string.audio_mode_speaker);
                    break;
                //切换听筒
                case 2:
                    WRTCCallController.getInstance().toggleMicMode();
                    break;
            }
        }
    }

    @Override
    public void onMirrorChanged(boolean isMute) {

    }

    @Override
    public void onVideoSizeChanged(WRTCSurfaceView view, int width, int height) {
        // Only the new stream size is used; the render scale it updates is what show reads when
        // sizing a video window.
        WRTCCallController.getInstance().computeRenderScale(context,
                width, height,
                null);
    }


    @Override
    public void onAudioSwitched() {

    }

    @Override
    public void onNetworkStateChanged(int state) {
        // Only state 1 raises a toast; other values are ignored.
        if (state == 1) {
            ToastUtil.show(R.string.network_state);
        }
    }

    @Override
    public void onPeerSwitchedToAudio() {

    }

    @Override
    public void onClick(View v) {
        // Runs only for taps, because onTouch consumes the up event of a drag.
        WmdaAgent.onViewClick(v);
        WRTCCallController.getInstance().notifyCallAccepted();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Moves are applied step by step from the last point, while the drag decision uses the
        // total offset from the down point. Example with touchSlop 9: down at (100,200) and a move
        // to (105,204) give 25+16=41, not above 81, so no drag; a move to (110,210) gives 200 and
        // sets dragging. Returning true on up after a drag keeps the view from turning it into a
        // click; every other event returns false so the view still sees down and up.
        float x, y;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = downX;
                startY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are skipped while downX or downY is 0, which is also the case when the
                // down landed exactly on raw x or y 0.
                if (downX != 0 && downY != 0) {
                    float moveX = event.getRawX();
                    float moveY = event.getRawY();
                    float dX = moveX - downX;
                    float dY = moveY - downY;
                    x = moveX - startX;
                    y = moveY - startY;

                    downX = moveX;
                    downY = moveY;
                    moveView(dX, dY);

                    // 判断手势 拖动 or 点击
                    if (x * x + y * y > touchSlop * touchSlop) {
                        dragging = true;
                        return false;
                    } else {
                        return false;
                    }
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snap and reset only after a real drag; a plain tap falls through to the click.
                if (dragging) {
                    snapToEdge();
                    dragging = false;
                    return true;
                } else {
                    return false;
                }
            default:
                return false;
        }
        return false;
    }

    /**
     * 窗口拖拽
     */
    public final void moveView(float deltaX, float deltaY) {
        // Does nothing once the window is gone; the offsets are added to the window's current x
        // and y, which are int fields.
        if (floatingView != null) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatingView.getLayoutParams();
            params.x += deltaX;
            params.y += deltaY;
            windowManager.updateViewLayout(floatingView, params);
        }
    }

    /**
     * 吸边
     */
    public final void snapToEdge() {
        if (floatingView != null) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatingView.getLayoutParams();
            // Checks whether the window's center lies right of the screen middle. Example: screen
            // 1080 and width 192 give 444, so x 500 goes to 1080 and x 400 goes to 0.
            if (params.x > SystemUtils.screenWidth * 0.5 - params.width * 0.5) {
                params.x = SystemUtils.screenWidth;
            } else {
                params.x = 0;
            }
            windowManager.updateViewLayout(floatingView, params);
        }
    }

    public void release() {
        // Renderers, listeners, window and receiver are torn down only when a window exists;
        // otherwise only the references and the call listener are cleared.
        if (windowManager != null && floatingView != null) {
            if (localView != null) {
                localView.release();
                localView = null;
            }
            if (remoteView != null) {
                remoteView.release();
                remoteView = null;
            }
            floatingView.setOnClickListener(null);
            floatingView.setOnTouchListener(null);
            windowManager.removeView(floatingView);
            context.unregisterReceiver(screenReceiver);
        }
        floatingView = null;
        windowManager = null;
        WRTCCallController.getInstance().removeCallUiListener(this);
    }


    public void show() {
        State currentState = WRTCCallController.getInstance().getCurrentState();
        // Without a current call there is nothing to show, so the controller is released before
        // anything is registered.
        if (currentState == null) {
            release();
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(screenReceiver, intentFilter);

        WRTCCallController.getInstance().setCallUiListener(this);
        int layoutFlag;
        // TYPE_APPLICATION_OVERLAY is the overlay type apps must use from Android O on; TYPE_TOAST
        // serves below M and TYPE_PHONE for M to N.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            layoutFlag = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            layoutFlag = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Not focusable and not touch modal, so keys and touches outside the small window still
        // reach the app underneath; the MATCH_PARENT size is replaced in each call type branch.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                layoutFlag,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
                PixelFormat.TRANSLUCENT);
        // With left-top gravity, x and y are offsets from the screen's top-left corner, which
        // moveView and snapToEdge rely on.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // Call types 3 and 1 use the audio layout with different icons, 2 uses the video layout,
        // and any other type releases without adding a window.
        switch (currentState.currentCallType) {
            case 3:
                floatingView = (FrameLayout) View.inflate(context, R.layout.wrtc_floating_audio_layout, null);
                ImageView iconView = floatingView.findViewById(R.id.audio_icon);
                iconView.setImageResource(R.drawable.wrtc_ic_ip_call_minimize);
                floatingView.setElevation(10);
                timeText = floatingView.findViewById(R.id.chat_time_text);
                params.width = SystemUtils.dp2px(64);
                params.height = SystemUtils.dp2px(84.5f);
                params.x = SystemUtils.screenWidth;
                params.y = SystemUtils.statusBarHeight;
                // Headset mode is not copied into IPCallFragment; earpiece mode also triggers
                // toggleMicMode.
                if (currentState.audioMode != State.AUDIO_MODE_HEADSET) {
                    IPCallFragment.currentAudioMode = currentState.audioMode;
                    if (currentState.audioMode == State.AUDIO_MODE_EAR) {
                        WRTCCallController.getInstance().toggleMicMode();
                    }
                }
                break;
            case 1:
                floatingView = (FrameLayout) View.inflate(context, R.layout.wrtc_floating_audio_layout, null);
                ImageView audioIcon = floatingView.findViewById(R.id.audio_icon);
                audioIcon.setImageResource(R.drawable.wrtc_ic_audio_minimize);
                floatingView.setElevation(10);
                timeText = floatingView.findViewById(R.id.chat_time_text);
                params.width = SystemUtils.dp2px(64);
                params.height = SystemUtils.dp2px(84.5f);
                params.x = SystemUtils.screenWidth;
                params.y = SystemUtils.statusBarHeight;
                // Unlike the type 3 branch, bluetooth mode is excluded here as well.
                if (currentState.audioMode != State.AUDIO_MODE_HEADSET && currentState.audioMode != State.AUDIO_MODE_BLUETOOTH) {
                    AudioConnectedFragment.currentAudioMode = currentState.audioMode;
                    if (currentState.audioMode == State.AUDIO_MODE_EAR) {
                        WRTCCallController.getInstance().toggleMicMode();
                    }
                }
                break;
            case 2:
                floatingView = (FrameLayout) View.inflate(context, R.layout.wrtc_floating_render_layout, null);
                localView = floatingView.findViewById(R.id.local_video_view);
                remoteView = floatingView.findViewById(R.id.remote_video_view);
                PercentFrameLayout localLayout = floatingView.findViewById(R.id.local_video_layout);
                remoteView.setRenderMode(WRTCSurfaceView.RENDERMODE.FILL);
                localLayout.setPosition(LEFT, TOP, WIDTH, HEIGHT);
                localView.setRenderMode(WRTCSurfaceView.RENDERMODE.FILL);
                // A quarter of the screen scaled by the controller's render scale, with the height
                // counting the navigation bar too. Example: width 1080 and scale 1 give 270 px.
                params.width = (int) (SystemUtils.screenWidth * 0.25f * WRTCCallController.getInstance().getRenderScale()[0]);
                params.height = (int) ((SystemUtils.screenHeight + SystemUtils.navigationBarHeight) * 0.25f * WRTCCallController.getInstance().getRenderScale()[1]);
                params.x = (int)(SystemUtils.screenWidth * 0.72f);
                params.y = (int)((SystemUtils.screenHeight + SystemUtils.navigationBarHeight) * 0.03f);
                WRTCCallController.getInstance().changeRender(localView, remoteView);
                // When sMinimizedState is set, the two renders are swapped after being attached.
                if (VideoConnectedFragment.sMinimizedState) {
                    WRTCCallController.getInstance().switchVideoRender();
                }
                // Hides the local preview after 3 s; the null check covers a release within that
                // time.
                localView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (localView != null) {
                            localView.setVisibility(View.GONE);
                        }
                    }
                }, 3000);
                remoteView.setMirror(false);
                break;
            default:
                // floatingView is still null here, and release unregisters the receiver only when
                // a window exists, so it is unregistered here instead.
                if (floatingView == null) {
                    context.unregisterReceiver(screenReceiver);
                }
                release();
                return;
        }
        // Listeners are set before the window is added with the params chosen above.
        floatingView.setOnTouchListener(this);
        floatingView.setOnClickListener(this);
        windowManager.addView(floatingView, params);
    }
}
