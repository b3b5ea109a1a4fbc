/*
 * Gives EventBus a prebuilt table of subscriber classes and their handler methods, so registration
 * can look handlers up by class. The static block fills one shared map when the class is
 * initialized, and getSubscriberInfo only reads it. Each entry lists a method name, its event type
 * and a thread mode. Every handler listed here is delivered on the Android main thread.
 */
package com.android.gmacs;

import com.android.gmacs.activity.GmacsBrandServiceListActivity;
import com.android.gmacs.activity.GmacsContactRemarkActivity;
import com.android.gmacs.activity.GmacsGroupListActivity;
import com.android.gmacs.activity.GmacsNewFriendsActivity;
import com.android.gmacs.activity.WChatInviteDetailActivity;
import com.android.gmacs.chat.view.GmacsChatActivity;
import com.android.gmacs.conversation.view.ConversationListFragment;
import com.android.gmacs.event.AcceptFriendEvent;
import com.android.gmacs.event.ChatSessionEvent;
import com.android.gmacs.event.ClientEvent;
import com.android.gmacs.event.ContactListsEvent;
import com.android.gmacs.event.GroupListEvent;
import com.android.gmacs.event.InviteErrorEvent;
import com.android.gmacs.event.MessageEvent;
import com.android.gmacs.event.MessageListEvent;
import com.android.gmacs.event.MessageStatusEvent;
import com.android.gmacs.event.PAFunctionConfigEvent;
import com.android.gmacs.event.PublicContactListEvent;
import com.android.gmacs.event.TimestampEvent;
import com.android.gmacs.event.TokenHolder;
import com.android.gmacs.event.UserInfoEvent;
import com.android.gmacs.event.UserRemarkEvent;
import com.android.gmacs.fragment.ContactListFragment;
import com.android.gmacs.presenter.UserInfoPresenter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class GmacsEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class. put replaces an earlier entry, so a class listed twice keeps only
     * its last method list.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // true tells EventBus to also look at superclasses. Each name must match a method in that
        // class taking exactly the listed event type, or EventBus cannot resolve it.
        putSubscriberInfo(new SimpleSubscriberInfo(WChatInviteDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetGroupInfo", UserInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onJoinGroupResult", InviteErrorEvent.class, ThreadMode.MAIN),
        }));

        // Entries are per class, so the nested receiver is listed on its own rather than through
        // the presenter.
        putSubscriberInfo(new SimpleSubscriberInfo(UserInfoPresenter.EventReceiver.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetUserInfo", UserInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRemark", UserRemarkEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(GmacsNewFriendsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoadRequestFriendHistoryMessage", MessageListEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNewFriendsAcceptReceived", AcceptFriendEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(GmacsBrandServiceListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPubAccountsEvent", PublicContactListEvent.class, ThreadMode.MAIN),
        }));

        // The event type, not the method name, decides which of the two handlers EventBus calls.
        putSubscriberInfo(new SimpleSubscriberInfo(ContactListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onContactListChanged", ContactListsEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFriendUnreadCount", TimestampEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(ConversationListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateTalk", ClientEvent.class, ThreadMode.MAIN),
        }));

        // UserRemarkEvent also appears in the receiver's entry above. One posted remark event
        // therefore reaches registered instances of both classes.
        putSubscriberInfo(new SimpleSubscriberInfo(GmacsContactRemarkActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRemark", UserRemarkEvent.class, ThreadMode.MAIN),
        }));

        // A handler added to this activity without a matching line here is missing from the index.
        putSubscriberInfo(new SimpleSubscriberInfo(GmacsChatActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPAFunctionConfigEvent", PAFunctionConfigEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageUploading", MessageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateCardContentForSpecificMessage", MessageStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAiTools", TokenHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshMessageExtend", ChatSessionEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(GmacsGroupListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGroupListChanged", GroupListEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * The key is the class that the info object reports, not one passed in separately.
     */
    private static void putSubscriberInfo(SubscriberInfo subscriberInfo) {
        SUBSCRIBER_INDEX.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    /**
     * Returns null for any class not in the map, which EventBus takes to mean there is no index
     * entry.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
