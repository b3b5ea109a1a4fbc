/*
 * Gives greenrobot EventBus a prebuilt table of subscriber methods, so registration can look them
 * up instead of scanning each class. The static block fills SUBSCRIBER_INDEX through putIndex when
 * the class loads. EventBus later queries the table through getSubscriberInfo with the class being
 * registered. Each entry names its handler by a string and an event type, so renaming a handler or
 * changing its parameter type must be mirrored here.
 */
package nordenia.config;

import com.android.gmacs.activity.GmacsBrandServiceListActivity;
import com.android.gmacs.activity.GmacsContactRemarkActivity;
import com.android.gmacs.activity.GmacsGroupListActivity;
import com.android.gmacs.activity.GmacsNewFriendsActivity;
import com.android.gmacs.activity.WChatInviteDetailActivity;
import com.android.gmacs.chat.view.GmacsChatActivity;
import com.android.gmacs.conversation.view.ConversationListFragment;
import com.android.gmacs.fragment.ContactListFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import app.chat.event.ClientCallbackEvent;
import app.chat.event.ClientEvent;
import app.chat.event.ClientTimestampEvent;
import app.chat.event.ContactListResult;
import app.chat.event.FriendAcceptEvent;
import app.chat.event.FunctionConfigEvent;
import app.chat.event.GroupListEvent;
import app.chat.event.JoinGroupEvent;
import app.chat.event.MessageEvent;
import app.chat.event.MessageListEvent;
import app.chat.event.MessageSendEvent;
import app.chat.event.NameHolder;
import app.chat.event.PublicContactListEvent;
import app.chat.event.RemarkEvent;
import app.chat.event.UserInfoEvent;
import userinfo.UserInfoObserver;

/**
 * Maps each subscriber class to its event handler methods, all delivered on the main thread.
 */
public class GmacsEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class. It is a plain HashMap, so putIndex replaces any earlier entry for
     * the same class.
     */
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX = new HashMap<>();

    static {

        // The true flag tells EventBus to also check superclasses of GmacsChatActivity. The
        // activity has five handlers, one for each event type.
        putIndex(new SimpleSubscriberInfo(GmacsChatActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPAFunctionConfigEvent", FunctionConfigEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageUploading", MessageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateCardContentForSpecificMessage", MessageSendEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAiTools", NameHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshMessageExtend", ClientCallbackEvent.class, ThreadMode.MAIN),
        }));

        // UserInfoEvent goes both here (onGetGroupInfo) and to UserInfoObserver.EventBusSubscriber
        // (onGetUserInfo), and each registered subscriber gets its own call.
        putIndex(new SimpleSubscriberInfo(WChatInviteDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetGroupInfo", UserInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onJoinGroupResult", JoinGroupEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(GmacsBrandServiceListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPubAccountsEvent", PublicContactListEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ConversationListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateTalk", ClientEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(GmacsGroupListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGroupListChanged", GroupListEvent.class, ThreadMode.MAIN),
        }));

        // The nested class has its own Class object, so this entry serves only that class and not
        // UserInfoObserver itself.
        putIndex(new SimpleSubscriberInfo(UserInfoObserver.EventBusSubscriber.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetUserInfo", UserInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRemark", RemarkEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(GmacsNewFriendsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoadRequestFriendHistoryMessage", MessageListEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNewFriendsAcceptReceived", FriendAcceptEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ContactListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onContactListChanged", ContactListResult.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFriendUnreadCount", ClientTimestampEvent.class, ThreadMode.MAIN),
        }));

        // RemarkEvent reaches both this activity and UserInfoObserver.EventBusSubscriber, each
        // through a method named onRemark.
        putIndex(new SimpleSubscriberInfo(GmacsContactRemarkActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRemark", RemarkEvent.class, ThreadMode.MAIN),
        }));

    }

    public static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for any class not listed above, which tells EventBus the index has no entry
        // for it.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
