package com.common.gmacs.parse.contact;

import android.text.TextUtils;

import com.common.gmacs.utils.PinyinComparator;

/**
 * Stand-in for the IM core SDK's group member (closed SDK com.common.gmacs).
 * Authority: 1 owner, 2 admin, 3 member, 4 invited and not yet joined.
 */
public class GroupMember extends UserInfo {
    public static final int AUTHORITY_OWNER = 1;
    public static final int AUTHORITY_ADMIN = 2;
    public static final int AUTHORITY_MEMBER = 3;
    public static final int AUTHORITY_INVITED = 4;

    private int authority = AUTHORITY_MEMBER;
    private String groupNickName;
    private boolean forbidden;
    private Contact contact;

    public GroupMember(String id, int source, int authority) {
        super(id, source);
        this.authority = authority;
    }

    public GroupMember(Contact contact) {
        super(contact.getId(), contact.getSource());
        setContact(contact);
    }

    public int getAuthority() {
        return authority;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public String getGroupNickName() {
        return groupNickName;
    }

    public void setGroupNickName(String groupNickName) {
        this.groupNickName = groupNickName;
    }

    public String getGroupNickNameSpell() {
        return PinyinComparator.spell(groupNickName);
    }

    public boolean isForbidden() {
        return forbidden;
    }

    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
        if (contact != null) {
            name = contact.name;
            avatar = contact.avatar;
            remark = contact.remark;
        }
    }

    public void setRemark(Remark remark) {
        this.remark = remark;
    }

    public String getRemarkName() {
        return remark == null ? null : remark.remark_name;
    }

    public String getRemarkSpell() {
        return PinyinComparator.spell(getRemarkName());
    }

    /** Remark name, then the nick name in the group, then the user's name. */
    @Override
    public String getNameToShow() {
        if (!TextUtils.isEmpty(getRemarkName())) {
            return getRemarkName();
        }
        if (!TextUtils.isEmpty(groupNickName)) {
            return groupNickName;
        }
        return super.getNameToShow();
    }

    public boolean isNameContainsLowerKey(String lowerKey) {
        for (String s : new String[]{name, groupNickName, getRemarkName(), getNameSpell(), getGroupNickNameSpell(), getRemarkSpell()}) {
            if (s != null && s.toLowerCase().contains(lowerKey)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GroupMember && source == ((GroupMember) o).source && TextUtils.equals(id, ((GroupMember) o).id);
    }

    @Override
    public int hashCode() {
        return (id == null ? 0 : id.hashCode()) * 31 + source;
    }
}
