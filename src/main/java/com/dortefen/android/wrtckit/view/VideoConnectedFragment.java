package com.dortefen.android.wrtckit.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dortefen.android.wrtckit.R;
import com.dortefen.android.wrtckit.controller.WRTCCallController;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * The menu over a running video call: duration, mute, switch camera, go on as audio, hang up.
 * sMinimizedState tells whether the local and remote videos have swapped places.
 */
public class VideoConnectedFragment extends BaseFragment {
    public static boolean sMinimizedState;

    private TextView timeView;
    private Button muteButton;

    @Override
    public void setSubtitle(String text) {
        if (timeView != null) {
            timeView.setText(text);
        }
    }

    @Override
    public void setStatus(String text) {
        status = text;
    }

    @Override
    public void onCallState(int state) {
    }

    @Override
    public void setName(String name) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wrtc_fragment_video_connected, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        timeView = (TextView) view.findViewById(R.id.video_time);
        muteButton = (Button) view.findViewById(R.id.video_mute);
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                boolean muted = WRTCCallController.getInstance().toggleMicMute();
                muteButton.setBackgroundResource(muted ? R.drawable.wrtc_ic_mute_selected : R.drawable.wrtc_ic_mute_normal);
            }
        });
        view.findViewById(R.id.video_switch_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                WRTCCallController.getInstance().toggleCamera();
            }
        });
        view.findViewById(R.id.video_to_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                WRTCCallController.getInstance().switchCallType(false);
            }
        });
        view.findViewById(R.id.video_disconnect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                WRTCCallController.getInstance().endOngoingCall();
            }
        });
    }
}
