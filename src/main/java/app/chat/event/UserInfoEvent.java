/*
 * Pairs a chat client with a UserInfo object, both stored unchanged in public fields and returned
 * by getters.
 */
package app.chat.event;

import androidx.annotation.NonNull;

import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.UserInfo;

public class UserInfoEvent {
	public WChatClient client;
	public UserInfo userInfo;

	public UserInfoEvent(@NonNull WChatClient client, UserInfo userInfo) {
		this.client = client;
		this.userInfo = userInfo;
	}

	public WChatClient getClient() {
		return client;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}
}
