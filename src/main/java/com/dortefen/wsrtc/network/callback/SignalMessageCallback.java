package com.dortefen.wsrtc.network.callback;

import com.dortefen.wsrtc.network.ParseRequestBean;

/**
 * The signal requests the meeting server pushes on the channel, one method per type.
 */
public interface SignalMessageCallback {
    void onByeMessage(ParseRequestBean parseRequestBean);

    void onFulledMessage(ParseRequestBean parseRequestBean);

    void onToAudioMessage(ParseRequestBean parseRequestBean);

    void onToVideoMessage(ParseRequestBean parseRequestBean);

    void onExtendMessage(ParseRequestBean parseRequestBean);

    void onServerInfoMessage(ParseRequestBean parseRequestBean);

    void onTransmitMessage(ParseRequestBean parseRequestBean);
}
