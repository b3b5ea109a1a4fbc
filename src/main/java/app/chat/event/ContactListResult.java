/*
 * Bundles a chat client with two contact lists, one general and one recent. The lists are kept by
 * reference, not copied, so later changes by the caller show through the getters.
 */
package app.chat.event;

import androidx.annotation.NonNull;

import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Contact;

import java.util.List;

public class ContactListResult {
	public WChatClient client;
	public List<Contact> contacts;
	public List<Contact> recentContacts;

	public ContactListResult(@NonNull WChatClient client,List<Contact> contacts,List<Contact> recentContacts) {
		this.contacts = contacts;
		this.recentContacts = recentContacts;
		this.client = client;
	}
	public WChatClient getClient(){
		return client;
	}

	public List<Contact> getContacts() {
		return contacts;
	}

	public List<Contact> getRecentContacts() {
		return recentContacts;
	}
}
