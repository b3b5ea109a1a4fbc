/*
 * Runs the in-call screen: it inflates the layout, binds the views once the activity exists, and
 * mirrors the call controller's current State into them. initViews reads that State for the peer,
 * invite progress, audio mode and mute flag. It reuses or loads the peer's avatar and the blurred
 * copy cached on the hosting WRTCRoomActivity, and it wires each button straight to a controller
 * call. Afterwards the overridden hooks setSubtitle, setStatus, setName and onCallState update the
 * views as the call moves on, guarding against views that initViews has not bound yet. The static
 * currentAudioMode holds the last applied mode across fragment instances.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.android.wrtckit.R;
import com.dortefen.android.wrtckit.WRTCRoomActivity;
import com.dortefen.android.wrtckit.api.ImageLoaderProvider;
import com.dortefen.android.wrtckit.controller.WRTCCallController;
import com.dortefen.android.wrtckit.model.State;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.Map;

import com.dortefen.android.wrtckit.adapter.DialPadAdapter;

import app.common.util.BitmapEffects;
import app.common.util.DialogUtils;
import app.common.util.SystemUtils;
import app.common.util.TrafficMonitor;

public class IPCallFragment extends BaseFragment {

    public static final String TAG = "IPCallFragment";

    public TextView nameView;
    public TextView numberView;
    public RelativeLayout buttonLayout;
    public LoadingDotsView dotView;
    public LoadingDotsView dotIpView;
    public RelativeLayout infoLayout;
    public LinearLayout keyControlLayout;
    public RelativeLayout includeLayout;
    public Button muteButton;
    public Button handsFreeButton;
    /**
     * Rows of the dial pad taken from DialKeyView; the "name" entry of each row is the text that a
     * key press appends to the typed number.
     */
    public ArrayList<Map<String, String>> contactList;
    /**
     * Static, so the mode last applied carries over into the next instance of this fragment; it
     * starts at 2. onCallState writes it, and initViews compares it with the controller's mode.
     */
    public static int currentAudioMode = 2;
    public RelativeLayout rootLayout, titleLayout;
    public TextView ipCallActionView, actionView, chatTimeView, hideView, timeView;
    public ImageView minimizeView;
    /**
     * Preference key whose value, true by default, means the earpiece minimize tip is still due;
     * it turns false once the user confirms the tip.
     */
    public final String firstMinimizeKey = "isFirstMinimize_ipcall";

    /**
     * Must run after onCreateView because every lookup goes through getView(); onActivityCreated
     * calls it. It binds the views, applies any stored status, shows the peer and avatar from the
     * controller State, places the mute and hands-free buttons and sets every click handler.
     */
    public final void initViews() {
        rootLayout = (RelativeLayout) getView();
        ImageView avatarView = (ImageView) getView().findViewById(R.id.iv_freefone_avatar);
        nameView = (TextView) getView().findViewById(R.id.tv_freefone_name);
        statusView = (TextView) getView().findViewById(R.id.invite_status);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)statusView.getLayoutParams();
        // Puts the status text at 70% of the screen height, e.g. 1344 px down on a 1920 px screen.
        params.topMargin= (int) (SystemUtils.screenHeight*.70f);
        // setStatus may have stored a status before the views existed, so it is applied here.
        if(TextUtils.isEmpty(status)){
            statusView.setVisibility(View.GONE);
        }else {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(status);
        }
        actionView = (TextView) getView().findViewById(R.id.tv_freefone_action);
        infoLayout = (RelativeLayout) getView().findViewById(R.id.rl_info);
        Button dialButton = (Button) getView().findViewById(R.id.btn_dial);
        muteButton = (Button) getView().findViewById(R.id.btn_mute);
        handsFreeButton = (Button) getView().findViewById(R.id.btn_hands_free);
        Button disconnectButton = (Button) getView().findViewById(R.id.btn_disconnect);
        Button dialKeyDisconnectButton = (Button) getView().findViewById(R.id.btn_dial_key_disconnect);
        keyControlLayout = (LinearLayout) getView().findViewById(R.id.ll_key_control);
        includeLayout = (RelativeLayout) getView().findViewById(R.id.ll_include);
        hideView = (TextView) getView().findViewById(R.id.tv_hide);
        numberView = (TextView) getView().findViewById(R.id.et_num);
        minimizeView = (ImageView) getView().findViewById(R.id.iv_minimize);
        chatTimeView = (TextView) getView().findViewById(R.id.tv_chat_time);
        timeView = (TextView) getView().findViewById(R.id.tv_time);
        dotView = (LoadingDotsView) getView().findViewById(R.id.tv_dot);
        dotIpView = (LoadingDotsView) getView().findViewById(R.id.tv_dot_ip);
        buttonLayout = (RelativeLayout) getView().findViewById(R.id.rl_ip_call_button);
        DialKeyView dialKeyView = (DialKeyView) getView().findViewById(R.id.view_key);
        titleLayout = (RelativeLayout) getView().findViewById(R.id.rl_title_name);
        TextView ipCallNameView = (TextView) getView().findViewById(R.id.tv_ip_call_name);
        ipCallActionView = (TextView) getView().findViewById(R.id.tv_ip_call_action);

        contactList = dialKeyView.getValueList();
        GridView contactGridView = dialKeyView.getGridView();
        DialPadAdapter contactListAdapter = new DialPadAdapter(getActivity(), contactList);

        State state = WRTCCallController.getInstance().getCurrentState();
        if (state != null) {
            // With a State, its callCommand replaces whatever the base class held; without one the
            // earlier value is kept and used below.
            callCommand = state.callCommand;
            // While connecting or inviting, both action labels show the inviting text and both dot
            // animations run; setSubtitle hides them once a subtitle arrives.
            if (state.status == State.STATUS_CONNECTING || state.status == State.STATUS_INVITING) {
                actionView.setText(R.string.ip_call_inviting);
                ipCallActionView.setText(R.string.ip_call_inviting);
                dotIpView.setVisibility(View.VISIBLE);
                dotView.setVisibility(View.VISIBLE);
            }
        }
        if (callCommand != null) {
            // The peer is the callee when this side started the call and the caller otherwise; the
            // same rule picks the avatar URL below.
            nameView.setText(callCommand.isInitiator ? callCommand.getToName() : callCommand.getFromName());
            ipCallNameView.setText(callCommand.isInitiator ? callCommand.getToName() : callCommand.getFromName());
            WRTCRoomActivity activity = (WRTCRoomActivity) getActivity();
            // A bitmap already on the activity, such as the one onResponse below stores, is reused
            // without a new load.
            Bitmap bitmap = activity.previewBitmap;
            if (bitmap != null) {
                avatarView.setImageBitmap(BitmapEffects.toCircle(bitmap));
                // The blurred avatar is cached on the activity and used as the page background
                Bitmap blurBitmap = activity.snapshotBitmap;
                if (blurBitmap == null) {
                    blurBitmap = BitmapEffects.downscaleAndBlur(bitmap);
                    activity.snapshotBitmap = blurBitmap;
                }
                rootLayout.setBackground(new BitmapDrawable(getResources(), blurBitmap));
            } else {
                // Requests the avatar square, at the avatar dimension in pixels for both width and
                // height.
                int avatarSize = getResources().getDimensionPixelOffset(R.dimen.audio_avatar_size);
                WRTCCallController.getInstance().loadImage(SystemUtils.appendSizeParams(
                        callCommand.isInitiator ? callCommand.getToAvatar() : callCommand.getFromAvatar(), avatarSize,
                        avatarSize), new ImageLoaderProvider.ImageListener() {
                    @Override
                    public void onError() {
                        // The fragment may already be detached when the load fails, and then there
                        // is nothing to draw on.
                        Context context = getActivity();
                        if (context == null)
                            return;
                        // Falls back to the bundled default avatar. It is not cached on the
                        // activity, so a later initViews tries the load again.
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.gmacs_ic_default_avatar);
                        avatarView.setImageBitmap(BitmapEffects.toCircle(bitmap));
                        Bitmap blurBitmap = BitmapEffects.downscaleAndBlur(bitmap);
                        rootLayout.setBackground(new BitmapDrawable(context.getResources(), blurBitmap));
                    }

                    @Override
                    public void onResponse(Bitmap bitmap, boolean isImmediate) {
                        WRTCRoomActivity activity = (WRTCRoomActivity) getActivity();
                        if (activity == null)
                            return;
                        // A null bitmap leaves the current avatar and background unchanged.
                        if (bitmap != null) {
                            // Caches the sharp and blurred bitmaps on the activity so the next
                            // initViews takes the cached branch above.
                            activity.previewBitmap = bitmap;
                            avatarView.setImageBitmap(BitmapEffects.toCircle(bitmap));
                            Bitmap blurBitmap = BitmapEffects.downscaleAndBlur(bitmap);
                            activity.snapshotBitmap = blurBitmap;
                            rootLayout.setBackground(new BitmapDrawable(activity.getResources(), blurBitmap));
                        }
                    }
                });
            }
        }
        contactGridView.setAdapter(contactListAdapter);
        contactGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WmdaAgent.onItemClick(parent, view, position, id);
                // The first key press replaces the peer name title with the typed digits.
                titleLayout.setVisibility(View.GONE);
                numberView.setVisibility(View.VISIBLE);
                // Example: with "12" shown and the key "3" pressed, the field becomes "123" and
                // only "3" goes to onReserved.
                String number = numberView.getText().toString().trim();
                String tone = contactList.get(position).get("name");
                number = number + tone;
                WRTCCallController.getInstance().onReserved(tone);
                numberView.setText(number);
            }
        });
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Measures the mute button with no limits to learn its natural width before any layout
        // pass.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        muteButton.measure(w, h);
        int buttonWidth = muteButton.getMeasuredWidth();
        // Centres each button in a third of the screen width: with 1080 px and a 120 px button,
        // (360 - 120) / 2 gives a 120 px margin. Mute takes it from the left edge and hands-free
        // from the right, both sized by the mute button's width.
        int screenQuarterWidth = (SystemUtils.screenWidth / 3 - buttonWidth) / 2;
        params.leftMargin = screenQuarterWidth;
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        muteButton.setLayoutParams(params);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.rightMargin = screenQuarterWidth;
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        handsFreeButton.setLayoutParams(params1);
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // toggleMicMute returns the new mute state, which picks the icon.
                boolean isMicMute = WRTCCallController.getInstance().toggleMicMute();
                updateMuteIcon(isMicMute);
            }
        });
        Drawable callDrawable = getResources().getDrawable(R.drawable.wrtc_ic_dial);
        // setCompoundDrawables draws a drawable only within its own bounds, so they are set first;
        // updateMuteIcon and onCallState do the same.
        callDrawable.setBounds(0, 0, callDrawable.getMinimumWidth(), callDrawable.getMinimumHeight());
        dialButton.setCompoundDrawables(null, callDrawable, null, null);
        dialButton.setCompoundDrawablePadding(25);
        dialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Swaps the call info and controls for the keypad and its hide link; the handler
                // on hideView swaps them back.
                infoLayout.setVisibility(View.GONE);
                keyControlLayout.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                includeLayout.setVisibility(View.VISIBLE);
                hideView.setVisibility(View.VISIBLE);
            }
        });
        handsFreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Only asks the controller to switch; this handler changes no icon itself.
                WRTCCallController.getInstance().toggleMicMode();
            }
        });
        if (state != null) {
            int audioMode = state.audioMode;
            // When the controller's mode is not headset and differs from currentAudioMode, the
            // controller is toggled; otherwise onCallState applies the mode to the icon. Example:
            // State says 1 while currentAudioMode is still 2, so toggleMicMode runs.
            if (state.audioMode != State.AUDIO_MODE_HEADSET) {
                if (IPCallFragment.currentAudioMode != audioMode) {
                    WRTCCallController.getInstance().toggleMicMode();
                } else {
                    onCallState(audioMode);
                }
            } else {
                onCallState(audioMode);
            }
            updateMuteIcon(state.isMicMute);
            // Stores the same call command already taken from this State above.
            this.callCommand = state.callCommand;

        }
        minimizeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Reads the State at click time rather than reusing the one from initViews, so the
                // current audio mode decides whether the tip appears.
                State state = WRTCCallController.getInstance().getCurrentState();
                if (state != null) {
                    // The first minimize in earpiece mode shows a tip before going on
                    if ((Boolean) SystemUtils.getPreferenceValue(firstMinimizeKey, true) &&
                            state.audioMode == State.AUDIO_MODE_EAR) {
                        DialogUtils.showOneButtonDialog(getActivity(), 0, R.string.audio_minimize_tip, 0, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WmdaAgent.onViewClick(v);
                                // The flag is cleared before going on, so later minimizes skip the
                                // tip.
                                SystemUtils.putPreferenceValue(firstMinimizeKey, false);
                                WRTCCallController.getInstance().notifyCallAccepted();
                            }
                        });
                    } else
                        WRTCCallController.getInstance().notifyCallAccepted();
                }

            }
        });
        hideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                infoLayout.setVisibility(View.VISIBLE);
                keyControlLayout.setVisibility(View.VISIBLE);
                // The status line stays hidden after the keypad closes, even if it showed before.
                statusView.setVisibility(View.GONE);
                includeLayout.setVisibility(View.GONE);
                hideView.setVisibility(View.GONE);
            }
        });
        disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Both this button and the keypad's disconnect button end the call the same way.
                WRTCCallController.getInstance().endOngoingCall();
            }
        });
        dialKeyDisconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                WRTCCallController.getInstance().endOngoingCall();
            }
        });
    }

    @Override
    public void setSubtitle(String subtitle) {
        // The time views exist only after initViews; an earlier call is dropped and the subtitle
        // is not kept.
        if (chatTimeView != null && timeView != null) {
            chatTimeView.setText(subtitle);
            timeView.setText(subtitle);
            // A subtitle marks the call as under way: the inviting text, dots and status go, and
            // the call buttons and minimize button appear.
            actionView.setVisibility(View.GONE);
            dotView.setVisibility(View.GONE);
            dotIpView.setVisibility(View.GONE);
            ipCallActionView.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
            minimizeView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setStatus(String status) {
        // Stored even without views so initViews can show it later; an empty status hides the
        // view.
        this.status=status;
        if (statusView != null) {
            if (!TextUtils.isEmpty(status)) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(status);
            } else {
                statusView.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void setName(String name) {
        if (nameView != null) {
            nameView.setText(name);
        }
    }

    @Override
    public void onCallState(int type) {
        // Does nothing without a current State, and type values other than 1, 2 and 3 fall through
        // the switch unchanged.
        State state = WRTCCallController.getInstance().getCurrentState();
        if (state == null)
            return;
        switch (type) {
            case 1:
                // With a headset in use and currentAudioMode at 2, the controller is toggled and
                // nothing else changes; otherwise the mode becomes 1 and the selected hands-free
                // icon shows.
                if (state.audioMode == State.AUDIO_MODE_HEADSET && currentAudioMode == 2) {
                    WRTCCallController.getInstance().toggleMicMode();
                    return;
                }
                currentAudioMode = 1;
                if (handsFreeButton != null) {
                    Drawable handsFreeDrawable = getResources().getDrawable(R.drawable.wrtc_ic_hands_free_selected);
                    handsFreeDrawable.setBounds(0, 0, handsFreeDrawable.getMinimumWidth(), handsFreeDrawable.getMinimumHeight());
                    handsFreeButton.setCompoundDrawables(null, handsFreeDrawable, null, null);
                    handsFreeButton.setCompoundDrawablePadding(42);
                }
                break;
            case 2:
                // The mirror of case 1: with a headset in use and currentAudioMode at 1 the
                // controller is toggled, else the mode becomes 2 and the normal icon shows.
                if (state.audioMode == State.AUDIO_MODE_HEADSET && currentAudioMode == 1) {
                    WRTCCallController.getInstance().toggleMicMode();
                    return;
                }
                currentAudioMode = type;
                if (handsFreeButton != null) {
                    Drawable handsFreeDrawable = getResources().getDrawable(R.drawable.wrtc_ic_hands_free_normal);
                    handsFreeDrawable.setBounds(0, 0, handsFreeDrawable.getMinimumWidth(), handsFreeDrawable.getMinimumHeight());
                    handsFreeButton.setCompoundDrawables(null, handsFreeDrawable, null, null);
                    handsFreeButton.setCompoundDrawablePadding(42);
                }
                break;
            case 3: {
                // Adopts the controller's mode unless it is headset or not positive, then shows
                // the normal icon.
                if (state.audioMode != State.AUDIO_MODE_HEADSET && state.audioMode > 0) {
                    currentAudioMode = state.audioMode;
                }
                if (handsFreeButton != null) {
                    Drawable handsFreeDrawable = getResources().getDrawable(R.drawable.wrtc_ic_hands_free_normal);
                    handsFreeDrawable.setBounds(0, 0, handsFreeDrawable.getMinimumWidth(), handsFreeDrawable.getMinimumHeight());
                    handsFreeButton.setCompoundDrawables(null, handsFreeDrawable, null, null);
                    handsFreeButton.setCompoundDrawablePadding(42);
                }
            }
            break;
        }
    }

    public void setActionText(String notifyText) {
        // Empty text is ignored, so the last action text stays.
        if (!TextUtils.isEmpty(notifyText)) {
            actionView.setText(notifyText);
            ipCallActionView.setText(notifyText);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() already returns the inflated layout here, which initViews depends on.
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Monitoring starts on each view creation and stops only in onDestroy.
        TrafficMonitor.startMonitoring("IPCall");
        View contentView = inflater.inflate(R.layout.wrtc_fragment_ip_call, container, false);
        return contentView;
    }

    @Override
    public void onDestroy() {
        TrafficMonitor.stopMonitoring();
        super.onDestroy();
    }

    /**
     * Requires muteButton to be bound by initViews; it is called from there and from the mute
     * handler.
     */
    public final void updateMuteIcon(boolean isMicMute) {
        Drawable muteDrawable;
        if (isMicMute) {
            muteDrawable = getResources().getDrawable(R.drawable.wrtc_ic_mute_selected);
        } else {
            muteDrawable = getResources().getDrawable(R.drawable.wrtc_ic_mute_normal);
        }
        muteDrawable.setBounds(0, 0, muteDrawable.getMinimumWidth(), muteDrawable.getMinimumHeight());
        muteButton.setCompoundDrawables(null, muteDrawable, null, null);
        muteButton.setCompoundDrawablePadding(42);
    }

}
