/*
 * Carries a chat client with a contact id, an int type and a Remark object. The constructor stores
 * them unchanged in public fields, which the getters return.
 */
package app.chat.event;

import androidx.annotation.NonNull;

import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Remark;

public class RemarkEvent {
	public WChatClient client;
	public RemarkEvent(@NonNull WChatClient client,String contactId, int type, Remark remark) {
		this.contactId = contactId;
		this.type = type;
		this.remark = remark;
		this.client = client;
	}

	public WChatClient getClient(){
		return client;
	}

	public Remark getRemark() {
		return remark;
	}

	public String getContactId() {
		return contactId;
	}

	public int getType() {
		return type;
	}

	public String contactId;
	public int type;
	public Remark remark;
}
