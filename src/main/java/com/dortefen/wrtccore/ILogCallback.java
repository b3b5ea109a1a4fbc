package com.dortefen.wrtccore;

public interface ILogCallback {
    void onLogCallBack(int level, String tag, String log);
}
