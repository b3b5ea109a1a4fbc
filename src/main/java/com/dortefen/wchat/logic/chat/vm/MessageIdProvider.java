/*
 * Exposes one message id so items can be matched by it.
 */
package com.dortefen.wchat.logic.chat.vm;

public interface MessageIdProvider {

    long getMsgId();

}
