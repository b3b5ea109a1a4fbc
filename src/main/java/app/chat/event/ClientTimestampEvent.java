/*
 * Pairs a chat client with a long timestamp, stored unchanged in public fields; the class gives
 * the value no unit.
 */
package app.chat.event;

import androidx.annotation.NonNull;

import com.common.gmacs.core.WChatClient;

public class ClientTimestampEvent {
	public WChatClient client;
	public long timestamp;

	public ClientTimestampEvent(@NonNull WChatClient client, long timestamp) {
		this.timestamp = timestamp;
		this.client = client;
	}

	public WChatClient getClient() {
		return client;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
