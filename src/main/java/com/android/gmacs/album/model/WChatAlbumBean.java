/*
 * Describes one album row: a slice startIndex..endIndex of a message list shared with other rows,
 * plus the lower time bound and header label of its period and the contact it belongs to. The
 * display name and avatar URLs are computed lazily from userInfo and cached in fields. clearCache
 * drops the cached name and group avatars.
 */
package com.android.gmacs.album.model;

import android.text.TextUtils;

import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.Message;

import app.media.MediaUtils;

import java.util.List;

import app.talk.GroupPreviewHelper;

public class WChatAlbumBean {

    public String avatar;
    public String[] avatars;
    public String name;

    public int startIndex;
    public int endIndex;
    public long endTimeStamp;
    public String formattedTime;
    public List<Message> messageList;

    public UserInfo userInfo;
    public int more;

    public WChatAlbumBean(UserInfo userInfo, List<Message> messageList, int startIndex, int endIndex, long endTimeStamp, String formattedTime) {
        this.userInfo = userInfo;
        this.formattedTime = formattedTime;
        this.messageList = messageList;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.endTimeStamp = endTimeStamp;
    }

    public void clearCache() {
        name = null;
        avatars = null;
    }

    /**
     * Only the first row of a group asks for members: 4 when the group has no avatar, 12 when it
     * has no name, and the name case wins. With 7 members and no name the result is subList(0, 7);
     * null means there is nothing to fetch.
     */
    public List<GroupMember> collectGroupMemberToFetch() {
        if (this.startIndex != 0) return null;
        if (!(userInfo instanceof Group)) return null;
        int need = 0;
        if (TextUtils.isEmpty(userInfo.avatar)) need = 4;
        if (TextUtils.isEmpty(userInfo.getNameToShow())) need = 12;
        List<GroupMember> members = ((Group) userInfo).getMembers();
        if (members == null || members.isEmpty() || need <= 0) return null;
        return members.subList(0, need >= members.size() ? members.size() : need);
    }

    public String getAvatar() {
        if (avatar == null && userInfo != null && !TextUtils.isEmpty(userInfo.avatar)) {
            // Cached after the first call and not reset by clearCache.
            avatar = MediaUtils.appendSizeParams(userInfo.avatar, NetworkImageView.AVATAR_SIZE, NetworkImageView.AVATAR_SIZE);
        }
        return avatar;
    }

    public String[] getAvatars() {
        if (this.avatars == null && userInfo instanceof Group) {
            this.avatars = GroupPreviewHelper.buildAvatarUrls((Group) userInfo, 4, NetworkImageView.AVATAR_SIZE);
        }
        return this.avatars;
    }

    public String getName() {
        if (name == null) {
            if (userInfo instanceof Group) {
                String name = userInfo.getNameToShow();
                if (!TextUtils.isEmpty(name)) {
                    this.name = name;
                } else {
                    // With no group name, falls back to a list built from up to 12 members, the
                    // same count collectGroupMemberToFetch requests.
                    this.name = GroupPreviewHelper.buildNameList((Group) userInfo, 12);
                }
            } else if (userInfo != null) {
                this.name = userInfo.getNameToShow();
            }
        }
        return this.name;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
