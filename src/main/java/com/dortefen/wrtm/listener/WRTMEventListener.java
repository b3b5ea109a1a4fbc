package com.dortefen.wrtm.listener;

import com.dortefen.wrtm.bean.WRTMConnectState;
import com.dortefen.wrtm.bean.WRTMSignalingMessage;

import java.util.List;

public abstract class WRTMEventListener {
    public void onWRTMChannelChangeState(WRTMConnectState state) {
    }

    public void onWRTMError(int code, String errorMsg) {
    }

    public void onWRTMMessageReceived(List<WRTMSignalingMessage> messages) {
    }
}
