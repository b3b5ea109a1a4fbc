package com.dortefen.wvrchat.api;

import com.dortefen.wvrchat.command.WVRCallCommand;

/** What the VR chat asks of the host app's IM: send the call, its state and its record. */
public interface WVRListener {
    void sendCallCommand(WVRCallCommand callCommand, WVRCallback callback);

    void updateCallState(WVRCallCommand callCommand);

    void onLanneTecFinishedWithState(WVRCallCommand callCommand);
}
