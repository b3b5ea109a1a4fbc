/*
 * Turns message search results for a set of talks into album beans, each covering a run of
 * consecutive messages in one talk. A load method asks a client's message manager for messages of
 * the given show types across the talks. Its callback passes code, message and result list to a
 * static builder, which splits each talk's messages with SplitMessage, chunks each piece into
 * beans of at most messagesPerBean messages and caps the beans per talk. The finished list goes to
 * the AlbumBeansCallback; on a non-zero code or empty results the callback is not called.
 */
package com.android.gmacs.album.presenter;

import com.android.gmacs.album.model.SplitMessage;
import com.android.gmacs.album.model.WChatAlbumBean;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.TalkOtherPair;
import com.common.gmacs.parse.search.SearchedTalk;

import app.userinfo.UserInfoCache;

import java.util.ArrayList;
import java.util.List;

public class AlbumLoader {

    public static void buildAlbumBeansFromTalksForClient(int clientId, int maxBeansPerTalk, int messagesPerBean,
                                                         AlbumBeansCallback callback, int code, String message, List value) {
        // A non-zero code, a null list or an empty list returns here without calling the callback,
        // so a caller waiting for beans gets no reply.
        if (code != 0 || value == null || value.isEmpty()) {
            return;
        }
        List<WChatAlbumBean> wChatAlbumBeans = new ArrayList<>();
        // Unchecked assignment from the raw list: its elements are taken to be SearchedTalk, and
        // any other element type fails with ClassCastException in the loop.
        List<SearchedTalk> talks = value;
        for (SearchedTalk talk : talks) {
            UserInfo talkOtherUserInfo = talk.getTalk().mTalkOtherUserInfo;

            // For a group talk, the entry from this client's UserInfoCache replaces the talk's own
            // user info when the cache has one; otherwise the talk's copy is kept.
            if (talkOtherUserInfo instanceof Group) {
                UserInfo memberInfoInTalk = UserInfoCache.getInstanceFor(WChatClient.at(clientId)).getUserInfo(talkOtherUserInfo.getId(),
                        talkOtherUserInfo.getSource());
                if (memberInfoInTalk != null) {
                    talkOtherUserInfo = memberInfoInTalk;
                }
            }

            ArrayList<Message> messageList = talk.getMessageList();
            // Each split range has start and end indexes into messageList (end inclusive), plus a
            // formatted time and an end timestamp used by its beans.
            List<SplitMessage> splitMessage = SplitMessage.split(messageList);
            // Counts beans made for this talk, not messages; it is shared across all split ranges,
            // so the cap applies per talk.
            int messageCountInTalk = 0;
            for (int i = 0; i < splitMessage.size(); ++i) {
                SplitMessage sm = splitMessage.get(i);
                // Steps through the range messagesPerBean at a time and stops once the talk has
                // maxBeansPerTalk beans. For example, range 0..6 with messagesPerBean 3 gives
                // beans 0-2, 3-5 and 6-6. messagesPerBean must be positive for the loop to
                // advance.
                for (int start = sm.start; start <= sm.end && messageCountInTalk < maxBeansPerTalk; start += messagesPerBean) {
                    // Only the first bean of a range carries the range's time label, so the label
                    // is shown once per range.
                    String timeText = start == sm.start ? sm.formattedTime : "";
                    // The end is clipped to the range end, so the last bean of a range may hold
                    // fewer messages.
                    int end = start + messagesPerBean - 1;
                    if (end > sm.end) {
                        end = sm.end;
                    }
                    WChatAlbumBean wChatAlbumBean = new WChatAlbumBean(talkOtherUserInfo, messageList,
                            start, end, sm.endTimeStamp, timeText);
                    // The last allowed bean records how many of the talk's messages come after it:
                    // getMsgCount 20 and end 8 give more = 20 - 8 - 1 = 11.
                    if (messageCountInTalk == (maxBeansPerTalk - 1)) {
                        wChatAlbumBean.more = talk.getMsgCount() - end - 1;
                    }
                    wChatAlbumBeans.add(wChatAlbumBean);
                    ++messageCountInTalk;
                }
            }
        }
        // With a null callback the beans are built and then dropped.
        if (callback != null) {
            callback.onBeansLoaded(wChatAlbumBeans);
        }
    }

    /**
     * Same steps as buildAlbumBeansFromTalksForClient, except that group user info comes from the
     * default UserInfoCache instance instead of the one for a given client.
     */
    public static void buildAlbumBeansFromTalks(int maxBeansPerTalk, int messagesPerBean,
                                                AlbumBeansCallback callback, int code, String message, List value) {
        if (code != 0 || value == null || value.isEmpty()) {
            return;
        }
        List<WChatAlbumBean> wChatAlbumBeans = new ArrayList<>();
        List<SearchedTalk> talks = value;
        for (SearchedTalk talk : talks) {
            UserInfo talkOtherUserInfo = talk.getTalk().mTalkOtherUserInfo;

            if (talkOtherUserInfo instanceof Group) {
                UserInfo memberInfoInTalk = UserInfoCache.getInstance().getUserInfo(talkOtherUserInfo.getId(),
                        talkOtherUserInfo.getSource());
                if (memberInfoInTalk != null) {
                    talkOtherUserInfo = memberInfoInTalk;
                }
            }

            ArrayList<Message> messageList = talk.getMessageList();
            List<SplitMessage> splitMessage = SplitMessage.split(messageList);
            int messageCountInTalk = 0;
            for (int i = 0; i < splitMessage.size(); ++i) {
                SplitMessage sm = splitMessage.get(i);
                for (int start = sm.start; start <= sm.end && messageCountInTalk < maxBeansPerTalk; start += messagesPerBean) {
                    String timeText = start == sm.start ? sm.formattedTime : "";
                    int end = start + messagesPerBean - 1;
                    if (end > sm.end) {
                        end = sm.end;
                    }
                    WChatAlbumBean wChatAlbumBean = new WChatAlbumBean(talkOtherUserInfo, messageList,
                            start, end, sm.endTimeStamp, timeText);
                    if (messageCountInTalk == (maxBeansPerTalk - 1)) {
                        wChatAlbumBean.more = talk.getMsgCount() - end - 1;
                    }
                    wChatAlbumBeans.add(wChatAlbumBean);
                    ++messageCountInTalk;
                }
            }
        }
        if (callback != null) {
            callback.onBeansLoaded(wChatAlbumBeans);
        }
    }

    /**
     * Requests up to totalMessages messages of showTypes across otherPairs from the given client.
     * An empty pair list or a null client returns without any callback, and otherPairs must not be
     * null.
     */
    public void loadAlbumBeans(WChatClient client, List<TalkOtherPair> otherPairs, String[] showTypes,
                               int totalMessages, final int messagesPerBean, final int maxBeansPerTalk,
                               final AlbumBeansCallback callback) {
        if (otherPairs.isEmpty() || client == null) {
            return;
        }

        client.getMessageManager().getMessagesByShowTypeForTalks(otherPairs, showTypes, totalMessages,
                (code, message, value) -> buildAlbumBeansFromTalks(maxBeansPerTalk, messagesPerBean,
                        callback, code, message, value));
    }

    /**
     * Like loadAlbumBeans, but the client comes from WChatClient.at(clientId), and building uses
     * that client's own UserInfoCache.
     */
    public void loadAlbumBeansByClientId(int clientId, List<TalkOtherPair> otherPairs, String[] showTypes,
                               int totalMessages, final int messagesPerBean, final int maxBeansPerTalk,
                               final AlbumBeansCallback callback) {
        if (otherPairs.isEmpty()) {
            return;
        }

        WChatClient.at(clientId).getMessageManager().getMessagesByShowTypeForTalks(otherPairs, showTypes, totalMessages,
                (code, message, value) -> buildAlbumBeansFromTalksForClient(clientId, maxBeansPerTalk, messagesPerBean,
                        callback, code, message, value));
    }
}
