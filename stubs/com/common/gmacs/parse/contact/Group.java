package com.common.gmacs.parse.contact;

import java.util.ArrayList;

/** Stand-in for the IM core SDK's group (closed SDK com.common.gmacs): a group chat with its members. */
public class Group extends UserInfo {
    public static final int MAX_COUNT = 500;

    public String notice;
    /** 1: only the owner and admins may invite. */
    public int authType;
    public int currentCount;
    public int inviteCnt;
    /** The login user's own membership, null when the user is not (or no longer) a member. */
    public GroupMember selfInfo;
    private ArrayList<GroupMember> members = new ArrayList<>();

    public Group() {
    }

    public Group(String id, int source) {
        super(id, source);
    }

    public ArrayList<GroupMember> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<GroupMember> members) {
        this.members = members;
        currentCount = 0;
        for (GroupMember m : members) {
            if (m.getAuthority() != GroupMember.AUTHORITY_INVITED) {
                currentCount++;
            }
        }
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public int getMaxCount() {
        return MAX_COUNT;
    }

    public int getInviteCnt() {
        return inviteCnt;
    }

    public int getAuthType() {
        return authType;
    }

    public String getNotice() {
        return notice;
    }

    public GroupMember getOwner() {
        for (GroupMember m : members) {
            if (m.getAuthority() == GroupMember.AUTHORITY_OWNER) {
                return m;
            }
        }
        return null;
    }

    public boolean isAdmin() {
        return selfInfo != null && (selfInfo.getAuthority() == GroupMember.AUTHORITY_OWNER
                || selfInfo.getAuthority() == GroupMember.AUTHORITY_ADMIN);
    }

    public boolean isStranger() {
        return selfInfo == null;
    }

    public GroupMember findMember(String id, int source) {
        for (GroupMember m : members) {
            if (m.getSource() == source && m.getId().equals(id)) {
                return m;
            }
        }
        return null;
    }
}
