package com.dortefen.wrtm.listener;

import com.dortefen.wrtm.bean.WRTMSignalingMessage;

import java.util.List;

public interface WRTMMediaListener {
    void onWRTMMediaMessageReceived(List<WRTMSignalingMessage> messages);
}
