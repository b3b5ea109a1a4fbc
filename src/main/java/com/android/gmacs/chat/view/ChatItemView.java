/*
 * Chat list item view that also loads more and receives chat events.
 */
package com.android.gmacs.chat.view;

import android.view.View;

import com.dortefen.wchat.logic.ChatEventListener;

public interface ChatItemView extends LoadMoreController, ChatEventListener {
    void onItemChildClick(int position, View view);
}
