package com.dortefen.wvrchat.command;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A VR call: the IM "CALL" command of call type "vr_audio" (or "LANNETEC") that invites to a VR
 * room, and the state the VR chat keeps of it while it runs.
 */
public class WVRCallCommand {
    public static final String CALL_TYPE_VR_AUDIO = "vr_audio";

    /** Values the server hands over for this side only. */
    public static class Inner {
        private String inviteUserToken = "";

        public String getInviteUserToken() {
            return inviteUserToken;
        }
    }

    /** The masters of a multi-party room (the calling and the called broker) and its flags. */
    public static class MultiRoomInfo {
        private WVRUserInfo masterSenderInfo = new WVRUserInfo("", -1, "");
        private WVRUserInfo masterToInfo = new WVRUserInfo("", -1, "");
        private int configFlag;

        public WVRUserInfo getMasterSenderInfo() {
            return masterSenderInfo;
        }

        public WVRUserInfo getMasterToInfo() {
            return masterToInfo;
        }

        public int getConfigFlag() {
            return configFlag;
        }

        public void setConfigFlag(int configFlag) {
            this.configFlag |= configFlag;
        }
    }

    public final Inner inner = new Inner();
    private final MultiRoomInfo multiRoomInfo = new MultiRoomInfo();
    private WVRUserInfo senderInfo = new WVRUserInfo("", -1, "");
    private WVRUserInfo toInfo = new WVRUserInfo("", -1, "");
    private boolean initiator;
    private String roomId = "";
    private String callType = CALL_TYPE_VR_AUDIO;
    private String imToken = "";
    private String businessExtend = "";
    private String lanneTecUrl = "";
    private String scene = "";
    private String rtcScene = "";
    private String orderId = "";
    private String orderType = "";
    private String inviteeRole = "";
    private String endDes = "";
    private String company = "";
    private String rtcExtend = "";
    private String bsPara = "";
    private long authority;
    private int channelType = 1;
    private int mode;
    private int vrStatus;
    private int finalStatus;
    private int duration;

    /** Parses {"name":"CALL"|"LANNETEC","data":{...}}; null when the JSON is not one. */
    public static WVRCallCommand parseWRTCCommand(String json) {
        try {
            JSONObject data = new JSONObject(json).getJSONObject("data");
            WVRCallCommand command = new WVRCallCommand();
            command.senderInfo = WVRUserInfo.parse(data, "sender");
            command.toInfo = WVRUserInfo.parse(data, "to");
            command.roomId = data.optString("room_id");
            command.callType = data.optString("call_type", CALL_TYPE_VR_AUDIO);
            command.lanneTecUrl = data.optString("lannetec_url");
            command.scene = data.optString("scene");
            command.rtcScene = data.optString("rtc_scene");
            command.channelType = data.optInt("channel_type", 1);
            command.orderId = data.optString("order_id");
            command.mode = TextUtils.isEmpty(command.orderId) ? 0 : 1;
            command.inviteeRole = data.optString("invitee_role", command.toInfo.getRole());
            command.businessExtend = data.optString("extend");
            command.inner.inviteUserToken = data.optString("invite_user_token");
            JSONObject master = data.optJSONObject("master");
            if (master != null) {
                command.multiRoomInfo.masterSenderInfo = WVRUserInfo.parse(master, "sender");
                command.multiRoomInfo.masterToInfo = WVRUserInfo.parse(master, "to");
            } else {
                command.multiRoomInfo.masterSenderInfo = command.senderInfo;
            }
            return command;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The extend of the IM call and call-state commands: what the other side needs of the room. */
    public String getWVRExtendInfo() {
        try {
            JSONObject extend = new JSONObject().put("lannetec_url", lanneTecUrl).put("scene", scene)
                    .put("channel_type", channelType).put("order_id", orderId).put("vr_status", vrStatus)
                    .put("company", company).put("rtc_extend", rtcExtend).put("bs_para", bsPara);
            return extend.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** The business shown on the call record. */
    public void setCompany(String company) {
        this.company = company;
    }

    public void setRTCExtend(String rtcExtend) {
        this.rtcExtend = rtcExtend;
    }

    /** The business parameters of the call ({"invitation":{...}}). */
    public void setBsPara(String bsPara) {
        this.bsPara = bsPara;
    }

    private WVRUserInfo self() {
        return initiator ? senderInfo : toInfo;
    }

    public String getSelfId() {
        return self().getUserId();
    }

    public int getSelfSource() {
        return self().getSource();
    }

    public String getSelfType() {
        return self().getRole();
    }

    public WVRUserInfo getSenderInfo() {
        return senderInfo;
    }

    public void setSenderInfo(WVRUserInfo senderInfo) {
        this.senderInfo = senderInfo;
    }

    public WVRUserInfo getToInfo() {
        return toInfo;
    }

    public void setToInfo(WVRUserInfo toInfo) {
        this.toInfo = toInfo;
    }

    public MultiRoomInfo getMultiRoomInfo() {
        return multiRoomInfo;
    }

    public boolean isInitiator() {
        return initiator;
    }

    public void setInitiator(boolean initiator) {
        this.initiator = initiator;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getCallType() {
        return callType;
    }

    /** The IM call record's type: VR calls are voice calls. */
    public int getCallTypeIntValue() {
        return 1;
    }

    public String getIMToken() {
        return imToken;
    }

    public void setIMToken(String imToken) {
        this.imToken = imToken;
    }

    public String getBusinessExtend() {
        return businessExtend;
    }

    public void setBusinessExtend(String businessExtend) {
        this.businessExtend = businessExtend;
    }

    public long getAuthority() {
        return authority;
    }

    public void setAuthority(long authority) {
        this.authority = authority;
    }

    public String getLanneTecUrl() {
        return lanneTecUrl;
    }

    public void setLanneTecUrl(String lanneTecUrl) {
        this.lanneTecUrl = lanneTecUrl;
    }

    public String getScene() {
        return scene;
    }

    public void updateScene(String scene) {
        this.scene = scene;
    }

    public String getRTCScene() {
        return rtcScene;
    }

    public void setRTCScene(String rtcScene) {
        this.rtcScene = rtcScene;
    }

    public boolean isChannelWMRTC() {
        return channelType == 2;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /** 1: an order (one caller, many brokers), 0: one to one. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isOrder() {
        return mode == 1;
    }

    public String getInviteeRole() {
        return inviteeRole;
    }

    public boolean isAllowAudioDisable() {
        return (authority & WVRTypeManager.AuthorityType.AUTHORITY_SPEAKER.getValue()) == 0;
    }

    public int getVRStatus() {
        return vrStatus;
    }

    public void setVRStatus(int vrStatus) {
        this.vrStatus = vrStatus;
    }

    public int getVRDuration() {
        return duration;
    }

    public void setVRDuration(int duration) {
        this.duration = duration;
    }

    public String getWRTCEndDes() {
        return endDes;
    }

    public int getWRTCFinalStatus() {
        return finalStatus;
    }

    public void setFinalStatus(int finalStatus, String endDes) {
        this.finalStatus = finalStatus;
        this.endDes = endDes;
    }

    @Override
    public String toString() {
        return "WVRCallCommand{room=" + roomId + ", initiator=" + initiator + ", sender=" + senderInfo + ", to="
                + toInfo + ", order=" + orderId + ", vrStatus=" + vrStatus + ", final=" + finalStatus + "}";
    }
}
