/*
 * Builds, once at class load, a map from each subscriber class to its EventBus subscriber
 * metadata, so EventBus can take the method list from here instead of scanning the class. Each
 * entry names the handler method, its event type and MAIN thread delivery. getSubscriberInfo looks
 * up the exact class registered with EventBus and returns null for classes not listed.
 */
package app.subscriber;

import com.dortefen.wchat.activity.GroupAddFromContactsActivity;
import com.dortefen.wchat.activity.GroupRenameActivity;
import com.dortefen.wchat.activity.MainActivity;
import com.dortefen.wchat.activity.SearchStructureActivity;
import com.rentafen.android.decorate.wchat.activity.SecondAccountActivity;
import com.dortefen.wchat.activity.StructureListActivity;
import com.dortefen.wchat.activity.UpdateGroupInviteCntActivity;
import com.dortefen.wchat.activity.UpdateGroupNickNameActivity;
import com.dortefen.wchat.activity.UpdateGroupNoticeActivity;
import com.dortefen.wchat.activity.WChatContactDetailActivity;
import com.dortefen.wchat.activity.WChatTalkDetailActivity;
import com.dortefen.wchat.fragment.StructureListFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import app.chat.event.ClientTimestampEvent;
import app.chat.event.ContactCountEvent;
import app.chat.event.ContactListResult;
import app.chat.event.FriendAcceptEvent;
import app.chat.event.RemarkEvent;
import app.chat.event.UserInfoEvent;

import app.chat.model.ChatStructureBundle;
import app.chat.model.ChatStructureResult;
import app.chat.model.UploadConfig;
import app.chat.model.UserDetailBundle;

public class EventBusSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class, and a later putIndex for the same class replaces the earlier
     * entry. The map is public and mutable, so entries added at runtime become visible to later
     * lookups.
     */
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true argument tells EventBus to keep checking superclasses for subscriber methods.
        // Each method name must match a declared method on that class with that single event
        // parameter, spelled exactly.
        putIndex(new SimpleSubscriberInfo(StructureListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStructureInfoResponse", ChatStructureResult.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SecondAccountActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFriendUnreadCountEvent", ClientTimestampEvent.class, ThreadMode.MAIN),
        }));

        // Several group screens declare the same handler name for ContactCountEvent. Each is
        // listed separately because lookup is per exact class.
        putIndex(new SimpleSubscriberInfo(UpdateGroupNickNameActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onKickedOutOfGroupCommandReceived", ContactCountEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(UpdateGroupNoticeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onKickedOutOfGroupCommandReceived", ContactCountEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(StructureListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStructureInfoResponse", ChatStructureResult.class, ThreadMode.MAIN),
        }));

        // The onNewVersion entry passes priority 0 and sticky true, so on registration the last
        // posted UploadConfig sticky event is delivered right away on the main thread.
        putIndex(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFriendUnreadCountEvent", ClientTimestampEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNewVersion", UploadConfig.class, ThreadMode.MAIN, 0, true),
        }));

        // This class's handler is spelled onSearchStructureResponce, while
        // GroupAddFromContactsActivity lists onSearchStructureResponse. Each string has to match
        // its own class's method.
        putIndex(new SimpleSubscriberInfo(SearchStructureActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSearchStructureResponce", ChatStructureBundle.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(WChatContactDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserInfoResponce", UserDetailBundle.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onContactListChanged", ContactListResult.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetOtherUserInfo", UserInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRemark", RemarkEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAddContactMsg", FriendAcceptEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(WChatTalkDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onKickedOutOfGroupCommandReceived", ContactCountEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(GroupRenameActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onKickedOutOfGroupCommandReceived", ContactCountEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(GroupAddFromContactsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onContactListChanged", ContactListResult.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onStructureInfoResponse", ChatStructureResult.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSearchStructureResponse", ChatStructureBundle.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onKickedOutOfGroupCommandReceived", ContactCountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetUserInfo", UserInfoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(UpdateGroupInviteCntActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onKickedOutOfGroupCommandReceived", ContactCountEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Uses getSubscriberClass as the key, so one SubscriberInfo covers all handler methods of that
     * class.
     */
    public static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A miss and a hit both return what the map holds, so unlisted classes give null.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
