package com.dortefen.wrtm.listener;

public interface AsyncHttpListener {
    void onHttpComplete(String responseData);

    void onHttpError(int code, String message);
}
