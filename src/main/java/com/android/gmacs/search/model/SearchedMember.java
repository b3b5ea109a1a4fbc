/*
 * Search result for a group found through one of its members, shown with a fixed prefix before the
 * highlighted member text. The title is the group's display name. When that name is empty, the
 * title is a list of up to 12 member names built from the cached group. collectGroupMemberToFetch
 * requests the members needed for whichever of name or avatar is missing. onGroupMemberInfoChanged
 * clears the derived title and avatars so they are rebuilt, then notifies the observer.
 */
package com.android.gmacs.search.model;

import android.text.TextUtils;

import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.pair.Pair;
import com.common.gmacs.parse.search.SearchedGroupMember;

import app.userinfo.UserInfoCache;

import java.util.HashSet;
import java.util.List;

import app.talk.GroupPreviewHelper;

/**
 * searched group member result data model
 */
public class SearchedMember extends SearchBean {

    private SearchedGroupMember searchedGroupMember;
    private String realGroupName;

    public SearchedMember(SearchedGroupMember searchedGroupMember, String detail) {
        if (searchedGroupMember == null) return;
        this.searchedGroupMember = searchedGroupMember;

        this.detail = detail;
        UserInfo group = searchedGroupMember.group;
        avatarUrl = group.avatar;
        realGroupName = group.getNameToShow();
    }

    @Override
    public String getHighLightPrefix() {
        // Prepended ahead of the highlighted text; SearchBean subtracts its measured width from
        // the space available.
        return "包含：";
    }

    @Override
    public String getTitle() {
        // Computed once and cached. If the cache has no group yet, the title stays null and the
        // next call retries.
        if (title == null) {
            if (TextUtils.isEmpty(realGroupName)) {
                Group localCache = UserInfoCache.getInstance().getGroup(searchedGroupMember.group.getId(), searchedGroupMember.group.getSource());
                if (localCache != null) {
                    title = GroupPreviewHelper.buildNameList(localCache, 12);
                }
            } else {
                title = realGroupName;
            }
        }
        return title;
    }

    public SearchedGroupMember getSearchedGroupMember() {
        return searchedGroupMember;
    }

    @Override
    public String[] getAvatarUrls() {
        if (avatarUrls == null) {

            Group localCache = UserInfoCache.getInstance().getGroup(searchedGroupMember.group.getId(), searchedGroupMember.group.getSource());
            if (localCache != null) {
                avatarUrls = GroupPreviewHelper.buildAvatarUrls(localCache, 4, NetworkImageView.AVATAR_SIZE);
            }
        }

        return avatarUrls;
    }

    @Override
    public boolean isGroup() {
        return true;
    }

    @Override
    public void onGroupMemberInfoChanged(GroupMember groupMember) {
        avatarUrls = null;
        if (TextUtils.isEmpty(realGroupName)) {
            // Only a title built from member names is cleared; a real group name does not depend
            // on member info.
            title = null;
        }
        if (observer != null) {
            observer.onSearchBeanChanged(this);
        }
    }

    /**
     * 拉取四人的头像或者12个人的名字
     */
    @Override
    public HashSet<Pair> collectGroupMemberToFetch() {
        HashSet<Pair> set;
        List<GroupMember> members;
        if (searchedGroupMember == null || searchedGroupMember.group == null) {
            return null;
        }
        int size = 0;
        // The name takes priority. With no group name, 12 members are requested for the name list,
        // which also covers the four used for avatars. With a name but no avatar, 4 are requested.
        // With both present, size stays 0 and null is returned.
        if (TextUtils.isEmpty(realGroupName)) {
            size = 12;
        } else if (TextUtils.isEmpty(avatarUrl)) {
            size = 4;
        }

        if (size > 0 && (members = searchedGroupMember.group.getMembers()) != null) {

            set = new HashSet<>();
            // The loop stops at size or at the list end, so a group of 7 with size 12 yields 7
            // pairs.
            for (int i = 0; i < members.size(); i++) {
                if (i == size) break;

                GroupMember groupMember = members.get(i);
                set.add(new Pair(groupMember.getId(), groupMember.getSource()));
            }

            if (!set.isEmpty())
                return set;
        }

        return null;
    }
}
