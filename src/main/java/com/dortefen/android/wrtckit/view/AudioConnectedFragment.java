/*
 * Shows the connected screen of an audio call: peer name and avatar, elapsed time, network status,
 * and buttons for mute, hands-free, hang-up and minimize. Views are bound in initViews once the
 * activity exists, and each button forwards to the WRTCCallController singleton, whose current
 * State drives the icons. onCallState redraws the hands-free icon for a given audio route and, in
 * some cases, asks the controller to toggle the route again instead. The static currentAudioMode
 * remembers the last speaker-or-earpiece choice across fragment instances, and traffic monitoring
 * runs from view creation to onDestroy.
 */
package com.dortefen.android.wrtckit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import app.common.util.DialogUtils;
import app.common.util.SystemUtils;
import app.common.util.TrafficMonitor;

public class AudioConnectedFragment extends BaseFragment {
    public static final String TAG = "AudioConnectedFragment";

    public TextView nameView;
    public TextView timeView;
    public Button muteButton;
    public Button handsFreeButton;

    /**
     * Preference key for the one-time minimize tip; its value defaults to true until the tip's
     * button stores false.
     */
    public final String minimizeTipKey = "isFirstMinimize_audio";
    /**
     * Static, so it outlives this fragment and is shared by every instance in the process; it
     * starts at earpiece and, while a wired headset is in, keeps the last speaker or earpiece
     * choice for onCallState and initViews to compare against.
     */
    public static int currentAudioMode = State.AUDIO_MODE_EAR;

    /**
     * Static entry used by the mute click listener; it only forwards to updateMuteIcon, so
     * muteButton must already be bound.
     */
    public static void syncMuteState(AudioConnectedFragment self, boolean isMicMute) {
        self.updateMuteIcon(isMicMute);
    }

    @Override
    public void setSubtitle(String text) {
        if (this.timeView != null) {
            this.timeView.setText(text);
        }
    }

    @Override
    public void setStatus(String text) {
    }

    @Override
    public void onCallState(int audioMode) {
        State state = WRTCCallController.getInstance().getCurrentState();
        if (state == null) {
            return;
        }
        // audioMode is the route to display. Example: with a headset plugged in (state.audioMode
        // 3) and earpiece remembered (2), a request to show speaker (1) calls toggleMicMode and
        // returns, leaving the icon and currentAudioMode unchanged; the earpiece case mirrors
        // this.
        switch (audioMode) {
            case State.AUDIO_MODE_SPEAKER:
                if (state.audioMode == State.AUDIO_MODE_HEADSET && currentAudioMode == State.AUDIO_MODE_EAR) {
                    WRTCCallController.getInstance().toggleMicMode();
                    return;
                }
                currentAudioMode = State.AUDIO_MODE_SPEAKER;
                if (this.handsFreeButton != null) {
                    Drawable normalImg = getResources().getDrawable(R.drawable.wrtc_ic_hands_free_selected);
                    normalImg.setBounds(0, 0, normalImg.getMinimumWidth(), normalImg.getMinimumHeight());
                    this.handsFreeButton.setCompoundDrawables(null, normalImg, null, null);
                    // Padding is in pixels, the same 42 used for every icon on these buttons.
                    this.handsFreeButton.setCompoundDrawablePadding(42);
                }
                break;
            case State.AUDIO_MODE_EAR:
                if (state.audioMode == State.AUDIO_MODE_HEADSET && currentAudioMode == State.AUDIO_MODE_SPEAKER) {
                    WRTCCallController.getInstance().toggleMicMode();
                    return;
                }
                currentAudioMode = State.AUDIO_MODE_EAR;
                if (this.handsFreeButton != null) {
                    Drawable normalImg = getResources().getDrawable(R.drawable.wrtc_ic_hands_free_normal);
                    normalImg.setBounds(0, 0, normalImg.getMinimumWidth(), normalImg.getMinimumHeight());
                    this.handsFreeButton.setCompoundDrawables(null, normalImg, null, null);
                    this.handsFreeButton.setCompoundDrawablePadding(42);
                }
                break;
            case State.AUDIO_MODE_HEADSET:
            case State.AUDIO_MODE_BLUETOOTH:
                // Bluetooth (4) is remembered as the current mode, but a wired headset leaves the
                // earlier speaker or earpiece choice in place; a state mode of 0 is ignored.
                if (state.audioMode != State.AUDIO_MODE_HEADSET && state.audioMode > 0) {
                    currentAudioMode = state.audioMode;
                }
                if (this.handsFreeButton != null) {
                    // Both external routes show the pressed icon, whichever of the two is active.
                    Drawable disableImg = getResources().getDrawable(R.drawable.wrtc_ic_hands_free_pressed);
                    disableImg.setBounds(0, 0, disableImg.getMinimumWidth(), disableImg.getMinimumHeight());
                    this.handsFreeButton.setCompoundDrawables(null, disableImg, null, null);
                    this.handsFreeButton.setCompoundDrawablePadding(42);
                }
                break;
        }
    }

    @Override
    public void setName(String text) {
        if (this.nameView != null) {
            this.nameView.setText(text);
        }
    }

    /**
     * Runs from onActivityCreated, after onCreateView has inflated the layout; the root view must
     * be a RelativeLayout and the host a WRTCRoomActivity, or the casts below throw.
     */
    public final void initViews() {
        final RelativeLayout layout = (RelativeLayout) getView();
        nameView = (TextView) layout.findViewById(R.id.name);
        ImageView minimizeButton = (ImageView) getView().findViewById(R.id.minimize);
        final ImageView imageView = (ImageView) getView().findViewById(R.id.avatar);
        Button disconnectButton = (Button) getView().findViewById(R.id.disconnect);
        muteButton = (Button) getView().findViewById(R.id.mute);
        handsFreeButton = (Button) getView().findViewById(R.id.hands_free);
        minimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                State state = WRTCCallController.getInstance().getCurrentState();
                if (state != null) {
                    // The tip shows only on the first minimize and only while audio goes to the
                    // earpiece; either way minimizing ends in notifyCallAccepted, and with no
                    // current state the click does nothing.
                    Boolean isFirstMinimizeAudio = (Boolean) SystemUtils.getPreferenceValue(minimizeTipKey,
                            Boolean.TRUE);
                    if (isFirstMinimizeAudio && state.audioMode == State.AUDIO_MODE_EAR) {
                        DialogUtils.showOneButtonDialog(getActivity(), 0,
                                R.string.audio_minimize_tip,
                                0, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        WmdaAgent.onViewClick(v);
                                        // Stored as false so later minimizes skip the tip and go
                                        // straight to notifyCallAccepted.
                                        SystemUtils.putPreferenceValue(minimizeTipKey, Boolean.FALSE);

                                        WRTCCallController.getInstance().notifyCallAccepted();
                                    }
                                });
                    } else {
                        WRTCCallController.getInstance().notifyCallAccepted();
                    }
                }
            }
        });
        timeView = (TextView) getView().findViewById(R.id.time);
        statusView = (TextView) getView().findViewById(R.id.network_status);
        // status is inherited and read only here in this class, so a network status set before the
        // views exist is shown once at this point.
        if (TextUtils.isEmpty(status)) {
            statusView.setVisibility(View.GONE);
        } else {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(status);
        }
        disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                WRTCCallController.getInstance().endOngoingCall();
            }
        });
        RelativeLayout.LayoutParams muteParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measuring with UNSPECIFIED gives the button's natural width before any layout pass has
        // run.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        muteButton.measure(w, h);

        int widthWithoutPadding = muteButton.getMeasuredWidth();
        // Centres the mute button in the left third of the screen. Example: a 1080 px screen and a
        // 200 px button give (360 - 200) / 2 = 80 px; the hands-free button reuses this margin on
        // the right, so it is centred only if its width matches.
        int leftMargins = (SystemUtils.screenWidth / 3 - widthWithoutPadding) / 2;
        muteParams.leftMargin = leftMargins;
        muteParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        muteButton.setLayoutParams(muteParams);

        RelativeLayout.LayoutParams handsFreeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        handsFreeParams.rightMargin = leftMargins;
        handsFreeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        handsFreeButton.setLayoutParams(handsFreeParams);

        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // toggleMicMute returns the new mute flag, which redraws the icon right away.
                boolean isMicMute = WRTCCallController.getInstance().toggleMicMute();
                syncMuteState(AudioConnectedFragment.this, isMicMute);
            }
        });
        handsFreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                WRTCCallController.getInstance().toggleMicMode();
            }
        });
        State state = WRTCCallController.getInstance().getCurrentState();
        if (state != null) {
            // This local shadows the static field, which is reached below as
            // this.currentAudioMode.
            int currentAudioMode = state.audioMode;
            // If the state's route is external or already equals the remembered choice, the icon
            // is drawn directly; otherwise, for example state earpiece (2) with speaker remembered
            // (1), the controller is asked to toggle and nothing is drawn here.
            if (currentAudioMode == State.AUDIO_MODE_HEADSET ||
                    currentAudioMode == State.AUDIO_MODE_BLUETOOTH ||
                    currentAudioMode == this.currentAudioMode) {
                this.onCallState(currentAudioMode);
            } else {
                WRTCCallController.getInstance().toggleMicMode();
            }
            this.updateMuteIcon(state.isMicMute);
            // callCommand is inherited; without a current state it keeps whatever value it already
            // had, and the name and avatar are skipped when it is null.
            this.callCommand = state.callCommand;
        }
        if (this.callCommand != null) {
            final WRTCRoomActivity activity = (WRTCRoomActivity) getActivity();
            // The caller sees the receiver's name and the callee sees the sender's.
            this.nameView.setText(callCommand.isInitiator ? callCommand.getReceiverName() : callCommand.getSenderName());
            Bitmap previewBitmap = activity.previewBitmap;
            // A preview bitmap from the activity avoids a network load: it becomes the round
            // avatar, and the background uses the activity's snapshot when present, else a blurred
            // copy of the preview.
            if (previewBitmap != null) {
                final Bitmap bitmap = BitmapEffects.toCircle(previewBitmap);
                imageView.setImageBitmap(bitmap);
                if (activity.snapshotBitmap == null) {
                    previewBitmap = BitmapEffects.downscaleAndBlur(previewBitmap);
                } else {
                    previewBitmap = activity.snapshotBitmap;
                }
                layout.setBackground(new BitmapDrawable(getResources(), previewBitmap));
            } else {
                int avatarSize = getResources().getDimensionPixelOffset(R.dimen.audio_avatar_size);

                WRTCCallController wrtcCallController = WRTCCallController.getInstance();
                String avatarUrl = callCommand.isInitiator ? callCommand.getReceiverAvatar() : callCommand.getSenderAvatar();
                // Size parameters come from the audio_avatar_size dimension, in pixels.
                avatarUrl = SystemUtils.appendSizeParams(avatarUrl, avatarSize, avatarSize);
                wrtcCallController.loadImage(avatarUrl, new ImageLoaderProvider.ImageListener() {

                    @Override
                    public void onError() {
                        // The callback may arrive after the fragment is detached; a null activity
                        // means no views are touched.
                        Context context = getActivity();
                        if (context == null) {
                            return;
                        }
                        // On failure the bundled default avatar fills both the round image and the
                        // blurred background.
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.gmacs_ic_default_avatar);
                        imageView.setImageBitmap(BitmapEffects.toCircle(bitmap));
                        Bitmap blurred = BitmapEffects.downscaleAndBlur(bitmap);
                        layout.setBackground(new BitmapDrawable(context.getResources(), blurred));
                    }

                    @Override
                    public void onResponse(Bitmap response, boolean isFromCache) {
                        Context context = getActivity();
                        if (context == null) {
                            return;
                        }
                        // A null bitmap leaves the avatar and background as they were.
                        if (response != null) {
                            imageView.setImageBitmap(BitmapEffects.toCircle(response));
                            Bitmap blurred = BitmapEffects.downscaleAndBlur(response);
                            layout.setBackground(new BitmapDrawable(context.getResources(), blurred));
                        }
                    }
                });
            }
        }
    }

    /**
     * Needs muteButton bound by initViews; before that it throws NullPointerException.
     */
    public final void updateMuteIcon(boolean isMicMute) {
        Drawable muteImg;
        if (isMicMute) {
            muteImg = getResources().getDrawable(R.drawable.wrtc_ic_mute_selected);
        } else {
            muteImg = getResources().getDrawable(R.drawable.wrtc_ic_mute_normal);
        }
        muteImg.setBounds(0, 0, muteImg.getMinimumWidth(), muteImg.getMinimumHeight());
        this.muteButton.setCompoundDrawables(null, muteImg, null, null);
        this.muteButton.setCompoundDrawablePadding(42);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here rather than in onCreateView, since initViews reads getView() and
        // getActivity().
        initViews();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Started under the label AudioCall and stopped in onDestroy.
        TrafficMonitor.startMonitoring("AudioCall");
        return inflater.inflate(R.layout.wrtc_fragment_audio_connected, container, false);
    }

    @Override
    public void onDestroy() {
        // Ends the monitoring begun in onCreateView.
        TrafficMonitor.stopMonitoring();
        super.onDestroy();
    }
}
