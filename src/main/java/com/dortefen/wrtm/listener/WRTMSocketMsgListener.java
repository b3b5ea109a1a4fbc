package com.dortefen.wrtm.listener;

public interface WRTMSocketMsgListener {
    void onSocketMsgReceived(String msg);
}
