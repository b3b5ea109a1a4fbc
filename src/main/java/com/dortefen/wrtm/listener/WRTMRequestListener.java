package com.dortefen.wrtm.listener;

public interface WRTMRequestListener {
    void onSuccess();

    void onError(int code, String message);
}
