/*
 * No-argument callback; WChatConfig keeps one in its static reconnectListener.
 */
package com.rentafen.android.decorate.wchat.config;

public interface ReconnectListener {
    void onReconnect();
}
