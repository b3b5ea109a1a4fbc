package com.dortefen.wvrchat.api;

import com.dortefen.wvrchat.command.WVRCallCommand;

public interface VRStatusChangeListener {
    void onVRStatusChanged(WVRCallCommand callCommand);
}
