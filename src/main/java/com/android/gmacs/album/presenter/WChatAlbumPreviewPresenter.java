/*
 * Drives an album preview tied to an Android lifecycle. It loads the client's talk list, asks
 * AlbumLoader for album beans of those talks, fetches any group members the beans need, and hands
 * the beans to a PreviewView through ThreadUtil.runOnUiThread. An inner lifecycle observer
 * registers for global message deletions on create. After a successful delete it reloads that
 * contact's beans and splices them into the current list in place. On destroy it drops the view
 * and lifecycle and marks the presenter destroyed, after which loadTalks does nothing.
 */
package com.android.gmacs.album.presenter;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.media.ThreadUtil;
import app.talk.GroupPreviewHelper;
import app.userinfo.UserInfoCache;
import com.android.gmacs.album.model.WChatAlbumBean;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.pair.TalkOtherPair;
import com.common.gmacs.parse.talk.Talk;

import db.BaseTalkItem;
import db.TalkItem;
import db.TalkViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WChatAlbumPreviewPresenter extends AlbumLoader {

    /**
     * Stays 0 unless the four-argument constructor sets it. It picks the WChatClient used for
     * talks, bean loads and the user info cache.
     */
    public int clientId = 0;
    public List<WChatAlbumBean> albumBeans;
    public PreviewView view;
    /**
     * Cleared by the ON_DESTROY handler and checked in loadGroupMembers, which runs from a loader
     * callback.
     */
    public volatile Lifecycle lifecycle;
    /**
     * Set when a constructor rejects its arguments or on ON_DESTROY; once it is true, loadTalks
     * returns at once.
     */
    public boolean destroyed;
    public GridConfig gridConfig;

    public interface PreviewView {
        /**
         * 需要重新绘制View调用
         */
        void onRefresh();

        /**
         * beans请求完成，重新绑定View调用
         *
         * @param beans 联系人头像和聊天记录
         */
        void onBeansLoaded(List<WChatAlbumBean> beans);
    }

    /**
     * A null owner, an already destroyed lifecycle or a null gridConfig leaves the presenter
     * marked destroyed, with no observer and a null view.
     */
    @MainThread
    public WChatAlbumPreviewPresenter(LifecycleOwner owner, GridConfig gridConfig, PreviewView view) {
        if (owner == null || owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED
                || gridConfig == null) {
            destroyed = true;
            return;
        }

        this.view = view;
        this.gridConfig = gridConfig;
        lifecycle = owner.getLifecycle();
        // clientId still holds its initial 0 here, so this constructor watches deletions on client
        // 0.
        lifecycle.addObserver(new InternalImpl(clientId));
    }

    /**
     * Same checks as the other constructor, but clientId is set before the observer is created, so
     * deletions are watched on that client.
     */
    @MainThread
    public WChatAlbumPreviewPresenter(int clientId, LifecycleOwner owner, GridConfig gridConfig, PreviewView view) {
        if (owner == null || owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED
                || gridConfig == null) {
            destroyed = true;
            return;
        }

        this.clientId = clientId;
        this.view = view;
        this.gridConfig = gridConfig;
        lifecycle = owner.getLifecycle();
        lifecycle.addObserver(new InternalImpl(clientId));
    }

    private void clearCachesAndRefresh() {
        // albumBeans must be non-null here. Each bean's cache is cleared before the view redraws
        // after remote contacts arrive.
        for (WChatAlbumBean bean : albumBeans) {
            bean.clearCache();
        }
        if (view != null) {
            view.onRefresh();
        }
    }

    private void loadGroupMembers(final List beans) {
        // Null once the owner is destroyed, so beans that arrive after ON_DESTROY are dropped.
        if (lifecycle == null) {
            return;
        }
        List<GroupMember> groupMemberList = new ArrayList<>();
        for (Object o : beans) {
            WChatAlbumBean bean = (WChatAlbumBean) o;
            // Each bean reports the group members it still needs; null means none.
            List<GroupMember> toFetch = bean.collectGroupMemberToFetch();
            if (toFetch != null) {
                groupMemberList.addAll(toFetch);
            }
        }

        if (!groupMemberList.isEmpty()) {
            UserInfoCache uic = UserInfoCache.getInstanceFor(WChatClient.at(clientId));
            // Local results post the beans to the view; remote results then clear the caches and
            // redraw, so beans are first shown with whatever is cached.
            uic.fillContacts(groupMemberList, new UserInfoCache.BatchCallback() {
                @Override
                public void onLocalLoaded() {
                    postSetBeans(beans);
                }

                @Override
                public void onRemoteLoaded() {
                    postRefresh();
                }
            });
        } else {
            // With nothing to fetch, the beans go straight to the view.
            postSetBeans(beans);
        }
    }

    /**
     * Keeps the list itself rather than a copy, so the view and the later splices in
     * replaceBeansForUser all work on this same list object.
     */
    private void setBeansAndNotify(List beans) {
        this.albumBeans = beans;
        if (view != null) {
            view.onBeansLoaded(beans);
        }
    }

    @MainThread
    public void loadTalks() {
        if (destroyed) {
            return;
        }

        WChatClient client = WChatClient.at(clientId);
        // Loads this client's talks, passing GroupPreviewHelper.SYSTEM_TALK_TYPES to the view
        // model, and continues in onTalksLoaded.
        TalkViewModel.getInstance(client, GroupPreviewHelper.SYSTEM_TALK_TYPES)
                .getTalkListAsync(talks -> onTalksLoaded(talks));
    }

    public final void postSetBeans(final List<WChatAlbumBean> beans) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setBeansAndNotify(beans);
            }
        });
    }

    public final void postRefresh() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearCachesAndRefresh();
            }
        });
    }

    /**
     * Only BaseTalkItem entries with a non-null Talk become pairs. The request size is
     * maxBeansPerTalk times messagesPerBean; for example, 4 beans of 3 messages asks for 12
     * messages.
     */
    private void onTalksLoaded(List talks) {
        List<TalkOtherPair> otherPairs = new ArrayList<>();
        for (Object object : talks) {
            TalkItem talkItem = (TalkItem) object;
            if (talkItem instanceof BaseTalkItem) {
                BaseTalkItem baseTalkItem = (BaseTalkItem) talkItem;
                Talk talk = baseTalkItem.getTalk();
                if (talk != null) {
                    TalkOtherPair otherPair = new TalkOtherPair(talk.mTalkOtherUserId,
                            talk.mTalkOtherUserSource, talk.mShopParams);
                    otherPairs.add(otherPair);
                }
            }
        }
        loadAlbumBeansByClientId(clientId, otherPairs, gridConfig.showTypes, gridConfig.maxBeansPerTalk * gridConfig.messagesPerBean
                , gridConfig.messagesPerBean, gridConfig.maxBeansPerTalk, new AlbumBeansCallback() {
            @Override
            public void onBeansLoaded(List<WChatAlbumBean> beans) {
                loadGroupMembers(beans);
            }
        });
    }

    /**
     * Observes the owner's lifecycle and message deletions for its own clientId, which each
     * presenter constructor fills from the presenter's clientId at that moment.
     */
    public class InternalImpl implements LifecycleObserver, MessageManager.DeleteMsgListener {
        public int clientId = 0;

        public InternalImpl() {

        }

        public InternalImpl(int clientId) {
            this.clientId = clientId;
        }

        /**
         * ON_ANY routes every event here, but only create and destroy are handled. On destroy, the
         * cleared lifecycle and view make later loads stop in loadGroupMembers and skip view
         * calls.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
        public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
            switch (event) {
                case ON_CREATE:
                    WChatClient.at(clientId).getMessageManager().addGlobalDeleteMsgListener(this);
                    break;
                case ON_DESTROY:
                    lifecycle.removeObserver(this);
                    lifecycle = null;
                    view = null;
                    destroyed = true;

                    WChatClient.at(clientId).getMessageManager().removeGlobalDeleteMsgListener(this);
                    break;
            }
        }

        /**
         * Replaces the contiguous run of beans for one contact, starting at its first bean, with
         * freshly built beans. For example, A,A,B with a new A' gives A',B; if the contact has no
         * beans yet, the new ones are appended.
         */
        private void replaceBeansForUser(final String userId, final int source, final List beans) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // With no list yet, the first load has not reached the view, so this result is
                    // dropped.
                    if (albumBeans == null) {
                        return;
                    }

                    // Without any bean of this contact, the new beans are appended at the end.
                    int indexOfUser = albumBeans.size();
                    // Step 1: find position of first bean from this contact
                    for (int i = 0; i < albumBeans.size(); ++i) {
                        WChatAlbumBean bean = albumBeans.get(i);
                        if (bean.userInfo != null
                                && TextUtils.equals(userId, bean.userInfo.getId())
                                && source == bean.userInfo.getSource()) {
                            indexOfUser = i;
                            break;
                        }
                    }

                    // Step 2: Remove old album beans.
                    while (indexOfUser < albumBeans.size()) {
                        WChatAlbumBean bean = albumBeans.get(indexOfUser);
                        if (bean.userInfo == null
                                || !TextUtils.equals(userId, bean.userInfo.getId())
                                || source != bean.userInfo.getSource()) {
                            break;
                        }
                        albumBeans.remove(indexOfUser);
                    }

                    // Step 3: Insert new album beans.
                    albumBeans.addAll(indexOfUser, beans);

                    // Step 4: Refresh.
                    if (view != null) {
                        view.onBeansLoaded(albumBeans);
                    }

                }
            });
        }

        @Override
        public void onAfterDeleteMessage(int code, String desc, final String userId, final int source, long contextId) {
            if (code != 0) {
                return;
            }
            loadAlbumBeansByClientId(clientId, Collections.singletonList(new TalkOtherPair(userId, source, null)),
                    gridConfig.showTypes,
                    gridConfig.maxBeansPerTalk * gridConfig.messagesPerBean,
                    gridConfig.messagesPerBean, gridConfig.maxBeansPerTalk, new AlbumBeansCallback() {
                        @Override
                        public void onBeansLoaded(List<WChatAlbumBean> beans) {
                            replaceBeansForUser(userId, source, beans);
                        }
                    });
        }
    }

}
