/*
 * Callback taking an action string; WChatConfig keeps one in a static field.
 */
package com.rentafen.android.decorate.wchat.config;

public interface KickoutListener {
    void onKickout(String action);
}
