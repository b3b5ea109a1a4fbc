/*
 * Search result for one message, whose detail is the message's plain text. For group messages, the
 * title, avatar and highlight prefix come from the sender's cached group-member entry, looked up
 * by receiver and sender ids. When the cache lacks the sender, collectGroupMemberToFetch asks for
 * that sender. onGroupMemberInfoChanged then fills title, avatar and prefix, clears the highlight
 * cache and notifies the observer.
 */
package com.android.gmacs.search.model;

import android.text.TextUtils;

import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.Pair;
import com.common.gmacs.parse.talk.TalkType;

import app.userinfo.UserInfoCache;

import app.chat2.MessageUtils;

import java.util.HashSet;

/**
 * searched message data model
 */
public class SearchedMessage extends SearchBean {

    private Message message;
    private String formattedTime;
    private String prefix;
    /**
     * When true, the sender is requested even if isGroupOtherMsg rejects the message.
     */
    private boolean forceFillGroupMember=false;

    public SearchedMessage(Message message) {
        this.message = message;
        this.detail = message.getMsgContent().getPlainText();
    }

    @Override
    public String getAvatarUrl() {
        String url = super.getAvatarUrl();
        // Only group messages fall back to the cache. A found avatar is stored, so later calls
        // skip the lookup.
        if (TextUtils.isEmpty(url) && isGroup()) {

            GroupMember localCache = UserInfoCache.getInstance().getGroupMember(message.mReceiverInfo.mUserId, message.mReceiverInfo.mUserSource,
                    message.mSenderInfo.mUserId, message.mSenderInfo.mUserSource);
            if (localCache != null) {
                url = localCache.getAvatar();
                avatarUrl = url;
            }
        }

        return url;
    }

    @Override
    public String getTitle() {
        String localTitle = super.getTitle();
        // Same fallback as getAvatarUrl: a group message without a title takes the sender's
        // display name from the cache and keeps it.
        if (TextUtils.isEmpty(localTitle) && isGroup()) {
            GroupMember localCache = UserInfoCache.getInstance().getGroupMember(message.mReceiverInfo.mUserId, message.mReceiverInfo.mUserSource,
                    message.mSenderInfo.mUserId, message.mSenderInfo.mUserSource);

            if (localCache != null) {
                this.title = localCache.getNameToShow();
                localTitle = this.title;
            }
        }

        return localTitle;
    }

    @Override
    public boolean isGroup() {
        return TalkType.isGroupTalk(message);
    }

    @Override
    public String getHighLightPrefix() {
        // Built only for messages isGroupOtherMsg accepts. For example, a sender shown as "Ann"
        // gives "Ann：" with a full-width colon. If the sender is not cached, prefix stays null and
        // the next call retries.
        if (prefix == null && MessageUtils.isGroupOtherMsg(message)) {
            GroupMember localCache = UserInfoCache.getInstance().getGroupMember(message.mReceiverInfo.mUserId, message.mReceiverInfo.mUserSource,
                    message.mSenderInfo.mUserId, message.mSenderInfo.mUserSource);
            String sender = localCache != null ? localCache.getNameToShow() : null;
            if (!TextUtils.isEmpty(sender)) {
                prefix = sender + "：";
            }
        }
        return prefix;
    }

    @Override
    public void onGroupMemberInfoChanged(GroupMember groupMember) {
        // A cached highlight would not contain the new prefix, so highLightCache is cleared below
        // to force a rebuild with it.
        prefix = groupMember.getNameToShow() + "：";
        this.title = groupMember.getNameToShow();
        this.avatarUrl = groupMember.getAvatar();
        //清空缓存
        highLightCache = null;
        if (observer != null) {
            observer.onSearchBeanChanged(this);
        }
    }

    public Message getMessage() {
        return message;
    }

    @Override
    public HashSet<Pair> collectGroupMemberToFetch() {
        // Returns a single sender pair, or null when the message is neither a group-other message
        // nor forced.
        if (!MessageUtils.isGroupOtherMsg(message)&&!forceFillGroupMember) return null;
        Pair pair = new Pair(message.mSenderInfo.mUserId, message.mSenderInfo.mUserSource);
        HashSet<Pair> set = new HashSet<>(1);
        set.add(pair);
        return set;
    }

    public String getFormattedTime() {
        return formattedTime;
    }

    public void setFormattedTime(String formattedTime) {
        this.formattedTime = formattedTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setForceFillGroupMember(boolean forceFillGroupMember) {
        this.forceFillGroupMember = forceFillGroupMember;
    }
}
