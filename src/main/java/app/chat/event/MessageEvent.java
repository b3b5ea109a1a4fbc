/*
 * Pairs a chat client with one Message, both kept in public fields and returned as stored by the
 * getters.
 */
package app.chat.event;

import androidx.annotation.NonNull;

import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.message.Message;

public class MessageEvent {
	public WChatClient client;
	public Message message;

	public MessageEvent(@NonNull WChatClient client, Message message) {
		this.message = message;
		this.client = client;
	}

	public WChatClient getClient() {
		return client;
	}

	public Message getMessage() {
		return message;
	}
}
