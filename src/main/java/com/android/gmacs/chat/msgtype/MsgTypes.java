/*
 * Maps each message show type to an integer view-type id for a list adapter, builds the time
 * labels shown between chat items, and collects the users a message refers to. The static block
 * numbers ids after DEFAULT_VIEW_TYPE (0): notice types get 1–4, received chat types 5–13 and sent
 * chat types 14–22, so the id ranges themselves encode notice, received and sent. getViewType,
 * isNotice, isRightSide and getShowType2 all rely on that order, while formatTime reuses one
 * static Calendar and SimpleDateFormat on every call.
 */
package com.android.gmacs.chat.msgtype;

import android.util.SparseArray;

import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMGroupNotificationMsg;
import com.common.gmacs.msg.data.IMModifyMsg;
import com.common.gmacs.msg.data.IMReqFriendMsg;
import com.common.gmacs.msg.data.IMTipMsg;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.Pair;
import com.common.gmacs.parse.talk.TalkType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;

public class MsgTypes {

    private static String[] allContentTypes = { "text", "image", "audio", "video", "file", "location", "call",
                                                "universal_card1", "universal_card2", "universal_card3", "universal_card4",
                                                "universal_card5", "invitee_agreement", "bangbang_card1"};
    private static String[] noticeTypes = {"tip", "modify_msg", "operation_tip", "auth_tip",
                                           "universal_card6", "standard_evaluate_card1", "standard_evaluate_card2"};

    private static String[] chatContentTypes = { "text", "image", "audio", "video", "file", "location", "call",
                                                "universal_card1", "universal_card3"};
    private static String[] noticeTypeSubset = { "tip", "modify_msg", "operation_tip", "auth_tip"};

    /**
     * Each table maps a view-type id to a show type and is filled only by the static block.
     */
    private static SparseArray<String> receivedTypeIds = new SparseArray<String>();
    private static SparseArray<String> sentTypeIds = new SparseArray<String>();
    private static SparseArray<String> noticeTypeIds = new SparseArray<String>();

    /**
     * Next free id. It starts at 0, so DEFAULT_VIEW_TYPE takes 0 before the static block runs,
     * because static initializers run in textual order.
     */
    private static int viewTypeCount = 0;
    public static final int DEFAULT_VIEW_TYPE = viewTypeCount++;

    private static SimpleDateFormat dateFormat;
    private static Calendar calendar;

    /**
     * Returns a label when there is no previous item, or when the gap to the previous item exceeds
     * five minutes (300000 ms). A null item, a send status of 2 on either item, or a shorter gap
     * gives "". Math.abs makes the order of the two messages irrelevant: 4 minutes apart gives ""
     * and 6 minutes apart gives formatTime(ct).
     */
    public static String getTimeLabel(ChatItem item, ChatItem previous) {
        if(item != null) {
            Message message = item.getMessage();
            if(message.getSendStatus() != 2) {
                if(previous == null) {
                    return formatTime(message.mMsgUpdateTime);
                } else if(previous.getMessage().getSendStatus() != 2) {
                    long pt = previous.getMessage().mMsgUpdateTime;
                    long ct = message.mMsgUpdateTime;
                    long d = Math.abs(ct-pt);
                    if(d > 1000L * 60 * 5) {
                        return formatTime(ct);
                    }
                }
            }
        }
        return "";
    }

    /**
     * The current date's fields must be read before setTimeInMillis(t) overwrites the shared
     * calendar. A time on the same day gives HH:mm, and the previous day gives the 昨天 prefix. A
     * day under a week back that is in the same week number or the previous month gives the
     * weekday name. Other days this year give MM-dd HH:mm.
     */
    private static String formatTime(long t) {
        calendar.setTimeInMillis(System.currentTimeMillis());
        int n_year = calendar.get(Calendar.YEAR);
        int n_month = calendar.get(Calendar.MONTH);
        int n_day = calendar.get(Calendar.DAY_OF_YEAR);
        int n_week = calendar.get(Calendar.WEEK_OF_YEAR)-1;
        calendar.setTimeInMillis(t);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int week = calendar.get(Calendar.WEEK_OF_YEAR)-1;

        String s;
        if(n_year == year) {
            int delta_d = n_day - day;
            if(delta_d == 0) {
                dateFormat.applyPattern("HH:mm");
                s = dateFormat.format(calendar.getTime());
            } else if(delta_d == 1) {
                dateFormat.applyPattern("HH:mm");
                s = "昨天" + dateFormat.format(calendar.getTime());
            } else {
                int delta_m = n_month - month;
                // Example: today is day 100 and the message is day 97 of the same week, so delta_d
                // is 3 and the weekday label is used. Day 90 gives delta_d 10 and falls through to
                // MM-dd HH:mm.
                if((n_week == week || delta_m == 1) && delta_d < 7) {
                    String[] ws = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", };
                    // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so subtracting 1 indexes
                    // ws from 星期日 at 0.
                    int week_day = calendar.get(Calendar.DAY_OF_WEEK)-1;
                    if(week_day < 0) {
                        week_day = 0;
                    }
                    dateFormat.applyPattern("HH:mm");
                    s = ws[week_day] + dateFormat.format(calendar.getTime());
                } else {
                    dateFormat.applyPattern("MM-dd HH:mm");
                    s = dateFormat.format(calendar.getTime());
                }
            }
        } else {
            dateFormat.applyPattern("yyyy-MM-dd HH:mm");
            s = dateFormat.format(calendar.getTime());
        }
        return s;
    }

    static {
        // The order of these loops fixes the id ranges read by isNotice and isRightSide. Adding or
        // reordering types shifts every later id.
        for(String type: noticeTypeSubset) {
            noticeTypeIds.put(viewTypeCount++, type);
        }
        for(String type: chatContentTypes) {
            receivedTypeIds.put(viewTypeCount++, type);
        }
        for(String type: chatContentTypes) {
            sentTypeIds.put(viewTypeCount++, type);
        }
        // applyPattern replaces this instance's pattern before each format call in formatTime.
        dateFormat = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance();
        calendar = Calendar.getInstance();
    }

    /**
     * Notice types match first, whatever the sender. Otherwise the sender side picks the sent or
     * received table, and an unlisted show type falls back to DEFAULT_VIEW_TYPE.
     * SparseArray.indexOfValue compares with ==, so showType must be the same String instance as
     * the table entry, not just equal text.
     */
    public static int getViewType(Message message) {
        String showType = message.getMsgContent().getShowType();
        int index = noticeTypeIds.indexOfValue(showType);
        if(index != -1) {
            return noticeTypeIds.keyAt(index);
        }
        if(message.isSentBySelf) {
            index = sentTypeIds.indexOfValue(showType);
            if(index != -1) {
                return sentTypeIds.keyAt(index);
            }
        } else {
            index = receivedTypeIds.indexOfValue(showType);
            if(index != -1) {
                return receivedTypeIds.keyAt(index);
            }
        }
        return DEFAULT_VIEW_TYPE;
    }

    /**
     * True only for ids above 13 (9 received plus 4 notice), which is the sent range 14–22.
     */
    public static boolean isRightSide(int index) {
        return index > receivedTypeIds.size() + noticeTypeIds.size();
    }

    /**
     * True for ids 0–4: the notice range 1–4 and also DEFAULT_VIEW_TYPE 0.
     */
    public static boolean isNotice(int index) {
        return index <= noticeTypeIds.size();
    }

    /**
     * Reverse of getViewType. Returns null for DEFAULT_VIEW_TYPE or for any id outside 1–22.
     */
    public static String getShowType2(int type) {
        String showType = noticeTypeIds.get(type);
        if(showType == null) {
            showType = receivedTypeIds.get(type);
            if(showType == null) {
                showType = sentTypeIds.get(type);
            }
        }
        return showType;
    }

    /**
     * This is 23 once the static block has run. An adapter must allow for every id that
     * getViewType returns.
     */
    public static int getViewTypeCount() {
        return viewTypeCount;
    }

    /**
     * Merges three sources into one set: the message's at-info entries, the group-notification
     * users other than the current user, and the sender of another user's group message. The first
     * two sources keep only user sources below 10000. The set is created lazily, so a message with
     * none of these returns null, not an empty set.
     */
    public static HashSet<Pair> getAtPairs(int clientIndex, Message m) {
        HashSet<Pair> at = null;
        if(m.atInfoArray != null) {
            for(Message.AtInfo atInfo: m.atInfoArray) {
                if(atInfo.userSource < 10000) {
                    if(at == null) {
                        at = new HashSet<Pair>(m.atInfoArray.length);
                    }
                    at.add(new Pair(atInfo.userId, atInfo.userSource));
                }
            }
        }
        IMMessage mc = m.getMsgContent();
        if(mc instanceof IMGroupNotificationMsg) {
            final IMGroupNotificationMsg groupNotificationMsg = (IMGroupNotificationMsg)mc;
            for(int i = 0; i < groupNotificationMsg.users.size(); ++i) {
                IMGroupNotificationMsg.UserSpan userSpan = groupNotificationMsg.users.get(i);
                // isSelf is called on the client chosen by clientIndex, so the index must be that
                // of the client owning this message.
                if(userSpan != null && userSpan.source < 10000 && !WChatClient.at(clientIndex).isSelf(userSpan.id, userSpan.source)) {
                    if(at == null) {
                        at = new HashSet<Pair>(groupNotificationMsg.users.size());
                    }
                    at.add(new Pair(userSpan.id, userSpan.source));
                }
            }
        }
        if (isGroupOtherMessage(m)) {
            if(at == null) {
                at = new HashSet<Pair>(1);
            }
            at.add(new Pair(m.mSenderInfo.mUserId, m.mSenderInfo.mUserSource));
        }
        return at;
    }

    /**
     * True only for group-talk content from another user that is not a tip, group notification,
     * friend request or modify message. A null message or null content gives false.
     */
    public static boolean isGroupOtherMessage(Message message){
        boolean result = false;
        if(message != null){
            IMMessage msg = message.getMsgContent();
            if(msg != null && !message.isSentBySelf && TalkType.isGroupTalk(message)
                    && !(msg instanceof IMTipMsg)
                    && !(msg instanceof IMGroupNotificationMsg)
                    && !(msg instanceof IMReqFriendMsg)
                    && !(msg instanceof IMModifyMsg)) {
                result = true;
            }
        }
        return result;
    }
}
