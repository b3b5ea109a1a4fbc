/*
 * Holds one album section of messages for a conversation partner, either a user or a group, plus
 * the header details shown for it. The label, message list, index range and start time come in
 * through the constructor. The avatar URL, member avatar URLs and name are computed from the user
 * info on first request and then cached in public fields. clearCache drops the cached name and
 * member avatars so they are rebuilt from current group data.
 */
package com.android.gmacs.album.model;

import android.text.TextUtils;

import app.talk.GroupPreviewHelper;
import app.media.MediaUtils;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.Message;

import java.util.List;

public class AlbumGroup {
    public String label;
    public List<Message> messages;
    /**
     * startIndex and endIndex mark the section's range in the message list. getPreviewMembers
     * treats a startIndex of 0 as the first section.
     */
    public int startIndex;
    public int endIndex;
    public long startMillis;
    public int more;

    public UserInfo userInfo;
    public String avatar;
    public String name;
    public String[] memberAvatars;

    public AlbumGroup(UserInfo userInfo, List<Message> messages, int startIndex, int endIndex, long startMillis, String label) {
        this.userInfo = userInfo;
        this.label = label;
        this.messages = messages;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.startMillis = startMillis;
    }

    public String getAvatar() {
        if (avatar == null && userInfo != null && !TextUtils.isEmpty(userInfo.avatar)) {
            // Size parameters for the default image size are appended once and the result is
            // cached. An empty avatar leaves the field null, so it is retried on each call.
            avatar = MediaUtils.appendSizeParams(userInfo.avatar,
                    NetworkImageView.DEFAULT_SIZE, NetworkImageView.DEFAULT_SIZE);
        }
        return avatar;
    }

    public String[] getMemberAvatars() {
        if (memberAvatars == null && userInfo instanceof Group) {
            // Asks for 4 member avatars at the default size, the same count getPreviewMembers uses
            // when the group has no avatar.
            memberAvatars = GroupPreviewHelper.buildAvatarUrls((Group) userInfo,
                    4, NetworkImageView.DEFAULT_SIZE);
        }
        return memberAvatars;
    }

    public String getName() {
        if (name == null) {
            if (userInfo instanceof Group) {
                String groupName = userInfo.getNameToShow();
                if (!TextUtils.isEmpty(groupName)) {
                    name = groupName;
                } else {
                    // A group with no name to show gets a name built from its members, passing 12,
                    // the same count getPreviewMembers uses when the name is empty.
                    name = GroupPreviewHelper.buildNameList((Group) userInfo,
                            12);
                }
            } else if (userInfo != null){
                name = userInfo.getNameToShow();
            }
        }
        return name;
    }

    public List<GroupMember> getPreviewMembers() {
        // Previews are only made for the first section of a group. countToShow is 4 when the group
        // has no avatar and 12 when it has no name, and the name rule wins when both apply. For
        // example, 7 members and no name give subList(0, 7). The result is a view backed by the
        // group's member list, and null means there is nothing to preview.
        if (startIndex == 0 && userInfo instanceof Group) {
            int countToShow = 0;
            if (TextUtils.isEmpty(userInfo.avatar)) {
                countToShow = 4;
            }
            if (TextUtils.isEmpty(userInfo.getNameToShow())) {
                countToShow = 12;
            }
            List<GroupMember> members = ((Group) userInfo).getMembers();
            if (members != null && !members.isEmpty() && countToShow > 0) {
                return members.subList(0, countToShow >= members.size() ? members.size() : countToShow);
            }
        }
        return null;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void clearCache() {
        // avatar is not cleared here, so a cached avatar URL survives this call.
        name = null;
        memberAvatars = null;
    }
}
