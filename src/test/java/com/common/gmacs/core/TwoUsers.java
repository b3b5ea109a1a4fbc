package com.common.gmacs.core;

import static com.common.gmacs.core.MainLooperWait.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.media.DeviceUtil;
import app.talk.GroupPreviewHelper;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.Pair;

import db.TalkViewModel;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * For the IM tests: two users logged in on the IM core stand-in, the first on client 0, the other on client 1.
 * As a test's rule it gives the two users fresh ids and logs every client out after the test.
 */
public final class TwoUsers extends ExternalResource {
    public final String selfId = "s" + System.nanoTime();
    public final String otherId = "o" + System.nanoTime();

    /** Logs this rule's users in: selfId on client 0, otherId on client 1. */
    public void logIn() throws Exception {
        logIn(selfId, otherId);
    }

    /** Logs this rule's users in; selfId makes a group, with otherId in it or not. */
    public GroupOfTwo group(String name, boolean withMember) throws Exception {
        logIn();
        GroupOfTwo group = new GroupOfTwo(selfId, otherId);
        WChatClient.at(0).getGroupManager().createGroup(name, "", 0, 0, "", "",
                withMember ? Arrays.asList(new Pair(otherId, 37)) : Collections.emptyList(),
                (code, msg, id, source) -> {
                    group.source = source;
                    group.id = id;
                });
        await(() -> group.id != null);
        return group;
    }

    @Override
    protected void after() {
        logOut();
    }

    /**
     * As the app's start does (SdkInitializer's DeviceUtil, WChatManager's talk rows for each client):
     * inits the two clients, logs the users in and waits until both are connected.
     */
    public static void logIn(String firstId, String otherId) throws Exception {
        DeviceUtil.init(RuntimeEnvironment.getApplication());
        WChatClient.initClients(RuntimeEnvironment.getApplication(),
                Arrays.asList(new SDKOptions("app"), new SDKOptions("app")));
        String[] ids = {firstId, otherId};
        for (int i = 0; i < ids.length; i++) {
            WChatClient c = WChatClient.at(i);
            TalkViewModel.getInstance(c, GroupPreviewHelper.SYSTEM_TALK_TYPES).setItemFactory(GroupPreviewHelper.itemFactory);
            c.getClientManager().loginAsync(ids[i], 37, ids[i] + "#dev", "token", null);
            await(() -> c.getClientManager().getConnectStatus() == ClientManager.CONNECT_STATUS_CONNECTED);
        }
    }

    /** Logs every client out (a test's tear-down). */
    public static void logOut() {
        WChatClient.logoutBatch(WChatClient.getClients());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The IM service knows the user (source 37) by the name, as `ImServer user ID 37 NAME` sets it. */
    public static void name(String id, String name) throws Exception {
        Router.local().handle(id, 37, new JSONObject().put("op", "set_user").put("name", name));
    }

    /** The client sends the content to the user toId (source 37) and waits until the IM service has answered. */
    public static void send(WChatClient from, String toId, IMMessage content) throws Exception {
        final boolean[] sent = {false};
        from.getMessageManager().sendIMMsg(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), content, "",
                new Message.MessageUserInfo(toId, 37), null, new MessageManager.SendIMMsgListener() {
                    @Override
                    public void onAfterSaveMessage(Message message, int code, String msg) {
                    }

                    @Override
                    public void onSendMessageResult(Message message, int code, String msg) {
                        sent[0] = true;
                    }
                });
        await(() -> sent[0]);
    }

    /** The client sends a command (its JSON) to the user through the IM service, as the service's other parties do. */
    public static void command(WChatClient from, String toId, int toSource, String command) throws Exception {
        Router.request(from, Router.json("op", "command", "to_id", toId, "to_source", toSource,
                "command", new org.json.JSONObject(command)), null);
    }

    /** The last ten messages, newest first, that the client holds of its talk with the other user or group. */
    public static List<Message> history(WChatClient client, String otherId, int otherSource) throws Exception {
        final List<Message> result = new ArrayList<>();
        final boolean[] done = {false};
        client.getMessageManager().getHistoryAsync(otherId, otherSource, -1, 10, (code, msg, list) -> {
            if (list != null) {
                result.addAll(list);
            }
            done[0] = true;
        });
        await(() -> done[0]);
        return result;
    }

    /** The client's groups, as the IM core answers them. */
    public static List<Group> groups(WChatClient client) throws Exception {
        List<List<Group>> out = new ArrayList<>();
        client.getGroupManager().getGroupsAsync((code, msg, groups) -> out.add(groups));
        await(() -> !out.isEmpty());
        return out.get(0);
    }

    /** The IM service refuses the client's token, as it does an expired one. */
    public static void refuseToken(WChatClient client) {
        client.getClientManager().onTokenInvalid("token invalid");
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
