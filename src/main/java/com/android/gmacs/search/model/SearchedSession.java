/*
 * Search result for one conversation, summarizing the messages that matched in it. With a single
 * matched message, it wraps it in a SearchedMessage and reuses that message's text and
 * highlighting; with several, it shows a count string. Title and avatars come from the
 * conversation's other party. For a group without a name or avatar, they are built from cached
 * members in the UserInfoCache of the client chosen by clientIndex. onGroupMemberInfoChanged
 * clears these derived values and notifies the observer.
 */
package com.android.gmacs.search.model;

import android.graphics.Paint;
import android.text.TextUtils;

import com.android.gmacs.R;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.pair.Pair;
import com.common.gmacs.parse.search.SearchedMessageList;
import com.common.gmacs.parse.talk.Talk;
import com.common.gmacs.parse.talk.TalkType;

import app.userinfo.UserInfoCache;

import app.media.DeviceUtil;

import java.util.HashSet;
import java.util.List;

import app.talk.GroupPreviewHelper;

public class SearchedSession extends SearchBean {
    /**
     * Index passed to WChatClient.at when reading the cache; the one-argument constructor leaves
     * it 0.
     */
    private int clientIndex =0;
    private long[] messageLocalIds;
    private SearchedMessageList searchedTalk;
    private SearchedMessage searchedSingleMessage;
    private String realTalkName;

    public SearchedSession(SearchedMessageList searchedTalk) {
        this.searchedTalk = searchedTalk;
        this.messageLocalIds = searchedTalk.getMessageLocalIds();

        // A single message takes precedence over the id list. For example, 3 ids give the count
        // string formatted with "3"; with neither, detail stays null.
        if (searchedTalk.getMessage() != null) {
            searchedSingleMessage = new SearchedMessage(searchedTalk.getMessage());
            this.detail = searchedSingleMessage.getDetail();
        } else if (messageLocalIds != null && messageLocalIds.length > 0) {
            this.detail = DeviceUtil.appContext.getString(R.string.wchat_search_history_count, String.valueOf(messageLocalIds.length));
        }

        Talk talk = searchedTalk.getTalk();
        if (talk != null && talk.mTalkOtherUserInfo != null) {
            this.avatarUrl = talk.mTalkOtherUserInfo.getAvatar();
            this.realTalkName = talk.mTalkOtherUserInfo.getNameToShow();
        }
    }

    /**
     * Same setup as the other constructor, but records which client's cache getTitle and
     * getAvatarUrls read.
     */
    public SearchedSession(int clientindex, SearchedMessageList searchedTalk){
        this.clientIndex=clientindex;
        this.searchedTalk = searchedTalk;
        this.messageLocalIds = searchedTalk.getMessageLocalIds();

        if (searchedTalk.getMessage() != null) {
            searchedSingleMessage = new SearchedMessage(searchedTalk.getMessage());
            this.detail = searchedSingleMessage.getDetail();
        } else if (messageLocalIds != null && messageLocalIds.length > 0) {
            this.detail = DeviceUtil.appContext.getString(R.string.wchat_search_history_count, String.valueOf(messageLocalIds.length));
        }

        Talk talk = searchedTalk.getTalk();
        if (talk != null && talk.mTalkOtherUserInfo != null) {
            this.avatarUrl = talk.mTalkOtherUserInfo.getAvatar();
            this.realTalkName = talk.mTalkOtherUserInfo.getNameToShow();
        }
    }

    @Override
    public HashSet<Pair> collectGroupMemberToFetch() {
        HashSet<Pair> set;
        List<GroupMember> members;
        Talk talk = searchedTalk.getTalk();
        // Only a group as the other party has members to fetch; one-to-one talks return null.
        if (talk == null || !(talk.mTalkOtherUserInfo instanceof Group)) return null;

        Group group = (Group) talk.mTalkOtherUserInfo;

        int size = 0;
        // Same priority as for group members: 12 members when the name is missing, 4 when only the
        // avatar is missing, and null when both are present.
        if (TextUtils.isEmpty(realTalkName)) {
            size = 12;
        } else if (TextUtils.isEmpty(avatarUrl)) {
            size = 4;
        }

        if (size > 0 && (members = group.getMembers()) != null) {
            set = new HashSet<>();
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

    @Override
    public String getTitle() {
        if (title == null) {
            // realTalkName wins. Otherwise, for a group, the title is built from up to 12 cached
            // member names; it stays null for a retry if the group is not cached yet.
            if (!TextUtils.isEmpty(realTalkName)) {
                title = realTalkName;
            } else {
                Talk talk = searchedTalk.getTalk();
                if (talk != null && talk.mTalkOtherUserInfo instanceof Group) {
                    WChatClient client=WChatClient.at(clientIndex);
                    Group localCache = UserInfoCache.getInstanceFor(client).getGroup(talk.mTalkOtherUserInfo.getId(), talk.mTalkOtherUserInfo.getSource());
                    if (localCache != null) {
                        title = GroupPreviewHelper.buildNameList(localCache, 12);
                    }
                }
            }
        }
        return title;
    }

    @Override
    public String[] getAvatarUrls() {
        if (avatarUrls == null) {

            Talk talk = searchedTalk.getTalk();
            if (talk != null && talk.mTalkOtherUserInfo instanceof Group) {

                WChatClient client=WChatClient.at(clientIndex);
                // Looked up by the talk's other-user id and source in the chosen client's cache.
                // The list stays null until the group is cached.
                Group localCache = UserInfoCache.getInstanceFor(client).getGroup(talk.mTalkOtherUserId, talk.mTalkOtherUserSource);
                if (localCache != null) {
                    avatarUrls = GroupPreviewHelper.buildAvatarUrls(localCache, 4, NetworkImageView.AVATAR_SIZE);
                }
            }

        }
        return avatarUrls;
    }

    @Override
    public boolean isGroup() {
        return TalkType.isGroupTalk(searchedTalk.getTalk());
    }

    @Override
    public void onGroupMemberInfoChanged(GroupMember groupMember) {
        avatarUrls = null;
        // A real conversation name does not depend on members, so it is kept.
        if (TextUtils.isEmpty(realTalkName)) {
            title = null;
        }
        if (observer != null) {
            observer.onSearchBeanChanged(this);
        }
    }

    @Override
    public CharSequence getHighLightCache(String keyword, Paint textPaint, int width, int lines) {
        // Delegates to the wrapped message so its sender prefix and its own cache apply. With
        // several matches, the count string is returned unhighlighted, or null when there was no
        // detail.
        if (searchedSingleMessage != null) {
            return searchedSingleMessage.getHighLightCache(keyword, textPaint, width, lines);
        }
        return detail;
    }

    public SearchedMessageList getSearchedTalk() {
        return searchedTalk;
    }

    public long[] getMessageLocalIds() {
        return messageLocalIds;
    }

    public SearchedMessage getSearchedSingleMessage() {
        return searchedSingleMessage;
    }
}
