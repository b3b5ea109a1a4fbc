package com.dortefen.wrtc.api;

public interface OnEnterRoomCallback {
    void onConnectedRoom();

    void onJoinToRoomError(int code, String description);
}
