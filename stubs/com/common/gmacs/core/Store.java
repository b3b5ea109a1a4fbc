package com.common.gmacs.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.talk.Talk;
import com.common.gmacs.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in part of the IM core SDK (closed SDK com.common.gmacs): the local store of one login
 * user, an SQLite file in the app's files, holding messages, talks, users and groups.
 */
class Store {
    private static final String MSG_COLS = "local_id, msg_id, link_msg_id, talk_key, shop_id, shop_source, talk_type, "
            + "sender_id, sender_source, sender_device, receiver_id, receiver_source, self, content, refer, uuid, "
            + "send_status, read_status, play_status, update_time, at_info";
    private final SQLiteDatabase db;

    Store(Context context, String userId, int source) {
        String name = "gmacs_" + StringUtil.MD5(userId + "@" + source) + ".db";
        db = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE message (local_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, link_msg_id INTEGER,"
                        + " talk_key TEXT, shop_id TEXT, shop_source INTEGER, talk_type INTEGER, sender_id TEXT, sender_source INTEGER,"
                        + " sender_device TEXT, receiver_id TEXT, receiver_source INTEGER, self INTEGER, show_type TEXT, content TEXT,"
                        + " refer TEXT, uuid TEXT, send_status INTEGER, read_status INTEGER, play_status INTEGER, update_time INTEGER,"
                        + " at_info TEXT)");
                d.execSQL("CREATE INDEX message_talk ON message (talk_key, local_id)");
                d.execSQL("CREATE TABLE talk (talk_key TEXT PRIMARY KEY, other_id TEXT, other_source INTEGER, shop_id TEXT,"
                        + " shop_source INTEGER, talk_type INTEGER, unread INTEGER, draft TEXT, has_at INTEGER, top INTEGER,"
                        + " silent INTEGER, update_time INTEGER, last_local_id INTEGER, last_showed_msg_id INTEGER,"
                        + " other_showed_msg_id INTEGER)");
                d.execSQL("CREATE TABLE user (id TEXT, source INTEGER, name TEXT, avatar TEXT, remark_name TEXT, remark_info TEXT,"
                        + " is_contact INTEGER, star INTEGER, blacked INTEGER, update_time INTEGER, PRIMARY KEY (id, source))");
                d.execSQL("CREATE TABLE grp (id TEXT, source INTEGER, name TEXT, avatar TEXT, notice TEXT, auth_type INTEGER,"
                        + " invite_cnt INTEGER, members TEXT, PRIMARY KEY (id, source))");
                d.execSQL("CREATE TABLE collection (collect_id INTEGER PRIMARY KEY AUTOINCREMENT, collect_time INTEGER,"
                        + " other_name TEXT, msgs TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    static String shopKey(ShopParams shop) {
        return shop == null || TextUtils.isEmpty(shop.getShopId()) ? "" : shop.getShopId() + "@" + shop.getShopSource();
    }

    static String talkKey(String otherId, int otherSource, ShopParams shop) {
        String s = shopKey(shop);
        return Gmacs.getUniqueKey(otherId, otherSource) + (s.isEmpty() ? "" : "#" + s);
    }

    static String talkKey(Message m) {
        Message.MessageUserInfo other = m.getTalkOtherUserInfo();
        return talkKey(other.mUserId, other.mUserSource, m.getTalkShopParams());
    }

    void close() {
        db.close();
    }

    // ---- messages ----

    synchronized void insertMessage(Message m) {
        ContentValues v = messageValues(m);
        m.mLocalId = db.insert("message", null, v);
    }

    synchronized void updateMessage(Message m) {
        db.update("message", messageValues(m), "local_id = ?", new String[]{String.valueOf(m.mLocalId)});
    }

    synchronized void deleteMessage(long localId) {
        db.delete("message", "local_id = ?", new String[]{String.valueOf(localId)});
    }

    synchronized void deleteTalkMessages(String talkKey) {
        db.delete("message", "talk_key = ?", new String[]{talkKey});
    }

    private ContentValues messageValues(Message m) {
        ContentValues v = new ContentValues();
        v.put("msg_id", m.mMsgId);
        v.put("link_msg_id", m.mLinkMsgId);
        v.put("talk_key", talkKey(m));
        ShopParams shop = m.getTalkShopParams();
        v.put("shop_id", shop == null ? null : shop.getShopId());
        v.put("shop_source", shop == null ? 0 : shop.getShopSource());
        v.put("talk_type", m.mTalkType);
        v.put("sender_id", m.mSenderInfo.mUserId);
        v.put("sender_source", m.mSenderInfo.mUserSource);
        v.put("sender_device", m.mSenderInfo.mDeviceId);
        v.put("receiver_id", m.mReceiverInfo.mUserId);
        v.put("receiver_source", m.mReceiverInfo.mUserSource);
        v.put("self", m.isSentBySelf ? 1 : 0);
        v.put("show_type", m.getMsgContent() == null ? null : m.getMsgContent().getShowType());
        v.put("content", m.getMsgContent() == null ? null : m.getMsgContent().encode());
        v.put("refer", m.getRefer());
        v.put("uuid", m.mUUID);
        v.put("send_status", m.getSendStatus());
        v.put("read_status", m.getReadStatus());
        v.put("play_status", m.getMsgPlayStatus());
        v.put("update_time", m.mMsgUpdateTime);
        v.put("at_info", encodeAtInfo(m.atInfoArray));
        return v;
    }

    private static String encodeAtInfo(Message.AtInfo[] ats) {
        if (ats == null) {
            return null;
        }
        JSONArray a = new JSONArray();
        try {
            for (Message.AtInfo at : ats) {
                a.put(new JSONObject().put("id", at.userId).put("source", at.userSource)
                        .put("start", at.startPosition).put("end", at.endPosition));
            }
        } catch (JSONException ignored) {
            // plain values
        }
        return a.toString();
    }

    static Message.AtInfo[] decodeAtInfo(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONArray a = new JSONArray(text);
            Message.AtInfo[] ats = new Message.AtInfo[a.length()];
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                ats[i] = new Message.AtInfo(o.optString("id"), o.optInt("source"), o.optInt("start"), o.optInt("end"));
            }
            return ats;
        } catch (JSONException e) {
            return null;
        }
    }

    private static Message readMessage(Cursor c) {
        Message m = new Message();
        m.mLocalId = c.getLong(0);
        m.mMsgId = c.getLong(1);
        m.mLinkMsgId = c.getLong(2);
        if (!c.isNull(4)) {
            m.setTalkShopParams(new ShopParams(c.getString(4), c.getInt(5)));
        }
        m.mTalkType = c.getInt(6);
        m.mSenderInfo = new Message.MessageUserInfo(c.getString(7), c.getInt(8));
        m.mSenderInfo.mDeviceId = c.getString(9);
        m.mReceiverInfo = new Message.MessageUserInfo(c.getString(10), c.getInt(11));
        m.isSentBySelf = c.getInt(12) == 1;
        m.setMsgContent(IMMessage.decode(c.getString(13)));
        m.setRefer(c.getString(14));
        m.mUUID = c.getString(15);
        m.setMsgSendStatus(c.getInt(16));
        m.setReadStatus(c.getInt(17));
        m.setMsgPlayStatus(c.getInt(18));
        m.mMsgUpdateTime = c.getLong(19);
        m.atInfoArray = decodeAtInfo(c.getString(20));
        return m;
    }

    synchronized List<Message> queryMessages(String where, String[] args, String order, int limit) {
        List<Message> list = new ArrayList<>();
        try (Cursor c = db.query("message", MSG_COLS.split(", "), where, args, null, null, order,
                limit > 0 ? String.valueOf(limit) : null)) {
            while (c.moveToNext()) {
                list.add(readMessage(c));
            }
        }
        return list;
    }

    /** Up to count messages of a talk older than beforeLocalId (all when it is -1 or 0), newest first. */
    List<Message> historyBefore(String talkKey, long beforeLocalId, int count) {
        if (beforeLocalId <= 0) {
            beforeLocalId = Long.MAX_VALUE;
        }
        return queryMessages("talk_key = ? AND local_id < ?", new String[]{talkKey, String.valueOf(beforeLocalId)},
                "local_id DESC", count);
    }

    /** Up to count messages of a talk newer than afterLocalId, newest first. */
    List<Message> historyAfter(String talkKey, long afterLocalId, int count) {
        List<Message> list = queryMessages("talk_key = ? AND local_id > ?", new String[]{talkKey, String.valueOf(afterLocalId)},
                "local_id ASC", count);
        java.util.Collections.reverse(list);
        return list;
    }

    Message message(long localId) {
        List<Message> l = queryMessages("local_id = ?", new String[]{String.valueOf(localId)}, null, 1);
        return l.isEmpty() ? null : l.get(0);
    }

    Message messageByMsgId(long msgId) {
        List<Message> l = queryMessages("msg_id = ?", new String[]{String.valueOf(msgId)}, null, 1);
        return l.isEmpty() ? null : l.get(0);
    }

    Message lastMessage(String talkKey) {
        List<Message> l = historyBefore(talkKey, -1, 1);
        return l.isEmpty() ? null : l.get(0);
    }

    synchronized int unreadCount(String talkKey) {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM message WHERE talk_key = ? AND self = 0 AND read_status = 0",
                new String[]{talkKey})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    synchronized void markRead(String talkKey) {
        ContentValues v = new ContentValues();
        v.put("read_status", 1);
        db.update("message", v, "talk_key = ? AND self = 0", new String[]{talkKey});
    }

    // ---- talks ----

    synchronized void saveTalk(Talk t) {
        ContentValues v = new ContentValues();
        v.put("talk_key", t.talkId);
        v.put("other_id", t.mTalkOtherUserId);
        v.put("other_source", t.mTalkOtherUserSource);
        v.put("shop_id", t.mShopParams == null ? null : t.mShopParams.getShopId());
        v.put("shop_source", t.mShopParams == null ? 0 : t.mShopParams.getShopSource());
        v.put("talk_type", t.mTalkType);
        v.put("unread", t.mNoReadMsgCount);
        v.put("draft", t.mDraftBoxMsg);
        v.put("has_at", t.mHasAtMsg ? 1 : 0);
        v.put("top", t.stickPost ? 1 : 0);
        v.put("silent", t.silent ? 1 : 0);
        v.put("update_time", t.mTalkUpdateTime);
        v.put("last_local_id", t.getLastMessage() == null ? 0 : t.getLastMessage().mLocalId);
        v.put("last_showed_msg_id", t.lastShowedMsgId);
        v.put("other_showed_msg_id", t.otherShowedLastMsgId);
        db.insertWithOnConflict("talk", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    synchronized void deleteTalk(String talkKey) {
        db.delete("talk", "talk_key = ?", new String[]{talkKey});
    }

    synchronized List<Talk> talks(String where, String[] args) {
        List<Talk> list = new ArrayList<>();
        try (Cursor c = db.query("talk", new String[]{"talk_key", "other_id", "other_source", "shop_id", "shop_source",
                        "talk_type", "unread", "draft", "has_at", "top", "silent", "update_time", "last_local_id",
                        "last_showed_msg_id", "other_showed_msg_id"}, where, args, null, null,
                "top DESC, update_time DESC")) {
            while (c.moveToNext()) {
                Talk t = new Talk();
                t.talkId = c.getString(0);
                t.mTalkOtherUserId = c.getString(1);
                t.mTalkOtherUserSource = c.getInt(2);
                if (!c.isNull(3)) {
                    t.mShopParams = new ShopParams(c.getString(3), c.getInt(4));
                }
                t.mTalkType = c.getInt(5);
                t.mNoReadMsgCount = c.getLong(6);
                t.mDraftBoxMsg = c.getString(7);
                t.mHasAtMsg = c.getInt(8) == 1;
                t.stickPost = c.getInt(9) == 1;
                t.silent = c.getInt(10) == 1;
                t.mTalkUpdateTime = c.getLong(11);
                t.mTalkSortTime = t.mTalkUpdateTime;
                long last = c.getLong(12);
                t.lastShowedMsgId = c.getLong(13);
                t.otherShowedLastMsgId = c.getLong(14);
                list.add(t);
                t.setLastMessage(last == 0 ? null : message(last));
            }
        }
        return list;
    }

    Talk talk(String talkKey) {
        List<Talk> l = talks("talk_key = ?", new String[]{talkKey});
        return l.isEmpty() ? null : l.get(0);
    }

    // ---- users ----

    synchronized void saveUser(Contact u) {
        ContentValues v = new ContentValues();
        v.put("id", u.id);
        v.put("source", u.source);
        v.put("name", u.name);
        v.put("avatar", u.avatar);
        v.put("remark_name", u.remark == null ? null : u.remark.remark_name);
        v.put("remark_info", u.remark == null ? null : u.remark.remark_info);
        v.put("is_contact", u.isContact ? 1 : 0);
        v.put("star", u.isStar ? 1 : 0);
        v.put("blacked", u.isBlacked ? 1 : 0);
        v.put("update_time", System.currentTimeMillis());
        db.insertWithOnConflict("user", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    synchronized List<Contact> users(String where, String[] args) {
        List<Contact> list = new ArrayList<>();
        try (Cursor c = db.query("user", new String[]{"id", "source", "name", "avatar", "remark_name", "remark_info",
                "is_contact", "star", "blacked"}, where, args, null, null, null)) {
            while (c.moveToNext()) {
                Contact u = new Contact(c.getString(0), c.getInt(1));
                u.name = c.getString(2);
                u.avatar = c.getString(3);
                u.remark.remark_name = c.getString(4);
                u.remark.remark_info = c.getString(5);
                u.isContact = c.getInt(6) == 1;
                u.isStar = c.getInt(7) == 1;
                u.isBlacked = c.getInt(8) == 1;
                list.add(u);
            }
        }
        return list;
    }

    Contact user(String id, int source) {
        List<Contact> l = users("id = ? AND source = ?", new String[]{id, String.valueOf(source)});
        return l.isEmpty() ? null : l.get(0);
    }

    // ---- groups ----

    synchronized void saveGroup(Group g) {
        ContentValues v = new ContentValues();
        v.put("id", g.id);
        v.put("source", g.source);
        v.put("name", g.name);
        v.put("avatar", g.avatar);
        v.put("notice", g.notice);
        v.put("auth_type", g.authType);
        v.put("invite_cnt", g.inviteCnt);
        JSONArray members = new JSONArray();
        try {
            for (GroupMember m : g.getMembers()) {
                members.put(new JSONObject().put("id", m.getId()).put("source", m.getSource())
                        .put("authority", m.getAuthority()).put("nick", m.getGroupNickName())
                        .put("forbidden", m.isForbidden()));
            }
        } catch (JSONException ignored) {
            // plain values
        }
        v.put("members", members.toString());
        db.insertWithOnConflict("grp", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    synchronized void deleteGroup(String id, int source) {
        db.delete("grp", "id = ? AND source = ?", new String[]{id, String.valueOf(source)});
    }

    synchronized List<Group> groups(String where, String[] args) {
        List<Group> list = new ArrayList<>();
        try (Cursor c = db.query("grp", new String[]{"id", "source", "name", "avatar", "notice", "auth_type", "invite_cnt",
                "members"}, where, args, null, null, null)) {
            while (c.moveToNext()) {
                Group g = new Group(c.getString(0), c.getInt(1));
                g.name = c.getString(2);
                g.avatar = c.getString(3);
                g.notice = c.getString(4);
                g.authType = c.getInt(5);
                g.inviteCnt = c.getInt(6);
                g.setMembers(decodeMembers(c.getString(7)));
                list.add(g);
            }
        }
        return list;
    }

    static ArrayList<GroupMember> decodeMembers(String text) {
        ArrayList<GroupMember> members = new ArrayList<>();
        try {
            JSONArray a = new JSONArray(text);
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                GroupMember m = new GroupMember(o.getString("id"), o.getInt("source"), o.getInt("authority"));
                m.setGroupNickName(o.optString("nick", null));
                m.setForbidden(o.optBoolean("forbidden"));
                members.add(m);
            }
        } catch (JSONException ignored) {
            // an empty member list
        }
        return members;
    }

    Group group(String id, int source) {
        List<Group> l = groups("id = ? AND source = ?", new String[]{id, String.valueOf(source)});
        return l.isEmpty() ? null : l.get(0);
    }

    // ---- collections ----

    synchronized long addCollection(String otherName, String msgsJson) {
        ContentValues v = new ContentValues();
        v.put("collect_time", System.currentTimeMillis());
        v.put("other_name", otherName);
        v.put("msgs", msgsJson);
        return db.insert("collection", null, v);
    }

    synchronized void deleteCollection(long id) {
        db.delete("collection", "collect_id = ?", new String[]{String.valueOf(id)});
    }

    /** Rows of collections older than beforeId (all when it is 0 or less): id, time, other name, messages JSON. */
    synchronized List<Object[]> collections(long beforeId, int count) {
        List<Object[]> list = new ArrayList<>();
        try (Cursor c = db.query("collection", new String[]{"collect_id", "collect_time", "other_name", "msgs"},
                "collect_id < ?", new String[]{String.valueOf(beforeId <= 0 ? Long.MAX_VALUE : beforeId)}, null, null,
                "collect_id DESC", String.valueOf(count))) {
            while (c.moveToNext()) {
                list.add(new Object[]{c.getLong(0), c.getLong(1), c.getString(2), c.getString(3)});
            }
        }
        return list;
    }

    synchronized int collectionCount() {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM collection", null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }
}
