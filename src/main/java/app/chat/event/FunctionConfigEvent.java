/*
 * Pairs a chat client with a PAFunctionConfig object, held by reference in public fields and
 * returned unchanged by the getters.
 */
package app.chat.event;

import androidx.annotation.NonNull;

import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.pubcontact.PAFunctionConfig;

public class FunctionConfigEvent {
	public WChatClient client;
	public PAFunctionConfig config;

	public FunctionConfigEvent(@NonNull WChatClient client, PAFunctionConfig config) {
		this.client = client;
		this.config = config;
	}

	public WChatClient getClient() {
		return client;
	}

	public PAFunctionConfig getConfig() {
		return config;
	}
}
