package com.dortefen.wvrchat.command;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One party of a VR call: IM user id and source, role in the room, and the name and avatar shown.
 */
public class WVRUserInfo {
    private String userId;
    private int source;
    private String role;
    private String userName = "";
    private String avatar = "";
    private int joinType;

    public WVRUserInfo(String userId, int source, String role) {
        this.userId = userId == null ? "" : userId;
        this.source = source;
        this.role = role == null ? "" : role;
    }

    static WVRUserInfo parse(JSONObject data, String prefix) {
        WVRUserInfo info = new WVRUserInfo(data.optString(prefix + "_id"), data.optInt(prefix + "_source", -1),
                data.optString(prefix + "_role"));
        info.userName = data.optString(prefix + "_name");
        info.avatar = data.optString(prefix + "_url");
        return info;
    }

    void write(JSONObject data, String prefix) throws JSONException {
        data.put(prefix + "_id", userId).put(prefix + "_source", source).put(prefix + "_role", role)
                .put(prefix + "_name", userName).put(prefix + "_url", avatar);
    }

    public String getUserId() {
        return userId;
    }

    public int getSource() {
        return source;
    }

    public String getRole() {
        return role;
    }

    public WVRUserInfo setRole(String role) {
        this.role = role == null ? "" : role;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public WVRUserInfo setUserName(String userName) {
        this.userName = userName == null ? "" : userName;
        return this;
    }

    public String getAvatar() {
        return avatar;
    }

    public WVRUserInfo setAvatar(String avatar) {
        this.avatar = avatar == null ? "" : avatar;
        return this;
    }

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public boolean isSameUser(WVRUserInfo other) {
        return other != null && userId.equals(other.userId) && source == other.source;
    }

    @Override
    public String toString() {
        return "WVRUserInfo{" + userId + "/" + source + ", role=" + role + ", name=" + userName + "}";
    }
}
