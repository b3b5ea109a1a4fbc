/*
 * Builds and caches the text shown in a chat-list row for one Talk: the summary line, display
 * name, avatar URLs and formatted update time. Each get method builds its value from getTalk() on
 * first use and keeps it in a field. onGroupMemberInfoChanged clears the caches that depend on
 * group members and posts a ClientEvent so the list can rebuild them. collectGroupMemberToFetch
 * reports which group members' info these texts still need. The date formatter and calendar are
 * static, so every instance shares and overwrites their state inside formatTime, and clientId
 * selects the WChatClient and UserInfoCache used for all lookups.
 */
package app.talk;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;

import app.lanvatix.GroupMemberLookup;
import app.chat.event.ClientEvent;
import app.chat2.MessageUtils;
import app.media.MediaUtils;
import app.userinfo.UserInfoCache;

import chat.message.view.GroupNotificationView;
import chat.message.view.TextMessageView;

import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMCallMsg;
import com.common.gmacs.msg.data.IMDefaultContactInfoMsg;
import com.common.gmacs.msg.data.IMGroupNotificationMsg;
import com.common.gmacs.msg.data.IMModifyMsg;
import com.common.gmacs.msg.data.IMProvideCardContactInfoMsg;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.Pair;
import com.common.gmacs.parse.talk.Talk;
import com.common.gmacs.parse.talk.TalkType;

import db.BaseTalkItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @brief 用于展示chat列表的summary*/
public class TalkSummary extends BaseTalkItem {

    /**
     * Shared by all instances; formatTime applies a pattern before each use, so the pattern left
     * by an earlier call never matters.
     */
    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat dateFormat = new SimpleDateFormat();
    /**
     * Reused by formatTime for both the current time and the timestamp; the second setTimeInMillis
     * overwrites the first, so today's fields must be read before it.
     */
    public static Calendar calendar = Calendar.getInstance();

    public SpannableStringBuilder summary;
    public String displayName;
    public String timeText;
    public String[] avatars;
    public String avatarUrl;
    /**
     * Passed to WChatClient.at for every cache lookup and event; it stays 0 when the no-arg
     * constructor is used.
     */
    public int clientId = 0;

    public TalkSummary(){}

    public TalkSummary(int clientId){
        this.clientId = clientId;
    }

    public static int getClientId(TalkSummary talkSummary){
        return  talkSummary.clientId;
    }

    @Override
    public HashSet<Pair> collectGroupMemberToFetch(){
        // Stays null unless something is added, so callers get null rather than an empty set when
        // nothing needs fetching.
        HashSet<Pair> pairs = null;
        Talk talk = getTalk();
        if (talk != null){
            // 收集summary的时候，可能AtAll和AtUser的userInfo没有，一起拉取一下
            if (talk.mTalkOtherUserInfo instanceof Group){
                Group group = (Group)talk.mTalkOtherUserInfo;
                List<GroupMember> members = group.getMembers();
                if (members == null){
                    // 没有组成员信息直接返回吧
                    return pairs;
                }
                // 当前群成员信息缺少多少了
                int limit = 0;
                if (TextUtils.isEmpty(group.getAvatar())){
                    limit = GroupPreviewHelper.AVATAR_LIMIT;
                }

                if (TextUtils.isEmpty(group.getNameToShow())){
                    limit = GroupPreviewHelper.NAME_LIMIT;
                }

                // 根据合并逻辑，最多需要查前limit个人
                for (int i = 0;i < limit && i<members.size(); i++){
                    GroupMember member = members.get(i);
                    if (pairs == null){
                        pairs = new HashSet<>();
                    }
                    pairs.add(new Pair(member.getId(), member.getSource()));
                }
                // 还可能需要 at msg
                {
                    // Adds the users notified by the last message, such as @ targets, so the
                    // summary can show their names; this runs even when limit is 0.
                    Message msg = talk.getLastMessage();
                    if (msg != null){
                        HashSet<Pair> msgPairs = MessageUtils.getNotifyPairs(clientId, msg);
                        if (msgPairs!=null && !msgPairs.isEmpty()){
                            if (pairs == null){
                                pairs = new HashSet<>();
                            }
                            pairs.addAll(msgPairs);
                        }
                    }
                }
            }

        }
        return pairs;
    }

    /**
     * @brief 构造展示群头像的用户头像列表*/
    public final String[] buildAvatars(Talk talk){
        String[] avatars = null;
        if (talk!=null && talk.mTalkOtherUserInfo instanceof Group){
            // Reads the group from the cache rather than the Talk's own object, so the avatars
            // follow the latest cached members; the result is null when the talk is not a group or
            // the group is not cached.
            Group group = UserInfoCache.getInstanceFor(WChatClient.at(clientId)).getGroup(talk.mTalkOtherUserId, talk.mTalkOtherUserSource);
            if (group!=null){
                avatars = GroupPreviewHelper.buildAvatarUrls(group, GroupPreviewHelper.AVATAR_LIMIT, NetworkImageView.AVATAR_SIZE);
            }
        }
        return avatars;
    }

    /**
     * @brief 构造展示消息内容的text
     * @details [草稿] 消息内容
     *          [有人@我] 群聊消息内容
     *          [已读] 消息内容
     *          [未读] 消息内容
     *          [N条] 消息内容
     *          [带看通话] 消息内容
     * @details 对方发送且播放状态为未播放的通话、语音消息记录,都标红
     * @param talk
     * @return
     */
    public final SpannableStringBuilder buildSummary(Talk talk) {
        if (talk != null) {
            // 草稿
            if (!TextUtils.isEmpty(talk.mDraftBoxMsg) && !talk.mHasAtMsg) {
                final String preString = "[草稿]";
                SpannableStringBuilder sb = new SpannableStringBuilder(talk.mDraftBoxMsg);
                // Emoji spans are set on the draft text alone; the prefix inserted afterwards
                // shifts them right along with the text.
                TextMessageView.applyEmojiSpans(sb, 0, sb.length(), 14);
                sb.insert(0, preString + " ");
                // Colors only the bracketed label, not the following space or the draft.
                sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3478F6")), 0, preString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return sb;
            }else {

                Message msg = talk.getLastMessage();
                if (msg != null) {
                    // 获取消息文本内容
                    IMMessage imMessage = msg.getMsgContent();
                    SpannableStringBuilder content = new SpannableStringBuilder();
                    // Each branch sets content to a display string for the message's show type;
                    // unknown types fall to default, which greys the plain text.
                    switch (imMessage.getShowType()) {
                        case "text":
                            content = new SpannableStringBuilder(imMessage.getPlainText());
                            if (talk.mTalkOtherUserInfo instanceof Group) {
                                final Group group = (Group) talk.mTalkOtherUserInfo;
                                // Resolves @ mentions against this group's cached members; the
                                // group is held in a final local so the anonymous lookup can
                                // capture it.
                                TextMessageView.applyAtMentions(content, msg.atInfoArray, new GroupMemberLookup() {
                                    @Override
                                    public GroupMember findGroupMember(String userId, int userSource) {
                                        return UserInfoCache.getInstanceFor(WChatClient.at(clientId)).getGroupMember(group.getId(), group.getSource(), userId, userSource);
                                    }
                                });
                            }
                            TextMessageView.applyEmojiSpans(content, 0, content.length(), 14);
                            break;
                        case "call":
                        case "audio":
                            boolean isVideo = false;
                            // 判断是否是带看视频
                            if (imMessage instanceof IMCallMsg){
                                // isVideo is true only for an IMCallMsg whose callType is 5 and
                                // whose finalState is not 6; in that case a fixed label replaces
                                // the message text.
                                isVideo = (((IMCallMsg) imMessage).finalState != 6) && ((IMCallMsg)imMessage).callType == 5;
                            }
                            content = new SpannableStringBuilder(isVideo?"[带看通话]":imMessage.getPlainText());
                            // The whole content is red when the other side sent it and its play
                            // status is 0, and grey otherwise.
                            ForegroundColorSpan colorSpan = (!msg.isSentBySelf && msg.getMsgPlayStatus() == 0)?new ForegroundColorSpan(0xffff0000):new ForegroundColorSpan(Color.parseColor("#808080"));
                            content.setSpan(colorSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            break;
                        case "operation_tip":
                            // Relies on operation_tip content always being an
                            // IMGroupNotificationMsg for this cast.
                            IMGroupNotificationMsg notyMsg = (IMGroupNotificationMsg) imMessage;
                            content = new SpannableStringBuilder(notyMsg.getPlainText());
                            if (talk.mTalkOtherUserInfo instanceof Group) {
                                final Group group = (Group) talk.mTalkOtherUserInfo;
                                // Replaces the users named in the notification with member names
                                // looked up in this group's cache.
                                GroupNotificationView.replaceUserSpansLimit(WChatClient.at(clientId), content, notyMsg.users, new GroupMemberLookup() {
                                            @Override
                                            public GroupMember findGroupMember(String userId, int userSource) {
                                                return UserInfoCache.getInstanceFor(WChatClient.at(clientId)).getGroupMember(group.getId(), group.getSource(), userId, userSource);
                                            }
                                        }, 12);
                            }
                            break;
                        case "req_friend":
                        case "tip":
                            content = new SpannableStringBuilder(imMessage.getPlainText());
                            break;
                        case "default_contactinfo_card":
                            IMDefaultContactInfoMsg defaultContactInfoMsg = (IMDefaultContactInfoMsg) imMessage;
                            StringBuilder sb = new StringBuilder(defaultContactInfoMsg.getPlainText());
                            // posStart and posEnd mark the card's range within the plain text.
                            // That range is replaced by [名片] plus the other party's shown name, or
                            // by "user" plus their id when no user info is loaded: id 42 with no
                            // info gives [名片]user42.
                            int posStart = defaultContactInfoMsg.getCardContact().getPosStart();
                            int posEnd = defaultContactInfoMsg.getCardContact().getPosEnd();
                            if (talk.mTalkOtherUserInfo == null){
                                sb.replace(posStart, posEnd, "[名片]" + "user" + talk.mTalkOtherUserId);
                            }else {
                                sb.replace(posStart, posEnd, "[名片]" + talk.mTalkOtherUserInfo.getNameToShow());
                            }
                            content = new SpannableStringBuilder(sb.toString());
                            break;

                        case "provide_contactinfo_card":
                            // Uses the same replacement as the default card case, taking its range
                            // from getContact().
                            IMProvideCardContactInfoMsg provideCardContactInfoMsg = (IMProvideCardContactInfoMsg) imMessage;
                            StringBuilder sb1 = new StringBuilder(imMessage.getPlainText());
                            int start = provideCardContactInfoMsg.getContact().getPosStart();
                            int end = provideCardContactInfoMsg.getContact().getPosEnd();
                            if (talk.mTalkOtherUserInfo == null){
                                sb1.replace(start, end, "[名片]" + "user" + talk.mTalkOtherUserId);
                            }else {
                                sb1.replace(start, end, "[名片]" + talk.mTalkOtherUserInfo.getNameToShow());
                            }
                            content = new SpannableStringBuilder(sb1.toString());
                            break;

                        case "modify_msg":
                            IMModifyMsg modifyMsg = (IMModifyMsg) imMessage;
                            // Empty modified text yields empty content, which the check below
                            // turns into the generic fallback line.
                            if (TextUtils.isEmpty(modifyMsg.mText)) {
                                content = new SpannableStringBuilder("");
                            } else {
                                content = new SpannableStringBuilder(modifyMsg.mText);
                                // When the name range can be replaced, a self-sent message gets
                                // "你". Otherwise the sender's name is used: from the group member
                                // cache in a group, or from the peer's info in a one-to-one chat.
                                // If no name is found, the range is left unchanged.
                                if (modifyMsg.canReplaceName()) {
                                    if(msg.isSentBySelf) {
                                        content.replace(modifyMsg.replaceStart, modifyMsg.replaceEnd, "你");
                                    } else if(talk.mTalkOtherUserInfo != null) {
                                        String name = "";
                                        if(talk.mTalkOtherUserInfo instanceof Group) {
                                            final Group group = (Group) talk.mTalkOtherUserInfo;
                                            GroupMember member = null;
                                            if(msg.mSenderInfo != null) {
                                                String uid = msg.mSenderInfo.mUserId;
                                                int uSource = msg.mSenderInfo.mUserSource;
                                                member = UserInfoCache.getInstanceFor(WChatClient.at(clientId)).getGroupMember(group.getId(), group.getSource(), uid, uSource);
                                                if(member != null) {
                                                    name = member.getNameToShow();
                                                }
                                            }
                                        } else {
                                            name = talk.mTalkOtherUserInfo.getNameToShow();
                                        }

                                        if(!TextUtils.isEmpty(name)) {
                                            content.replace(modifyMsg.replaceStart, modifyMsg.replaceEnd, name);
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                           if(!TextUtils.isEmpty(imMessage.getPlainText())) {
                               content = new SpannableStringBuilder(imMessage.getPlainText());
                               content.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                           } else {
                               content = new SpannableStringBuilder("");
                           }

                            break;
                    }

                    // Any branch that produced no text ends here with a fixed fallback, and every
                    // tag below is skipped.
                    if(TextUtils.isEmpty(content)){
                        return new SpannableStringBuilder("您收到一条消息");
                    }

                    // 群聊其他人的消息需要展示用户昵称，(昵称)content
                    if (talk.mTalkOtherUserInfo instanceof Group) {
                        Group group = (Group) talk.mTalkOtherUserInfo;
                        // For a group message from someone else, prefixes the sender's cached
                        // nickname and a full-width colon; nothing is added if the member isn't
                        // cached or has no name.
                        if (MessageUtils.isGroupOtherMsg(msg)) {
                            GroupMember member = UserInfoCache.getInstanceFor(WChatClient.at(clientId)).getGroupMember(group.getId(), group.getSource(), msg.mSenderInfo.mUserId, msg.mSenderInfo.mUserSource);
                            if (member != null) {
                                String nickName = member.getNameToShow();
                                if (!TextUtils.isEmpty(nickName)) {
                                    content.insert(0, nickName + "：");
                                }
                            }
                        }
                    }

                    // For a silent conversation with more than one unread message, prepends a grey
                    // count: 3 unread gives "[3条] ".
                    if(talk.mTalkOtherUserInfo != null && talk.mTalkOtherUserInfo.isSilent() && talk.mNoReadMsgCount > 1) {
                        String count = "[" + talk.mNoReadMsgCount + "条] ";
                        appendTag(content, count, Color.parseColor("#B2B2B2"));
                    }

                    // This conversation id gets its summary without the @ or read-state tags.
                    if(talk.mTalkOtherUserId.equals("wjzs10000")){
                        // 该会话不再追加后续标签
                        return content;
                    }

                    // 增加@你的说明
                    if (TalkType.isGroupTalk(talk)) {
                        if (talk.mHasAtMsg) {
                            appendTag(content, "[有人@我] ", Color.parseColor("#FF3478F6"));
                        }
                    } else {
                        // 如果是别人发的消息，不再显示[已读][未读]标签
                        if(msg.isMsgSendSuccess() && talk.otherShowedLastMsgId != -1
                                && MessageUtils.isSentKey(MessageUtils.getMsgKey(msg))) {
                            if (msg.mMsgId <= talk.otherShowedLastMsgId) {
                                // 已读
                                appendTag(content, "[已读] ", Color.parseColor("#B2B2B2"));
                            } else {
                                appendTag(content, "[未读] ", Color.parseColor("#DE3132"));
                            }
                        }

                    }
                    return content;
                }
            }
        }
        // Returns null when there is no talk, or when there is no draft and no last message.
        return null;
    }

    /**
     * 在内容前插入带颜色的标签
     * @param content
     * @param tag
     * @param colorInt
     */
    public final void appendTag(SpannableStringBuilder content, CharSequence tag, @ColorInt int colorInt){
        // The tag goes before the content, and only its own length is colored; spans already in
        // the content shift right.
        content.insert(0, tag);
        content.setSpan(new ForegroundColorSpan(colorInt), 0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * @brief 格式化时间戳
     * @param timeStamp*/
    public final String formatTime(long timeStamp) {
        String timeText = "";
        // 取出当前时间的日期
        calendar.setTimeInMillis(System.currentTimeMillis());
        int todayYear = calendar.get(Calendar.YEAR);
        int todayMonth = calendar.get(Calendar.MONTH);
        int todayDate = calendar.get(Calendar.DAY_OF_YEAR);
        // This is the week-of-month index minus one, and the month is not part of it, so days in
        // different months can share the same index.
        int todayWeek = calendar.get(Calendar.WEEK_OF_MONTH) - 1;

        // 取出最后更新时间的日期
        calendar.setTimeInMillis(timeStamp);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DAY_OF_YEAR);
        int week = calendar.get(Calendar.WEEK_OF_MONTH) - 1;

        //同一年
        if (todayYear == year) {
            // distance counts days within the same year: today at day 100 and the message at day
            // 99 gives 1, which shows as 昨天.
            int distance = todayDate - date;
            switch (distance){
                case 0://今天只显示时间
                    dateFormat.applyPattern("HH:mm");
                    // By now the calendar holds the timestamp, so this formats the message time,
                    // not the current time.
                    timeText = dateFormat.format(calendar.getTime());
                    break;
                case 1://昨天显示[昨天]
                    timeText = "昨天";
                    break;
                default:
                    // A weekday name appears only when the dates are under 7 days apart and either
                    // share the week index or sit one month apart. For example, 3 days back in the
                    // previous month shows the weekday.
                    if ((todayWeek == week || todayMonth - month == 1)&& distance<7) {
                        // 同一周（按月计）或者月份差是1，且时间差在1周内，显示周几
                        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
                        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes
                        // weekDays directly; the clamp keeps the index at 0 or above.
                        int weekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                        if (weekIndex < 0) {
                            weekIndex = 0;
                        }
                        timeText = weekDays[weekIndex];
                    } else {// 其余显示MM-dd
                        dateFormat.applyPattern("MM-dd");
                        timeText = dateFormat.format(calendar.getTime());
                    }
                    break;
            }
        } else {//不同年显示yyyy-MM-dd
            // Any difference in year, past or future, gets the full date.
            dateFormat.applyPattern("yyyy-MM-dd");
            timeText = dateFormat.format(calendar.getTime());
        }
        return timeText;
    }

    /**
     * @brief 构造会话名称
     * @param talk
     * @return
     */
    public final String buildDisplayName(Talk talk) {
        String displayName = null;
        if (talk != null) {
            if (talk.mTalkOtherUserInfo != null) {
                displayName = talk.mTalkOtherUserInfo.getNameToShow();
                // 名称后面附加会话扩展信息
                String extra = talk.mTalkOtherUserInfo.sessionAttribute.getExtra();
                if (!TextUtils.isEmpty(extra)) {
                    displayName += "(" + extra + ")";
                }
            }
            // 如果是群聊而且名称为空，用群成员名字拼接
            if (TextUtils.isEmpty(displayName) && talk.mTalkOtherUserInfo instanceof Group) {
                Group group = UserInfoCache.getInstanceFor(WChatClient.at(clientId)).getGroup(talk.mTalkOtherUserId, talk.mTalkOtherUserSource);
                if (group != null) {
                    displayName = GroupPreviewHelper.buildNameList(group, GroupPreviewHelper.NAME_LIMIT);
                }
            }
        }
        return displayName;
    }

    // 获取头像地址
    public String getAvatarUrl() {
        if (avatarUrl == null) {
            // Built once from the talk's other avatar, with the avatar size appended to the URL;
            // this needs getTalk() to be non-null.
            avatarUrl = getTalk().getOtherAvatar();
            avatarUrl = MediaUtils.appendSizeParams(avatarUrl, NetworkImageView.AVATAR_SIZE, NetworkImageView.AVATAR_SIZE);
        }
        return avatarUrl;
    }

    public String [] getAvatars(){
        // Cached after the first build, but a null result (a non-group talk or an uncached group)
        // is rebuilt on the next call.
        if (avatars == null){
            avatars = buildAvatars(getTalk());
        }
        return avatars;
    }

    public SpannableStringBuilder getSummary(){
        // A null summary, such as for a talk with no draft and no message, is rebuilt on every
        // call.
        if (summary == null){
            summary = buildSummary(getTalk());
        }
        return summary;
    }

    /**
     * display name是要内存缓存的
     * @return
     */
    public String getDisplayName(){
        // A null name, for a talk without user info or cached group, is rebuilt on every call.
        if (displayName == null){
            displayName = buildDisplayName(getTalk());
        }

        return displayName;
    }

    @Override
    public void onGroupMemberInfoChanged(GroupMember member){
        // 清除受群成员信息影响的缓存
        summary = null;
        displayName = null;
        avatars = null;
        EventBus.getDefault().post(new ClientEvent(WChatClient.at(clientId)));
    }

    public String getTimeText(){
        // Computed once from mTalkUpdateTime; onGroupMemberInfoChanged does not clear it, so a
        // relative label such as a time for today stays until timeText is reset.
        if (timeText == null){
            Talk talk = getTalk();
            if (talk != null){
                timeText = formatTime(talk.mTalkUpdateTime);
            }
        }
        return timeText;
    }
}
