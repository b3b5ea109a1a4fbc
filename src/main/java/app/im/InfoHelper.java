/*
 * Loads user details, group members and search results for one chat client. Once both the user and
 * group sync flags are set it reads the local structure database, and otherwise it requests the
 * network. Results are never returned directly: each path posts a UserDetailBundle,
 * ChatStructureResult or ChatStructureBundle on the default EventBus, and database reads run on
 * the shared ThreadUtil executor. Network failures post the same event type with null data and
 * show a toast, while error code 50009 kicks the user out through WChatManager instead. The
 * clientId picks the WChatClient attached to every event.
 */
package app.im;

import android.content.ContentValues;
import android.text.TextUtils;

import com.android.gmacs.utils.NetworkUtil;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.pair.TalkOtherPair;
import com.common.gmacs.utils.GLog;
import com.dortefen.wchat.WChatManager;
import com.dortefen.wchat.response.StructureResponseInfo;
import com.dortefen.wchat.response.UserDetailResponseInfo;

import app.media.ThreadUtil;
import app.media.PrefsUtil;
import app.media.ToastUtil;

import app.structure.StructureDatabase;
import app.chat.model.ChatStructureBundle;
import app.chat.model.ChatStructureResult;
import app.chat.model.UserDetailBundle;
import app.lanvatix.ContactActions;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InfoHelper {

    /**
     * Server error code treated as an expired login; the callbacks kick the user out instead of
     * posting a null result.
     */
    public static final int LOGIN_EXPIRED_CODE = 50009;
    /**
     * The shared instance always uses client 0; other clients need the int constructor.
     */
    public static volatile InfoHelper instance;

    /**
     * Index passed to WChatClient.at, both for the store and for every posted event; it defaults
     * to 0.
     */
    public int clientId = 0;
    public ContactActions dataStore;

    public InfoHelper() {
        dataStore = new ContactActions(WChatClient.at(clientId));
    }

    public InfoHelper(int id) {
        clientId = id;
        dataStore = new ContactActions(WChatClient.at(clientId));
    }

    public static InfoHelper getInstance() {
        if (instance == null) {
            synchronized (InfoHelper.class) {
                if (instance == null)
                    instance = new InfoHelper();
            }
        }
        return instance;
    }

    /**
     * 从服务器拉取用户信息，并通知UI
     */
    public final void fetchUserInfo(String id) {
        // Without a network nothing is posted, only a toast is shown, so subscribers waiting for a
        // UserDetailBundle get no event.
        if (NetworkUtil.isNetworkReady()) {
            RequestEngine.getInstance().postUserInfo(clientId, id, new RequestEngine.UserDetailCallback() {
                @Override
                public void onResult(int errorCode, String errorMsg, UserDetailResponseInfo userInfo) {
                    GLog.i("InfoHelper", "fetchUserInfoFromNetwork errorCode: " + errorCode + " errorMsg: " + errorMsg);
                    // Success posts the response as it came. Any other code except 50009 posts a
                    // bundle with null details, so listeners can stop waiting.
                    if (errorCode == 0) {
                        EventBus.getDefault().post(new UserDetailBundle(WChatClient.at(clientId), userInfo));
                    } else if (LOGIN_EXPIRED_CODE == errorCode)
                        WChatManager.getInstance().kickOut("登录失效，请您重新登录！");
                    else {
                        EventBus.getDefault().post(new UserDetailBundle(WChatClient.at(clientId), null));
                        ToastUtil.showToastText(errorMsg);
                    }
                }
            });
        } else
            ToastUtil.showToastText("网络不可用");
    }

    /**
     * 加载商家用户信息，已同步时读本地，否则请求网络
     */
    public void loadShopUser(String id, int source, String chatId, int chatType) {
        // Both batch fetches on the store run first on every call, whatever the source or sync
        // state; the steps below only add the detail event.
        dataStore.fetchLocalUserInfoBatch(id, source);
        TalkOtherPair otherPair = new TalkOtherPair(id, source, new ShopParams(chatId, chatType));
        dataStore.fetchShopUserInfoBatch(otherPair);
        // Sources of 10000 and above, and empty ids, stop here with no detail event; for example
        // source 20 with id a continues, while source 10000 does not.
        if (source < 10000 && !TextUtils.isEmpty(id)) {
            /** 已同步，从本地数据库读取 */
            if (isSyncFinished()) {
                ThreadUtil.getExecutor().execute(new Runnable() {
                    public void run() {
                        // The read runs on the executor thread, and its result is posted whatever
                        // it holds.
                        final UserDetailResponseInfo userDetail = StructureDatabase.getInstance().getUserDetail(id, source);
                        EventBus.getDefault().post(new UserDetailBundle(WChatClient.at(clientId), userDetail));
                    }
                });
            }
            /** 未同步过，但是可以请求网络，发送请求 */
            else if (NetworkUtil.isNetworkReady()) {
                // Source 9999 is only logged, because the id-only request cannot serve it, so an
                // unsynced client gets no detail event for such users.
                if (source == 9999)
                    GLog.d("InfoHelper", "getShopUserInfo id:" + id + " source:" + source + "，9999的用户不可使用只有id为参数的用户信息拉取接口");
                else
                    fetchUserInfo(id);
            }
            /** 未同步，也没有网络 */
            else
                ToastUtil.showToastText("网络不可用");
        }
    }

    /**
     * 加载用户信息
     */
    public void loadUser(String id, int source) {
        // Passing a null chatId and chatType -1 builds ShopParams without any chat context.
        loadShopUser(id, source, null, -1);
    }

    public void fetchGroupMembers(final String groupId){
        if (NetworkUtil.isNetworkReady()) {
            RequestEngine.getInstance().postStructureInfo(clientId, groupId, new RequestEngine.StructureCallback() {
                @Override
                public void onResult(int errorCode, String errorMsg, StructureResponseInfo structureResponseInfo) {
                    GLog.i("InfoHelper", "errorCode: " + errorCode + " errorMsg: " + errorMsg);
                    // Success posts the member list keyed by groupId. Failures other than 50009
                    // post null data with an empty groupId, not the requested one.
                    if (errorCode == 0) {
                        EventBus.getDefault().post(new ChatStructureResult(WChatClient.at(clientId), structureResponseInfo.datas, groupId));

                    } else if (LOGIN_EXPIRED_CODE == errorCode)
                        WChatManager.getInstance().kickOut("登录失效，请您重新登录！");
                    else {
                        EventBus.getDefault().post(new ChatStructureResult(WChatClient.at(clientId), null, ""));
                        ToastUtil.showToastText(errorMsg);
                    }
                }
            });
        } else
            ToastUtil.showToastText("网络不可用");
    }

    /**
     * 加载所在群的关联群成员
     */
    public void loadGroupMembers(final String groupId) {
        /** 已同步，从本地数据库读取 */
        if (isSyncFinished() && !TextUtils.isEmpty(groupId)) {
            // The member list is read on the executor. A null or empty list falls back to
            // fetchGroupMembers when the network is up, so a synced database that lacks this group
            // still gets a result.
            ThreadUtil.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    List<StructureResponseInfo.StructureInfo> infoList = StructureDatabase.getInstance().getGroupMembers(groupId);
                    if (infoList != null && infoList.size() != 0)
                        EventBus.getDefault().post(new ChatStructureResult(WChatClient.at(clientId), infoList, groupId));
                    /** 本地无数据，从网络拉取 */
                    else if (NetworkUtil.isNetworkReady())
                        fetchGroupMembers(groupId);
                    else {
                        ToastUtil.showToastText("网络不可用");
                        EventBus.getDefault().post(new ChatStructureResult(WChatClient.at(clientId), null, groupId));
                    }
                }
            });
        }
        /** 未同步过，但是可以请求网络 */
        else if (NetworkUtil.isNetworkReady())
            fetchGroupMembers(groupId);
        /** 未同步，也没有网络 */
        else {
            // Both offline paths post a null result with the requested groupId, so the listener
            // can stop waiting.
            ToastUtil.showToastText("网络不可用");
            EventBus.getDefault().post(new ChatStructureResult(WChatClient.at(clientId), null, groupId));
        }
    }

    /***
     * 是否同步过数据了
     */
    public boolean isSyncFinished() {
        // Both flags default to false, so sync counts as finished only after users and groups have
        // each been marked as ended.
        boolean usersSyncEnd = (boolean) PrefsUtil.FunctionConfigPrefs.getPref("users_sync_is_end", false);
        boolean groupsSyncEnd = (boolean) PrefsUtil.FunctionConfigPrefs.getPref("groups_sync_is_end", false);
        return usersSyncEnd && groupsSyncEnd;
    }

    public void fetchSearchResult(final String key){
        if (NetworkUtil.isNetworkReady()) {
            RequestEngine.getInstance().postSearch(clientId, key, new RequestEngine.SearchCallback() {
                @Override
                public void onResult(int errorCode, String errorMsg, StructureResponseInfo structureResponseInfo) {
                    GLog.i("InfoHelper", "fetchSearchResultFromNetwork errorCode: " + errorCode + " errorMsg: " + errorMsg);
                    if (errorCode == 0) {
                        EventBus.getDefault().post(new ChatStructureBundle(WChatClient.at(clientId), structureResponseInfo.datas));

                    } else if (LOGIN_EXPIRED_CODE == errorCode)
                        WChatManager.getInstance().kickOut("登录失效，请您重新登录！");
                    else {
                        EventBus.getDefault().post(new ChatStructureBundle(WChatClient.at(clientId), null));
                        ToastUtil.showToastText(errorMsg);
                    }
                }
            });
        } else
            ToastUtil.showToastText("网络不可用");
    }

    /**
     * 搜索，已同步时查本地，否则请求网络
     */
    public void loadSearchResult(final String key) {
        // An empty key posts an empty result at once, on the caller's thread, with no database or
        // network access.
        if (TextUtils.isEmpty(key))
            EventBus.getDefault().post(new ChatStructureBundle(WChatClient.at(clientId), null));
        else if (isSyncFinished()) {
            ThreadUtil.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // searchUsers runs off the caller's thread, and its list is posted as it is
                    // returned.
                    final List<StructureResponseInfo.StructureInfo> result = StructureDatabase.getInstance().searchUsers(key);
                    EventBus.getDefault().post(new ChatStructureBundle(WChatClient.at(clientId), result));
                }
            });

        }
        else if (NetworkUtil.isNetworkReady())
            fetchSearchResult(key);
        else
            ToastUtil.showToastText("网络不可用");
    }


    /**
     * 用户详情存数据库
     */
    public void saveUserDetail(final String id, final int source, final UserDetailResponseInfo userDetail) {
        // Saving is skipped when offline, when sync is not finished, for an empty id, for source
        // 10000 or above, or for null details. These are the same bounds under which loadShopUser
        // reads from the database.
        if (!NetworkUtil.isNetworkReady())
            return;
        /** 未同步过，不操作 */
        if (!isSyncFinished() || TextUtils.isEmpty(id) || source >= 10000 || userDetail == null)
            return;

        // Only user name, email and group text are written. The values are built on the caller's
        // thread and handed to the executor, which runs updateUser for the given id.
        final ContentValues values = new ContentValues(3);
        values.put(ProfileKeys.KEY_USER_NAME, userDetail.userName);
        values.put(ProfileKeys.KEY_EMAIL, userDetail.email);
        values.put(ProfileKeys.KEY_GROUP_TEXT, userDetail.groupText);
        ThreadUtil.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                StructureDatabase.getInstance().updateUser(id, values);
            }
        });
    }
}
