/*
 * Callbacks the call kit uses to reach the hosting app: sending call and event commands, writing a
 * local call record, and reporting call state changes.
 */
package com.dortefen.android.wrtckit.api;

import com.dortefen.android.wrtckit.model.WRTCCallInfo;

import command.CallEventInfo;

/**
 * 监听函数
 */
public interface WRTCListener {

    /**
     * Reports the result of sendCallCommand with an error code and the user and thread ids.
     */
    interface OnStartCallBack {

        void onStartCall(int errorCode, String userId, String threadId);
    }

    /**
     * 发送呼叫等控制命令
     */
    void sendCallCommand(WRTCCallInfo callInfo, OnStartCallBack back);

    /**
     * 音视频业务回调
     */
    void sendEventCommand(CallEventInfo info);

    /**
     * 插入通话记录
     */
    void insertLocalMessage(WRTCCallInfo callInfo);

    /**
     * 电话状态改变通知上层
     */
    void updateCallState(WRTCCallInfo callInfo);
}
