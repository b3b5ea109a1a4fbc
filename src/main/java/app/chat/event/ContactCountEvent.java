/*
 * Holds a chat client, a contact id and an int count in public mutable fields that the constructor
 * sets and the getters return.
 */
package app.chat.event;

import androidx.annotation.NonNull;

import com.common.gmacs.core.WChatClient;

public class ContactCountEvent {
	public WChatClient client;

	public ContactCountEvent(@NonNull WChatClient client, String contactId, int count) {
		this.contactId = contactId;
		this.count = count;
		this.client = client;
	}

	public WChatClient getClient() {
		return client;
	}

	public String getContactId() {
		return contactId;
	}

	public int getCount() {
		return count;
	}

	public String contactId;
	public int count;

}
