package com.dortefen.wrtm.listener;

import com.dortefen.wrtm.bean.WRTMChannelParam;
import com.dortefen.wrtm.bean.WRTMRequestInfo;
import com.dortefen.wrtm.util.WRTMConfiguration;

public interface IWRTMEngine {
    void addWRTMEventListener(WRTMEventListener listener);

    void setWRTMParameters(WRTMChannelParam channelParam);

    void connectChannel(WRTMEventListener listener);

    void disconnectChannel();

    void setWRTMMediaListener(WRTMMediaListener listener);

    void setWRTMSingleListener(WRTMSingleListener listener);

    void setConfiguration(WRTMConfiguration configuration);

    String sdkVersion();

    void sendMessage(WRTMRequestInfo requestInfo, WRTMRequestListener listener);
}
