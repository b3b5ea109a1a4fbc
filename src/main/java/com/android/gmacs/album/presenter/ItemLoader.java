/*
 * Fetches messages of the requested show types for a set of talks and turns each talk's messages
 * into AlbumGroup rows for an album view. The manager call answers asynchronously, and rows are
 * built inside its callback. Messages are first grouped into date sections, and each section is
 * cut into rows of at most itemSpan consecutive message indices. Each talk gives at most itemSize
 * rows, and the finished list goes to ItemsCallback.
 */
package com.android.gmacs.album.presenter;

import com.android.gmacs.album.model.AlbumGroup;
import com.android.gmacs.album.model.DateSection;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.TalkOtherPair;
import com.common.gmacs.parse.search.SearchedTalk;
import app.userinfo.UserInfoCache;

import java.util.ArrayList;
import java.util.List;

class ItemLoader {
    void queryItems(int accountId, List<TalkOtherPair> pairs, String[] msgTypes, int limitPerTalk,
                    final int itemSpan, final int itemSize, final ItemsCallback callback) {
        // An empty talk list returns before any query, so the callback is never invoked in that
        // case.
        if (pairs.isEmpty()) return;

        WChatClient.at(accountId).getMessageManager().getMessagesByShowTypeForTalks(pairs, msgTypes,
                limitPerTalk, new MessageManager.GetTalksWithTypeCb() {
                    @Override
                    public void done(int code, String detail, List<SearchedTalk> talkList) {
                        // A nonzero code, a null list or an empty list also ends quietly without
                        // calling back.
                        if (code != 0 || talkList == null || talkList.isEmpty()) return;

                        List<AlbumGroup> items = new ArrayList<>();
                        for (SearchedTalk item : talkList) {
                            UserInfo user = item.getTalk().mTalkOtherUserInfo;
                            // For group talks, the cached profile for this account is used when
                            // present; otherwise the talk's own info stays.
                            if (user instanceof Group) {
                                UserInfo bestInfo = UserInfoCache.getInstanceFor(WChatClient.at(accountId))
                                        .getUserInfo(user.getId(), user.getSource());
                                if (bestInfo != null) {
                                    user = bestInfo;
                                }
                            }
                            ArrayList<Message> messages = item.getMessageList();
                            List<DateSection> sections = DateSection.groupByDate(messages);
                            // The row counter is reset for each talk, so itemSize caps rows per
                            // talk, not for the whole result.
                            int i = 0;
                            for (int sectionIndex = 0; sectionIndex < sections.size(); sectionIndex++) {
                                DateSection section = sections.get(sectionIndex);
                                // Steps through the section by itemSpan: with span 4 over indices
                                // 0 to 9, the rows are 0-3, 4-7 and 8-9.
                                for (int start = section.start; start <= section.end; start += itemSpan) {
                                    if (i >= itemSize) break;

                                    // Only the first row of a section carries the date label, so
                                    // the label is shown once per date.
                                    String label = start == section.start ? section.label : "";
                                    int end = start + itemSpan - 1;
                                    // Clamps the last row so it never runs past the section's
                                    // final index.
                                    if (end > section.end) end = section.end;
                                    AlbumGroup group = new AlbumGroup(user, messages, start, end,
                                            section.startMillis, label);
                                    // On the last allowed row, more counts the talk's messages
                                    // after end: with 20 messages and end 7, more is 12.
                                    if (i == itemSize - 1) {
                                        group.more = item.getMsgCount() - end - 1;
                                    }
                                    items.add(group);
                                    i++;
                                }
                            }
                        }
                        if (callback != null) {
                            callback.onItems(items);
                        }
                    }
                });
    }
}
