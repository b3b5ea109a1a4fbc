/*
 * Assigns each message show type an integer view key, resolves a message to its key, collects the
 * users a message should notify, and builds the time labels shown between chat messages. A static
 * block fills four key-to-type tables from the string arrays in a fixed order, so each table holds
 * a contiguous key range; getMsgKey, getTypeName and the range checks all rely on that layout.
 * formatMsgTime and getTimeLabel share one static Calendar and one static SimpleDateFormat, which
 * each call re-sets before reading.
 */
package app.chat2;

import android.util.SparseArray;

import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMCardLocation;
import com.common.gmacs.msg.data.IMGroupNotificationMsg;
import com.common.gmacs.msg.data.IMModifyMsg;
import com.common.gmacs.msg.data.IMReqFriendMsg;
import com.common.gmacs.msg.data.IMTipMsg;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.Pair;
import com.common.gmacs.parse.talk.TalkType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;

public class MessageUtils
{
  /**
   * Show types shared by both directions; the static block registers this list twice, once for
   * received and once for sent, so each type gets a received key and a sent key 18 apart.
   */
  public static String[] COMMON_TYPES = new String[] {
      "text",
      "image",
      "audio",
      "video",
      "file",
      "location",
      "call",
      "universal_card1",
      "universal_card2",
      "universal_card3",
      "universal_card4",
      "universal_card5",
      "universal_card6",
      "invitee_agreement",
      "shop_common_card",
      "default_contactinfo_card",
      "provide_contactinfo_card",
      "msg_batch_forward_card"
  };

  /**
   * Registered first, so these 13 types own keys 1 to 13; universal_card7 gets key 11 and, being
   * absent from COMMON_TYPES and the centre set, resolves only through the tip lookup in
   * getMsgKey.
   */
  public static String[] TIP_TYPES = new String[] {
      "tip",
      "modify_msg",
      "operation_tip",
      "auth_tip",
      "universal_card1",
      "universal_card2",
      "universal_card3",
      "universal_card4",
      "universal_card5",
      "universal_card6",
      "universal_card7",
      "standard_evaluate_card1",
      "standard_evaluate_card2"
  };

  /**
   * Registered last, taking keys 50 to 55, and used only when IMCardLocation.isCardCenterShow
   * accepts the content in getMsgKey.
   */
  public static String[] CARD_TYPES = new String[] {
      "universal_card1",
      "universal_card2",
      "universal_card3",
      "universal_card4",
      "universal_card5",
      "universal_card6"
  };

  /**
   * Key-to-type tables filled by the static block; their key ranges do not overlap, so any key
   * belongs to at most one table.
   */
  public static SparseArray<String> recvTypes = new SparseArray<String>();
  public static SparseArray<String> sentTypes = new SparseArray<String>();
  public static SparseArray<String> tipTypes = new SparseArray<String>();
  public static SparseArray<String> cardKeyTypes = new SparseArray<String>();
  public static String[] CENTER_CARD_TYPES = new String[] {
      "universal_card1",
      "universal_card2",
      "universal_card3",
      "universal_card4",
      "universal_card5",
      "universal_card6"
  };
  /**
   * Membership decides whether getMsgKey checks card placement before its other lookups.
   */
  public static HashSet<String> cardCenterTypeSet = new HashSet<String>();

  /**
   * Gathers users from three sources (@-mentions, users named in a group notification, and the
   * sender of a group message from someone else), keeping only sources below 10000. The set is
   * created lazily by whichever source adds first, so the result is null rather than empty when
   * nobody qualifies.
   */
  public static HashSet<Pair> getNotifyPairs(int schema,Message msg){
    HashSet<Pair> pairs = null;
    if(msg.atInfoArray != null){
      for(Message.AtInfo atInfo : msg.atInfoArray){
        if (atInfo.userSource < 10000) {
          if(pairs == null){
            pairs = new HashSet<Pair>(msg.atInfoArray.length);
          }
          pairs.add(new Pair(atInfo.userId, atInfo.userSource));
        }
      }
    }
    if(msg.getMsgContent() instanceof IMGroupNotificationMsg){
      final IMGroupNotificationMsg groupNotificationMsg = (IMGroupNotificationMsg) msg.getMsgContent();
      final int size = groupNotificationMsg.users.size();
      for (int i = 0; i < size; i++) {
        final IMGroupNotificationMsg.UserSpan userSpan = groupNotificationMsg.users.get(i);
        // Null spans and the current account of this schema's client are skipped, so the
        // notification branch does not add the viewer.
        if (userSpan != null && userSpan.source < 10000 && !WChatClient.at(schema).isSelf(userSpan.id,userSpan.source)) {
          if (pairs == null) {
            pairs = new HashSet<Pair>(groupNotificationMsg.users.size());
          }
          pairs.add(new Pair(userSpan.id, userSpan.source));
        }
      }
    }
    if (MessageUtils.isGroupOtherMsg(msg)) {
      if (pairs == null) {
        pairs = new HashSet<Pair>(1);
      }
      pairs.add(new Pair(msg.mSenderInfo.mUserId, msg.mSenderInfo.mUserSource));
    }
    return pairs;
  }

  /**
   * Tables are probed tip, received, sent, card; since key ranges do not overlap, the order only
   * affects how soon a hit is found, and an unregistered key such as UNKNOWN_KEY yields null.
   */
  public static String getTypeName(int key) {
    String typeNname = tipTypes.get(key);
    if (typeNname == null) {
      typeNname = recvTypes.get(key);
      if (typeNname == null) {
        typeNname = sentTypes.get(key);
      }
      if(typeNname == null){
        typeNname = cardKeyTypes.get(key);
      }
    }
    return typeNname;
  }

  /**
   * Returns the key, not the table position: a received "text" message finds position 0 and yields
   * key 14, a sent one yields 32; -1 when the type is absent from that direction's table.
   */
  public static int getKeyForType(Message msg, String type) {
    int index = -1;
    if (msg.isSentBySelf) {
      index = sentTypes.indexOfValue(type);
      if (index != -1) {
        index = sentTypes.keyAt(index);
      }
    } else {
      index = recvTypes.indexOfValue(type);
      if (index != -1) {
        index = recvTypes.keyAt(index);
      }
    }
    return index;
  }

  /**
   * Order: centre-shown cards get their card key, other universal cards get the direction key (a
   * received universal_card2 gives 22), then tip types, then the direction tables again, and
   * finally UNKNOWN_KEY.
   */
  public static int getMsgKey(Message msg) {
    String showType = msg.getMsgContent().getShowType();
    int index = -1;
    if(cardCenterTypeSet.contains(showType)){
      if (IMCardLocation.isCardCenterShow(msg.getMsgContent())) {
        index = cardKeyTypes.indexOfValue(showType);
        if (index != -1) {
          return cardKeyTypes.keyAt(index);
        }
      }else {
        index = getKeyForType(msg,showType);
        if (index != -1) {
          return index;
        }
      }
    }
    // Reached by non-card types and by centre-shown cards missing from cardKeyTypes; "tip"
    // resolves to key 1.
    index = tipTypes.indexOfValue(showType);
    if (index != -1) {
      return tipTypes.keyAt(index);
    }
    index = getKeyForType(msg, showType);
    if (index != -1) {
      return index;
    }
    return UNKNOWN_KEY;
  }

  /**
   * nextKey ends at 56 after the static block, one past the last card key, so this counts keys 0
   * to 55.
   */
  public static int getKeyCount() {
    return nextKey;
  }

  /**
   * True for keys up to 13, which includes UNKNOWN_KEY, and above 49 (13+18+18); the upper branch
   * also covers card keys 50 to 55.
   */
  public static boolean isTipOrOutOfRange(int key) {
    return key <= tipTypes.size() || key > tipTypes.size() + recvTypes.size() + sentTypes.size();
  }

  /**
   * Any key above 31 (13 tip plus 18 received) counts as sent, which includes the card keys 50 to
   * 55.
   */
  public static boolean isSentKey(int key) {
    return key > recvTypes.size() + tipTypes.size();
  }

  /**
   * 判断是否是群聊中其他人发的消息
   */
  public static boolean isGroupOtherMsg(Message message) {
    // A null message is treated as not a group message from others.
    if (message != null) {
      IMMessage msg = message.getMsgContent();
      return msg != null && !message.isSentBySelf && TalkType.isGroupTalk(message) && !(msg instanceof IMTipMsg) &&
             !(msg instanceof IMGroupNotificationMsg) && !(msg instanceof IMReqFriendMsg) && !(msg instanceof IMModifyMsg);
    } else {
      return false;
    }
  }

  /**
   * 300000 ms; getTimeLabel shows a label only when the gap strictly exceeds it.
   */
  public static final int MIN_TIME_GAP_MS = 5 * 60000;
  /**
   * applyPattern rewrites this shared formatter in every branch, so no pattern carries over
   * between calls.
   */
  public static SimpleDateFormat timeFormat = (SimpleDateFormat) DateFormat.getDateTimeInstance();
  public static Calendar calendar = Calendar.getInstance();

  public static String formatMsgTime(long time) {
    String timeStr = "";
    // The calendar is read for the current date first and then re-set to the message time, so
    // calendar.getTime() below formats the message time.
    calendar.setTimeInMillis(System.currentTimeMillis());
    int currentYear = calendar.get(Calendar.YEAR);
    int currentMonth = calendar.get(Calendar.MONTH);
    int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
    // The -1 on both week numbers cancels in the comparison below.
    int currentWeekOfYear = calendar.get(Calendar.WEEK_OF_YEAR) - 1;
    calendar.setTimeInMillis(time);
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_YEAR);
    int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR) - 1;
    if (currentYear == year) {
      // DAY_OF_YEAR differences are only compared within one year; now day 120 and message day 119
      // give 1, labelled 昨天 plus HH:mm.
      final int intervalDays = currentDay - day;
      if (intervalDays == 0) {
        timeFormat.applyPattern("HH:mm");
        timeStr = timeFormat.format(calendar.getTime());
      } else if (intervalDays == 1) {
        timeFormat.applyPattern("HH:mm");
        timeStr = "昨天" + timeFormat.format(calendar.getTime());
      } else {
        // Three days back in the same calendar week shows a weekday name plus HH:mm; three days
        // back in the previous week of the same month falls to MM-dd HH:mm.
        if ((currentWeekOfYear == weekOfYear || currentMonth - month == 1) && intervalDays < 7) {
          String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
          // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes weeks from Sunday.
          int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
          timeFormat.applyPattern("HH:mm");
          timeStr = weeks[index < 0 ? 0 : index] + timeFormat.format(calendar.getTime());
        } else {
          timeFormat.applyPattern("MM-dd HH:mm");
          timeStr = timeFormat.format(calendar.getTime());
        }
      }
    } else {
      timeFormat.applyPattern("yyyy-MM-dd HH:mm");
      timeStr = timeFormat.format(calendar.getTime());
    }
    return timeStr;
  }

  /**
   * Returns an empty string for no label. A current message with send status 2 never gets one;
   * with no previous message it always does; otherwise the gap must exceed MIN_TIME_GAP_MS, so 6
   * minutes (360000 ms) shows a label and exactly 5 minutes does not.
   */
  public static String getTimeLabel(ChatMessageVm curMsgVm, ChatMessageVm prevMsgVm) {
    String timeStr = "";
    if (curMsgVm != null && curMsgVm.getMessage().getSendStatus() != 2) {
      if(prevMsgVm == null){
        timeStr = formatMsgTime(curMsgVm.getMessage().mMsgUpdateTime);
      }else {
        if(prevMsgVm.getMessage().getSendStatus() == 2){
          //上一条消息发送状态为2时不显示时间
        } else {
          final long prevTime = prevMsgVm.getMessage().mMsgUpdateTime;
          final long curTime = curMsgVm.getMessage().mMsgUpdateTime;
          // abs makes the check independent of order, so a message stamped earlier than its
          // predecessor is judged by the same gap.
          final long timeGap = Math.abs(curTime - prevTime);
          //里上一条消息时间超过阈值，显示该消息时间
          if (timeGap > MIN_TIME_GAP_MS) {
            timeStr = formatMsgTime(curTime);
          }
        }
      }
    }
    return timeStr;
  }

  /**
   * No table ever holds key 0, so it marks a show type that failed every lookup.
   */
  public static final int UNKNOWN_KEY = 0;

  /**
   * Declared above the static block so it is already 1 when the block starts counting; below the
   * block, its initializer would reset it to 1 after the block had run.
   */
  public static int nextKey = 1;

  static {
    // This order fixes the ranges: tips 1 to 13, received 14 to 31, sent 32 to 49, cards 50 to 55;
    // isTipOrOutOfRange and isSentKey recompute these bounds from table sizes.
    for (String type : TIP_TYPES) {
      tipTypes.put(nextKey++, type);
    }
    for (String type : COMMON_TYPES) {
      recvTypes.put(nextKey++, type);
    }
    for (String type : COMMON_TYPES) {
      sentTypes.put(nextKey++, type);
    }
    for(String type : CARD_TYPES){
      cardKeyTypes.put(nextKey++,type);
    }
    for(String type : CENTER_CARD_TYPES){
      cardCenterTypeSet.add(type);
    }
  }
}
