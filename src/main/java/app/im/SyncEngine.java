/*
 * Keeps the local group and user lists in step with the server by paging through them. start()
 * must run first: it sets filesDir and syncInterval, which every page request uses. For each list
 * it then either starts a sync from linkId 0 or marks the list as ended in prefs. Each page goes
 * through RequestEngine.downloadGroups or downloadUsers, and a successful callback passes the
 * returned link id to handleGroupsPage or handleUsersPage. Those store the id and ask for the next
 * page until the server reports the end.
 */
package app.im;

import android.content.Context;

import com.android.gmacs.utils.NetworkUtil;
import com.common.gmacs.utils.GLog;
import com.dortefen.wchat.response.SyncGroupsResponseInfo;
import com.dortefen.wchat.response.SyncUsersResponseInfo;

import app.media.PrefsUtil;
import app.media.ToastUtil;
import app.structure.StructureDatabase;
import app.wchat.WChatConstants;

import java.io.File;

public class SyncEngine {
    /**
     * 30000 in prod and 5000 otherwise; passed as the offset argument of every page request, not
     * used as a timer here.
     */
    public int syncInterval;
    /**
     * Passed to RequestEngine for its token parameter on every page request.
     */
    public int linkType = 0;
    public File filesDir;

    public static class InstanceHolder {
        public static SyncEngine INSTANCE = new SyncEngine();
    }

    public static SyncEngine getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void start(Context context) {
        GLog.nativeLog("structure", "SyncEngine start !!!");
        filesDir = context.getFilesDir();
        long lastGroupSyncTime;
        long lastUserSyncTime;

        if (WChatConstants.ApiUrls.isProdEnv()) {
            syncInterval = 30000;
            lastGroupSyncTime = ((Long) PrefsUtil.FunctionConfigPrefs.getPref("last_group_sync_time", 0L));
            lastUserSyncTime = ((Long) PrefsUtil.FunctionConfigPrefs.getPref("last_user_sync_time",
                    0L));
        } else {
            syncInterval = 5000;
            lastGroupSyncTime = ((Long) PrefsUtil.FunctionConfigPrefs.getPref("last_group_sync_time_test", 0L));
            lastUserSyncTime = ((Long) PrefsUtil.FunctionConfigPrefs.getPref("last_user_sync_time_test",
                    0L));
        }


        // A day is 24*60*60*1000 = 86,400,000 ms. With the default last time of 0 the gap always
        // exceeds it, so a sync starts whenever the network is ready.
        if (System.currentTimeMillis() - lastGroupSyncTime >= 24 * 60 * 60 * 1000) {
            //超过一天，增量更新，不管有没有数据。
            if (NetworkUtil.isNetworkReady()) {
                PrefsUtil.FunctionConfigPrefs.putPref("groups_sync_is_end", false);
                syncGroups(0);
            } else {
                // With no network nothing is requested and the list is simply marked ended.
                PrefsUtil.FunctionConfigPrefs.putPref("groups_sync_is_end", true);
            }
        } else {
            //没有超过一天
            if (StructureDatabase.getInstance().isGroupTableEmpty()) {
                //手机没有数据，进行全量更新
                PrefsUtil.FunctionConfigPrefs.removePref("group_update_version");
                // Removing both version keys makes the next syncGroups read the default version 0.
                PrefsUtil.FunctionConfigPrefs.removePref("group_update_version_test");
                PrefsUtil.FunctionConfigPrefs.putPref("groups_sync_is_end", false);
                syncGroups(0);
            } else {
                PrefsUtil.FunctionConfigPrefs.putPref("groups_sync_is_end", true);
            }
        }


        if (System.currentTimeMillis() - lastUserSyncTime >= 24 * 60 * 60 * 1000) {
            //超过一天，增量更新，不管有没有数据
            if (NetworkUtil.isNetworkReady()) {
                PrefsUtil.FunctionConfigPrefs.putPref("users_sync_is_end", false);
                syncUsers(0);
            } else {
                PrefsUtil.FunctionConfigPrefs.putPref("users_sync_is_end", true);
            }
        } else {

            if (StructureDatabase.getInstance().isUserTableEmpty()) {
                //手机没有数据，进行全量更新
                PrefsUtil.FunctionConfigPrefs.removePref("user_update_version");
                PrefsUtil.FunctionConfigPrefs.removePref("user_update_version_test");
                PrefsUtil.FunctionConfigPrefs.putPref("users_sync_is_end", false);
                syncUsers(0);
            } else {
                PrefsUtil.FunctionConfigPrefs.putPref("users_sync_is_end", true);
            }
        }
    }

    /*************
     * 组相关
     *******************/

    public final void syncGroups(final long linkId) {
        GLog.nativeLog("structure", "start syncGroups linkId = " + linkId);
        // Reads the stored version, or 0 when absent, for example after start removed it.
        long versionToUse = (Long) PrefsUtil.FunctionConfigPrefs.getPref("group_update_version_test", 0L);
        RequestEngine.getInstance().downloadGroups(linkType, linkId, syncInterval, versionToUse, filesDir, new RequestEngine.SyncGroupsCallback() {
            @Override
            public void onResult(int errorCode, String errorMsg, SyncGroupsResponseInfo responseInfo) {
                // Advances only when the server returns a link id different from the one
                // requested. A reply that repeats linkId would otherwise request the same page
                // again without end. Example: request from 0, reply 120 and not ended, so the next
                // page starts from 120.
                if (errorCode == 0 && responseInfo != null && responseInfo.groupLinkId != linkId) {
                    GLog.nativeLog("structure", "syncGroups onSyncGroupsRequestCallback errorCode: " + errorCode + " errorMsg: " + errorMsg + " info.isGroupSyncEnd:" + responseInfo.isGroupSyncEnd + " info.groupLinkId:" + responseInfo.groupLinkId);
                    handleGroupsPage(responseInfo.isGroupSyncEnd, responseInfo.groupLinkId);
                } else {
                    GLog.nativeLog("structure", "syncGroups onSyncGroupsRequestCallback errorCode: " + errorCode + " errorMsg: " + errorMsg);
                    // Any failure, including a transport error with null info, sets the flag to
                    // false and toasts the message.
                    PrefsUtil.FunctionConfigPrefs.putPref("groups_sync_is_end", false);
                    ToastUtil.showToastText(errorMsg);
                }
            }
        });
    }

    /**
     * Stores the next link id and chains the next request. On the last page the stored id is reset
     * to 0.
     */
    public final void handleGroupsPage(boolean isGroupSyncEnd, long groupLinkId) {
        if (!isGroupSyncEnd) {
            PrefsUtil.FunctionConfigPrefs.putPref("group_update_link_id",
                    groupLinkId);
            syncGroups(groupLinkId);
        } else {
            PrefsUtil.FunctionConfigPrefs.putPref("group_update_link_id",
                    0L);
        }

    }

    /*************
     * 员工相关
     *******************/

    public final void syncUsers(final long linkId) {
        GLog.nativeLog("structure", "start syncUsers linkId = " + linkId);
        // Reads the stored version, or 0 when absent, for example after start removed it.
        long versionToUse = (Long) PrefsUtil.FunctionConfigPrefs.getPref("user_update_version_test", 0L);
        RequestEngine.getInstance().downloadUsers(linkType, linkId, syncInterval, versionToUse, filesDir, new RequestEngine.SyncUsersCallback() {
            @Override
            public void onResult(int errorCode, String errorMsg, SyncUsersResponseInfo responseInfo) {
                GLog.nativeLog("structure", "syncUsers onSyncUsersRequestCallback errorCode: " + errorCode + " errorMsg: " + errorMsg);
                // Same guard as for groups: only a new user link id advances the paging.
                if (errorCode == 0 && responseInfo.userLinkId != linkId) {
                    handleUsersPage(responseInfo.isUserSyncEnd, responseInfo.userLinkId);
                } else {
                    PrefsUtil.FunctionConfigPrefs.putPref("users_sync_is_end", false);
                    ToastUtil.showToastText(errorMsg);
                }
            }
        });
    }

    /**
     * Stores the next user link id and chains the next request. On the last page the stored id is
     * reset to 0.
     */
    public final void handleUsersPage(boolean isUserSyncEnd, long userLinkId) {
        if (!isUserSyncEnd) {
            PrefsUtil.FunctionConfigPrefs.putPref("user_update_link_id",
                    userLinkId);
            syncUsers(userLinkId);
        } else {
            PrefsUtil.FunctionConfigPrefs.putPref("user_update_link_id",
                    0L);

        }
    }

}
