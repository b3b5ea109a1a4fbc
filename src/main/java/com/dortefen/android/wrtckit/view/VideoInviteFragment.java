package com.dortefen.android.wrtckit.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dortefen.android.wrtckit.R;
import com.dortefen.android.wrtckit.controller.WRTCCallController;
import com.dortefen.android.wrtckit.model.State;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * The video call's invite screen over the local preview: the caller can cancel or go on as audio;
 * the callee can refuse, accept with video or accept with audio only.
 */
public class VideoInviteFragment extends BaseFragment {
    private TextView nameView;

    @Override
    public void setStatus(String text) {
        status = text;
        if (statusView != null) {
            statusView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            statusView.setText(text);
        }
    }

    @Override
    public void onCallState(int state) {
    }

    @Override
    public void setName(String name) {
        if (nameView != null) {
            nameView.setText(name);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wrtc_fragment_video_invite, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        nameView = (TextView) view.findViewById(R.id.tv_video_invite_name);
        statusView = (TextView) view.findViewById(R.id.video_invite_status);
        TextView actionText = (TextView) view.findViewById(R.id.tv_video_action);
        Button refuseButton = (Button) view.findViewById(R.id.btn_video_refuse);
        Button acceptButton = (Button) view.findViewById(R.id.btn_video_accept);
        Button audioButton = (Button) view.findViewById(R.id.btn_video_to_audio);
        setStatus(status);
        State state = WRTCCallController.getInstance().getCurrentState();
        if (state != null) {
            callCommand = state.callCommand;
        }
        final boolean initiator = callCommand != null && callCommand.isInitiator;
        if (callCommand != null) {
            nameView.setText(initiator ? callCommand.getReceiverName() : callCommand.getSenderName());
        }
        actionText.setText(initiator ? R.string.waiting_for_accepting : R.string.video_chat_invited);
        refuseButton.setText(initiator ? R.string.inviting_cancel : R.string.invited_refuse);
        acceptButton.setVisibility(initiator ? View.GONE : View.VISIBLE);
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                WRTCCallController.getInstance().endOngoingCall();
            }
        });
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                WRTCCallController.getInstance().acceptCall();
            }
        });
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (initiator) {
                    WRTCCallController.getInstance().switchCallType(false);
                } else {
                    WRTCCallController.getInstance().acceptAudioCall();
                }
            }
        });
    }
}
