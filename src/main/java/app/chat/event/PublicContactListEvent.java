/*
 * Pairs a chat client with a list of PublicContactInfo entries. The list is stored by reference,
 * not copied, and is exposed through both a public field and a getter.
 */
package app.chat.event;

import androidx.annotation.NonNull;

import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.pubcontact.PublicContactInfo;

import java.util.List;

public class PublicContactListEvent {
	public WChatClient client;
	public List<PublicContactInfo> contacts;

	public PublicContactListEvent(@NonNull WChatClient client, List<PublicContactInfo> contacts) {
		this.contacts = contacts;
		this.client = client;
	}

	public WChatClient getClient() {
		return client;
	}

	public List<PublicContactInfo> getContacts() {
		return contacts;
	}
}
