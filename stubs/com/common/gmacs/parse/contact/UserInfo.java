package com.common.gmacs.parse.contact;

import android.text.TextUtils;

import com.common.gmacs.utils.PinyinComparator;

/**
 * Stand-in for the IM core SDK's user info (closed SDK com.common.gmacs, not available):
 * a user, group or shop known to the IM core, as the UI kit shows it.
 */
public class UserInfo {
    public String id;
    public int source;
    public String name;
    public String avatar;
    /** The remark the login user set for this user; empty when none was set. */
    public Remark remark = new Remark();
    public SessionAttribute sessionAttribute = new SessionAttribute();
    public boolean isStickPost;
    public boolean isSilent;
    public long updateTime;

    public UserInfo() {
    }

    public UserInfo(String id, int source) {
        this.id = id;
        this.source = source;
    }

    public String getId() {
        return id;
    }

    public int getSource() {
        return source;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    /** The remark name when one is set, else the user's own name, else the id. */
    public String getNameToShow() {
        if (remark != null && !TextUtils.isEmpty(remark.remark_name)) {
            return remark.remark_name;
        }
        return TextUtils.isEmpty(name) ? id : name;
    }

    public String getNameSpell() {
        return PinyinComparator.spell(name);
    }

    public String getSpellToCompare() {
        return PinyinComparator.spell(getNameToShow());
    }

    public boolean isSilent() {
        return isSilent;
    }

    public boolean isStickPost() {
        return isStickPost;
    }

    /** Extra business data of a talk's other party. */
    public static class SessionAttribute {
        public String extra;

        public String getExtra() {
            return extra;
        }
    }
}
