package command;

import org.json.JSONObject;

/**
 * A 1v1 call: who calls whom (and for which shop), the call's business type ("audio", "video",
 * "freecall"), its business parameters and, once joined, its room. Built by the caller through
 * the factories (isInitiator true) or parsed from the IM command on the callee's side.
 */
public class CallCommand extends BaseCommand {
    public String senderId;
    public int senderSource;
    public String senderName;
    public String senderAvatar;
    public String receiverId;
    public int receiverSource;
    public String receiverName;
    public String receiverAvatar;
    public String shopId;
    public int shopSource;

    public String pid;
    public long callSeq;
    public String bizType = "audio";
    public String bsParam;
    public String roomId;
    public String roomKey;
    public int roomKeyType;
    public String extraSource;
    public int sourceCode;
    public boolean isMix;
    public boolean isInitiator;

    public static CallCommand createShopCall(String bizType, String roomKey, int roomKeyType, String userId,
                                             int userSource, String shopId, int shopSource, String avatar,
                                             String name, String bsParam) {
        CallCommand call = createCall(bizType, roomKey, roomKeyType, userId, userSource, avatar, name, bsParam);
        call.shopId = shopId;
        call.shopSource = shopSource;
        return call;
    }

    public static CallCommand createCall(String bizType, String roomKey, int roomKeyType, String userId,
                                         int userSource, String avatar, String name, String bsParam) {
        CallCommand call = new CallCommand();
        call.isInitiator = true;
        call.bizType = bizType;
        // The room key is the calling user's own key (the chat's login id and source): the sender.
        call.roomKey = roomKey;
        call.roomKeyType = roomKeyType;
        call.senderId = roomKey;
        call.senderSource = roomKeyType;
        call.receiverId = userId;
        call.receiverSource = userSource;
        // A mixed or free call asks for the callee's phone id by this target.
        call.pid = userId;
        call.receiverAvatar = avatar;
        call.receiverName = name;
        call.bsParam = bsParam;
        return call;
    }

    /**
     * A mixed call: audio first, the free call kept ready through the pid.
     */
    public static CallCommand createDefaultCall(String roomKey, int roomKeyType, String userId, int userSource,
                                                String avatar, String name, String bsParam) {
        CallCommand call = createCall("audio", roomKey, roomKeyType, userId, userSource, avatar, name, bsParam);
        call.isMix = true;
        return call;
    }

    /**
     * True when the cancel message says the callee refused the invitation before it rang.
     */
    public static boolean isInvitationRefused(String message) {
        return message != null && message.contains("refused");
    }

    void parseData(JSONObject data) {
        isInitiator = false;
        senderId = data.optString("sender_id");
        senderSource = data.optInt("sender_source");
        senderName = data.optString("sender_name");
        senderAvatar = data.optString("sender_url");
        receiverId = data.optString("to_id");
        receiverSource = data.optInt("to_source");
        receiverName = data.optString("to_name");
        receiverAvatar = data.optString("to_url");
        shopId = data.optString("shop_id");
        shopSource = data.optInt("shop_source");
        pid = data.optString("pid");
        callSeq = data.optLong("call_seq");
        bizType = data.optString("call_type", "audio");
        bsParam = data.optString("extend");
        roomId = data.optString("room_id");
        roomKey = data.optString("room_key");
        roomKeyType = data.optInt("room_key_type");
        isMix = "1".equals(data.optString("is_mix"));
    }

    public String getSenderId() {
        return senderId;
    }

    public int getSenderSource() {
        return senderSource;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public int getReceiverSource() {
        return receiverSource;
    }

    public String getShopId() {
        return shopId;
    }

    public int getShopSource() {
        return shopSource;
    }

    public String getRoomId() {
        return roomId;
    }

    /** The other party of a call this side starts. */
    public String getUserId() {
        return receiverId;
    }

    public int getSource() {
        return receiverSource;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverAvatar() {
        return receiverAvatar;
    }

    /** The party this side sees: the receiver when calling, the sender when called. */
    public String getToName() {
        return isInitiator ? receiverName : senderName;
    }

    public String getToAvatar() {
        return isInitiator ? receiverAvatar : senderAvatar;
    }

    public String getFromName() {
        return isInitiator ? senderName : receiverName;
    }

    public String getFromAvatar() {
        return isInitiator ? senderAvatar : receiverAvatar;
    }

    public String getCallerName() {
        return senderName;
    }

    @Override
    public String toString() {
        return "CallCommand{sender=" + senderId + "/" + senderSource + ", receiver=" + receiverId + "/" + receiverSource
                + ", shop=" + shopId + ", bizType=" + bizType + ", roomId=" + roomId + ", pid=" + pid
                + ", callSeq=" + callSeq + ", isMix=" + isMix + ", isInitiator=" + isInitiator + "}";
    }
}
