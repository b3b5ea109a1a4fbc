/*
 * Wraps a single chat client reference in a public field with a getter.
 */
package app.chat.event;

import androidx.annotation.NonNull;

import com.common.gmacs.core.WChatClient;

public class ClientEvent {
	public WChatClient client;

	public ClientEvent(@NonNull WChatClient client) {
		this.client = client;
	}

	public WChatClient getClient() {
		return client;
	}
}
