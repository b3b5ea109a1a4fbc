/*
 * Maintains a locally cached window of message items for one conversation and feeds it to a
 * ChatView. Page requests go to the client's message and recent-talk managers, and their callbacks
 * move onto one shared single-thread executor. There, appendItems and prependItems merge pages
 * into messageItems, trim it toward maxMsgCount, move the oldestMsg/newestMsg boundaries and
 * recompute hasMoreOlder/hasMoreNewer before posting list snapshots to the main thread. init
 * attaches one TalkEventListener for receive, send, insert, delete, talk-list and login-user
 * events, and onLoggedIn starts the first talk and history load. destroy detaches the listener and
 * sets destroyed, which queued tasks check before touching state, then clears the window.
 */
package com.dortefen.wchat.logic.chat.vm;

import android.text.TextUtils;

import im.chat.BaseChatPresenter;
import im.chat.ChatPresenterRegistry;

import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.IMessageManager;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.core.RecentTalkManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.Pair;
import com.common.gmacs.parse.pair.TalkOtherPair;
import com.common.gmacs.parse.talk.Talk;
import com.common.gmacs.utils.GLog;

import app.chat.TalkSessionState;
import db.TalkViewModel;
import app.userinfo.FetchRequest;
import app.userinfo.FetchRequestBatch;
import app.userinfo.OrderCommandListener;
import app.userinfo.UserInfoCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 聊天以及聊天室的适配器类
 */
public class ChatVM extends BaseChatPresenter implements ChatModel {

    public static final String TAG = "ChatVM";

    /**
     * Codes passed to onMessageListChanged so the view knows how the list changed.
     */
    private static final int REFRESH_RESET = 0;
    /**
     * PREPEND follows an older page fetched with a real anchor, while RESET follows the first page
     * requested with anchor -1. APPEND follows a newer page, INSERT a received or locally inserted
     * message, SAVE a saved one, DELETE a removal and UPDATE replaced content.
     */
    private static final int REFRESH_PREPEND = 1;
    private static final int REFRESH_APPEND = 2;
    private static final int REFRESH_INSERT = 3;
    private static final int REFRESH_SAVE = 4;
    private static final int REFRESH_DELETE = 5;
    private static final int REFRESH_UPDATE = 6;

    private TalkOtherPair otherPair;//存储当前会话
    private TalkViewModel talkRepository;//当前会话的数据仓库
    /**
     * Filled only by the listener's onUserInfoChanged, so it stays null until the user info cache
     * answers.
     */
    private UserInfo userInfo;//会话对方的用户信息
    private ShopParams shopParams;//存储当前会话的接待关系
    private String draftMsg;//草稿消息
    private int noReadMsgCount;//未读消息的个数
    /**
     * Filled only by onLoginUserInfoChanged, so it stays null until that event fires.
     */
    private Contact contact;//当前登陆用户的信息

    /**
     * Taken from the session state. Above zero, the first load is built around this id. resetState
     * sets it back to 0, so a later load starts from the newest page.
     */
    private long startMsgId;//开始消息的MsgId
    private int pageSize;//每页加载的数据量
    private int talkType;//会话类型
    /**
     * Clamped to 100..200 in initialize. appendItems and prependItems trim the window when it
     * grows past this value.
     */
    private int maxMsgCount;//对话面板最多支持显示的数据量

    /**
     * Exposed through getLastMsgId and refreshed from talk-list changes, which send onLoadFinished
     * when the value moves.
     */
    private long otherShowedLastMsgId;//让对方已经阅读到最后一条消息的消息id
    /**
     * Anchor for loadNewerMessages, which fetches the page after it. It also decides where the
     * view's last sent message is placed.
     */
    private long lastShowedMsgId;//自己阅读到最后一条消息的消息id

    private ChatView viewCallback;//聊天界面的接口

    private volatile boolean destroyed;//某些方法开启了线程，会存在销毁Activity之后线程还在工作中，通过此变量可以阻止已没用的线程继续操作
    /**
     * Set by setTyping and reported by isLoading. While true, incoming messages for this talk are
     * acknowledged at once instead of raising receivedInBackground.
     */
    private volatile boolean talking;//记录当前工作状态是否在聊天状态

    private volatile Message oldestMsg;//最老的一条数据
    private volatile Message newestMsg;//最新的一条数据
    /**
     * -1 means no latest id is known. Apart from resetState and setLatestMsgId after a deletion,
     * it only grows, through updateLatestMsgId.
     */
    private volatile long latestMsgId = -1;//最新一条消息的Msgid,供同步刷新使用
    /**
     * Both flags are recomputed by updateRefreshFlags from isOldestEdge and isAtLatest.
     * clearMessages and refresh return at once while the matching flag is false.
     */
    private volatile boolean hasMoreOlder = true;//是否还有老数据。
    private volatile boolean hasMoreNewer = true;//是否还有新数据。
    /**
     * Raised when a message for this talk arrives while not talking. setTyping(true) acknowledges
     * and clears it, and destroy acknowledges if it is still set.
     */
    private boolean receivedInBackground;//是否在聊天的期间处于离线状态。

    /**
     * A value of 10000 or more switches on the group-member paths in fetchGroupMembers,
     * releaseMessageItem and getGroupMember.
     */
    private int otherSource;
    private String otherId;

    /**
     * Set by loadNewerMessages to 1 when the extra sent message sits before the last fetched one,
     * and to 0 otherwise. markRead later passes it to notifyScrollTo.
     */
    private int scrollIndex;//定位item在List中的位置;
    /**
     * A second list, kept apart from messageItems. loadNewerMessages fills it, getMessages exposes
     * it, and markRead moves it into messageItems and nulls it.
     */
    private List<MessageItem> displayItems;//展示的消息列表

    /**
     * Core size 0, maximum 1 and an unbounded queue give at most one worker thread, so submitted
     * tasks run one at a time in submission order. The thread ends after 10 idle seconds. The
     * field is static, so all ChatVM instances share this queue.
     */
    private static final ThreadPoolExecutor EXECUTOR =  new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * One instance serves every registration, so destroy can remove exactly the listeners that
     * init added.
     */
    private final TalkEventListener eventListener = new TalkEventListener();
    /**
     * Local ids of temporary messages inserted by sendMessage; deleteLocalMessages asks the store
     * to delete each of them.
     */
    private final Set<Long> sentLocalIds = new HashSet<Long>();

    /**
     * Index 0 is meant to be the oldest item. Trimming sorts the list ascending by id, and the
     * ends of the list are then read as the window boundaries.
     */
    private RemoveRangeArrayList<MessageItem> messageItems = new RemoveRangeArrayList<MessageItem>();

    /**
     * ArrayList.removeRange is protected. Overriding it as public lets the trim code drop a whole
     * block of items in one call.
     */
    private class RemoveRangeArrayList<T> extends ArrayList<T> {
        @Override
        public void removeRange(int fromIndex, int toIndex) {
            super.removeRange(fromIndex, toIndex);
        }

    }

    /**
     * The base class receives the talk id that the client derives from the other pair before any
     * field here is set.
     */
    public ChatVM(WChatClient client, TalkSessionState state, ChatView viewCallback) {
        super(client, client.getTalkIdByOtherShop(state.otherPair));
        this.initialize(client, state, viewCallback);
    }

    /**
     * Copies the session state into fields. A null otherPair leaves otherId null, otherSource 0
     * and shopParams null, and later calls pass these values on as they are.
     */
    private void initialize(WChatClient client, TalkSessionState state, ChatView viewCallback) {
        this.client = client;
        otherPair = state.otherPair;
        startMsgId = state.timestamp;
        pageSize = state.pageSize;
        talkType = state.type;
        maxMsgCount = state.maxCount;

        // Example: a requested maxCount of 50 becomes 100, 500 becomes 200, and 150 is kept.
        if (maxMsgCount < 100) {
            maxMsgCount = 100;
        } else if (maxMsgCount > 200) {
            maxMsgCount = 200;
        }

        talkRepository = state.listener;
        this.viewCallback = viewCallback;

        if (otherPair != null) {
            otherId = otherPair.getOtherId();
            otherSource = otherPair.getOtherSource();
            shopParams = otherPair.getShopParams();
        }
        // Registered under getTargetId so that findById can return this instance; destroy removes
        // the entry.
        ChatPresenterRegistry.registerPresenter(getTargetId(), this);
    }

    /**
     * Forgets the window boundaries so the next load acts as a first load, and sets both hasMore
     * flags back to true.
     */
    private void resetState() {
        oldestMsg = null;
        newestMsg = null;
        latestMsgId = -1;
        startMsgId = 0;

        hasMoreOlder = true;
        hasMoreNewer = true;
    }

    //进入会话界面，会加载会话的相关信息
    private void loadTalkAndHistory() {
        // The talk lookup may finish asynchronously, so the history request below starts without
        // waiting for the talk's draft, unread count or last-read ids.
        loadTalkOrFallback();
        // When nothing is loaded yet, clearMessages asks for the page before anchor -1, which
        // HistoryBeforeTask treats as a first load. A positive startMsgId instead builds the
        // window around that id.
        if (startMsgId <= 0) {
            clearMessages();//查询最近消息
        } else if (startMsgId > 0){
            loadInitialMessages();
        }
    }

    private void loadInitialMessages() {
        loadMessagesAroundId(startMsgId, new LocalMsgLoadCallback(this));
    }

    /**
     * Chains three requests: the message with this id, then the page before it, then the page
     * after it. HistoryPageMergeCallback combines the results and hands them to cb.
     */
    private void loadMessagesAroundId(long id, LoadMessagesCallback cb) {
        if (client == null ) {
            GLog.e(TAG, "WChatClient为空，请检查是否初始化成功");
            return;
        }
        client.getMessageManager(shopParams).getMessagesAsync(otherId, otherSource, new long[]{id}, new HistoryPageLoadCallback(this, id, cb));
    }

    /**
     * Prefers the talk cached in the repository. It falls back to an async query when there is no
     * repository or the repository holds no talk for this id.
     */
    private void loadTalkOrFallback() {
        if (client == null) {
            return;
        }
        if (talkRepository != null) {
            Talk t = talkRepository.getTalkById(client.getTalkIdByOtherShop(otherPair));
            if (t != null) {
                onTalkLoaded(t);
                return;
            }
        }

        loadTalk();
    }

    private void loadTalk() {
        if (client == null ) {
            GLog.e(TAG, "WChatClient为空，请检查是否初始化成功");
            return;
        }
        client.getRecentTalkManager(shopParams).getTalkByIdAsync(otherId, otherSource, new RecentTalkManager.GetTalkByIdCb() {
            @Override
            public void done(int code, String desc, final Talk talk) {
                // A reply that arrives after destroy is dropped.
                if (destroyed) {
                    return;
                }

                onTalkLoaded(talk);
            }
        });
    }

    /**
     * The field copies run on the executor, after any tasks already queued there. A null talk
     * changes nothing.
     */
    private void onTalkLoaded(final Talk talk) {
        if (talk == null) {
            return;
        }

        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                draftMsg = talk.mDraftBoxMsg;
                otherShowedLastMsgId = talk.otherShowedLastMsgId;
                lastShowedMsgId = talk.lastShowedMsgId;
                talkType = talk.mTalkType;
                noReadMsgCount = (int) talk.mNoReadMsgCount;
                // A reload notice is sent only when messages are already in the window.
                if (!messageItems.isEmpty()) {
                    notifyReloadTalk();
                }
                notifyDraftChanged();
                updateLatestMsgId(talk.getLastMessage());
                // The messages after the last-read id are fetched only on an entry without a start
                // id, with unread messages and a known last-read id.
                if (startMsgId <= 0) {
                    if (talk.mNoReadMsgCount > 0)
                    {
                        if (talk.lastShowedMsgId > 0) {
                            loadNewerMessages();
                        }
                    }
                }
            }
        });
    }


    /**
     * Only moves latestMsgId forward. Example: at 10, a message with id 8 leaves it at 10 and one
     * with id 12 sets it to 12; a null message is ignored.
     */
    private void updateLatestMsgId(Message message) {
        if (message != null && message.mMsgId >= latestMsgId) {
            latestMsgId = message.mMsgId;
        }
    }


    /**
     * Unlike updateLatestMsgId, this can move the value back, which onMessageRemoved needs after
     * the latest message is deleted.
     */
    private void setLatestMsgId(long msgId) {
        latestMsgId = msgId;
    }

    /**
     * Fetches a page after lastShowedMsgId. The result becomes displayItems rather than part of
     * messageItems, and reaches the view through onUnreadCountLoaded until markRead merges it.
     */
    private void loadNewerMessages() {
        if (client == null ) {
            GLog.e(TAG, "WChatClient为空，请检查是否初始化成功");
            return;
        }
        client.getMessageManager(shopParams).getMessagesAfterMessageIdAsync(
                otherId, otherSource, lastShowedMsgId, pageSize, new MessageManager.GetHistoryMsgCb() {
                    @Override
                    public void done(final int code, final String msg, final List<Message> messages) {
                        getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                // A failed or empty reply leaves displayItems unchanged.
                                if (code != 0 || messages == null || messages.isEmpty()) {
                                    return;
                                }
                                if (viewCallback != null) {
                                    Message lastMessage = messages.get(messages.size() - 1);
                                    // When the view reports a last sent message, an extra Message
                                    // is built. It copies ids, users, type and update time from
                                    // the last fetched message but carries the view's content and
                                    // send status 6.
                                    IMMessage imMessage = viewCallback.getLastSendMessage();
                                    if (imMessage != null) {
                                        Message message = new Message();
                                        message.mLocalId = lastMessage.mLocalId;
                                        message.mMsgId = lastMessage.mMsgId;
                                        message.mSenderInfo = lastMessage.mSenderInfo;
                                        message.mReceiverInfo = lastMessage.mReceiverInfo;
                                        message.mTalkType = lastMessage.mTalkType;
                                        message.setMsgContent(imMessage);
                                        message.mMsgUpdateTime = lastMessage.mMsgUpdateTime;
                                        message.setMsgSendStatus(6);
                                        // If the last fetched message is the last one read, the
                                        // extra message goes just before it and scrollIndex is 1.
                                        // Otherwise it goes at the end and scrollIndex is 0.
                                        if (lastMessage.mMsgId == lastShowedMsgId) {
                                            messages.add(messages.size() - 1, message);
                                            scrollIndex = 1;
                                        } else {
                                            messages.add(message);
                                            scrollIndex = 0;
                                        }
                                    }
                                    displayItems = toItems(messages);
                                    notifyItemsChanged(displayItems, noReadMsgCount);
                                }
                            }
                        });
                    }
                }
        );
    }

    /**
     * Only with a client and an other pair does it mark the talk active, request the other user's
     * info and attach the listener to talk-list, receive, send, insert, delete and login-user
     * events. super.init runs afterwards in every case.
     */
    @Override
    public void init() {
        if (client != null && otherPair != null) {
            client.getRecentTalkManager(otherPair.getShopParams()).activeTalk(otherId, otherSource);
            UserInfoCache.getInstanceFor(client).fetchUserInfo(otherId, otherSource, shopParams, eventListener);
            client.getRecentTalkManager(otherPair.getShopParams()).registerTalkListChangeListener(eventListener);
            client.getMessageManager(otherPair.getShopParams()).regReceiveMsgListener(eventListener);
            client.getMessageManager(otherPair.getShopParams()).addGlobalSendMsgListener(eventListener);
            client.getMessageManager(otherPair.getShopParams()).addGlobalInsertMsgListener(eventListener);
            client.getMessageManager(otherPair.getShopParams()).addGlobalDeleteMsgListener(eventListener);
            client.getClientManager().addLoginUserInfoListener(eventListener);
        }
        super.init();
    }

    /**
     * viewCallback is nulled first, so notifications already posted to the main thread find no
     * view. If a message arrived while not talking, the talk is acknowledged before the listeners
     * are removed.
     */
    @Override
    public void destroy() {
        super.destroy();
        viewCallback = null;
        ChatPresenterRegistry.unregisterPresenter(getTargetId());
        if (client != null && otherPair != null) {
            client.getRecentTalkManager(otherPair.getShopParams()).deactiveTalk(otherId, otherSource);
            if (receivedInBackground) {
                client.getRecentTalkManager(otherPair.getShopParams()).ackTalkShow(otherId, otherSource);
            }
            client.getRecentTalkManager(otherPair.getShopParams()).unRegisterTalkListChangeListener(eventListener);
            UserInfoCache.getInstanceFor(client).removeCallback(otherId, otherSource, eventListener);
            client.getMessageManager(otherPair.getShopParams()).unregReceiveMsgListener(eventListener);
            client.getMessageManager(otherPair.getShopParams()).removeGlobalSendMsgListener(eventListener);
            client.getMessageManager(otherPair.getShopParams()).removeGlobalDeleteMsgListener(eventListener);
            client.getMessageManager(otherPair.getShopParams()).removeGlobalInsertMsgListener(eventListener);
            client.getClientManager().removeLoginUserInfoListener(eventListener);
        }

        // Set after detaching, so tasks still queued on the executor see it and stop; the clean-up
        // below is queued behind them.
        destroyed = true;
        deleteLocalMessages();
    }

    /**
     * On the executor, releases and clears the window, resets the boundaries, then asks the store
     * to delete each temporary message recorded in sentLocalIds. A null client ends the loop at
     * once.
     */
    private void deleteLocalMessages() {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                clearItems();
                resetState();
                for (Long localId : sentLocalIds) {
                    long id = localId.longValue();
                    if (client == null) {
                        GLog.e(TAG, "WChatClient为空，请检查是否初始化成功");
                        return;
                    }
                    client.getMessageManager(shopParams).deleteMsgByLocalIdAsync(otherId, otherSource, id, null);
                }
            }
        });
    }

    /**
     * Every item is released before the list is cleared, so the cache callbacks registered for
     * group items are removed too.
     */
    private void clearItems() {
        for (MessageItem item : messageItems) {
            releaseMessageItem(item);
        }
        messageItems.clear();
    }

    /**
     * Unsubscribes the item from the user info cache only for a source of 10000 or more and an
     * item whose pairs were set by fetchGroupMembers.
     */
    private void releaseMessageItem(MessageItem item) {
        if (client == null) {
            GLog.e(TAG, "WChatClient为空，请检查是否初始化成功");
        }
        if (otherSource >= 10000 && item != null && item.pairs != null) {
            UserInfoCache.getInstanceFor(client).removeUsers(otherId, otherSource, item.pairs, item);
        }
    }

    /**
     * Reports the talking flag set through setTyping.
     */
    @Override
    public boolean isLoading() {
        return talking;
    }

    /**
     * Acknowledges once, on the switch into talking, if messages arrived in the background.
     * Example: with talking false and receivedInBackground true, setTyping(true) sends ackTalkShow
     * and clears the flag, and a repeated true call sends nothing more.
     */
    @Override
    public void setTyping(boolean typing) {
        if (!talking && typing && receivedInBackground) {
            if (client == null) {
                return;
            }
            client.getRecentTalkManager(shopParams).ackTalkShow(otherId, otherSource);
            receivedInBackground = false;
        }
        talking = typing;
    }

    /**
     * Answers from the user info cache only for a source of 10000 or more, and returns null for
     * any other source.
     */
    @Override
    public GroupMember getGroupMember(String memberId, int type) {
        if (client == null) {
            GLog.e(TAG, "WChatClient为空，请检查是否初始化成功");
        }
        if (otherSource >= 10000) {
            return UserInfoCache.getInstanceFor(client).getGroupMember(otherId, otherSource, memberId, type);
        } else {
            return  null;
        }
    }

    /**
     * When the window stops short of the latest message, the newest page (anchor -1) is fetched
     * and LatestHistoryTask replaces the window. Otherwise the view scrolls to the position after
     * the last item.
     */
    @Override
    public void reload() {
        if (!isAtLatest()) {
            if (client == null) {
                GLog.e(TAG, "WChatClient为空，请检查是否初始化成功");
                return;
            }
            client.getMessageManager(shopParams).getHistoryAsync(otherId, otherSource, -1, pageSize, new LatestHistoryCallback(this));
        } else {
            notifyScrollTo(messageItems.size(), false);
        }
    }

    /**
     * On the executor, merges displayItems into the window. Live items replace matching ones, the
     * window is cleared, the list is prepended and, once group members are fetched, the view
     * scrolls to scrollIndex.
     */
    @Override
    public void markRead() {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (destroyed || displayItems == null || displayItems.isEmpty()) {
                    return;
                }

                syncDisplayedStatus();
                clearItems();
                List<MessageItem> items = displayItems;
                // Nulling the field makes a second call return at the check above, and getMessages
                // then returns null.
                displayItems = null;
                prependItems(items, new DoneCallback() {
                    @Override
                    public void onDone() {
                        notifyScrollTo(scrollIndex, true);
                    }
                });
            }
        });
    }

    /**
     * Swaps each displayed message for the window item with the same local id, so the live
     * instance is kept. Items with send status 6 keep their own entry, because the extra message
     * built in loadNewerMessages shares its local id with a fetched one. The cost is the displayed
     * size times the window size.
     */
    private void syncDisplayedStatus() {
        for (int i = 0; i < displayItems.size(); i++) {
            for (MessageItem item : messageItems) {
                if (displayItems.get(i).getMessage().mLocalId == item.getMessage().mLocalId) {
                    if (displayItems.get(i).getMessage().getSendStatus() == 6) {
                        continue;
                    }
                    displayItems.set(i, item);
                }
            }
        }
    }

    /**
     * Requests the page after the newest local id, or after -1 when nothing is loaded. The anchor
     * travels in NewerHistoryCallback so that NewerHistoryTask can reject the page if the window
     * moved in the meantime.
     */
    @Override
    public void refresh() {
        if (!hasMoreNewer) {
            return;
        }
        final long newestLocalId = getNewestLocalId();
        if (client == null) {
            GLog.e(TAG, "WChatClient为空，请检查是否初始化成功");
            return;
        }
        client.getMessageManager(shopParams).getHistoryAfterAsync(otherId, otherSource, newestLocalId, pageSize, new NewerHistoryCallback(this, newestLocalId));
    }

    /**
     * Requests the page before the oldest local id, or before -1 when nothing is loaded.
     * HistoryBeforeTask prepends that page or treats anchor -1 as a first load.
     */
    @Override
    public void clearMessages() {
        if (!hasMoreOlder) {
            return;
        }

        long oldestLocalId = getOldestLocalId();
        if (client == null) {
            GLog.e(TAG, "WChatClient为空，请检查是否初始化成功");
            return;
        }
        client.getMessageManager(shopParams).getHistoryAsync(otherId, otherSource, oldestLocalId, pageSize, new HistoryBeforeCallback(this, oldestLocalId));
    }

    /**
     * -1 doubles as the first-load anchor when the window is empty.
     */
    private long getOldestLocalId() {
        if (oldestMsg != null) {
            return oldestMsg.mLocalId;
        }
        return -1;
    }

    /**
     * True with nothing loaded or when the oldest message's mLinkMsgId is -3. Its negation is
     * stored as hasMoreOlder.
     */
    private boolean isOldestEdge() {
        return oldestMsg == null || oldestMsg.mLinkMsgId == -3;
    }

    /**
     * Uses the same -1 convention as getOldestLocalId, here as the anchor for the newer page.
     */
    private long getNewestLocalId() {
        if (newestMsg != null) {
            return newestMsg.mLocalId;
        }
        return -1;
    }

    /**
     * Example: with latestMsgId 50, a newest id of 50 gives true and a newest id of 40 gives
     * false; an empty window counts as at latest. Its negation becomes hasMoreNewer, and new
     * messages are appended only while this holds.
     */
    private boolean isAtLatest() {
        return newestMsg == null || newestMsg.mMsgId >= latestMsgId;
    }

    /**
     * With clear, the boundaries are replaced; otherwise they are only widened. Example: window
     * 10..20 plus oldest 5 and newest 15 gives 5..20. A null argument leaves both boundaries
     * unchanged.
     */
    private void updateOldestNewest(boolean clear, Message oldest, Message newest) {
        if (oldest == null || newest == null) {
            return;
        }

        if (clear) {
            oldestMsg = oldest;
            newestMsg = newest;
        } else {
            if (oldestMsg == null || oldestMsg.mMsgId > oldest.mMsgId) {
                oldestMsg = oldest;
            }
            if (newestMsg == null || newestMsg.mMsgId <= newest.mMsgId) {
                newestMsg = newest;
            }
        }
    }

    /**
     * Uses only the first talk that matches this conversation. A deleted talk or an unchanged
     * otherShowedLastMsgId sends nothing, while a changed one sends onLoadFinished.
     */
    private void updateLastShowedFromTalks(List<Talk> talks) {
        if (talks == null || talks.isEmpty()) {
            return;
        }
        for (Talk talk : talks) {
            if (TextUtils.equals(talk.mTalkOtherUserId, otherId) && talk.mTalkOtherUserSource == otherSource) {
                if (talk.isDeleted) {
                    return;
                }
                if (otherShowedLastMsgId != talk.otherShowedLastMsgId) {
                    otherShowedLastMsgId = talk.otherShowedLastMsgId;
                    notifyReloadTalk();
                }
                return;
            }
        }
    }

    /**
     * Adds a page at the end, trims the oldest items above maxMsgCount when the view allows,
     * updates boundaries and flags, and calls cb only after group members are fetched. An empty
     * page returns without calling cb.
     */
    private void appendItems(List<MessageItem> from, DoneCallback cb) {
        if (from == null || from.size() <= 0) {
            return;
        }

        int position = messageItems.size();
        // An empty window means the boundaries are replaced rather than widened.
        boolean clearInsert = messageItems.isEmpty();
        insertItems(from, position);
        if (messageItems.size() > maxMsgCount) {
            // 如果要淘汰最早的消息，首先需要确认当前列表可视范围为留下的消息，不应该是将要淘汰的消息
            final int removeCount = messageItems.size() - maxMsgCount;
            // Example: maxMsgCount 100 and 105 items give removeCount 5, so the view is asked
            // about range 0..4. If it answers false, nothing is removed and the window stays above
            // the cap until a later page arrives.
            if (viewCallback == null || viewCallback.isInRange(0, removeCount - 1)) {
                // Sorting first puts the smallest ids at indices 0..removeCount-1, and those are
                // the items released and removed.
                sortItemsByMsgId(messageItems);
                for (int i = 0; i < messageItems.size() - maxMsgCount; i++) {
                    releaseMessageItem(messageItems.get(i));
                }
                messageItems.removeRange(0, messageItems.size() - maxMsgCount);
                // After a trim, the boundaries are set from the remaining ends instead of being
                // widened, so the removed messages drop out of the window.
                clearInsert = true;
            }
        }

        // Reads the ends of the list as the window, which relies on ascending id order.
        Message oldestMsg = messageItems.get(0).getMessage();
        Message newestMsg = messageItems.get(messageItems.size() -1).getMessage();
        updateOldestNewest(clearInsert, oldestMsg, newestMsg);

        // Computed before the member fetch; refreshView is posted only if either flag flipped.
        final boolean changed = updateRefreshFlags(!isOldestEdge(), !isAtLatest());
        fetchGroupMembers(from, new DoneCallback() {
            @Override
            public void onDone() {
                if (cb != null) {
                    cb.onDone();
                }
                if (changed) {
                    refreshView();
                }
            }
        });
    }

    /**
     * Mirror of appendItems for older pages: it inserts at the front and trims the newest items
     * above maxMsgCount.
     */
    private void prependItems(List<MessageItem> from, DoneCallback cb) {
        if (from == null || from.size() <= 0) {
            return;
        }

        boolean clearInsert = messageItems.isEmpty();
        insertItems(from, 0);
        if (messageItems.size() > maxMsgCount) {
            // 如果要淘汰最新的消息，首先需要确认当前列表可视范围为留下的消息，不应该是将要淘汰的消息
            if (viewCallback == null || viewCallback.isInRange(maxMsgCount - from.size(), messageItems.size() - 1 - from.size())) {
                // Example: maxMsgCount 100, 20 prepended items and 110 in total ask the view about
                // range 80..89. If the answer is true, indices 100..109 are released and removed
                // after sorting.
                sortItemsByMsgId(messageItems);
                for (int i = maxMsgCount; i < messageItems.size(); i++) {
                    releaseMessageItem(messageItems.get(i));
                }
                messageItems.removeRange(maxMsgCount, messageItems.size());
                clearInsert = true;
            }
        }

        Message oldestMsg = messageItems.get(0).getMessage();
        Message newestMsg = messageItems.get(messageItems.size() -1).getMessage();
        updateOldestNewest(clearInsert, oldestMsg, newestMsg);

        final boolean changed = updateRefreshFlags(!isOldestEdge(), !isAtLatest());
        fetchGroupMembers(from, new DoneCallback() {
            @Override
            public void onDone() {
                if (cb != null) {
                    cb.onDone();
                }
                if (changed) {
                    refreshView();
                }
            }
        });
    }

    /**
     * Each item goes in at the same fixed index, so the page ends up reversed. Example: [A, B, C]
     * at position 0 into [X] gives [C, B, A, X], so a page that arrives newest first ends up
     * ascending.
     */
    private void insertItems(List<MessageItem> from, int position) {
        if (from.isEmpty()) {
            return;
        }
        if (client == null) {
            GLog.e(TAG, "WChatClient为空，请检查是否初始化成功");
        }
        // A self-sent message whose UUID is still in the manager's sending map is swapped for the
        // Message object in that map, so the item and the manager refer to the same instance.
        ConcurrentHashMap<String, Message> sendingMap = client.getMessageManager(shopParams).getSendingMessageMap();
        boolean empty = sendingMap == null || sendingMap.isEmpty();
        for (int i = 0; i < from.size(); i++) {
            MessageItem item = from.get(i);
            Message message = item.getMessage();
            // An item without a message is skipped and not added.
            if (message == null) {
                continue;
            }
            if (!empty && message.isSentBySelf && !TextUtils.isEmpty(message.mUUID)) {
                Message sendingMessage = sendingMap.get(message.mUUID);
                if (sendingMessage != null) {
                    item.setMessage(sendingMessage);
                }
            }
            messageItems.add(position, item);
        }
    }

    /**
     * Stores both flags when either differs and returns whether anything changed, so callers post
     * setLoading only on a change.
     */
    private boolean updateRefreshFlags(boolean updateOlder, boolean updateNewer) {
        boolean changed = hasMoreOlder != updateOlder || hasMoreNewer != updateNewer;
        if (changed) {
            hasMoreOlder = updateOlder;
            hasMoreNewer = updateNewer;
        }
        return changed;
    }

    /**
     * Builds one item per message, in the same order. The view may build its own item, and a
     * DefaultMessageItem is used when it returns null or there is no view.
     */
    private List<MessageItem> toItems(List<Message> messages) {
        List<MessageItem> items = new ArrayList<MessageItem>(messages.size());
        for (Message message : messages) {
            MessageItem item = viewCallback != null ? viewCallback.createItem(message) : null;
            if (item == null) {
                item = new DefaultMessageItem();
            }
            item.setMessage(message);
            items.add(item);
        }
        return items;
    }

    /**
     * For sources of 10000 or more, collects each item's members to fetch into one batch whose
     * onDone calls cb. Each item keeps its pairs so that releaseMessageItem can unsubscribe it
     * later. With no batch, cb runs at once on the calling thread.
     */
    private void fetchGroupMembers(List<MessageItem> items, DoneCallback cb) {
        FetchRequestBatch batch = null;
        if (otherSource >= 10000) {
            for (final MessageItem item : items) {
                HashSet<Pair> userSet = item.collectGroupMemberToFetch();
                if (userSet != null && !userSet.isEmpty()) {
                    item.pairs = userSet;
                    if (batch == null) {
                        batch = new FetchRequestBatch() {
                            @Override
                            public void onDone() {
                                if (cb != null) {
                                    cb.onDone();
                                }
                            }
                        };
                    }
                    FetchRequest request = new FetchRequest(otherId, otherSource, userSet, item); //批量获取群成员信息
                    batch.add(request);
                }
            }
            if (batch != null && batch.getSize() > 0) {
                batch.execute(client);
            }
        }
        if (batch == null && cb != null) {
            cb.onDone();
        }
    }

    /**
     * Returns otherId, not the talk id passed to the base class.
     */
    @Override
    public String getTalkId() {
        return otherId;
    }

    @Override
    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public Contact getContact() {
        return contact;
    }

    @Override
    public int getOtherSource() {
        return otherSource;
    }

    @Override
    public String getDraftMsg() {
        return draftMsg;
    }

    /**
     * Returns the id the other side has read up to, not latestMsgId.
     */
    @Override
    public long getLastMsgId() {
        return otherShowedLastMsgId;
    }

    @Override
    public ShopParams getShopParams() {
        return shopParams;
    }

    /**
     * Null after markRead and before loadNewerMessages succeeds.
     */
    @Override
    public List<MessageItem> getMessages() {
        return displayItems;
    }

    @Override
    public int getTalkType() {
        return talkType;
    }

    @Override
    public int getNoReadMsgCount() {
        return noReadMsgCount;
    }

    @Override
    public boolean hasMoreOlder() {
        return hasMoreOlder;
    }

    @Override
    public boolean hasMoreNewer() {
        return hasMoreNewer;
    }

    //插入临时消息
    @Override
    public void sendMessage(Message.MessageUserInfo from, Message.MessageUserInfo to, String uuid, IMMessage imMessage) {
        // Checks the temporary message's ends against this talk before inserting it. In
        // SHOP_KH_ROLE, the caller's from object is overwritten in place with the shop identity
        // and the receiver must be the other party. In a group talk, the receiver must be the
        // group. Otherwise, sender and receiver must be the two participants in either direction.
        if (imMessage == null) {
            GLog.e(TAG, "临时消息为空");
            return;
        }

        if (from == null || from.mUserId == null) {
            GLog.e(TAG, "临时消息的发送方信息非法");
            return;
        }
        if (to == null || to.mUserId == null) {
            GLog.e(TAG, "临时消息的接收方信息非法");
            return;
        }

        if (getRole() == Gmacs.RoleType.SHOP_KH_ROLE.getRoleType()) {
            //以客服身份聊天
            from.mUserId = shopParams.getShopId();
            from.mUserSource = shopParams.getShopSource();

            if (!to.mUserId.equals(otherId) || to.mUserSource != otherSource) {
                GLog.e(TAG, "客服身份，临时消息的接收方必须是用户");
                return;
            }


        } else if (Gmacs.TalkType.TALKTYPE_GROUP.getValue() == talkType) {
            //以用户身份 群聊天
            if (!to.mUserId.equals(otherId)) {
                GLog.e(TAG, "群聊临时消息的接收方必须是群");
                return;
            }
        } else {
            boolean match = to.mUserId.equals(client.getUserId()) && to.mUserSource == client.getSource()
                    && from.mUserId.equals(otherId) && from.mUserSource == otherSource;
            if (!match) {
                match = from.mUserId.equals(client.getUserId()) && from.mUserSource == client.getSource()
                && to.mUserId.equals(otherId) && to.mUserSource == otherSource;
            }
            if (!match) {

                GLog.e(TAG, "非群聊，临时消息的接收方和发送方必须是聊天双方");
                return;
            }
        }

        if (client == null) {
            GLog.e(TAG, "WChatClient为空，请检查是否初始化成功");
            return;
        }
        // The callback runs on the executor. If the ChatVM was destroyed in the meantime, the
        // inserted message is deleted right away. Otherwise its local id is recorded for deletion
        // on teardown and it goes through the normal insert handling.
        client.getMessageManager(shopParams).insertTempMessage(talkType, from, to, uuid, imMessage, new MessageManager.InsertLocalMessageCb() {
            @Override
            public void onInsertLocalMessage(final int code, final String desc, final Message message) {
                getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (message == null) {
                            return;
                        }
                        if (destroyed) {
                            client.getMessageManager(shopParams).deleteMsgByLocalIdAsync(otherId, otherSource, message.mLocalId, null);
                        } else {
                            sentLocalIds.add(message.mLocalId);
                            handleInsertLocalMessage(code, desc, message);
                        }
                    }
                });
            }
        });
    }

    /**
     * Copies messageItems on the calling thread, so the main thread receives a list that later
     * executor work cannot change.
     */
    private void notifyScrollTo(final int position, final boolean immediately) {
        final List<MessageItem> snapshot = new ArrayList<MessageItem>(messageItems);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (viewCallback != null) {
                    viewCallback.onMessageFocusChanged(snapshot, position, immediately);
                }
            }
        });
    }

    /**
     * Reads draftMsg when the main-thread task runs, and sends nothing for an empty draft.
     */
    private void notifyDraftChanged() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(draftMsg) && viewCallback != null) {
                    viewCallback.onDraftLoaded(draftMsg);
                }
            }
        });
    }

    /**
     * Each notify method posts to the main thread and checks viewCallback there, so after destroy
     * the notifications have no effect.
     */
    private void notifyReloadTalk() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (viewCallback != null) {
                    viewCallback.onLoadFinished();
                }
            }
        });

    }

    private void notifyLoadFailed(final int code, final String desc) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (viewCallback != null) {
                    viewCallback.onError(code, desc);
                }
            }
        });
    }

    /**
     * Sends a snapshot of the window together with one of the REFRESH_ codes.
     */
    private void notifyRefresh(final int type) {
        final List<MessageItem> snapshot = new ArrayList<MessageItem>(messageItems);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (viewCallback != null) {
                    viewCallback.onMessageListChanged(snapshot, type);
                }
            }
        });
    }

    private void notifyErrorResult(final int code, final String desc) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (viewCallback != null) {
                    viewCallback.onNotice(code, desc);
                }
            }
        });
    }

    private void notifyUserInfo(final UserInfo userInfo) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (viewCallback != null) {
                    viewCallback.onUserLoaded(userInfo);
                }
            }
        });
    }

    private void notifyUserInfoChanged(final UserInfo userInfo) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (viewCallback != null) {
                    viewCallback.onUserChanged(userInfo);
                }
            }
        });
    }

    /**
     * Passes the unread count loaded with the talk together with the newer-page items.
     */
    private void notifyItemsChanged(final List<MessageItem> items, final int readCount) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (viewCallback != null) {
                    viewCallback.onUnreadCountLoaded(items, readCount);
                }
            }
        });
    }

    private void notifySendMessageResult(final Message message, final int code, final String desc) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (viewCallback != null) {
                    viewCallback.onSendMessageResult(message, code, desc);
                }
            }
        });
    }

    /**
     * Example: shop id s with source 9999 in a conversation with s at source 9999 gives
     * SHOP_KH_ROLE, and another party with a non-negative source gives SHOP_KF_ROLE. A missing
     * client, a shop source other than 9999, an empty otherId or a negative otherSource gives
     * OTHER_ROLE.
     */
    @Override
    public int getRole() {
        if (client != null && (shopParams != null && !TextUtils.isEmpty(shopParams.getShopId())) && shopParams.getShopSource() == 9999){
                if (!TextUtils.isEmpty(otherId) && otherSource >= 0) {
                    if (otherId.equals(shopParams.getShopId()) && otherSource == shopParams.getShopSource()) {
                        // 客服身份
                        return Gmacs.RoleType.SHOP_KH_ROLE.getRoleType();
                    } else {
                        return Gmacs.RoleType.SHOP_KF_ROLE.getRoleType();
                    }
                } else {
                    return Gmacs.RoleType.OTHER_ROLE.getRoleType();
                }

        } else {
            return Gmacs.RoleType.OTHER_ROLE.getRoleType();
        }
    }

    /**
     * On the executor, picks window messages whose show type is in types, plus text messages that
     * quote an image, in window order. It hands them to callback on the main thread. Content with
     * show type text is cast to IMTextMsg.
     */
    @Override
    public void loadMessages(final String[] types, final LoadCallback callback) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<Message> temp = new ArrayList<Message>();
                for (MessageItem item :
                        messageItems) {
                    if (item != null) {
                        Message message = item.getMessage();
                        if (message == null) {
                            continue;
                        }
                        if (message.getMsgContent().getShowType().equals("text") && ((IMTextMsg) message.getMsgContent()).imQuoteContent != null && (((IMTextMsg) message.getMsgContent()).imQuoteContent).quotedShowType.equals("image")) {
                            temp.add(message);
                            continue;
                        }
                        for (String type :
                                types) {
                            if (message.getMsgContent().getShowType().equals(type)) {
                                temp.add(message);
                                break;
                            }
                        }
                    }
                }
                if (callback != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoaded(temp);
                        }
                    });
                }
            }
        });
    }

    /**
     * Bubble sort, ascending by id and stable for equal ids. Example: [5, 3, 9] becomes [3, 5, 9].
     * The cost is quadratic in the window size.
     */
    private static void sortItemsByMsgId(List<MessageItem> items) {
        for (int i = 0; i < items.size() - 1; i++ ) {
            for (int k = 0; k < items.size() - 1 - i; k++) {
                if (items.get(k).getMsgId() > items.get(k+1).getMsgId()) {
                    MessageItem message = items.get(k);
                    items.set(k, items.get(k + 1));
                    items.set(k + 1, message);
                }
            }
        }
    }

    /**
     * Looks up the registry entry under the key, and the cast expects that entry to be a ChatVM.
     */
    public final static ChatVM findById(String uuid) {
        return (ChatVM) ChatPresenterRegistry.getPresenter(uuid);
    }

    /**
     * Shared by all instances, so one conversation's work can queue behind another's.
     */
    public static ThreadPoolExecutor getExecutor() {
        return EXECUTOR;
    }

    /**
     * Signals that a merge, including any group member fetch, has finished.
     */
    static interface DoneCallback {
        void onDone();
    }

    /**
     * pos is the number of newer-page messages placed at the front of data.
     */
    static interface LoadMessagesCallback {
        void onLoaded(int pos, List<Message> data);
    }

    /**
     * Requests no group members, so fetchGroupMembers leaves it out of the batch.
     */
    private class DefaultMessageItem extends MessageItem {

        @Override
        public void onGroupMemberInfoChanged(GroupMember groupMember) {
            // do nothing
        }

        @Override
        public HashSet<Pair> collectGroupMemberToFetch() {
            return null;
        }
    }

    /**
     * Forwards message, send, insert, delete and talk-list events to the executor, where each task
     * returns if destroyed is set. User-info and login-user changes run on the calling thread
     * instead.
     */
    private class TalkEventListener
            implements MessageManager.ReceiveMsgListener, MessageManager.SendIMMsgListener,
            MessageManager.DeleteMsgListener, MessageManager.InsertLocalMessageCb,
            RecentTalkManager.TalkChangeListener, ClientManager.LoginUserInfoListener,
            OrderCommandListener {

        @Override
        public void onLoginUserInfoChanged(Contact userInfo) {
            if (destroyed) {
                return;
            }
            contact = userInfo;
            notifyUserInfoChanged(userInfo);
        }

        @Override
        public void onSendMessageResult(final Message message, final int code, final String desc) {
            getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    handleSendResult(message, code, desc);
                }
            });
        }

        @Override
        public void onTalkListChanged(final List<Talk> talklist) {
            getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    updateLastShowedFromTalks(talklist);
                }
            });
        }

        @Override
        public void msgReceived(final List<Message> messages) {
            getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    handleMessagesReceived(messages);
                }
            });
        }

        @Override
        public void onInsertLocalMessage(final int code, final String desc, final Message message) {
            getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    handleInsertLocalMessage(code, desc, message);
                }
            });
        }

        @Override
        public void onUserInfoChanged(UserInfo userInfo) {
            if (destroyed) {
                return;
            }
            ChatVM.this.userInfo = userInfo;
            notifyUserInfo(userInfo);
        }

        @Override
        public void onAfterDeleteMessage(final int code, final String desc, final String otherUserId, final int otherSource, final long localId) {
            getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    handleMessageDeleted(code, desc, otherUserId, otherSource, localId);
                }
            });
        }

        @Override
        public void onAfterSaveMessage(final Message message, final int code, final String desc) {
            getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    handleMessageSaved(message, code, desc);
                }
            });
        }

    }

    /**
     * Starts loading the talk and its history.
     */
    @Override
    public void onLoggedIn() {
        loadTalkAndHistory();
    }

    /**
     * Clears the window and deletes the temporary messages, as destroy does, but leaves destroyed
     * false so the instance keeps working.
     */
    @Override
    public void onLoggedOut() {
        deleteLocalMessages();
    }

    @Override
    public void onUserChanged() {
        deleteLocalMessages();
    }

    /**
     * For a message of this talk, acknowledges the talk when it is the only status-3 message in
     * the window. It then moves latestMsgId and the boundaries and passes the result to the view.
     */
    private void handleSendResult(Message message, int code, String desc) {
        if (message == null) {
            return;
        }

        if (isForThisTalk(message)) {
            if (hasOnlyOneSending(message)) {
                if (client == null) {
                    GLog.e(TAG, "WChatClient为空，请检查是否初始化成功");
                    return;
                }
                client.getRecentTalkManager(shopParams).ackTalkShow(otherId, otherSource);
            }
            updateLatestMsgId(message);
            updateOldestAfterInsert(message);
            notifySendMessageResult(message, code, desc);
        }
    }

    /**
     * True only when the message has status 3 and no more than one window item has status 3.
     * Example: two window items at status 3 give false.
     */
    private boolean hasOnlyOneSending(Message message) {
        if (message != null && message.getSendStatus() == 3) {
            int sendingCount = 0;
            for (MessageItem item : messageItems) {
                if (item.getMessage().getSendStatus() == 3) {
                    sendingCount++;
                    if (sendingCount > 1) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Extends newestMsg when the message id is at least the current newest id. The oldest is
     * rescanned only when the oldest item is this same local message and its stored id is below
     * the message's id. Example: oldest local id 7 with id 0, plus a result carrying id 120,
     * triggers the scan.
     */
    private void updateOldestAfterInsert(Message message) {
        if (message == null) {
            return;
        }
        if (newestMsg == null || message.mMsgId >= newestMsg.mMsgId) {
            newestMsg = message;
        }
        if (oldestMsg == null || oldestMsg.mLocalId != message.mLocalId || oldestMsg.mMsgId >= message.mMsgId) {
            return;
        }
        Message oldest = null;
        for (MessageItem item : messageItems) {
            if (oldest == null) {
                oldest = item.getMessage();
            } else if (oldest.mMsgId > item.getMessage().mMsgId) {
                oldest = item.getMessage();
            }
        }
        oldestMsg = oldest;
    }

    /**
     * inLatest is read before latestMsgId moves, so the message is appended only when the window
     * already reached the latest message. An unread insert is acknowledged while talking and
     * otherwise marked as received in the background.
     */
    private void handleInsertLocalMessage(int code, String desc, Message message) {
        if (message == null || code != 0) {
            return;
        }

        if (isForThisTalk(message)) {
            boolean inLatest = isAtLatest();
            updateLatestMsgId(message);
            if (inLatest) {
                List<Message> temp = new ArrayList<Message>(1);
                temp.add(message);
                List<MessageItem> items = toItems(temp);
                appendItems(items, new DoneCallback() {
                    @Override
                    public void onDone() {
                        notifyRefresh(REFRESH_INSERT);
                    }
                });
                GLog.d(TAG, "onInsertLocalMessage msgReadStatus=" + message.getReadStatus() + "receivedMessageInBackground=" + receivedInBackground + "onInsertLocalMessage isTalking=" + talking);
                if (message.getReadStatus() == 0) {
                    if (isLoading()) {
                        if (client == null) {
                            return;
                        }
                        client.getRecentTalkManager(shopParams).ackTalkShow(otherId, otherSource);
                    } else {
                        receivedInBackground = true;
                    }
                }
            }
        }
    }

    /**
     * Follows the same append rule as handleInsertLocalMessage, without any acknowledgement.
     */
    private void handleMessageSaved(Message message, int code, String desc) {
        if (message == null) {
            return;
        }

        if (isForThisTalk(message)) {
            boolean inLatest = isAtLatest();
            updateLatestMsgId(message);
            if (inLatest) {
                List<Message> temp = new ArrayList<Message>(1);
                temp.add(message);
                List<MessageItem> items = toItems(temp);
                appendItems(items, new DoneCallback() {
                    @Override
                    public void onDone() {
                        notifyRefresh(REFRESH_SAVE);
                    }
                });
            }
        }
    }

    /**
     * Acts only on a successful delete for this conversation with a positive local id. It scans
     * from the newest end and removes the first matching item.
     */
    private void handleMessageDeleted(int code, String desc, String otherUserId, int otherSource, long localId) {
        if (!TextUtils.equals(otherId, otherUserId) || otherSource != this.otherSource || code != 0) {
            return;
        }
        if (localId <= 0) {
            return;
        }

        for (int i = messageItems.size() - 1; i >= 0; i--) {
            MessageItem item = messageItems.get(i);
            Message message = item.getMessage();
            if (message.mLocalId == localId) {
                message.isDeleted = true;
                messageItems.remove(i);
                releaseMessageItem(item);
                onMessageRemoved(message);
                notifyRefresh(REFRESH_DELETE);
                return;
            }
        }
    }

    /**
     * Example: with latestMsgId 50, deleting id 50 while the remaining newest is 48 sets
     * latestMsgId to 48, so isAtLatest stays true. An emptied window sets it to -1.
     */
    private void onMessageRemoved(Message message) {
        if (oldestMsg == null || newestMsg == null || message == null) {
            return;
        }
        // 删除的消息为最老的消息或最新的消息，需要更新剩余消息里面最老的和最新的
        if (oldestMsg.mLocalId == message.mLocalId || newestMsg.mLocalId == message.mLocalId) {
            Message oldest = null;
            Message newest = null;
            for (MessageItem item : messageItems) {
                if (oldest == null || oldest.mMsgId > item.getMessage().mMsgId) {
                    oldest = item.getMessage();
                }
                if (newest == null || newest.mMsgId <= item.getMessage().mMsgId) {
                    newest = item.getMessage();
                }
            }
            oldestMsg = oldest;
            newestMsg = newest;
        }
        if (message.mMsgId != latestMsgId) {
            return;
        }
        if (newestMsg != null) {
            setLatestMsgId(newestMsg.mMsgId);
        } else {
            setLatestMsgId(-1);
        }
    }

    /**
     * Keeps the anchor the request used, so the task can tell a first load (-1) from an older page
     * and detect a stale reply.
     */
    private class HistoryBeforeCallback implements MessageManager.GetHistoryMsgCb {

        private final long beforeId;
        private final ChatVM chatVM;

        HistoryBeforeCallback(ChatVM chatVM, long beforeId) {
            this.chatVM = chatVM;
            this.beforeId = beforeId;
        }

        @Override
        public void done(final int code, final String desc, final List<Message> messages) {
            getExecutor().execute(new HistoryBeforeTask(this, messages, code, desc));
        }

    }

    private class HistoryBeforeDoneCallback implements DoneCallback {

        private final HistoryBeforeTask task;

        HistoryBeforeDoneCallback(HistoryBeforeTask task) {
            this.task = task;
        }

        @Override
        public void onDone() {
            if (task.callback.beforeId == -1) {
                notifyRefresh(REFRESH_RESET);
            } else {
                notifyRefresh(REFRESH_PREPEND);
            }
        }

    }

    private class HistoryBeforeTask implements Runnable {

        private final HistoryBeforeCallback callback;

        private final int code;
        private final String desc;
        private final List<Message> messages;

        HistoryBeforeTask(HistoryBeforeCallback callback, List<Message> messages, int code, String desc) {
            this.callback = callback;

            this.code = code;
            this.desc = desc;
            this.messages = messages;
        }

        @Override
        public void run() {
            if (callback.chatVM.destroyed) {
                return;
            }
            if (messages != null && messages.size() > 0) {
                long oldestLocalId = callback.chatVM.getOldestLocalId();
                // Anchor -1 marks a first-load page, and its first message is taken as the newest
                // for latestMsgId.
                if (callback.beforeId == -1) {
                    updateLatestMsgId(messages.get(0));
                    // If the window already holds items, page messages whose local id is already
                    // shown are removed. Example: a window holding local id 5 and a page [7, 6, 5]
                    // leaves [7, 6]. A page emptied this way makes prependItems return without any
                    // refresh.
                    if (callback.beforeId != oldestLocalId) {
                        for (int i = 0; i < messages.size(); i++) {
                            for (MessageItem item:messageItems) {
                                if (item == null) {
                                    continue;
                                }
                                Message msg = item.getMessage();
                                if (msg != null && msg.mLocalId == messages.get(i).mLocalId) {
                                    messages.remove(i);
                                    i--;
                                    break;
                                }
                            }
                        }
                    }
                } else if (callback.beforeId != oldestLocalId && oldestLocalId != -1) {
                    notifyLoadFailed(code, desc);
                    return;
                }
                prependItems(toItems(messages), new HistoryBeforeDoneCallback(this));
            } else {
                notifyLoadFailed(code, desc);
                if (code == 0) {
                    if (updateRefreshFlags(false, !isAtLatest())) {
                        refreshView();
                    }
                }
            }
            // A first load acknowledges the talk whether or not any messages came back.
            if (callback.beforeId == -1) {
                client.getRecentTalkManager(callback.chatVM.shopParams).ackTalkShow(callback.chatVM.otherId, callback.chatVM.otherSource);
            }
        }

    }

    /**
     * First step of loadMessagesAroundId. It holds the anchor id and the final callback; its reply
     * is the anchor message list, and it then asks for the page before the anchor whatever the
     * code.
     */
    private class HistoryPageLoadCallback implements MessageManager.GetHistoryMsgCb {

        private final ChatVM chatVM;

        private final long msgId;
        private final LoadMessagesCallback loadCallback;

        HistoryPageLoadCallback(ChatVM chatVM, long msgId, LoadMessagesCallback loadCallback) {
            this.chatVM = chatVM;
            this.msgId = msgId;
            this.loadCallback = loadCallback;
        }

        @Override
        public void done(int code, final String desc, final List<Message> messages) {
            chatVM.client.getMessageManager(shopParams).getHistoryAsync(chatVM.otherId, chatVM.otherSource, msgId, pageSize, new HistoryPageAfterCallback(this, messages));
        }
    }

    /**
     * Scrolls to the anchor. prependItems reverses the merged list [newer, anchor, older], so with
     * 21 messages of which 10 are newer, the anchor lands at 21 - 10 - 1 = 10.
     */
    private class LocalMsgLoadDoneCallback implements DoneCallback {

        private final LocalMsgLoadTask task;

        LocalMsgLoadDoneCallback(LocalMsgLoadTask task) {
            this.task = task;
        }

        @Override
        public void onDone() {
            notifyScrollTo(task.messages.size() - task.code - 1, false);
        }

    }

    /**
     * Builds items for the merged list, prepends them, then scrolls through
     * LocalMsgLoadDoneCallback. code holds the count of newer messages.
     */
    private class LocalMsgLoadTask implements Runnable {

        private final int code;
        private final List<Message> messages;
        private final LocalMsgLoadCallback callback;

        LocalMsgLoadTask(LocalMsgLoadCallback callback, List<Message> messages, int code) {
            this.callback = callback;
            this.code = code;
            this.messages = messages;
        }

        @Override
        public void run() {
            if (callback.chatVM.destroyed) {
                return;
            }
            List<MessageItem> items = callback.chatVM.toItems(messages);
            callback.chatVM.prependItems(items, new LocalMsgLoadDoneCallback(this));
        }

    }

    /**
     * Second step: keeps the anchor list and, when the older page arrives, asks for the page after
     * the anchor.
     */
    private class HistoryPageAfterCallback implements MessageManager.GetHistoryMsgCb {

        private final HistoryPageLoadCallback callback;
        private final List<Message> messages;

        HistoryPageAfterCallback(HistoryPageLoadCallback callback, List<Message> messages) {
            this.callback = callback;
            this.messages = messages;
        }

        @Override
        public void done(int code, String desc, List<Message> messages) {
            IMessageManager messageManager = callback.chatVM.client.getMessageManager(callback.chatVM.shopParams);
            String otherId = callback.chatVM.otherId;
            int otherSource = callback.chatVM.otherSource;
            HistoryPageMergeCallback cb = new HistoryPageMergeCallback(this, messages);
            messageManager.getHistoryAfterAsync(otherId, otherSource, callback.msgId, pageSize, cb);
        }
    }

    private class HistoryPageMergeCallback implements MessageManager.GetHistoryMsgCb  {

        private final HistoryPageAfterCallback task;
        private final List<Message> messages;

        HistoryPageMergeCallback(HistoryPageAfterCallback task, List<Message> messages) {
            this.task = task;
            this.messages = messages;
        }

        @Override
        public void done(int code, String desc, List<Message> messages) {
            // Merged in the order newer page, anchor list, older page; pos tells the receiver how
            // many leading messages are newer.
            List<Message> merge = new ArrayList<Message>();
            if (messages != null) {
                merge.addAll(messages);
            }
            if (task.messages != null) {
                merge.addAll(task.messages);
            }
            if (this.messages != null) {
                merge.addAll(this.messages);
            }
            LoadMessagesCallback localCb = task.callback.loadCallback;
            if (localCb != null) {
                localCb.onLoaded(messages == null ? 0 : messages.size(), merge);
            }
        }

    }

    /**
     * Appends a newer page only if the window's newest local id still equals the request anchor.
     * Example: a request after 40 while the window now ends at 45 shows an error notice and drops
     * the page. Any reply that arrives before destroy acknowledges the talk.
     */
    private class NewerHistoryTask implements Runnable {

        private final NewerHistoryCallback callback;

        private final int code;
        private final String desc;
        private final List<Message> messages;

        NewerHistoryTask(NewerHistoryCallback callback, List<Message> messages, int code, String desc) {
            this.callback = callback;
            this.code = code;
            this.desc = desc;
            this.messages = messages;
        }

        @Override
        public void run() {
            if (callback.chatVM.destroyed) {
                return;
            }
            if (messages != null && !messages.isEmpty()) {
                long newestId = callback.chatVM.getNewestLocalId();
                if (callback.newestLocalId == newestId) {
                    appendItems(toItems(messages), new NewerHistoryDoneCallback(this));
                } else {
                    notifyErrorResult(code, desc);
                }
            } else {
                notifyErrorResult(code, desc);
            }
            client.getRecentTalkManager(callback.chatVM.shopParams).ackTalkShow(callback.chatVM.otherId, callback.chatVM.otherSource);
        }

    }

    /**
     * On a successful non-empty reply, empties the window and appends the newest page, so
     * appendItems replaces the boundaries and the first message is taken as the latest id. Any
     * other reply leaves the window as it is.
     */
    private class LatestHistoryTask implements Runnable {

        private final LatestHistoryCallback callback;

        private final int code;
        private final List<Message> messages;

        LatestHistoryTask(LatestHistoryCallback callback, int code, List<Message> messages) {
            this.callback = callback;
            this.code = code;
            this.messages = messages;
        }

        @Override
        public void run() {
            if (callback.chatVM.destroyed) {
                return;
            }
            if (code == 0) {
                if (messages != null && !messages.isEmpty()) {
                    clearItems();
                    updateLatestMsgId(messages.get(0));
                    appendItems(toItems(messages), new LatestHistoryDoneCallback(this));
                }
            }
        }

    }

    /**
     * Matches the message's other party against otherId and otherSource; a message without that
     * info does not belong to this talk.
     */
    private boolean isForThisTalk(Message message) {
        Message.MessageUserInfo info = message.getTalkOtherUserInfo();
        return info != null && TextUtils.equals(otherId, info.mUserId) && otherSource == info.mUserSource;
    }

    /**
     * Scrolls to messages.size(), which is one past the last index of the refilled window when the
     * page was not trimmed.
     */
    private class LatestHistoryDoneCallback implements DoneCallback {

        private final LatestHistoryTask task;

        LatestHistoryDoneCallback(LatestHistoryTask task) {
            this.task = task;
        }

        @Override
        public void onDone() {
            notifyScrollTo(task.messages.size(), false);
        }

    }

    /**
     * Moves handling of the latest-page reply onto the executor.
     */
    private class LatestHistoryCallback implements MessageManager.GetHistoryMsgCb {

        private final ChatVM chatVM;

        LatestHistoryCallback(ChatVM chatVM) {
            this.chatVM = chatVM;
        }

        @Override
        public void done(int code, final String desc, final List<Message> messages) {
            getExecutor().execute(new LatestHistoryTask(this, code, messages));
        }
    }

    private class NewerHistoryDoneCallback implements DoneCallback {

        private final NewerHistoryTask task;

        NewerHistoryDoneCallback(NewerHistoryTask task) {
            this.task = task;
        }

        @Override
        public void onDone() {
            notifyRefresh(REFRESH_APPEND);
        }

    }

    private class NewerHistoryCallback implements MessageManager.GetHistoryMsgCb {

        private final ChatVM chatVM;

        private final long newestLocalId;

        NewerHistoryCallback(ChatVM chatVM, long newestLocalId) {
            this.chatVM = chatVM;
            this.newestLocalId = newestLocalId;
        }

        @Override
        public void done(int code, final String desc, final List<Message> messages) {
            getExecutor().execute(new NewerHistoryTask(this, messages, code, desc));
        }
    }

    /**
     * The chained requests of loadMessagesAroundId end here, and the task is queued on the
     * executor with pos as its code.
     */
    private class LocalMsgLoadCallback implements LoadMessagesCallback {

        private final ChatVM chatVM;

        LocalMsgLoadCallback(ChatVM chatVM) {
            this.chatVM = chatVM;
        }

        @Override
        public void onLoaded(final int pos, final List<Message> data) {
            getExecutor().execute(new LocalMsgLoadTask(this, data, pos));
        }
    }

    /**
     * Clips received messages, with index 0 as the newest, to the loaded window when the window
     * does not reach the latest message. Example: window 10..20 with incoming 25..15 keeps 20..15,
     * while incoming 30..25 or 8..5 returns null. When the window is at latest, every message is
     * kept.
     */
    private List<Message> clipToRange(List<Message> messages) {
        if (isAtLatest()) {
            return messages;
        }
        if (messages == null || oldestMsg == null || newestMsg == null) {
            return null;
        }
        int size = messages.size();
        long oldest = messages.get(size - 1).mMsgId;
        long newest = messages.get(0).mMsgId;
        long oldestMsgId = this.oldestMsg.mMsgId;
        long newestMsgId = this.newestMsg.mMsgId;
        if (newest < oldestMsgId) {
            return null;
        }
        // Example: incoming 15..5 against window 10..20 keeps ids 15..10.
        if (oldest < oldestMsgId && newest > oldestMsgId) {
            return filterMessagesInRange(oldestMsgId, newest, messages);
        }
        if (oldest >= oldestMsgId && newest <= newestMsgId) {
            return messages;
        }

        if (oldest < newestMsgId && newest > newestMsgId) {
            return filterMessagesInRange(oldest, newestMsgId, messages);
        }
        if (oldest <= newestMsgId && oldest <= oldestMsgId && newest >= newestMsgId) {
            return messages;
        }
        return null;
    }

    /**
     * Keeps ids within [first bound, second bound], both inclusive. It stops at the first id at or
     * below the first bound, so it relies on descending ids.
     */
    private List<Message> filterMessagesInRange(long newest, long oldest, List<Message> messages) {
        // Example: bounds 15 and 20 over [22, 20, 17, 15, 12] give [20, 17, 15], and the loop
        // stops at 15.
        List<Message> temp = new ArrayList<Message>();
        for (Message message : messages) {
            if (message.mMsgId >= newest && message.mMsgId <= oldest) {
                temp.add(message);
            }
            if (message.mMsgId <= newest) {
                break;
            }
        }
        return temp;
    }

    /**
     * Splits a delivery into replacements of known messages and new messages for this talk. It
     * clips the new ones to the window, appends them, and either acknowledges the talk or marks a
     * background receipt.
     */
    private void handleMessagesReceived(List<Message> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }

        List<Message> filter = new ArrayList<Message>();
        List<Message> replace = new ArrayList<Message>();

        // gmacs收到的是当前账号所有会话的消息，只需要监听当前会话的消息，这里匹配一下otherId和otherSource
        for (Message message : messages) {
            Message.MessageUserInfo info = message.getTalkOtherUserInfo();
            if (info == null || !TextUtils.equals(info.mUserId, otherId) || info.mUserSource != otherSource) {
                continue;
            }

            // 编辑消息要单独处理，是否在当前分页展示
            if (message.isReplaceMessage() && message.mMsgId <= latestMsgId) {
                // Replacement messages with ids at or below latestMsgId update shown items instead
                // of being appended.
                replace.add(message);
                continue;
            }
            // add(0) reverses the delivery, so index 0 holds the last delivered message, which
            // clipToRange and updateLatestMsgId read as the newest.
            filter.add(0, message);
        }

        if (!filter.isEmpty()) {
            // Clipping runs before latestMsgId moves. Raising it first would make a window that
            // was at latest look behind, and the new messages would be dropped.
            List<Message> inRange = clipToRange(filter);
            updateLatestMsgId(filter.get(0));
            if (inRange != null && inRange.size() > 0) {
                List<MessageItem> newMessageItems = toItems(inRange);
                appendItems(newMessageItems, new DoneCallback() {
                    @Override
                    public void onDone() {
                        notifyRefresh(REFRESH_INSERT);
                    }
                });
            }
            // Runs whenever a new message for this talk arrived, even if clipping kept none of
            // them; replacements alone do not reach this point.
            if (talking) {
                if (client == null) {
                    GLog.e(TAG, "WChatClient为空，请检查是否初始化成功");
                    return;
                }
                client.getRecentTalkManager(shopParams).ackTalkShow(otherId, otherSource);
            } else {
                receivedInBackground = true;
            }
        }

        if (!replace.isEmpty()) {
            replaceLocalItems(toItems(replace));
        }
    }

    /**
     * Replaces each window item that shares a local id with the new item and releases the old one.
     * New items with no match are not added, but still go through the member fetch before
     * onMessageListChanged with REFRESH_UPDATE.
     */
    private void replaceLocalItems(List<MessageItem> newItems) {
        if (!newItems.isEmpty()) {
            for (MessageItem item : newItems) {
                Message message = item.getMessage();
                if (message == null) {
                    continue;
                }
                for (int i = 0; i < messageItems.size(); i++) {
                    MessageItem prev = messageItems.get(i);
                    Message msg = prev.getMessage();
                    if (msg != null && msg.mLocalId == message.mLocalId) {
                        releaseMessageItem(prev);
                        messageItems.set(i, item);
                    }
                }

            }

            fetchGroupMembers(newItems, new DoneCallback() {
                @Override
                public void onDone() {
                    notifyRefresh(REFRESH_UPDATE);
                }
            });
        }
    }

    /**
     * Posts the current flags to the view's setLoading on the main thread; the flags are read when
     * the task runs.
     */
    private void refreshView() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (viewCallback != null) {
                    viewCallback.setLoading(hasMoreOlder, hasMoreNewer);
                }
            }
        });
    }
}
