package com.dortefen.wvrchat.command;

import java.util.HashSet;
import java.util.Set;

/** Whom a VR room invites next: a role with its avatar, and the users (none for an order). */
public class WVRInviteParam {
    public final String role;
    public final String avatar;
    public final Set<WVRPair> users;
    public boolean isOrder;

    public WVRInviteParam(String role, String avatar, Set<WVRPair> users) {
        this.role = role;
        this.avatar = avatar;
        this.users = users == null ? new HashSet<>() : users;
    }

    public static WVRInviteParam createOrderInviteParam(String role, String avatar) {
        WVRInviteParam param = new WVRInviteParam(role, avatar, null);
        param.isOrder = true;
        return param;
    }
}
