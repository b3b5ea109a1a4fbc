/*
 * Pairs a chat client with a string key, set once by the constructor and exposed as public fields
 * and getters.
 */
package app.chat.event;

import androidx.annotation.NonNull;

import com.common.gmacs.core.WChatClient;

public class ClientKeyEvent {
	public WChatClient client;
	public String key;

	public ClientKeyEvent(@NonNull WChatClient client, String key) {
		this.client = client;
		this.key = key;
	}

	public WChatClient getClient() {
		return client;
	}

	public String getKey() {
		return key;
	}
}
