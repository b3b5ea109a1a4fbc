/*
 * Caches user and group info for each chat client, with one registered presenter per client, and
 * entries keyed by the client hash plus the unique key of an id and source. fetchUserInfo creates
 * a single-user or group entry on first request and attaches listeners, removeCallback drops the
 * entry once it empties, and the getters read whatever the entries hold. fillContacts and
 * loadContacts fill group members' contacts in two phases: a local batch lookup first, then a
 * remote one for pairs still missing. loadContacts shares fetchTemp so that a pair already being
 * fetched is not requested again. Logout, a user change and destroy empty the cache.
 */
package app.userinfo;

import android.text.TextUtils;

import com.common.gmacs.core.ContactsManager;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.pair.Pair;

import im.chat.BaseChatPresenter;
import im.chat.ChatPresenterRegistry;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserInfoCache extends BaseChatPresenter {


    /**
     * Appended to the client's hash to form the registry key, so a client hashing to 42 registers
     * under "42UserInfoCacheLogic".
     */
    public static final String CACHE_KEY_SUFFIX = "UserInfoCacheLogic";

    /**
     * Holds whichever instance the latest getInstance or getInstanceFor call looked up; each call
     * reassigns it, so it follows the last client asked for.
     */
    public volatile static UserInfoCache sInstance;

    public WChatClient client;

    /**
     * Entries keyed by buildKey; being a ConcurrentHashMap lets the getters read without the
     * instance lock while the fetch and remove paths change it under that lock.
     */
    public final Map<String, UserInfoCacheEntry> cache = new ConcurrentHashMap<>();
    /**
     * Pairs with a remote fetch in flight from loadContacts; guarded by its own monitor, not by
     * this.
     */
    public final HashSet<Pair> fetchTemp = new HashSet<>();

    /**
     * Returns the cache for the client at index 0, or null when there is none. The registry lookup
     * and registration run under the class lock, so two threads cannot register different
     * instances for one key; a new instance only gets its client through setClient, after
     * registering.
     */
    public static UserInfoCache getInstance() {
        WChatClient client = WChatClient.at(0);
        if (client == null) return null;

        String key = client.hashCode() + CACHE_KEY_SUFFIX;
        synchronized (UserInfoCache.class) {
            sInstance = (UserInfoCache) ChatPresenterRegistry.getPresenter(key);
            if (sInstance == null) {
                sInstance = new UserInfoCache(key);
                ChatPresenterRegistry.registerPresenter(key, sInstance);
                sInstance.setClient(client);
            }
        }

        return sInstance;
    }

    /**
     * Same as getInstance but for a given client, and a new instance also receives that client
     * through its constructor.
     */
    public static UserInfoCache getInstanceFor(WChatClient client) {
        if (client == null) return null;

        String key = client.hashCode() + CACHE_KEY_SUFFIX;
        synchronized (UserInfoCache.class) {
            sInstance = (UserInfoCache) ChatPresenterRegistry.getPresenter(key);
            if (sInstance == null) {
                sInstance = new UserInfoCache(client, key);
                ChatPresenterRegistry.registerPresenter(key, sInstance);
                sInstance.setClient(client);
            }
        }

        return sInstance;
    }

    public UserInfoCache(String cacheKey) {
        super(cacheKey);
    }

    public UserInfoCache(WChatClient client, String cacheKey) {
        super(client, cacheKey);
    }

    @Override
    public void onLoggedIn() {
    }

    /**
     * Logging out or switching user empties every entry and pending pair, so nothing fetched
     * before is served afterwards.
     */
    @Override
    public void onLoggedOut() {
        clearAll();
    }

    @Override
    public void onUserChanged() {
        clearAll();
    }

    /**
     * Registers listener on the entry for (id, source) and creates that entry on the first
     * request; later calls with the same key reuse it and ignore params. Does nothing without a
     * client or listener. Creation and attaching share the instance lock with removeCallback, so
     * an entry cannot be removed between being found and getting its listener.
     */
    public void fetchUserInfo(final String id, final int source, ShopParams params, OrderCommandListener listener) {
        if (client == null || listener == null) return;
        synchronized (this) {
            String key = buildKey(source, id);
            UserInfoCacheEntry entry = cache.get(key);
            if (entry == null) {
                // source 不小于 10000 时按群处理
                if (source >= 10000) {
                    // For example, source 10001 gets a group entry, while source 3 gets a
                    // single-user entry carrying params.
                    entry = new GroupUserInfoCache(client, id, source);
                } else {
                    entry = new UserInfoCacheEntry(client, id, source, params);
                }
                cache.put(key, entry);
            }
            entry.addListener(listener);
        }
    }

    /**
     * Shorthand for fetchUserInfo with no ShopParams.
     */
    public void loadUserInfo(String userId, int source, OrderCommandListener listener) {

        fetchUserInfo(userId, source, null, listener);
    }

    /**
     * Detaches listener and drops the entry once it reports empty, so a later fetchUserInfo builds
     * a fresh one.
     */
    public void removeCallback(String id, int source, OrderCommandListener listener) {
        if (client == null || listener == null) return;
        String key = buildKey(source, id);
        synchronized (this) {
            UserInfoCacheEntry entry = cache.get(key);
            if (entry != null) {
                entry.removeListener(listener);
                if (entry.isEmpty()) {
                    cache.remove(key);
                }
            }
        }
    }

    /**
     * Null when nothing is cached for the key or when the cached info is not a Contact.
     */
    public Contact getContact(String id, int source) {
        UserInfoCacheEntry entry = cache.get(buildKey(source, id));
        if (entry != null && entry.userInfo instanceof Contact) {
            return (Contact) entry.userInfo;
        }

        return null;
    }

    /** The user's or group's info once fetched; null before. */
    public UserInfo getUserInfo(String id, int source) {
        UserInfoCacheEntry entry = cache.get(buildKey(source, id));
        return entry == null ? null : entry.userInfo;
    }

    /**
     * Null unless the entry for the key is a group entry.
     */
    public Group getGroup(String id, int source) {
        UserInfoCacheEntry entry = cache.get(buildKey(source, id));
        if (entry instanceof GroupUserInfoCache) {
            return ((GroupUserInfoCache) entry).getGroup();
        }

        return null;
    }

    /**
     * Looks the member up inside the group entry for (groupId, source); null when that entry is
     * absent or not a group.
     */
    public GroupMember getGroupMember(String groupId, int source, String memberId, int memberSource) {
        UserInfoCacheEntry entry = cache.get(buildKey(source, groupId));
        if (entry instanceof GroupUserInfoCache) {
            return ((GroupUserInfoCache) entry).getGroupMember(memberId, memberSource);
        }

        return null;
    }

    /**
     * Fills members whose contact is null, first from local storage and then remotely for the
     * rest. onLocalLoaded fires once on each path, including null or empty input and a missing
     * client; onRemoteLoaded fires only when the remote batch succeeds with data. Members are
     * changed in place, so callers see contacts appear in allMembers itself.
     */
    public void fillContacts(List<GroupMember> allMembers, BatchCallback callback) {
        if (allMembers != null && !allMembers.isEmpty()) {
            final HashSet<Pair> needFetch = new HashSet<>();
            for (GroupMember member : allMembers) {
                if (member.getContact() == null) {
                    needFetch.add(new Pair(member.getId(), member.getSource()));
                }
            }

            if (!needFetch.isEmpty() && client != null) {
                client.getContactsManager().getLocalUserInfoBatchAsync(needFetch, new ContactsManager.UserInfoBatchCb() {
                    @Override
                    public void onGetUserInfoBatch(int errCode, String errMsg, List<UserInfo> data) {
                        HashSet<Pair> missing;
                        // After a successful local answer, members still lacking a contact form
                        // missing; for example, 3 members without contacts and 2 returned locally
                        // leave 1 pair for the remote fetch. On a failed or empty answer every
                        // requested pair goes remote.
                        if (errCode == 0 && data != null && !data.isEmpty()) {
                            missing = null;

                            for (GroupMember member : allMembers) {
                                if (member.getContact() == null) {
                                    for (UserInfo info : data) {
                                        if (TextUtils.equals(member.getId(), info.getId()) && member.getSource() == info.getSource()) {
                                            member.setContact((Contact) info);
                                            break;
                                        }
                                    }

                                    if (member.getContact() == null) {
                                        if (missing == null) {
                                            missing = new HashSet<>();
                                        }

                                        missing.add(new Pair(member.getId(), member.getSource()));
                                    }
                                }
                            }
                        } else {
                            missing = needFetch;
                        }

                        // Called before the remote request starts, so callers can show the local
                        // results first.
                        if (callback != null) {
                            callback.onLocalLoaded();
                        }

                        // missing stays null when every member was filled locally, and the remote
                        // call is then skipped.
                        if (missing != null) {
                            UserInfoCache.this.client.getContactsManager().getLatestUserInfoBatchAsync(missing, new ContactsManager.UserInfoBatchCb() {
                                @Override
                                public void onGetUserInfoBatch(int errCode, String errMsg, List<UserInfo> data) {
                                    if (errCode == 0 && data != null && data.size() > 0) {
                                        for (GroupMember member : allMembers) {
                                            if (member.getContact() == null) {
                                                for (UserInfo info : data) {
                                                    if (TextUtils.equals(member.getId(), info.getId()) && member.getSource() == info.getSource()) {
                                                        member.setContact((Contact) info);
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                        if (callback != null) {
                                            callback.onRemoteLoaded();
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
            } else if (callback != null) {
                callback.onLocalLoaded();
            }
        } else if (callback != null) {
            callback.onLocalLoaded();
        }
    }

    /**
     * Until this runs, client is null: fetchUserInfo and removeCallback return early, and buildKey
     * falls back to the client at index 0.
     */
    public void setClient(WChatClient client) {
        this.client = client;
    }

    /**
     * Tears down the base presenter, then empties the cache and the pending pairs.
     */
    @Override
    public void destroy() {
        super.destroy();
        clearAll();
    }

    /**
     * cache is concurrent, so it is cleared without a lock; fetchTemp is cleared under its own
     * monitor, the same one loadContacts uses.
     */
    public final void clearAll() {
        cache.clear();
        synchronized (fetchTemp) {
            fetchTemp.clear();
        }
    }

    /**
     * Asks the group entry for (id, source) to remove the given pairs through filter, and drops
     * the entry if it ends up empty. Non-group entries, and null or empty input, are left
     * untouched.
     */
    public void removeUsers(String id, int source, HashSet<Pair> missing, ContactFilter filter) {
        if (filter == null || missing == null || missing.isEmpty()) return;
        String key = buildKey(source, id);
        synchronized (this) {
            UserInfoCacheEntry entry = cache.get(key);
            if (entry instanceof GroupUserInfoCache) {
                GroupUserInfoCache ginfo = (GroupUserInfoCache) entry;
                ginfo.removeEntries(missing, filter);
                if (entry.isEmpty()) cache.remove(key);
            }
        }
    }

    /**
     * Adds to out the pairs of req that its group entry could not fill. Pairs for which
     * fillMissing returns true are already satisfied and are left out, so 5 pairs with 2 filled
     * add 3. A null req, a null filter or an empty pair set adds nothing.
     */
    public final void collectMissingPairs(HashSet<Pair> out, FetchRequest req) {

        if (req == null) return;
        if (req.filter == null) return;
        if (req.pairs == null || req.pairs.isEmpty()) return;

        ContactFilter filter = req.filter;

        // A copy, so removing the found pairs leaves req.pairs unchanged.
        HashSet<Pair> missing = new HashSet<>(req.pairs);
        String key = buildKey(req.source, req.id);

        synchronized (this) {

            UserInfoCacheEntry entry = cache.get(key);
            GroupUserInfoCache ginfo = (entry instanceof GroupUserInfoCache) ? (GroupUserInfoCache) entry : null;
            // An absent or non-group entry under this key is replaced by a new group entry in
            // req's mode.
            if (ginfo == null) {

                ginfo = new GroupUserInfoCache(client, req.id, req.source);
                ginfo.setMode(req.mode);
                cache.put(key, ginfo);
            }

            HashSet<Pair> found = null;

            for (Pair _pair : missing) {

                if (ginfo.fillMissing(_pair.userId, _pair.userSource, filter)) {

                    if (found == null) found = new HashSet<>();

                    found.add(_pair);
                }
            }

            if (found != null) missing.removeAll(found);
        }
        // 剩余的 pair 由调用方批量加载
        out.addAll(missing);
    }

    /** Fills the batch's group entries with the members found in data, then notifies each. */
    private void fillGroupMembers(FetchRequestBatch reqs, List<UserInfo> data) {
        for (int i = 0; i < reqs.size(); i++) {

            FetchRequest fr = reqs.get(i);
            if (fr == null) continue;
            // Uses the same key as buildKey, so it finds the entries collectMissingPairs created;
            // requests whose entry is gone or not a group are skipped.
            UserInfoCacheEntry entry = (UserInfoCacheEntry) cacheOf(this).get(cacheKeyOf(this, fr.source, fr.id));
            GroupUserInfoCache ginfo = (entry instanceof GroupUserInfoCache) ? (GroupUserInfoCache) entry : null;
            if (ginfo == null) continue;
            for (UserInfo info : data) {

                // Only info that matches a member of this group and is a Contact gets attached;
                // the rest of data is ignored for this group.
                GroupMember gm = ginfo.getGroupMember(info.getId(), info.getSource());
                if (gm != null && info instanceof Contact) {

                    gm.setContact((Contact) info);
                }
            }
            // Called even when none of data matched this group.
            ginfo.notifyFilled();
        }
    }

    /** 加载 contacts：本地优先，未命中再远端补齐 */
    public void loadContacts(FetchRequestBatch reqs) {
        // A null or cancelled batch returns without completing, while an empty one completes at
        // once.
        if (reqs == null || reqs.isCancelled()) return;
        if (reqs.size() <= 0) { reqs.complete(); return; }

        // 收集本地未命中的 pairs
        HashSet<Pair> missing = new HashSet<>();

        // Merges the unfilled pairs of every request into one set, so the local lookup is a single
        // batch.
        for (int i = 0; i < reqs.size(); i++) {

            FetchRequest req = reqs.get(i);
            collectMissingPairs(missing, req);
        }

        if (missing.isEmpty()) { reqs.complete(); return; }

        // Without a client nothing can be fetched, so the batch completes with whatever
        // collectMissingPairs already filled.
        if (client == null) { reqs.complete(); return; }
        // 优先本地，再远端
        client.getContactsManager().getLocalUserInfoBatchAsync(missing, new ContactsManager.UserInfoBatchCb() {

            @Override public void onGetUserInfoBatch(int errCode, String errMsg, List<UserInfo> data) {

                // A batch cancelled while the local lookup ran is left uncompleted and unfilled.
                if (reqs.isCancelled()) return;

                // The same set as missing, not a copy, so the removals below shrink it in place.
                HashSet<Pair> stillMissing = missing;

                if (errCode == 0 && data != null && !data.isEmpty()) {
                    // 回填本地结果
                    fillGroupMembers(reqs, data);
                    // 本地已拿到的从 missing 扣除
                    for (UserInfo info : data) {

                        stillMissing.remove(new Pair(info.getId(), info.getSource()));
                    }
                }

                // 完成当前批
                reqs.complete();
                // 若仍有未命中，去远端补齐（避免重复请求：聚合 pending）
                if (!stillMissing.isEmpty() && !reqs.isCancelled()) {

                    // Under fetchTemp's monitor, drops pairs another batch is already fetching and
                    // claims the rest, so the same pair is not requested remotely twice at once;
                    // for example, stillMissing {a, b} with a pending leaves {b}, and b becomes
                    // pending.
                    synchronized (pendingPairsOf(UserInfoCache.this)) {

                        stillMissing.removeAll(pendingPairsOf(UserInfoCache.this));
                        pendingPairsOf(UserInfoCache.this).addAll(stillMissing);
                    }

                    if (!stillMissing.isEmpty()) {

                        // reqs has already completed here, so the remote results only update the
                        // entries and notify them through fillGroupMembers.
                        clientOf(UserInfoCache.this).getContactsManager().getLatestUserInfoBatchAsync(stillMissing, new ContactsManager.UserInfoBatchCb() {
                            @Override public void onGetUserInfoBatch(int errCode, String errMsg, List<UserInfo> data) {
                                // 完成后清理 pending
                                synchronized (pendingPairsOf(UserInfoCache.this)) {
                                    // Pending pairs are released whatever the outcome, so a later
                                    // batch can request a pair again after a failed fetch.
                                    pendingPairsOf(UserInfoCache.this).removeAll(stillMissing);
                                }
                                if (errCode == 0 && data != null && !data.isEmpty()) {
                                    fillGroupMembers(reqs, data);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Signals for fillContacts: the local phase is done, then the remote phase is done.
     */
    public static interface BatchCallback {
        void onLocalLoaded();
        void onRemoteLoaded();
    }

    /**
     * Static form of buildKey, used by fillGroupMembers.
     */
    public static String cacheKeyOf(UserInfoCache self, int source, String id) {
        return self.buildKey(source, id);
    }

    /**
     * Prefixes the unique key of (id, source) with the client's hash and a dash; a client hash of
     * 12345 gives "12345-" followed by that unique key. With no client set, the hash of the client
     * at index 0 is used, so keys built before and after setClient match when it is that same
     * client.
     */
    public final String buildKey(int source, String id) {
        if (client == null) {
            return WChatClient.at(0).hashCode() + "-" + Gmacs.getUniqueKey(id, source);
        } else {
            return client.hashCode() + "-" + Gmacs.getUniqueKey(id, source);
        }
    }

    /**
     * These static accessors expose cache, fetchTemp and client as raw types to fillGroupMembers
     * and loadContacts' callbacks.
     */
    public static Map cacheOf(UserInfoCache self) { return self.cache; }
    public static HashSet pendingPairsOf(UserInfoCache self) { return self.fetchTemp; }
    public static WChatClient clientOf(UserInfoCache self) { return self.client; }
}
