package com.dortefen.wsrtc.api;

public interface OnJoinRoomCallback {
    void onJoinRoomSuccess(String roomId);

    void onJoinRoomFail(int code, String message);
}
