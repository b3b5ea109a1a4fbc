/*
 * Single detach callback; inserted chat items reach listeners as this type.
 */
package com.dortefen.wchat.logic.chat.vv;

public interface Detachable {

    void onDetach();
}
