/*
 * Search result for a group. When the group has no avatar of its own, it asks for up to four
 * members to be fetched and builds a composite avatar list from the cached group.
 * onGroupMemberInfoChanged drops that list so the next getAvatarUrls rebuilds it, then tells the
 * observer.
 */
package com.android.gmacs.search.model;

import android.text.TextUtils;

import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.pair.Pair;

import app.userinfo.UserInfoCache;

import java.util.HashSet;
import java.util.List;

import app.talk.GroupPreviewHelper;

/**
 * searched group info
 */
public class SearchedGroup extends SearchBean {
    private Group group;

    public SearchedGroup(Group group, String title, String detail) {
        this.group = group;
        this.avatarUrl = group.avatar;
        this.title = title;
        this.detail = detail;
    }

    public Group getGroup() {
        return group;
    }

    @Override
    public HashSet<Pair> collectGroupMemberToFetch() {
        HashSet<Pair> set;
        List<GroupMember> members;
        // Members are requested only when the group lacks an avatar. For example, 10 members yield
        // the first 4 id/source pairs, 2 members yield 2, and an empty member list gives null.
        if (TextUtils.isEmpty(group.avatar) && (members = group.getMembers()) != null) {
            int size = members.size() < 4 ? members.size() : 4;
            set = new HashSet<>(4);
            for (int i = 0; i < size; i++) {
                GroupMember groupMember = members.get(i);
                set.add(new Pair(groupMember.getId(), groupMember.getSource()));
            }

            if (!set.isEmpty())
                return set;
        }
        return null;
    }

    @Override
    public String[] getAvatarUrls() {

        // Stays null while the group is absent from UserInfoCache, so each call retries the lookup
        // until it succeeds.
        if (avatarUrls == null) {
            Group localCache = UserInfoCache.getInstance().getGroup(group.getId(), group.getSource());
            if (localCache != null) {
                avatarUrls = GroupPreviewHelper.buildAvatarUrls(localCache, 4, NetworkImageView.AVATAR_SIZE);
            }
        }

        return avatarUrls;
    }

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public boolean isGroup() {
        return true;
    }

    @Override
    public void onGroupMemberInfoChanged(GroupMember groupMember) {
        // Clearing the list makes the next getAvatarUrls rebuild it from the cache with the
        // updated member.
        avatarUrls = null;
        if (observer != null) {
            observer.onSearchBeanChanged(this);
        }
    }
}
