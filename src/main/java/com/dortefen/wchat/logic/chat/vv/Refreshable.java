/*
 * Single no-argument refresh callback.
 */
package com.dortefen.wchat.logic.chat.vv;

public interface Refreshable {

    void onRefresh();

}
