/*
 * Follows one user or group, identified by userId and userSource on the client
 * WChatClient.at(clientId), and forwards updates to a UserInfoListener. registerListener asks
 * UserInfoCache to load the info with this object as callback, and subscribeEvents registers an
 * inner EventBusSubscriber that routes UserInfoEvent and RemarkEvent on the main thread. Both
 * paths end in onUserInfoChanged or the remark update, which change the stored userInfo and call
 * notifyListener. unregisterListener undoes both registrations and drops the listener.
 */
package userinfo;

import android.text.TextUtils;

import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.contact.Remark;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.utils.GLog;

import app.userinfo.OrderCommandListener;
import app.userinfo.UserInfoCache;
import app.chat.event.RemarkEvent;
import app.chat.event.UserInfoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoObserver implements OrderCommandListener {
    public interface UserInfoListener {
        void onUserInfoUpdated(UserInfo userInfo);
    }

    public String tag = UserInfoObserver.class.getSimpleName();

    /**
     * Stays 0 unless the four-argument constructor is used.
     */
    public int clientId = 0;
    public UserInfoListener listener;
    public String userId;
    public int userSource;
    public UserInfo userInfo;

    public UserInfoObserver(UserInfoListener listener, String userId, int userSource) {
        this.listener = listener;
        this.userId = userId;
        this.userSource = userSource;
    }

    public UserInfoObserver(int clientId, UserInfoListener listener, String userId, int userSource) {
        this.clientId = clientId;
        this.listener = listener;
        this.userId = userId;
        this.userSource = userSource;
    }

    public void registerListener() {
        if (isValid()) {
            UserInfoCache.getInstanceFor(WChatClient.at(clientId)).loadUserInfo(userId, userSource, this);
        }
    }

    public final boolean isValid() {
        // A source of -1 marks the observer invalid, and registerListener then does nothing.
        return !TextUtils.isEmpty(userId) && userSource != -1;
    }

    public void unregisterListener() {
        UserInfoCache.getInstanceFor(WChatClient.at(clientId)).removeCallback(userId, userSource, this);
        // With listener null, any later callback reaches notifyListener and does nothing.
        listener = null;
        if (subscriber != null) {
            subscriber.unregisterBus();
            subscriber = null;
        }
    }

    public void onUserInfoChangedEvent(UserInfoEvent userInfoEvent) {
        final WChatClient wChatClient = WChatClient.at(clientId);
        // Events from another client are ignored, so observers on different clients do not react
        // to each other's updates.
        if (null == wChatClient || null == userInfoEvent
                || null == userInfoEvent.getClient()
                || !wChatClient.equals(userInfoEvent.getClient())) {
            GLog.d(tag, "onUserInfoChangedEvent: This client is null or this event is null or this event not belong this client!");
            return;
        }

        onUserInfoChanged(userInfoEvent.getUserInfo());
    }

    @Override
    public void onUserInfoChanged(UserInfo u) {
        if (u == null) {
            return;
        }
        // An exact match on id and source replaces the stored info; a Group then has its members'
        // contacts filled, and both onLocalLoaded and onRemoteLoaded notify the listener.
        if (TextUtils.equals(u.getId(), userId) && userSource == u.getSource()) {
            userInfo = u;
            if (userInfo instanceof Group) {
                UserInfoCache cache = UserInfoCache.getInstanceFor(WChatClient.at(clientId));
                cache.fillContacts(((Group) userInfo).getMembers(), new UserInfoCache.BatchCallback() {
                    @Override
                    public void onLocalLoaded() {
                        notifyListener();
                    }

                    @Override
                    public void onRemoteLoaded() {
                        notifyListener();
                    }
                });
            } else {
                notifyListener();
            }
        } else if (u instanceof Contact && userInfo instanceof Group) {
            for (GroupMember gm : ((Group) userInfo).getMembers()) {
                if (TextUtils.equals(u.getId(), gm.getId())
                        && u.getSource() == gm.getSource()) {
                    gm.setContact((Contact) u);
                    notifyListener();
                    break;
                }
            }
        }
    }

    public final void notifyListener() {
        if (listener != null) {
            listener.onUserInfoUpdated(userInfo);
        }
    }

    public EventBusSubscriber subscriber;

    public final void updateUserRemarkInfoByEvent(RemarkEvent event) {
        final WChatClient wChatClient = WChatClient.at(clientId);
        if (null == wChatClient
                || null == event
                || null == event.getClient()
                || !wChatClient.equals(event.getClient())) {
            GLog.d(tag, "updateUserRemarkInfoByEvent: This client is null or this event is null or this event not belong this client!");

            return;
        }

        Remark remark = event.getRemark();
        // Before any info has loaded, userInfo is null, neither branch runs and the remark is not
        // applied.
        if (userInfo instanceof Contact) {
            // 单聊
            if (userId.equals(event.getContactId()) &&
                    userSource == event.getType()) {
                // 填接口数据
                userInfo.remark = remark;
                // 刷新UI
                notifyListener();
            }
        } else if (userInfo instanceof Group) {
            // Group chat: the remark goes to the first member whose id and source match the
            // event's contact id and type.
            for (GroupMember gm : ((Group) userInfo).getMembers()) {
                if (event.getContactId().equals(gm.getId()) &&
                        event.getType() == gm.getSource()) {
                    gm.setRemark(remark);
                    notifyListener();
                    break;
                }
            }
        }
    }

    /**
     * Registered with EventBus in place of the observer; as an inner class it keeps the observer
     * reachable while registered, until unregisterBus runs from unregisterListener.
     */
    public final class EventBusSubscriber {
        public void registerBus() {
            EventBus.getDefault().register(this);
        }

        public void unregisterBus() {
            EventBus.getDefault().unregister(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onGetUserInfo(UserInfoEvent userInfoEvent) {
            onUserInfoChangedEvent(userInfoEvent);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRemark(RemarkEvent event) {
            updateUserRemarkInfoByEvent(event);
        }
    }

    public void subscribeEvents() {
        // The null check makes repeated calls register only once.
        if (subscriber == null) {
            subscriber = new EventBusSubscriber();
            subscriber.registerBus();
        }
    }
}
