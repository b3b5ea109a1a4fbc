/*
 * No-argument callback; WChatConfig keeps one in its static onlineListener.
 */
package com.rentafen.android.decorate.wchat.config;

public interface OnlineListener {
    void onOnline();
}
