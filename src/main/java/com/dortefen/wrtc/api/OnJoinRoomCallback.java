package com.dortefen.wrtc.api;

public interface OnJoinRoomCallback {
    void onJoinRoomSuccess(String signalingUrl);

    void onJoinRoomFail(int code, String description);
}
