/*
 * Pairs a chat client with a list of Group objects; the list is stored by reference, so callers
 * share it.
 */
package app.chat.event;

import androidx.annotation.NonNull;

import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;

import java.util.List;

public class GroupListEvent {
	public WChatClient client;
	public List<Group> groups;

	public GroupListEvent(@NonNull WChatClient client, List<Group> groups) {
		this.groups = groups;
		this.client = client;
	}

	public WChatClient getClient() {
		return client;
	}

	public List<Group> getGroups() {
		return groups;
	}
}
