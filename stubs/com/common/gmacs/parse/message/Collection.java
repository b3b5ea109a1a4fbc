package com.common.gmacs.parse.message;

import com.common.gmacs.core.Gmacs;
import com.common.gmacs.msg.IMMessage;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the IM core SDK's collection (closed SDK com.common.gmacs): messages the user kept, one or several from one talk. */
public class Collection {
    public String collectId;
    public long collectTime;
    public String otherName;
    public List<Msg> msgList = new ArrayList<>();

    public String getCollectId() {
        return collectId;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public String getOtherName() {
        return otherName;
    }

    public List<Msg> getMsgList() {
        return msgList;
    }

    /** Its Gmacs.CollectionType: a chat for several messages, else by the one content. */
    public Gmacs.CollectionType getType() {
        if (msgList.size() != 1) {
            return Gmacs.CollectionType.COLLECTION_TYPE_CHAT;
        }
        switch (msgList.get(0).getMsgContent().getShowType()) {
            case "image":
                return Gmacs.CollectionType.COLLECTION_TYPE_IMAGE;
            case "file":
                return Gmacs.CollectionType.COLLECTION_TYPE_FILE;
            case "audio":
                return Gmacs.CollectionType.COLLECTION_TYPE_AUDIO;
            case "video":
                return Gmacs.CollectionType.COLLECTION_TYPE_VIDEO;
            case "universal_card1":
            case "universal_card2":
            case "universal_card3":
                return Gmacs.CollectionType.COLLECTION_TYPE_LINK;
            default:
                return Gmacs.CollectionType.COLLECTION_TYPE_TEXT;
        }
    }

    /** The kept messages, each as the JSON that a forwarded chat record carries. */
    public List<String> getCollectedMsgListJsonStr() {
        List<String> array = new ArrayList<>();
        try {
            for (Msg m : msgList) {
                JSONObject o = new JSONObject();
                o.put("msg_id", String.valueOf(m.msgId));
                o.put("create_time", String.valueOf(m.updateTime));
                o.put("sender_name", m.senderName);
                o.put("sender_avatar", m.avatar);
                o.put("content", m.getMsgContent().encode());
                array.add(o.toString());
            }
        } catch (org.json.JSONException ignored) {
            // values are plain strings
        }
        return array;
    }

    public List<String> getForwardMsgListJsonStr() {
        return getCollectedMsgListJsonStr();
    }

    /** One kept message. */
    public static class Msg extends Message {
        public long msgId;
        public long updateTime;
        public String senderName;
        public String avatar;
        public String tel;
        public String wechat;
        public boolean contactCardUpdate;

        public String getSenderName() {
            return senderName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTel() {
            return tel;
        }

        public String getWechat() {
            return wechat;
        }

        public boolean isContactCardUpdate() {
            return contactCardUpdate;
        }

        public Message getMessage() {
            return this;
        }
    }
}
