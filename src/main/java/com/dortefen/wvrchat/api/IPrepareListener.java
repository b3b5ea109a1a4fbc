package com.dortefen.wvrchat.api;

import com.dortefen.wvrchat.command.WVRCallCommand;
import com.dortefen.wvrchat.command.WVRUserInfo;

/** The host app's part before a VR call starts: fill in user info, prepare the command. */
public interface IPrepareListener {
    void onUserInfoChanged(WVRCallCommand callCommand, WVRUserInfo userInfo);

    void onStartPrepare(WVRCallCommand command, IPreparedCallback callback);

    interface IPreparedCallback {
        /** command null: the preparation failed and the call does not start. */
        void onCommandPreparedCallback(WVRCallCommand command);
    }
}
