/*
 * Receives the chat view's primary and secondary action events.
 */
package com.android.gmacs.chat.view;

public interface ChatViewListener {
    void onSecondaryAction();

    void onPrimaryAction();
}
