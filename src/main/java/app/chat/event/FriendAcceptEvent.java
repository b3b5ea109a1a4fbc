/*
 * Carries a chat client with a string, an int status, a remark and an AcceptFriendMessage, all
 * stored as given in public fields.
 */
package app.chat.event;

import androidx.annotation.NonNull;

import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.message.AcceptFriendMessage;

public class FriendAcceptEvent {
	public WChatClient client;
	public String acceptMessage;
	public int status;
	public String remark;
	public AcceptFriendMessage acceptMessageData;

	public FriendAcceptEvent(@NonNull WChatClient client, @NonNull String acceptMessage,@NonNull int status, @NonNull String remark,@NonNull AcceptFriendMessage acceptMessageData) {
		this.client = client;
		this.acceptMessage = acceptMessage;
		this.status = status;
		this.remark = remark;
		this.acceptMessageData = acceptMessageData;
	}

	/**
	 * Returns the AcceptFriendMessage object, not the acceptMessage string field.
	 */
	public AcceptFriendMessage getAcceptMessage() {
		return acceptMessageData;
	}

	public WChatClient getClient() {
		return client;
	}

	/**
	 * Returns the acceptMessage string passed to the constructor.
	 */
	public String getUserId() {
		return acceptMessage;
	}

	public int getStatus() {
		return status;
	}

	public String getRemark() {
		return remark;
	}
}
