/*
 * Package-private contract for setting up a chat screen. initChat takes the client, lifecycle
 * owner, session params and event callback, and bindChat takes the same arguments without the
 * client. createItemView builds item views for the message list.
 */
package com.android.gmacs.chat.view;

import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.common.gmacs.core.WChatClient;
import com.dortefen.wchat.logic.chat.ChatSessionParams;
import com.dortefen.wchat.logic.chat.view.ChatEventCallback;
import com.dortefen.wchat.logic.chat.view.ChatView;

interface ChatViewPresenter {
    void initChat(WChatClient client, LifecycleOwner lifecycleOwner, ChatSessionParams params, ChatEventCallback callback);

    void setListener(ChatViewListener listener);

    ChatView getMessageList();

    void bindChat(LifecycleOwner lifecycleOwner, ChatSessionParams params, ChatEventCallback chatEventListener);

    ChatItemView createItemView(ViewGroup parent);
}
