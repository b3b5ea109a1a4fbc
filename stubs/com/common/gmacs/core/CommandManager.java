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

    /** A command the IM service pushed to this client. */
    void onCommand(final JSONObject json) {
        final Command command;
        String type = json.optString("type");
        if ("kicked_out_of_group".equals(type)) {
            KickedOutOfGroupCommand k = new KickedOutOfGroupCommand();
            k.text = json.optString("text");
            k.operatorName = json.optString("operator_name");
            k.operatedGroupId = json.optString("group_id");
            k.operatedGroupSource = json.optInt("group_source");
            k.groupDissolved = json.optBoolean("dissolved");
            k.quitBySelf = json.optBoolean("quit_by_self");
            command = k;
        } else if ("event".equals(type)) {
            EventCommand e = new EventCommand();
            e.userId = json.optString("from_id");
            e.userSource = json.optInt("from_source");
            e.eventType = json.optString("event_type");
            e.eventInfo = json.optString("event_info");
            command = e;
        } else {
            command = new Command();
        }
        command.type = type;
        command.content = json.toString();
        WChatClient.post(() -> {
            for (OnReceivedCommandListener l : listeners) {
                l.onReceivedCommand(command);
                l.onReceivedJSONString(command.content);
            }
        });
    }

    /** Sends an event (such as typing) to the command's user. */
    public void sendEventCommand(EventCommand command) {
        Router.request(client, Router.json("op", "command", "to_id", command.userId, "to_source", command.userSource,
                "command", Router.json("type", "event", "event_type", command.eventType, "event_info", command.eventInfo,
                        "need_offline_push", command.needOfflinePush)), null);
    }

    /** Invites the user to a call in a room; the answer carries the invite code. */
    public void startCall(String toId, int toSource, String shopId, int shopSource, String roomId, int callType,
                          String extend, final OnStartCallCb cb) {
        Router.request(client, Router.json("op", "command", "to_id", toId, "to_source", toSource,
                "command", Router.json("type", "call_start", "shop_id", shopId, "shop_source", shopSource, "room_id", roomId,
                        "call_type", callType, "extend", extend)), (code, msg, data) -> {
            if (cb != null) {
                cb.onStartCall(code, msg, data == null ? null : data.optString("invite_code"));
            }
        });
    }

    /** Invites the user to a call in a room outside any shop. */
    public void startCall(String toId, int toSource, String roomId, int callType, String extend, OnStartCallCb cb) {
        startCall(toId, toSource, null, 0, roomId, callType, extend, cb);
    }

    /** Tells the other party of a call its new state. */
    public void updateCallState(String senderId, int senderSource, String toId, int toSource, String roomId, int duration,
                                String endDesc, int status, int callType, String extend) {
        boolean selfSends = client.isSelf(senderId, senderSource);
        Router.request(client, Router.json("op", "command", "to_id", selfSends ? toId : senderId,
                "to_source", selfSends ? toSource : senderSource,
                "command", Router.json("type", "call_state", "room_id", roomId, "duration", duration, "end_desc", endDesc,
                        "status", status, "call_type", callType, "extend", extend)), null);
    }

    public interface OnReceivedCommandListener {
        void onReceivedCommand(Command command);

        void onReceivedJSONString(String json);
    }

    public interface OnStartCallCb {
        void onStartCall(int code, String msg, String inviteCode);
    }
}
