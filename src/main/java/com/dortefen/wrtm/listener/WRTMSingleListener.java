package com.dortefen.wrtm.listener;

import com.dortefen.wrtm.bean.WRTMSignalingMessage;

import java.util.List;

public abstract class WRTMSingleListener {
    public abstract void onWRTMSingleMessageReceived(List<WRTMSignalingMessage> messages);
}
