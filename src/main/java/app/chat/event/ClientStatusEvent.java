/*
 * Carries a chat client with a key, a count and an enabled flag. The constructor stores each value
 * as given in public fields, which the getters return again.
 */
package app.chat.event;

import androidx.annotation.NonNull;

import com.common.gmacs.core.WChatClient;

public class ClientStatusEvent {
	public WChatClient client;
	public String key;
	public int count;
	public boolean enabled;

	public ClientStatusEvent(@NonNull WChatClient client, String key, int count, boolean enabled) {
		this.key = key;
		this.count = count;
		this.enabled = enabled;
		this.client = client;
	}

	public WChatClient getClient() {
		return client;
	}

	public String getKey() {
		return key;
	}

	public int getCount() {
		return count;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
