/*
 * Holds a chat client together with a ChatMessageVm callback in public fields with getters. The
 * client is annotated @NonNull, but nothing checks it.
 */
package app.chat.event;

import androidx.annotation.NonNull;

import app.chat2.ChatMessageVm;

import com.common.gmacs.core.WChatClient;

public class ClientCallbackEvent {
	public WChatClient client;
	public ChatMessageVm callback;

	public ClientCallbackEvent(@NonNull WChatClient client, ChatMessageVm callback) {
		this.client = client;
		this.callback = callback;
	}

	public WChatClient getClient() {
		return client;
	}

	public ChatMessageVm getCallback() {
		return callback;
	}
}
