/*
 * Turns incoming chat messages into system notifications for one client, or only plays a vibration
 * and a ringtone while the app is in the foreground. Preparation is a chain of asynchronous steps:
 * handleNotification builds a payload with a tap intent, and fillContent fetches the talk
 * partner's info. UserInfoCb, plus BatchUserInfoCb for groups, fills the title, ticker, text and
 * avatar URLs, then PrepareCb runs loadAvatar and ShowNotificationCb builds and posts the
 * notification. Each step ends by running the next callback, so a branch that skips its callback
 * ends the chain with nothing shown.
 */
package app.chat2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.android.gmacs.R;
import com.android.gmacs.downloader.oneshot.VolleyError;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.ContactsManager;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMDefaultContactInfoMsg;
import com.common.gmacs.msg.data.IMEvaluationCard1Msg;
import com.common.gmacs.msg.data.IMEvaluationCard2Msg;
import com.common.gmacs.msg.data.IMLocationMsg;
import com.common.gmacs.msg.data.IMProvideCardContactInfoMsg;
import com.common.gmacs.msg.data.IMUniversalCard7Msg;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.MessagePair;
import com.common.gmacs.parse.pair.Pair;
import com.common.gmacs.parse.pair.TalkOtherPair;
import com.common.gmacs.parse.talk.TalkType;
import com.dortefen.house.unify.App;

import app.lanvatix.NotificationDispatcher;
import app.image.AvatarLoader;
import h1.AudioPlayerManager;
import app.net.DownloadManager;
import app.talk.GroupPreviewHelper;
import app.media.AvatarRenderer;
import app.media.ChatIntentFactory;
import app.media.PrefsUtil;
import app.media.ThreadUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class ChatNotifier extends NotificationDispatcher implements ClientManager.LoginUserInfoListener {

    /**
     * Set to the application context in the constructor; used for system services, resources and
     * the tap intent.
     */
    public Context context;
    public String userName = "";

    public ChatNotifier(int clientIndex, Context context) {
        super(clientIndex);
        this.context = context.getApplicationContext();
        WChatClient.at(clientIndex).getClientManager().addLoginUserInfoListener(this);
    }

    /**
     * Turns off sound and vibration outside 08:00 to 22:00 local time by rewriting the defaults
     * bitmask. A null input comes back as null, which ShowNotificationCb treats as no
     * notification. Example: at 12:00 defaults becomes DEFAULT_VIBRATE | DEFAULT_SOUND, and at
     * 23:15 it becomes 0.
     */
    @Override
    public Notification buildNotification(Notification notification) {
        if (notification == null) {
            return null;
        }
        boolean shouldVibrate = true;
        boolean shouldSound = true;

        // filter by time
        Calendar now = Calendar.getInstance();
        // The bounds are copies of now with only hour and minute changed, so they keep now's
        // seconds and milliseconds. At 22:00:30, end also reads 22:00:30, so now is not after it
        // and still counts as inside the window.
        Calendar start = (Calendar) now.clone();
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.HOUR_OF_DAY, 8);

        Calendar end = (Calendar) now.clone();
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.HOUR_OF_DAY, 22);
        if (now.before(start) || now.after(end)) {
            shouldVibrate = false;
            shouldSound = false;
        }

        // Cleared first so any defaults the builder set are dropped before the allowed flags are
        // added back.
        notification.defaults = 0;
        if (shouldVibrate) {
            notification.defaults = Notification.DEFAULT_VIBRATE;
        }
        if (shouldSound) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        return notification;
    }

    /**
     * In the foreground only playAlert runs and no notification is posted. Otherwise the key from
     * baseId and the talk id serves as both the PendingIntent request code and the notification
     * id, so a later message in the same talk replaces the earlier notification.
     */
    @Override
    public void handleNotification(final Message message) {
        if (App.isForeground()) {
            playAlert();
            return;
        }
        MessagePair messagePair = new MessagePair(message.mSenderInfo, message.mReceiverInfo);
        WChatClient client = WChatClient.at(baseId);
        String talkId = client.getTalkIdBySenderTo(messagePair);
        int key = NotificationDispatcher.computeKey(baseId, talkId);
        final NotificationPayload payload = new NotificationPayload(buildIntent(message), key);
        fillContent(payload, message, new PrepareCb(this, payload, key));
    }

    /**
     * Each alert is gated by a per-user preference keyed by the user id plus a suffix, and it is
     * on when the preference is unset. The pattern waits 100 ms, vibrates 400 ms, waits 100 ms,
     * then vibrates 400 ms; -1 means it does not repeat.
     */
    public final void playAlert() {
        final String ring = "|openSound";
        final String vibrate = "|openVibration";
        if ((Boolean) PrefsUtil.PrefsDelegate.getPref(WChatClient.at(baseId).getUserId() + vibrate, true)) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                long pattern[] = {100, 400, 100, 400};
                vibrator.vibrate(pattern, -1);
            }
        }
        if ((Boolean) PrefsUtil.PrefsDelegate.getPref(WChatClient.at(baseId).getUserId() + ring, true)) {
            // Plays the device's default notification ringtone through AudioPlayerManager, not the
            // im_ring resource that the built notification uses.
            Uri mediaUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
            AudioPlayerManager.getInstance().play(mediaUri);
        }
    }

    /**
     * Runs when the object is finalized and removes the login listener that the constructor
     * registered.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        WChatClient.at(baseId).getClientManager().removeLoginUserInfoListener(this);
    }

    /**
     * Sets the fixed title, then either fills the friend-request text at once or asks the contacts
     * manager for the talk partner's info and continues in UserInfoCb. The callback is the chain's
     * next step and has to run for a notification to appear.
     */
    public final void fillContent(final NotificationPayload payload, final Message message, final Callback2 callback) {
        // 获取昵称之类显示
        final Message.MessageUserInfo sender = message.mSenderInfo;
        final Message.MessageUserInfo other = message.getTalkOtherUserInfo();

        payload.title = "微聊提醒";

        // A user-request talk from SYSTEM_FRIEND with source 1999 needs no lookup: it gets fixed
        // text and no avatar URLs, so loadAvatar moves straight on.
        if (TalkType.isUserRequestTalk(message) && sender.mUserId.equals("SYSTEM_FRIEND") && sender.mUserSource == 1999) {
            payload.ticker = "您收到一条好友请求";
            payload.text = "您收到一条好友请求";
            callback.run();
            return;
        }

        // UserInfoCb branches on whether the lookup result is a Contact, a Group or neither.
        TalkOtherPair pair = new TalkOtherPair(other.mUserId, other.mUserSource, message.getTalkShopParams());
        WChatClient client = WChatClient.at(baseId);
        client.getContactsManager().getShopUserInfoAsync(pair, new UserInfoCb(this, payload, message, callback, sender));
    }

    /**
     * Runs the callback at once when there are no URLs; otherwise it posts the download through
     * ThreadUtil. One URL loads a single avatar, while several are combined by AvatarRenderer into
     * one bitmap. Any bitmap that arrives is stored in payload.avatar before the callback runs.
     */
    public final void loadAvatar(final NotificationPayload payload, final Callback2 callback) {

        if (payload.avatarUrls == null || payload.avatarUrls.length == 0) {
            callback.run();
            return;
        }

        final String[] urls = payload.avatarUrls;
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                if (urls.length == 1) {
                    AvatarLoader imageLoader = DownloadManager.getInstance().getImageLoader();
                    imageLoader.get(urls[0], new AvatarLoader.ImageListener() {
                        @Override
                        public void onResponse(AvatarLoader.ImageResponse response, boolean isImmediate) {
                            // The callback runs only when a bitmap arrives or on error, so a
                            // response without a bitmap does not end the chain.
                            if (response.getBitmap() != null) {
                                payload.avatar = response.getBitmap();
                                callback.run();
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            callback.run();
                        }
                    }, NetworkImageView.imageSize, NetworkImageView.imageSize, ImageView.ScaleType.CENTER_CROP, 1, 0);
                } else {
                    // group的情况就四张图
                    AvatarLoader imageLoader = DownloadManager.getInstance().getImageLoader();
                    int mSize = NetworkImageView.imageSize;
                    imageLoader.getMulti(urls, new AvatarLoader.MultiImageListener() {
                                @Override
                                public void onResponse(AvatarLoader.MultiImageResponse response, boolean isImmediately) {

                                    if (response.getBitmap() != null) {
                                        payload.avatar = response.getBitmap();
                                        callback.run();
                                    } else if (!isImmediately) {
                                        callback.run();
                                    }
                                }
                            },
                            new AvatarRenderer(mSize, mSize, false),
                            mSize,
                            mSize,
                            ImageView.ScaleType.CENTER_CROP,
                            0,
                            0);
                }
            }
        });
    }

    // ==========================================================================
    // Helper

    @Nullable
    public final Intent buildIntent(Message lastMessage) {

        // The chat screen class is resolved by name at run time; if it cannot be loaded the method
        // returns null and no tap intent is built.
        Class clazz = null;
        try {
            clazz = Class.forName(ChatIntentFactory.getChatActivityClassName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = null;
        if (clazz != null) {
            intent = new Intent(context, clazz);
        } else {
            return null;
        }

        // The extras let the chat screen open this talk: client slot, talk type, the other party
        // and refer, plus fromNotify to mark where the launch came from.
        Message.MessageUserInfo other = lastMessage.getTalkOtherUserInfo();
        intent.putExtra("push_to_clientIndex", baseId);
        intent.putExtra("talkType", lastMessage.mTalkType);
        WChatClient client = WChatClient.at(baseId);
        boolean isShop = lastMessage.isShop();
        // For shop talks the shop is the receiver when the current user has SHOP_KF_ROLE, and the
        // sender otherwise.
        if (isShop) {
            int role = lastMessage.getRole(client.getUserId(), client.getSource());
            if (role == Gmacs.RoleType.SHOP_KF_ROLE.getRoleType()) {
                intent.putExtra("shopId", lastMessage.mReceiverInfo.mUserId);
                intent.putExtra("shopSource", lastMessage.mReceiverInfo.mUserSource);
            } else {
                intent.putExtra("shopId", lastMessage.mSenderInfo.mUserId);
                intent.putExtra("shopSource", lastMessage.mSenderInfo.mUserSource);
            }
        }
        intent.putExtra("userId", other.mUserId);
        intent.putExtra("userSource", other.mUserSource);

        intent.putExtra("refer", lastMessage.getRefer());
        // add tag navi from push
        intent.putExtra("fromNotify", true);

        // Needed because the activity is started from a notification, outside any existing
        // activity task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    // ==========================================================================
    // Login callback to get real time user info

    @Override
    public void onLoginUserInfoChanged(Contact loginInfo) {
        userName = loginInfo.getName();
    }

    // ==========================================================================
    // Callbacks

    public class NotificationPayload {
        /**
         * Filled step by step along the chain: title in fillContent, ticker, text and avatarUrls
         * in the user info callbacks, and avatar in loadAvatar.
         */
        public PendingIntent contentIntent;
        public String title;
        public String ticker;
        public String text;
        public Bitmap avatar;
        /**
         * Null or empty means no download; loadAvatar then continues and the launcher icon is
         * used.
         */
        public String[] avatarUrls;

        public NotificationPayload(Intent intent, int key) {
            // The key is the request code, and FLAG_UPDATE_CURRENT makes an existing pending
            // intent with that key take this intent's extras.
            contentIntent = PendingIntent.getActivity(context, key, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        public Notification buildNotification(int priority) {
            Uri ringUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.im_ring);
            Bitmap largeIcon = avatar;
            if (largeIcon == null) {
                largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_decorate_launcher);
            }
            // Uses the im-notification channel; the same string is also the tag passed to notify
            // in ShowNotificationCb.
            return new NotificationCompat.Builder(context, "im-notification")
                    .setTicker(ticker)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setColor(App.getColor(R.color.colorAccentSecond))
                    .setSmallIcon(R.drawable.ic_notification_small_icon)
                    .setLargeIcon(largeIcon)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setPriority(priority)
                    .setSound(ringUri, AudioManager.STREAM_RING)
                    .build();
        }
    }

    public static void dispatchPrepared(ChatNotifier dispatcher, NotificationPayload payload, Callback2 callback) {
        dispatcher.loadAvatar(payload, callback);
    }

    public interface Callback2 {
        void run();
    }

    /**
     * First callback of the chain, run once the text is filled. It starts the avatar load and
     * hands it a ShowNotificationCb that shares this payload and key.
     */
    public static class PrepareCb implements Callback2 {

        ChatNotifier dispatcher;
        NotificationPayload payload;
        int key;

        PrepareCb(ChatNotifier dispatcher, NotificationPayload payload, int key) {
            this.dispatcher = dispatcher;
            this.payload = payload;
            this.key = key;
        }

        @Override
        public void run() {
            dispatchPrepared(dispatcher, payload, new ShowNotificationCb(this));
        }

        public static class ShowNotificationCb implements Callback2 {

            private PrepareCb prepareCb;

            ShowNotificationCb(PrepareCb prepareCb) {
                this.prepareCb = prepareCb;
            }

            @Override
            public void run() {
                // Always asks for high priority; the dispatcher's buildNotification then applies
                // the time-of-day rule.
                Notification notification = prepareCb.dispatcher.buildNotification(prepareCb.payload.buildNotification(NotificationCompat.PRIORITY_HIGH));
                // 如果build处理后返回null，表示放弃通知
                if (notification != null) {
                    NotificationManager notificationManager = (NotificationManager) prepareCb.dispatcher.context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        // The tag and key together identify the notification, so a new message in
                        // the same talk replaces the one shown.
                        notificationManager.notify("im-notification", prepareCb.key, notification);
                    }
                }
            }
        }
    }

    /**
     * Receives the talk partner's info and fills the payload text before running the callback. A
     * Group result needs a second batch lookup for member names.
     */
    public static class UserInfoCb implements ContactsManager.GetUserInfoCb {

        ChatNotifier dispatcher;
        NotificationPayload payload;
        Message message;
        Callback2 callback;
        Message.MessageUserInfo sender;

        UserInfoCb(ChatNotifier dispatcher, NotificationPayload payload, Message message, Callback2 callback, Message.MessageUserInfo sender) {
            this.dispatcher = dispatcher;
            this.payload = payload;
            this.message = message;
            this.callback = callback;
            this.sender = sender;
        }

        @Override
        public void done(int status, String err, UserInfo userInfo) {
            // One-to-one case: the partner's avatar is the only URL and the plain text is the
            // ticker. Location, evaluation card, contact request and default contact card messages
            // get a templated phrase with the partner's name instead.
            if (userInfo instanceof Contact) {
                payload.avatarUrls = new String[]{userInfo.avatar};
                payload.ticker = message.getMsgContent().getPlainText();
                if (message.getMsgContent() instanceof IMLocationMsg) {
                    payload.ticker = userInfo.getNameToShow() + "分享了一个地理位置";
                } else if (message.getMsgContent() instanceof IMEvaluationCard1Msg || message.getMsgContent() instanceof IMEvaluationCard2Msg) {
                    payload.ticker = userInfo.getNameToShow() + "邀请您进行评价";
                } else if (message.getMsgContent() instanceof IMUniversalCard7Msg) {
                    payload.ticker = message.getMsgContent().getPlainText();
                } else if (message.getMsgContent() instanceof IMProvideCardContactInfoMsg) {
                    payload.ticker = userInfo.getNameToShow() + "邀请您提供联系方式";
                } else if (message.getMsgContent() instanceof IMDefaultContactInfoMsg) {
                    payload.ticker = userInfo.getNameToShow() + "的联系方式";
                }

                payload.text = payload.ticker;
                callback.run();
            } else if (userInfo instanceof Group) {
                // Appends the group name to the title with a dash, or a generic word when the name
                // is empty.
                payload.title += "-" + (TextUtils.isEmpty(userInfo.getName()) ? "群聊" : userInfo.getName());

                HashSet<Pair> pairs = new HashSet<>();
                // At most the first four members are collected for the batch lookup.
                for (int i = 0; i < ((Group) userInfo).getMembers().size() && i < 4; i++) {
                    GroupMember member = (GroupMember) ((Group) userInfo).getMembers().get(i);
                    pairs.add(new Pair(member.getId(), member.getSource()));
                }
                boolean atMe = false;
                // Stops at the first entry that targets the current user, leaving atMe true. The
                // other mentioned users are added to the lookup only when no entry mentioned the
                // current user.
                if (message.atInfoArray != null) {
                    HashSet<Pair> mentioned = new HashSet<>();
                    for (Message.AtInfo atInfo : message.atInfoArray) {
                        // sources from 10000 up always count as mentioning the current user
                        atMe = atInfo.userSource >= 10000
                                || WChatClient.at(dispatcher.baseId).isSelf(atInfo.userId, atInfo.userSource);
                        if (atMe) {
                            break;
                        }
                        Pair pair = new Pair(atInfo.userId, atInfo.userSource);
                        mentioned.add(pair);
                    }
                    if (!atMe && !mentioned.isEmpty()) {
                        pairs.addAll(mentioned);
                    }
                }

                // The sender is added when the text needs it, that is for
                // MessageUtils.isGroupOtherMsg messages or when atMe is true.
                if (MessageUtils.isGroupOtherMsg(message) || atMe) {
                    pairs.add(new Pair(sender.mUserId, sender.mUserSource));
                }
                WChatClient.at(dispatcher.baseId).getContactsManager().getUserInfoBatchAsync(pairs,
                        new BatchUserInfoCb(this, atMe, userInfo));
            } else {
                // Neither a Contact nor a Group, which includes a null result: plain text only and
                // no avatar URLs.
                payload.ticker = message.getMsgContent().getPlainText();
                payload.text = payload.ticker;
                callback.run();
            }
        }

        /**
         * Builds the group notification text from the batch result. The me field is the Group from
         * UserInfoCb, so the casts below hold.
         */
        public static class BatchUserInfoCb implements ContactsManager.UserInfoBatchCb {

            UserInfoCb userInfoCb;
            boolean atMe;
            UserInfo me;

            BatchUserInfoCb(UserInfoCb userInfoCb, boolean atMe, UserInfo me) {
                this.userInfoCb = userInfoCb;
                this.atMe = atMe;
                this.me = me;
            }

            @Override
            public void onGetUserInfoBatch(int status, String errMsg, List<UserInfo> list) {
                // On success each returned user is matched to a group member, which gets the
                // contact attached, and the sender's display name is recorded.
                if (status == 0 && list != null && !list.isEmpty()) {
                    String senderDisplayName = "";
                    for (UserInfo userInfo : list) {

                        boolean needSender = atMe || MessageUtils.isGroupOtherMsg(userInfoCb.message);
                        GroupMember groupMember = null;
                        // When the sender is needed the whole member list is scanned; otherwise
                        // only the first four members, the ones UserInfoCb collected, are scanned.
                        for (int i = 0; i < ((Group) me).getMembers().size() && (needSender || i < 4); i++) {
                            GroupMember member = (GroupMember) ((Group) me).getMembers().get(i);
                            if (TextUtils.equals(userInfo.getId(), member.getId()) && userInfo.getSource() == member.getSource()) {
                                groupMember = member;
                                member.setContact((Contact) userInfo);
                                break;
                            }
                        }
                        if (needSender && TextUtils.equals(userInfo.getId(), userInfoCb.sender.mUserId)
                                && userInfo.getSource() == userInfoCb.sender.mUserSource) {
                            // The group member name is preferred; the user's own name is used only
                            // when the sender is not among the scanned members.
                            if (groupMember == null) {
                                senderDisplayName = userInfo.getName();
                            } else {
                                senderDisplayName = groupMember.getName();
                            }
                        }
                    }

                    StringBuilder msgTextWithRealName = new StringBuilder(userInfoCb.message.getMsgContent().getPlainText());
                    if (userInfoCb.message.atInfoArray != null) {
                        Message.AtInfo[] atInfos = userInfoCb.message.atInfoArray.clone();
                        // Replaces from the end of the text so earlier ranges keep their offsets.
                        Arrays.sort(atInfos, new Comparator<Message.AtInfo>() {
                            @Override
                            public int compare(Message.AtInfo a, Message.AtInfo b) {
                                return Integer.compare(b.startPosition, a.startPosition);
                            }
                        });
                        // Each mention range whose user is a group member becomes "@" plus the
                        // display name plus a space, but only when the name is non-empty and the
                        // range lies inside the text. Example: "@x hi" with range 0 to 2 and the
                        // name Amy becomes "@Amy  hi".
                        for (Message.AtInfo asked : atInfos) {
                            for (GroupMember member : ((Group) me).getMembers()) {
                                if (asked.userSource == member.getSource() && TextUtils.equals(asked.userId, member.getId())) {
                                    String remark = member.getNameToShow();
                                    if (!TextUtils.isEmpty(remark) && asked.startPosition >= 0 && asked.endPosition <= msgTextWithRealName.length()
                                            && asked.startPosition < asked.endPosition) {
                                        msgTextWithRealName.replace(asked.startPosition, asked.endPosition, "@" + remark + " ");
                                    }
                                }
                            }
                        }
                    }
                    // The order of prefixes matters: sender name and colon go first, then the
                    // mention marker goes in front of them, giving the marker followed by
                    // "Bob:hello".
                    if (MessageUtils.isGroupOtherMsg(userInfoCb.message) && !TextUtils.isEmpty(senderDisplayName)) {
                        msgTextWithRealName.insert(0, ":").insert(0, senderDisplayName);
                    }
                    if (atMe) {
                        msgTextWithRealName.insert(0, "[有人@我]");
                    }
                    userInfoCb.payload.ticker = msgTextWithRealName.toString();
                    // Location and evaluation card messages replace the whole text with a
                    // templated phrase using the sender name, which is empty if the sender was not
                    // resolved.
                    if (userInfoCb.message.getMsgContent() instanceof IMLocationMsg) {
                        userInfoCb.payload.ticker = senderDisplayName + "分享了一个地理位置";
                    } else if (userInfoCb.message.getMsgContent() instanceof IMEvaluationCard1Msg || userInfoCb.message.getMsgContent() instanceof IMEvaluationCard2Msg) {
                        userInfoCb.payload.ticker = senderDisplayName + "邀请您进行评价";
                    }
                    userInfoCb.payload.text = userInfoCb.payload.ticker;

                    // The group's own avatar is used when it is set; otherwise GroupPreviewHelper
                    // builds up to four URLs, which loadAvatar combines into one bitmap.
                    if (!TextUtils.isEmpty(me.avatar)) {
                        userInfoCb.payload.avatarUrls = new String[]{me.avatar};
                    } else {
                        userInfoCb.payload.avatarUrls = GroupPreviewHelper.buildAvatarUrls(
                                (Group) me, 4, NetworkImageView.imageSize);
                    }
                    userInfoCb.callback.run();
                } else {
                    // On failure or an empty list: plain text with the mention marker when atMe is
                    // true. Avatar URLs stay null unless the group has its own avatar, and the
                    // launcher icon is then used.
                    if (atMe) {
                        userInfoCb.payload.ticker = "[有人@我]" + userInfoCb.message.getMsgContent().getPlainText();
                    } else {
                        userInfoCb.payload.ticker = userInfoCb.message.getMsgContent().getPlainText();
                    }
                    userInfoCb.payload.text = userInfoCb.payload.ticker;
                    if (!TextUtils.isEmpty(me.avatar)) {
                        userInfoCb.payload.avatarUrls = new String[]{me.avatar};
                    }
                    userInfoCb.callback.run();
                }
            }
        }
    }
}
