package com.common.gmacs.core;

import android.text.TextUtils;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.WithAttachment;
import com.common.gmacs.msg.data.IMTipMsg;
import com.common.gmacs.msg.data.IMVideoMsg;
import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.BatchForwardMsgItem;
import com.common.gmacs.parse.message.Collection;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.Pair;
import com.common.gmacs.parse.pair.TalkOtherPair;
import com.common.gmacs.parse.search.SearchedTalk;
import com.common.gmacs.parse.talk.Talk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM core SDK's message manager (closed SDK com.common.gmacs): sends, receives,
 * stores and pages the messages of one client (and one shop, when it has shop params).
 * Callbacks arrive on the main thread. Listeners are kept per client.
 */
public class MessageManager implements IMessageManager {
    static final long MAX_SHARED_FILE_SIZE = 100L * 1024 * 1024;

    private final WChatClient client;
    private final ShopParams shopParams;
    private final ConcurrentHashMap<String, Message> sendingMap = new ConcurrentHashMap<>();
    private static final Map<WChatClient, Listeners> LISTENERS = new ConcurrentHashMap<>();

    /** The listeners of one client, shared by its managers of every shop. */
    private static class Listeners {
        final List<ReceiveMsgListener> receive = new CopyOnWriteArrayList<>();
        final List<SendIMMsgListener> send = new CopyOnWriteArrayList<>();
        final List<InsertLocalMessageCb> insert = new CopyOnWriteArrayList<>();
        final List<DeleteMsgListener> delete = new CopyOnWriteArrayList<>();
    }

    MessageManager(WChatClient client, ShopParams shopParams) {
        this.client = client;
        this.shopParams = shopParams;
    }

    private Listeners listeners() {
        Listeners l = LISTENERS.get(client);
        if (l == null) {
            l = new Listeners();
            LISTENERS.put(client, l);
        }
        return l;
    }

    /** The manager of the first client. */
    public static MessageManager getInstance() {
        return WChatClient.first().getMessageManager();
    }

    public long getMaxSharedFileSize() {
        return MAX_SHARED_FILE_SIZE;
    }

    public ConcurrentHashMap<String, Message> getSendingMessageMap() {
        return sendingMap;
    }

    private String talkKey(String otherId, int otherSource) {
        return Store.talkKey(otherId, otherSource, shopParams);
    }

    private boolean notLoggedIn(Object cb, Runnable onError) {
        if (client.loggedIn) {
            return false;
        }
        if (cb != null) {
            WChatClient.post(onError);
        }
        return true;
    }

    private static final int NOT_IN = Gmacs.Error.ERROR_NOT_LOGGED_IN.getErrorCode();
    private static final String NOT_IN_MSG = Gmacs.Error.ERROR_NOT_LOGGED_IN.getErrorMessage();

    // ---- send ----

    public void sendIMMsg(int talkType, IMMessage content, String refer, Message.MessageUserInfo receiver,
                          Message.AtInfo[] atInfos, SendIMMsgListener listener) {
        if (notLoggedIn(listener, () -> listener.onAfterSaveMessage(null, NOT_IN, NOT_IN_MSG))) {
            return;
        }
        Message m = new Message();
        m.mTalkType = talkType;
        m.mSenderInfo = Message.MessageUserInfo.createLoginUserInfo(client);
        m.mReceiverInfo = new Message.MessageUserInfo(receiver.mUserId, receiver.mUserSource);
        m.isSentBySelf = true;
        m.atInfoArray = atInfos;
        m.setRefer(refer);
        m.setTalkShopParams(shopParams);
        m.setMsgContent(content);
        m.mUUID = UUID.randomUUID().toString();
        m.setReadStatus(1);
        send(m, listener);
    }

    public void resendIMMsg(Message m, SendIMMsgListener listener) {
        if (notLoggedIn(listener, () -> listener.onAfterSaveMessage(m, NOT_IN, NOT_IN_MSG))) {
            return;
        }
        if (m.getSendStatus() == Message.SEND_STATUS_SENDING) {
            return;
        }
        send(m, listener);
    }

    private void send(final Message m, final SendIMMsgListener listener) {
        final Store store = client.store;
        m.setMsgSendStatus(Message.SEND_STATUS_SENDING);
        m.mMsgUpdateTime = System.currentTimeMillis();
        // a resend's message is saved already: only a new one is reported as saved
        final boolean saved = m.mLocalId > 0;
        if (saved) {
            store.updateMessage(m);
        } else {
            store.insertMessage(m);
        }
        sendingMap.put(m.mUUID, m);
        client.getRecentTalkManager(shopParams).onMessage(m, false);
        WChatClient.post(() -> {
            if (saved) {
                return;
            }
            if (listener != null) {
                listener.onAfterSaveMessage(m, 0, "");
            }
            for (SendIMMsgListener l : listeners().send) {
                l.onAfterSaveMessage(m, 0, "");
            }
        });
        transmit(m, listener);
    }

    /** Compresses a video (with the app's compressor), uploads a file (a video with its cover), then hands the message to the IM service. */
    private void transmit(final Message m, final SendIMMsgListener listener) {
        final IMMessage content = m.getMsgContent();
        MediaToolManager.VideoCompressProxy compressor = MediaToolManager.getVideoCompressProxy();
        if (content instanceof IMVideoMsg && compressor != null && !((IMVideoMsg) content).compressed
                && Router.needsUpload(content)) {
            compressor.startCompress(((IMVideoMsg) content).getLocalPath(), new MediaToolManager.VideoCompressListener() {
                @Override
                public void onSuccess(String targetPath) {
                    ((IMVideoMsg) content).mLocalUrl = targetPath;
                    ((IMVideoMsg) content).compressed = true;
                    if (client.store != null) {
                        client.store.updateMessage(m);
                    }
                    transmit(m, listener);
                }

                @Override
                public void onError(int code) {
                    onSent(m, code, "video compress failed", 0, 0, listener);
                }

                @Override
                public void onProgressChanged(int percent) {
                }
            });
            return;
        }
        if (content instanceof WithAttachment && !TextUtils.isEmpty(((WithAttachment) content).getLocalPath())
                && Router.needsUpload(content)) {
            Router.upload(client, m, (code, msg, data) -> {
                if (code != 0) {
                    onSent(m, code, msg, 0, 0, listener);
                    return;
                }
                ((WithAttachment) content).onUploaded(data.optString("url"));
                if (data.has("thumbnail_url")) {
                    ((IMVideoMsg) content).mThumbnailUrl = data.optString("thumbnail_url");
                }
                deliver(m, listener);
            });
        } else {
            deliver(m, listener);
        }
    }

    private void deliver(final Message m, final SendIMMsgListener listener) {
        Router.send(client, m, (code, msg, data) -> onSent(m, code, msg,
                data == null ? 0 : data.optLong("msg_id"), data == null ? 0 : data.optLong("time"), listener));
    }

    private void onSent(final Message m, final int code, final String msg, long msgId, long time, final SendIMMsgListener listener) {
        Store store = client.store;
        if (code == 0) {
            m.mMsgId = msgId;
            if (time > 0) {
                m.mMsgUpdateTime = time;
            }
            m.setMsgSendStatus(Message.SEND_STATUS_SUCCESS);
        } else {
            m.setMsgSendStatus(Message.SEND_STATUS_FAILED);
        }
        if (store != null) {
            store.updateMessage(m);
        }
        sendingMap.remove(m.mUUID);
        if (store != null) {
            client.getRecentTalkManager(shopParams).onMessage(m, false);
        }
        WChatClient.post(() -> {
            if (listener != null) {
                listener.onSendMessageResult(m, code, msg);
            }
            for (SendIMMsgListener l : listeners().send) {
                l.onSendMessageResult(m, code, msg);
            }
        });
    }

    /** Sends a failed message again. */
    public void resumeSendingMessage(Message m, SendIMMsgListener listener) {
        resendIMMsg(m, listener);
    }

    /** Gives up a message on its way: it shows as failed and can be resumed. */
    public void stopSendingMessage(final Message m) {
        if (sendingMap.remove(m.mUUID) == null || client.store == null) {
            return;
        }
        m.setMsgSendStatus(Message.SEND_STATUS_FAILED);
        client.store.updateMessage(m);
        WChatClient.post(() -> {
            for (SendIMMsgListener l : listeners().send) {
                l.onSendMessageResult(m, Gmacs.Error.ERROR_NETWORK.getErrorCode(), "stopped");
            }
        });
    }

    /** Asks the IM service to notify the receiver of a sent message (a short message or a call). */
    public void sendMsgNotify(Gmacs.NotifyType notifyType, Message m, final ClientManager.CallBack cb) {
        Router.request(client, Router.json("op", "notify", "notify_type", notifyType.name(), "msg_id", m.mMsgId,
                "to_id", m.mReceiverInfo.mUserId, "to_source", m.mReceiverInfo.mUserSource), (code, msg, data) -> {
            if (cb != null) {
                cb.done(code, msg);
            }
        });
    }

    /** Stores a changed message (its content or statuses). */
    public void updateMessage(Message m, final ClientManager.CallBack cb) {
        if (notLoggedIn(cb, () -> cb.done(NOT_IN, NOT_IN_MSG))) {
            return;
        }
        client.store.updateMessage(m);
        WChatClient.post(() -> {
            if (cb != null) {
                cb.done(0, "");
            }
        });
    }

    /** Revokes a sent message: both sides show a tip in its place. */
    public void undoByMsgIdAsync(String otherId, int otherSource, long localId, final ClientManager.CallBack cb) {
        if (notLoggedIn(cb, () -> cb.done(NOT_IN, NOT_IN_MSG))) {
            return;
        }
        final Message m = client.store.message(localId);
        if (m == null || !m.isSentBySelf || m.mMsgId == 0) {
            WChatClient.post(() -> {
                if (cb != null) {
                    cb.done(Gmacs.Error.ERROR_NOT_FOUND.getErrorCode(), Gmacs.Error.ERROR_NOT_FOUND.getErrorMessage());
                }
            });
            return;
        }
        Router.request(client, Router.json("op", "undo", "msg_id", m.mMsgId, "to_id", otherId, "to_source", otherSource),
                (code, msg, data) -> {
                    if (code == 0) {
                        onUndo(m, "你撤回了一条消息");
                    }
                    if (cb != null) {
                        cb.done(code, msg);
                    }
                });
    }

    /** The IM service changed a message (an evaluated card): the stored copy takes the new content. */
    void onUpdate(Message changed) {
        Store store = client.store;
        Message m = store == null ? null : store.messageByMsgId(changed.mMsgId);
        if (m == null) {
            return;
        }
        m.setMsgContent(changed.getMsgContent());
        store.updateMessage(m);
        final List<Message> list = Collections.singletonList(m);
        WChatClient.post(() -> {
            for (ReceiveMsgListener l : listeners().receive) {
                l.msgReceived(list);
            }
        });
    }

    /** A revoked message keeps its place and shows the tip instead of its content. */
    void onUndo(Message m, String tip) {
        if (client.store == null) {
            return;
        }
        m.setMsgContent(new IMTipMsg(tip));
        client.store.updateMessage(m);
        client.getRecentTalkManager(shopParams).refreshLast(Store.talkKey(m));
        final List<Message> changed = Collections.singletonList(m);
        WChatClient.post(() -> {
            for (ReceiveMsgListener l : listeners().receive) {
                l.msgReceived(changed);
            }
        });
    }

    // ---- receive ----

    /** Stores messages that the IM service delivered to this client and tells the listeners. */
    void onReceived(List<Message> messages) {
        final Store store = client.store;
        if (store == null) {
            return;
        }
        final List<Message> fresh = new ArrayList<>();
        for (Message m : messages) {
            // a copy of a message this client sent (it may come before the send's answer) is held already
            if (m.mMsgId != 0 && store.messageByMsgId(m.mMsgId) != null
                    || m.mUUID != null && !store.queryMessages("uuid = ?", new String[]{m.mUUID}, null, 1).isEmpty()) {
                continue;
            }
            m.isSentBySelf = client.isSelf(m.mSenderInfo.mUserId, m.mSenderInfo.mUserSource);
            m.setTalkShopParams(shopParams);
            m.setMsgSendStatus(Message.SEND_STATUS_SUCCESS);
            RecentTalkManager talks = client.getRecentTalkManager(shopParams);
            m.setReadStatus(m.isSentBySelf ? 1 : 0);
            store.insertMessage(m);
            talks.onMessage(m, !m.isSentBySelf);
            fresh.add(m);
        }
        if (fresh.isEmpty()) {
            return;
        }
        WChatClient.post(() -> {
            for (ReceiveMsgListener l : listeners().receive) {
                l.msgReceived(fresh);
            }
        });
    }

    public void regReceiveMsgListener(ReceiveMsgListener l) {
        if (!listeners().receive.contains(l)) {
            listeners().receive.add(l);
        }
    }

    public void unregReceiveMsgListener(ReceiveMsgListener l) {
        listeners().receive.remove(l);
    }

    public void addGlobalSendMsgListener(SendIMMsgListener l) {
        if (!listeners().send.contains(l)) {
            listeners().send.add(l);
        }
    }

    public void removeGlobalSendMsgListener(SendIMMsgListener l) {
        listeners().send.remove(l);
    }

    public void addGlobalInsertMsgListener(InsertLocalMessageCb l) {
        if (!listeners().insert.contains(l)) {
            listeners().insert.add(l);
        }
    }

    public void removeGlobalInsertMsgListener(InsertLocalMessageCb l) {
        listeners().insert.remove(l);
    }

    public void addGlobalDeleteMsgListener(DeleteMsgListener l) {
        if (!listeners().delete.contains(l)) {
            listeners().delete.add(l);
        }
    }

    public void removeGlobalDeleteMsgListener(DeleteMsgListener l) {
        listeners().delete.remove(l);
    }

    // ---- local messages ----

    /** Stores a message made on this device (a tip, a call record) in the talk of sender/receiver; it is not sent. */
    @Override
    public void insertLocalMessage(int talkType, Message.MessageUserInfo sender, Message.MessageUserInfo receiver, String refer,
                                   IMMessage content, boolean isTip, boolean updateUnreadCount, boolean showInTalkList,
                                   final InsertLocalMessageCb cb) {
        if (notLoggedIn(cb, () -> cb.onInsertLocalMessage(NOT_IN, NOT_IN_MSG, null))) {
            return;
        }
        final Message m = new Message();
        m.mTalkType = talkType;
        m.mSenderInfo = new Message.MessageUserInfo(sender.mUserId, sender.mUserSource);
        m.mReceiverInfo = new Message.MessageUserInfo(receiver.mUserId, receiver.mUserSource);
        m.isSentBySelf = client.isSelf(sender.mUserId, sender.mUserSource);
        m.setRefer(refer);
        m.setTalkShopParams(shopParams);
        m.setMsgContent(content);
        m.setMsgSendStatus(Message.SEND_STATUS_SUCCESS);
        m.setReadStatus(updateUnreadCount ? 0 : 1);
        m.mMsgUpdateTime = System.currentTimeMillis();
        client.store.insertMessage(m);
        if (showInTalkList || updateUnreadCount) {
            client.getRecentTalkManager(shopParams).onMessage(m, updateUnreadCount && !m.isSentBySelf);
        }
        WChatClient.post(() -> {
            if (cb != null) {
                cb.onInsertLocalMessage(0, "", m);
            }
            for (InsertLocalMessageCb l : listeners().insert) {
                l.onInsertLocalMessage(0, "", m);
            }
        });
    }

    /** A message of this device only, kept out of the talk list; its caller deletes it when the chat closes. */
    public void insertTempMessage(int talkType, Message.MessageUserInfo sender, Message.MessageUserInfo receiver, String uuid,
                                  IMMessage content, final InsertLocalMessageCb cb) {
        if (notLoggedIn(cb, () -> cb.onInsertLocalMessage(NOT_IN, NOT_IN_MSG, null))) {
            return;
        }
        final Message m = new Message();
        m.mTalkType = talkType;
        m.mSenderInfo = new Message.MessageUserInfo(sender.mUserId, sender.mUserSource);
        m.mReceiverInfo = new Message.MessageUserInfo(receiver.mUserId, receiver.mUserSource);
        m.isSentBySelf = client.isSelf(sender.mUserId, sender.mUserSource);
        m.mUUID = uuid;
        m.setTalkShopParams(shopParams);
        m.setMsgContent(content);
        m.setMsgSendStatus(Message.SEND_STATUS_SUCCESS);
        m.setReadStatus(1);
        m.mMsgUpdateTime = System.currentTimeMillis();
        client.store.insertMessage(m);
        WChatClient.post(() -> {
            if (cb != null) {
                cb.onInsertLocalMessage(0, "", m);
            }
        });
    }

    public void deleteMsgByLocalIdAsync(final String otherId, final int otherSource, final long localId, final ClientManager.CallBack cb) {
        if (notLoggedIn(cb, () -> cb.done(NOT_IN, NOT_IN_MSG))) {
            return;
        }
        client.store.deleteMessage(localId);
        client.getRecentTalkManager(shopParams).refreshLast(talkKey(otherId, otherSource));
        WChatClient.post(() -> {
            if (cb != null) {
                cb.done(0, "");
            }
            for (DeleteMsgListener l : listeners().delete) {
                l.onAfterDeleteMessage(0, "", otherId, otherSource, localId);
            }
        });
    }

    public void updatePlayStatusBatchByLocalIdAsync(String otherId, int otherSource, long[] localIds, int status,
                                                    boolean notify, final ClientManager.CallBack cb) {
        if (notLoggedIn(cb, () -> cb.done(NOT_IN, NOT_IN_MSG))) {
            return;
        }
        for (long id : localIds) {
            Message m = client.store.message(id);
            if (m != null) {
                m.setMsgPlayStatus(status);
                client.store.updateMessage(m);
            }
        }
        WChatClient.post(() -> {
            if (cb != null) {
                cb.done(0, "");
            }
        });
    }

    // ---- history ----

    private void answer(final GetHistoryMsgCb cb, final List<Message> list) {
        WChatClient.post(() -> cb.done(0, "", list));
    }

    /** Up to count messages older than beforeLocalId (-1: the newest), newest first. */
    public void getHistoryAsync(String otherId, int otherSource, long beforeLocalId, int count, GetHistoryMsgCb cb) {
        if (notLoggedIn(cb, () -> cb.done(NOT_IN, NOT_IN_MSG, null))) {
            return;
        }
        answer(cb, withSending(client.store.historyBefore(talkKey(otherId, otherSource), beforeLocalId, count)));
    }

    /** Up to count messages newer than afterLocalId, newest first. */
    @Override
    public void getHistoryAfterAsync(String otherId, int otherSource, long afterLocalId, int count, GetHistoryMsgCb cb) {
        if (notLoggedIn(cb, () -> cb.done(NOT_IN, NOT_IN_MSG, null))) {
            return;
        }
        answer(cb, withSending(client.store.historyAfter(talkKey(otherId, otherSource), afterLocalId, count)));
    }

    /** Up to count messages from the one with message id msgId on, newest first. */
    public void getMessagesAfterMessageIdAsync(String otherId, int otherSource, long msgId, int count, GetHistoryMsgCb cb) {
        if (notLoggedIn(cb, () -> cb.done(NOT_IN, NOT_IN_MSG, null))) {
            return;
        }
        List<Message> list = client.store.queryMessages("talk_key = ? AND msg_id >= ?",
                new String[]{talkKey(otherId, otherSource), String.valueOf(msgId)}, "local_id ASC", count);
        Collections.reverse(list);
        answer(cb, withSending(list));
    }

    public void getMessagesAsync(String otherId, int otherSource, long[] localIds, GetHistoryMsgCb cb) {
        if (notLoggedIn(cb, () -> cb.done(NOT_IN, NOT_IN_MSG, null))) {
            return;
        }
        List<Message> list = new ArrayList<>();
        String key = talkKey(otherId, otherSource);
        for (long id : localIds) {
            Message m = client.store.message(id);
            if (m != null && key.equals(Store.talkKey(m))) {
                list.add(m);
            }
        }
        answer(cb, withSending(list));
    }

    /** Stored copies of messages still on their way are swapped for the instances being sent. */
    private List<Message> withSending(List<Message> list) {
        for (int i = 0; i < list.size(); i++) {
            Message s = list.get(i).mUUID == null ? null : sendingMap.get(list.get(i).mUUID);
            if (s != null) {
                list.set(i, s);
            }
        }
        return list;
    }

    private List<Message> byShowTypes(String talkKey, String[] showTypes, long beforeLocalId, int count) {
        StringBuilder where = new StringBuilder("talk_key = ? AND local_id < ? AND show_type IN (");
        List<String> args = new ArrayList<>(Arrays.asList(talkKey,
                String.valueOf(beforeLocalId <= 0 ? Long.MAX_VALUE : beforeLocalId)));
        for (int i = 0; i < showTypes.length; i++) {
            where.append(i == 0 ? "?" : ", ?");
            args.add(showTypes[i]);
        }
        where.append(")");
        return client.store.queryMessages(where.toString(), args.toArray(new String[0]), "local_id DESC", count);
    }

    public void getMessagesByShowTypeForSingleTalk(String otherId, int otherSource, String[] showTypes, long beginLocalId,
                                                   int count, final GetMsgsWithTypeCb cb) {
        if (notLoggedIn(cb, () -> cb.done(NOT_IN, NOT_IN_MSG, null))) {
            return;
        }
        final List<Message> list = byShowTypes(talkKey(otherId, otherSource), showTypes, beginLocalId, count);
        WChatClient.post(() -> cb.done(0, "", list));
    }

    public void getMessagesByShowTypeForTalks(List<TalkOtherPair> pairs, String[] showTypes, int countPerTalk,
                                              final GetTalksWithTypeCb cb) {
        if (notLoggedIn(cb, () -> cb.done(NOT_IN, NOT_IN_MSG, null))) {
            return;
        }
        final List<SearchedTalk> result = new ArrayList<>();
        for (TalkOtherPair p : pairs) {
            String key = Store.talkKey(p.getOtherId(), p.getOtherSource(), p.getShopParams());
            List<Message> all = byShowTypes(key, showTypes, -1, 0);
            if (all.isEmpty()) {
                continue;
            }
            SearchedTalk t = new SearchedTalk();
            t.talk = client.store.talk(key);
            if (t.talk == null) {
                t.talk = new Talk();
                t.talk.talkId = key;
                t.talk.mTalkOtherUserId = p.getOtherId();
                t.talk.mTalkOtherUserSource = p.getOtherSource();
            }
            t.talk.mTalkOtherUserInfo = client.getContactsManager().localInfo(p.getOtherId(), p.getOtherSource());
            t.msgCount = all.size();
            t.messageList.addAll(countPerTalk > 0 && all.size() > countPerTalk ? all.subList(0, countPerTalk) : all);
            result.add(t);
        }
        WChatClient.post(() -> cb.done(0, "", result));
    }

    /** Local ids of the text messages of a talk that hold the key, newest first. */
    public void searchForMessage(String otherId, int otherSource, String key, int limit, final ClientManager.SearchForMessageCb cb) {
        if (notLoggedIn(cb, () -> cb.done(NOT_IN, NOT_IN_MSG, null))) {
            return;
        }
        List<Message> hits = search(client.store, talkKey(otherId, otherSource), key.toLowerCase(), limit);
        final long[] ids = new long[hits.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = hits.get(i).mLocalId;
        }
        WChatClient.post(() -> cb.done(0, "", ids));
    }

    static List<Message> search(Store store, String talkKey, String lowerKey, int limit) {
        List<Message> hits = new ArrayList<>();
        for (Message m : store.queryMessages("talk_key = ? AND show_type = ?", new String[]{talkKey, "text"}, "local_id DESC", 0)) {
            if (m.getMsgContent().getPlainText().toLowerCase().contains(lowerKey)) {
                hits.add(m);
                if (hits.size() >= limit) {
                    break;
                }
            }
        }
        return hits;
    }

    // ---- collections ----

    /** Keeps messages of the talk with talkUser as one collection. */
    public void collectMessage(List<Message> messages, Pair talkUser, final ClientManager.CallBack cb) {
        if (notLoggedIn(cb, () -> cb.done(NOT_IN, NOT_IN_MSG))) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (Message m : messages) {
                UserInfo sender = client.getContactsManager().localInfo(m.mSenderInfo.mUserId, m.mSenderInfo.mUserSource);
                array.put(new JSONObject().put("msg_id", String.valueOf(m.mMsgId))
                        .put("create_time", String.valueOf(m.mMsgUpdateTime))
                        .put("sender_id", m.mSenderInfo.mUserId).put("sender_source", m.mSenderInfo.mUserSource)
                        .put("sender_name", sender.getNameToShow()).put("sender_avatar", sender.getAvatar())
                        .put("content", m.getMsgContent().encode()));
            }
        } catch (JSONException ignored) {
            // plain values
        }
        UserInfo other = client.getContactsManager().localInfo(talkUser.userId, talkUser.userSource);
        client.store.addCollection(other.getNameToShow(), array.toString());
        WChatClient.post(() -> {
            if (cb != null) {
                cb.done(0, "");
            }
        });
    }

    /** Collections older than lastCollectId (empty: the newest) of a type (null: all), newest first. */
    public void getCollection(String lastCollectId, int count, Gmacs.CollectionType type, final CollectionCallBack cb) {
        if (notLoggedIn(cb, () -> cb.onCollectionCallBack(NOT_IN, NOT_IN_MSG, false, 0, 0, null))) {
            return;
        }
        final List<Collection> result = new ArrayList<>();
        long before = TextUtils.isEmpty(lastCollectId) ? 0 : Long.parseLong(lastCollectId);
        boolean more = true;
        while (result.size() < count && more) {
            List<Object[]> rows = client.store.collections(before, count);
            more = rows.size() == count;
            for (Object[] r : rows) {
                before = (Long) r[0];
                Collection c = toCollection(r);
                if ((type == null || c.getType() == type) && result.size() < count) {
                    result.add(c);
                }
            }
        }
        final long remain = client.store.collections(before, Integer.MAX_VALUE).size();
        final long total = client.store.collectionCount();
        WChatClient.post(() -> cb.onCollectionCallBack(0, "", false, remain, total, result));
    }

    private static Collection toCollection(Object[] r) {
        Collection c = new Collection();
        c.collectId = String.valueOf(r[0]);
        c.collectTime = (Long) r[1];
        c.otherName = (String) r[2];
        try {
            JSONArray a = new JSONArray((String) r[3]);
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                Collection.Msg m = new Collection.Msg();
                m.msgId = o.optLong("msg_id");
                m.mMsgId = m.msgId;
                m.updateTime = o.optLong("create_time");
                m.mMsgUpdateTime = m.updateTime;
                m.mSenderInfo = new Message.MessageUserInfo(o.optString("sender_id"), o.optInt("sender_source"));
                m.senderName = o.optString("sender_name");
                m.avatar = o.optString("sender_avatar");
                m.setMsgContent(IMMessage.decode(o.optString("content")));
                c.msgList.add(m);
            }
        } catch (JSONException ignored) {
            // an empty collection
        }
        return c;
    }

    public void deleteCollection(List<String> collectIds, final CollectionCallBack cb) {
        if (notLoggedIn(cb, () -> cb.onCollectionCallBack(NOT_IN, NOT_IN_MSG, false, 0, 0, null))) {
            return;
        }
        for (String id : collectIds) {
            client.store.deleteCollection(Long.parseLong(id));
        }
        final long total = client.store.collectionCount();
        WChatClient.post(() -> {
            if (cb != null) {
                cb.onCollectionCallBack(0, "", false, total, total, new ArrayList<>());
            }
        });
    }

    // ---- forwarded records ----

    /** The messages of a forwarded chat record by their ids, from the local store or else the IM service. */
    public void getForwardMsgs(long forwardMsgId, String senderId, int senderSource, String receiverId, int receiverSource,
                               List<String> msgIds, Map<String, ?> senderReceivers, final ForwardMsgsCb cb) {
        if (notLoggedIn(cb, () -> cb.done(NOT_IN, NOT_IN_MSG, null))) {
            return;
        }
        final List<BatchForwardMsgItem> items = new ArrayList<>();
        Set<String> missing = new HashSet<>();
        for (String id : msgIds) {
            Message m = client.store.messageByMsgId(Long.parseLong(id));
            if (m == null) {
                missing.add(id);
                continue;
            }
            BatchForwardMsgItem item = new BatchForwardMsgItem();
            UserInfo sender = client.getContactsManager().localInfo(m.mSenderInfo.mUserId, m.mSenderInfo.mUserSource);
            item.message = m;
            item.sender_name = sender.getNameToShow();
            item.avatar = sender.getAvatar();
            items.add(item);
        }
        if (missing.isEmpty()) {
            WChatClient.post(() -> cb.done(0, "", items));
            return;
        }
        Router.request(client, Router.json("op", "messages", "ids", new JSONArray(missing)), (code, msg, data) -> {
            if (code == 0) {
                JSONArray a = data.optJSONArray("messages");
                for (int i = 0; a != null && i < a.length(); i++) {
                    BatchForwardMsgItem item = new BatchForwardMsgItem();
                    item.message = Router.toMessage(a.optJSONObject(i));
                    UserInfo sender = client.getContactsManager().localInfo(item.message.mSenderInfo.mUserId,
                            item.message.mSenderInfo.mUserSource);
                    item.sender_name = sender.getNameToShow();
                    item.avatar = sender.getAvatar();
                    items.add(item);
                }
            }
            Collections.sort(items, (a, b) -> Long.compare(a.message.mMsgId, b.message.mMsgId));
            cb.done(code, msg, items);
        });
    }

    public interface GetHistoryMsgCb {
        void done(int code, String msg, List<Message> messages);
    }

    public interface GetMsgsWithTypeCb {
        void done(int code, String msg, List<Message> messages);
    }

    public interface GetTalksWithTypeCb {
        void done(int code, String msg, List<SearchedTalk> talks);
    }

    public interface InsertLocalMessageCb {
        void onInsertLocalMessage(int code, String msg, Message message);
    }

    public interface SendIMMsgListener {
        void onAfterSaveMessage(Message message, int code, String msg);

        void onSendMessageResult(Message message, int code, String msg);
    }

    public interface ReceiveMsgListener {
        void msgReceived(List<Message> messages);
    }

    public interface DeleteMsgListener {
        void onAfterDeleteMessage(int code, String msg, String otherId, int otherSource, long localId);
    }

    public interface CollectionCallBack {
        void onCollectionCallBack(int code, String msg, boolean loading, long remainSize, long totalSize, List<Collection> collections);
    }

    public interface ForwardMsgsCb {
        void done(int code, String msg, List<BatchForwardMsgItem> items);
    }
}
