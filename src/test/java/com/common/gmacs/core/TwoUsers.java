package com.common.gmacs.core;

import static com.common.gmacs.core.MainLooperWait.await;

import android.content.Intent;

import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.pair.Pair;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.media.DeviceUtil;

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

    /** Inits the app's device helpers and logs two new users in; gives their ids (client 0's first). */
    public static String[] logInNew() throws Exception {
        DeviceUtil.init(RuntimeEnvironment.getApplication());
        String[] ids = {"s" + System.nanoTime(), "o" + System.nanoTime()};
        logIn(ids[0], ids[1]);
        return ids;
    }

    /** The IM service refuses the client's token, as it does an expired one. */
    public static void refuseToken(WChatClient client) {
        client.getClientManager().onTokenInvalid("token invalid");
    }

    /** Logs in a new owner (client 0) and member (client 1); the owner makes a group, with the member in it or not. */
    public static GroupOfTwo group(String name, boolean withMember) throws Exception {
        String[] ids = logInNew();
        GroupOfTwo group = new GroupOfTwo(ids[0], ids[1]);
        WChatClient.at(0).getGroupManager().createGroup(name, "", 0, 0, "", "",
                withMember ? Arrays.asList(new Pair(group.member, 37)) : Collections.emptyList(),
                (code, msg, id, source) -> {
                    group.source = source;
                    group.id = id;
                });
        await(() -> group.id != null);
        return group;
    }

    /** The client's groups, as the IM core answers them. */
    public static List<Group> groups(WChatClient client) throws Exception {
        List<List<Group>> out = new ArrayList<>();
        client.getGroupManager().getGroupsAsync((code, msg, groups) -> out.add(groups));
        await(() -> !out.isEmpty());
        return out.get(0);
    }

    public static final class GroupOfTwo {
        public final String owner;
        public final String member;
        public volatile String id;
        public volatile int source;

        GroupOfTwo(String owner, String member) {
            this.owner = owner;
            this.member = member;
        }

        /** Opens a screen of this group on the owner's client, as the talk settings' cells do. */
        public Intent open(Class<?> screen) {
            return new Intent(RuntimeEnvironment.getApplication(), screen)
                    .putExtra("clientIndex", 0).putExtra("userId", id).putExtra("userSource", source);
        }
    }
}
