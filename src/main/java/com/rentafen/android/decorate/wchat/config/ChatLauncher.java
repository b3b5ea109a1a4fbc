/*
 * Single-method contract for opening a chat from an activity, given a receiver, a source and extra
 * JSON.
 */
package com.rentafen.android.decorate.wchat.config;

import android.app.Activity;

/**
 * IM对外暴露出的启动chat接口
 */
public interface ChatLauncher {

    void launch(Activity activity, String receiverName, String imFrom, int webBuilding, String extraJsonString);

}
