package com.common.gmacs.core;

import com.common.gmacs.parse.command.Command;
import com.common.gmacs.parse.command.EventCommand;
import com.common.gmacs.parse.command.KickedOutOfGroupCommand;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM core SDK's command manager (closed SDK com.common.gmacs): commands that are
 * no messages, such as "typing" events and call signalling, sent through the IM service; pushed
 * commands go to the listeners, as a parsed Command and as their JSON text.
 */
public class CommandManager implements ICommandManager {
    private final WChatClient client;
    private final List<OnReceivedCommandListener> listeners = new CopyOnWriteArrayList<>();

    CommandManager(WChatClient client) {
        this.client = client;
    }

    @Override
    public void registerOnReceivedCommandListener(OnReceivedCommandListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void unregisterOnReceivedCommandListener(OnReceivedCommandListener l) {
        listeners.remove(l);
    }

    /**
     * A command the IM service pushed to this client: {"name":"CALL","data":{...}} for call
     * signalling, {"name":"UPDATEEVENT","event_type":..,"event_info":..,"from_id":..,"from_source":..}
     * for events, {"name":"KICKEDOUTOFGROUP",...} when the user left a group.
     */
    void onCommand(final JSONObject json) {
        final Command command;
        String name = json.optString("name");
        if ("KICKEDOUTOFGROUP".equals(name)) {
            KickedOutOfGroupCommand k = new KickedOutOfGroupCommand();
            k.text = json.optString("text");
            k.operatorName = json.optString("operator_name");
            k.operatedGroupId = json.optString("group_id");
            k.operatedGroupSource = json.optInt("group_source");
            k.groupDissolved = json.optBoolean("dissolved");
            k.quitBySelf = json.optBoolean("quit_by_self");
            command = k;
        } else if ("UPDATEEVENT".equals(name)) {
            EventCommand e = new EventCommand();
            e.userId = json.optString("from_id");
            e.userSource = json.optInt("from_source");
            e.eventType = json.optString("event_type");
            e.eventInfo = json.optString("event_info");
            command = e;
        } else {
            command = new Command();
        }
        command.type = name;
        command.content = json.toString();
        WChatClient.post(() -> {
            for (OnReceivedCommandListener l : listeners) {
                l.onReceivedCommand(command);
                l.onReceivedJSONString(command.content);
            }
        });
    }

    private void sendCommand(String toId, int toSource, JSONObject command, Router.Reply reply) {
        Router.request(client, Router.json("op", "command", "to_id", toId, "to_source", toSource, "command", command), reply);
    }

    /** Sends an event (such as typing or a call's inviting signal) to the command's user. */
    public void sendEventCommand(EventCommand command) {
        sendCommand(command.userId, command.userSource, Router.json("name", "UPDATEEVENT", "event_type", command.eventType,
                "event_info", command.eventInfo, "need_offline_push", command.needOfflinePush), null);
    }

    private JSONObject callData(String toId, int toSource, String shopId, int shopSource, String roomId, String callType,
                                String extend) {
        return Router.json("sender_id", client.getUserId(), "sender_source", client.getSource(), "to_id", toId,
                "to_source", toSource, "shop_id", shopId, "shop_source", shopSource, "room_id", roomId,
                "call_type", callType, "extend", extend);
    }

    /** Invites the user to a call in a room; the answer carries the invite code. */
    public void startCall(String toId, int toSource, String shopId, int shopSource, String roomId, String callType,
                          String extend, final OnStartCallCb cb) {
        sendCommand(toId, toSource, Router.json("name", "CALL", "data",
                callData(toId, toSource, shopId, shopSource, roomId, callType, extend)), (code, msg, data) -> {
            if (cb != null) {
                cb.onStartCall(code, msg, data == null ? null : data.optString("invite_code"));
            }
        });
    }

    /** Invites the user to a call in a room outside any shop. */
    public void startCall(String toId, int toSource, String roomId, String callType, String extend, OnStartCallCb cb) {
        startCall(toId, toSource, null, 0, roomId, callType, extend, cb);
    }

    /** Tells the other party of a call how it ended: a call record (its data carries the duration). */
    public void updateCallState(String senderId, int senderSource, String toId, int toSource, String roomId, int duration,
                                String endDesc, int status, String callType, String extend) {
        boolean selfSends = client.isSelf(senderId, senderSource);
        JSONObject data = callData(toId, toSource, null, 0, roomId, callType, extend);
        Router.put(data, "sender_id", senderId);
        Router.put(data, "sender_source", senderSource);
        Router.put(data, "duration", duration);
        Router.put(data, "end_desc", endDesc);
        Router.put(data, "status", status);
        sendCommand(selfSends ? toId : senderId, selfSends ? toSource : senderSource, Router.json("name", "CALL", "data", data), null);
    }

    public interface OnReceivedCommandListener {
        void onReceivedCommand(Command command);

        void onReceivedJSONString(String json);
    }

    public interface OnStartCallCb {
        void onStartCall(int code, String msg, String inviteCode);
    }
}
