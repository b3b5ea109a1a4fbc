package app.chat.event;

import androidx.annotation.NonNull;

import com.common.gmacs.core.WChatClient;

/**
 * The result of joining a group: by a server invite (inviteId set) or by a scanned QR code
 * (qrcodeId set).
 */
public class JoinGroupEvent {
	public WChatClient client;
	public int errorCode;
	public String errorMessage;
	public String inviteId;
	public String qrcodeId;

	public JoinGroupEvent(@NonNull WChatClient client, int errorCode, String errorMessage, String inviteId, String qrcodeId) {
		this.client = client;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.inviteId = inviteId;
		this.qrcodeId = qrcodeId;
	}

	public WChatClient getClient() {
		return client;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getInviteId() {
		return inviteId;
	}

	public String getQrcodeId() {
		return qrcodeId;
	}
}
