package com.common.gmacs.core;

import static com.common.gmacs.core.MainLooperWait.await;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** For the IM tests: two users logged in on the IM core stand-in, the first on client 0, the other on client 1. */
public final class TwoUsers {

    private TwoUsers() {
    }

    /** Inits the two clients, logs the users in and waits until both are connected. */
    public static void logIn(String firstId, String otherId) throws Exception {
        WChatClient.initClients(RuntimeEnvironment.getApplication(),
                Arrays.asList(new SDKOptions("app"), new SDKOptions("app")));
        String[] ids = {firstId, otherId};
        for (int i = 0; i < ids.length; i++) {
            WChatClient c = WChatClient.at(i);
            c.getClientManager().loginAsync(ids[i], 37, ids[i] + "#dev", "token", null);
            await(() -> c.getClientManager().getConnectStatus() == ClientManager.CONNECT_STATUS_CONNECTED);
        }
    }
}
