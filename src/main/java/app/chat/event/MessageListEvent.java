/*
 * Pairs a chat client with a list of Message objects; the list reference is kept as passed, so a
 * null list or later edits pass straight through.
 */
package app.chat.event;

import androidx.annotation.NonNull;

import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.message.Message;

import java.util.List;

public class MessageListEvent {
	public WChatClient client;

	public MessageListEvent(@NonNull WChatClient client, List<Message> messages) {
		this.messages = messages;
		this.client = client;

	}

	public WChatClient getClient() {
		return client;
	}

	public List<Message> getMessages() {
		return messages;
	}

	public List<Message> messages;
}
