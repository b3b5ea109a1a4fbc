package com.dortefen.wrtc.api;

public interface OnRequestRoomCallback {
    void onRequestRoom(boolean success, String roomIdOrError);
}
