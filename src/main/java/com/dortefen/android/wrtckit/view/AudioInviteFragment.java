/*
 * Shows the audio-call invitation screen: the other party's name, a round avatar, a blurred
 * background, a status line and the refuse/accept buttons. Once the activity exists, bindViews
 * finds the views, wires both buttons to WRTCCallController, reads the call command from the
 * controller's current state and lets updateButtons lay out the caller or callee side. The avatar
 * comes from the host WRTCRoomActivity's cached previewBitmap when set; otherwise it is loaded by
 * URL and cached back on the activity. setStatus before binding is stored and applied later, while
 * setName before binding has no effect.
 */
package com.dortefen.android.wrtckit.view;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.android.wrtckit.R;
import com.dortefen.android.wrtckit.WRTCRoomActivity;
import com.dortefen.android.wrtckit.api.ImageLoaderProvider;
import com.dortefen.android.wrtckit.controller.WRTCCallController;
import com.dortefen.android.wrtckit.model.State;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.common.util.BitmapEffects;
import app.common.util.PermissionUtils;
import app.common.util.SystemUtils;
import app.common.util.ToastUtil;

public class AudioInviteFragment extends BaseFragment {

    public RelativeLayout rootLayout;
    public RelativeLayout buttonLayout;

    public TextView nameText;
    public TextView actionText;
    public Button refuseButton;
    public Button acceptButton;

    /**
     * Reads the field as it stands, so both static accessors return null until bindViews has run.
     */
    public static TextView getActionText(AudioInviteFragment fragment) {
        return fragment.actionText;
    }

    public static RelativeLayout getRootLayout(AudioInviteFragment fragment) {
        return fragment.rootLayout;
    }

    /**
     * The text is stored even without a view so bindViews can show it later; null and empty both
     * count as empty and hide the line.
     */
    @Override
    public void setStatus(String status) {
        this.status = status;
        if (statusView == null) {
            return;
        }
        if (!TextUtils.isEmpty(status)) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setBackgroundResource(R.drawable.wrtc_bg_connection_status);
            statusView.setText(status);
        } else {
            statusView.setVisibility(View.GONE);
        }
    }

    /**
     * No-op: this screen takes its texts from updateButtons and the accept callback, not from
     * call-state codes.
     */
    @Override
    public void onCallState(int state) {

    }

    @Override
    public void setName(String name) {
        if (nameText != null) {
            nameText.setText(name);
        }
    }

    /**
     * Needs the inflated view, so it must run after onCreateView; onActivityCreated calls it.
     */
    public final void bindViews() {
        // The layout root has to be a RelativeLayout, or this cast throws ClassCastException.
        rootLayout = (RelativeLayout) getView();

        final ImageView avatarView = (ImageView) getView().findViewById(R.id.iv_audio_invite_avatar);
        nameText = (TextView) getView().findViewById(R.id.tv_audio_invite_name);
        refuseButton = (Button) getView().findViewById(R.id.btn_refuse);
        acceptButton = (Button) getView().findViewById(R.id.btn_accept);

        buttonLayout = (RelativeLayout) getView().findViewById(R.id.rl_audio_btn);
        actionText = (TextView) getView().findViewById(R.id.tv_audio_action);
        statusView = (TextView) getView().findViewById(R.id.invite_status);
        // Applies any status set through setStatus before the views existed.
        if (TextUtils.isEmpty(status)) {
            statusView.setVisibility(View.GONE);
        } else {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(status);
        }
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                // The same button serves as refuse for the callee and cancel for the caller, so
                // both end the ongoing call.
                WRTCCallController.getInstance().endOngoingCall();
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                // The call is accepted only once microphone permission (request code 4) is
                // granted; a denial ends the call and shows a toast instead.
                PermissionUtils.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        4,
                        new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onResult(boolean granted) {
                                if (granted) {
                                    actionText.setText(R.string.call_connecting);
                                    WRTCCallController.getInstance().acceptAudioCall();
                                } else {
                                    WRTCCallController.getInstance().endOngoingCall();
                                    ToastUtil.show(R.string.toast_chat_no_permission);
                                }
                            }
                        });
            }
        });

        // If the controller has no current state, callCommand keeps whatever value the field
        // already held.
        final State currentState = WRTCCallController.getInstance().getCurrentState();
        if (currentState != null) {
            callCommand = currentState.callCommand;
        }

        // With no command, the buttons, name and avatar keep their layout defaults.
        if (callCommand == null) {
            return;
        }

        // isInitiator true means this side placed the call, which selects the single cancel-button
        // layout.
        updateButtons(callCommand.isInitiator);

        // The cast assumes the host is a WRTCRoomActivity, whose bitmap fields act as a cache
        // shared across binds.
        final WRTCRoomActivity activity = (WRTCRoomActivity) getActivity();

        // Shows the other party: the receiver when this side called, the sender otherwise.
        nameText.setText(callCommand.isInitiator ? callCommand.getReceiverName() : callCommand.getSenderName());

        if (activity.previewBitmap != null) {
            avatarView.setImageBitmap(BitmapEffects.toCircle(activity.previewBitmap));

            // The blurred background is computed once and reused while the activity keeps it.
            if (activity.snapshotBitmap == null) {
                activity.snapshotBitmap = BitmapEffects.downscaleAndBlur(activity.previewBitmap);
            }

            rootLayout.setBackground(new BitmapDrawable(getResources(), activity.snapshotBitmap));
        } else {
            int avatarSize = getResources().getDimensionPixelOffset(R.dimen.audio_avatar_size);
            // Asks for the image at the avatar's pixel size, taken from the other party as for the
            // name.
            String url = SystemUtils.appendSizeParams(callCommand.isInitiator ? callCommand.getReceiverAvatar() : callCommand.getSenderAvatar(), avatarSize, avatarSize);

            WRTCCallController.getInstance().loadImage(url, new ImageLoaderProvider.ImageListener() {
                @Override
                public void onError() {
                    // The load may finish after the fragment is detached; without an activity
                    // nothing is drawn.
                    Context activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    Bitmap defaultAvatar = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gmacs_ic_default_avatar);

                    avatarView.setImageBitmap(BitmapEffects.toCircle(defaultAvatar));

                    Bitmap snapshotBitmap = BitmapEffects.downscaleAndBlur(defaultAvatar);
                    rootLayout.setBackground(new BitmapDrawable(activity.getResources(), snapshotBitmap));
                }

                @Override
                public void onResponse(Bitmap bitmap, boolean isImmediate) {
                    WRTCRoomActivity activity = (WRTCRoomActivity) getActivity();
                    if (activity == null) {
                        return;
                    }
                    // A null bitmap leaves the views unchanged; a real one fills both caches, so
                    // the next bind takes the previewBitmap branch and skips loading.
                    if (bitmap != null) {

                        activity.previewBitmap = bitmap;
                        avatarView.setImageBitmap(BitmapEffects.toCircle(bitmap));

                        Bitmap snapshotBitmap = BitmapEffects.downscaleAndBlur(bitmap);
                        activity.snapshotBitmap = snapshotBitmap;
                        rootLayout.setBackground(new BitmapDrawable(activity.getResources(), snapshotBitmap));
                    }
                }
            });

        }

    }

    /**
     * isCallOut true leaves one centered cancel button; false shows refuse at the left and accept
     * at the right.
     */
    public final void updateButtons(boolean isCallOut) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        buttonLayout.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams statusLayoutParams = (RelativeLayout.LayoutParams) statusView.getLayoutParams();
        // Pushes the status line to 70% of the screen height, e.g. 1920 px gives a top margin of
        // 1344.
        statusLayoutParams.topMargin = (int) (SystemUtils.screenHeight * 0.7f);

        if (isCallOut) {
            refuseButton.setText(R.string.inviting_cancel);
            actionText.setText(R.string.waiting_for_accepting);
            acceptButton.setVisibility(View.GONE);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            refuseButton.setLayoutParams(params);
        } else {
            refuseButton.setText(R.string.invited_refuse);
            actionText.setText(R.string.audio_chat_invited);
            acceptButton.setVisibility(View.VISIBLE);

            int screenWidth = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

            // Measuring with UNSPECIFIED gives the button's natural width before any layout pass.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            refuseButton.measure(w, h);

            // Center each button within its half of the screen
            int margin = (screenWidth / 2 - refuseButton.getMeasuredWidth()) / 2;
            // Example: a 1080 px screen and a 240 px button give (540 - 240) / 2 = 150 px; the
            // accept button reuses this margin from the refuse button's width.
            params.leftMargin = margin;
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            refuseButton.setLayoutParams(params);

            // A separate params object is needed because the accept button takes the opposite
            // alignment rule.
            RelativeLayout.LayoutParams offsetParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            offsetParams.rightMargin = margin;
            offsetParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            acceptButton.setLayoutParams(offsetParams);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.wrtc_fragment_audio_invite, container, false);
        return view;
    }

}
