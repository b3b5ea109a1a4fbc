/*
 * Shared constants for the chat app: tab titles, preference keys for settings, login data and
 * contact sync (separate production and test sets), and the ApiUrls helpers. Each URL getter in
 * ApiUrls calls isProdEnv at the moment it is called. That check reads the chat client's current
 * server environment and picks either the https production host or the http test host, then
 * appends a fixed path.
 */
package app.wchat;

import com.common.gmacs.core.WChatClient;

import nordenia.config.TokenStore;
import nordenia.config.UrlBuilder;

public final class WChatConstants {


    /** 标签页标题 */

    public static final String TAB_MESSAGE = "消息";

    /**
     * These are the tab titles shown next to TAB_MESSAGE.
     */
    public static final String TAB_FRIENDS = "好友";

    public static final String TAB_CALL_LOG = "通讯录";

    public static final String TAB_SETTINGS = "设置";

    /** 设置界面 */
    public static final String KEY_SHOW_NOTIFICATION = "showNotification";
    /**
     * The notification handler stores these setting keys per user, as the user id + '|' + the key.
     * For example, user "42" reads "42|openSound", and a missing value counts as true.
     */
    public static final String KEY_OPEN_SOUND = "openSound";
    public static final String KEY_OPEN_VIBRATION = "openVibration";
    public static final String KEY_OPEN_FPS = "openFPS";
    public static final String KEY_SERVER = "server";

    public static final String KEY_LOGIN_INFO = "login_info";
    public static final String KEY_LOGIN_INFO_ONCE = "login_info_once";
    public static final String KEY_LOGIN_INFO_MORE = "login_info_more";

    public static final String KEY_IGNORED_UPDATE_VERSION = "ignoredUpdateVersion";

    /** 调试WebView*/
    public static final String KEY_DEBUG_WEB_VIEW = "debugWebView";
    public static final String KEY_DEBUG_WEB_URL = "debug_web_url";


    /** 音视频通话 相应key */
    public static final String KEY_VR_CHANNEL_MRTC = "vrChannelMRTC";
    public static final String KEY_VR_TYPE_ORDER = "vrTypeOrder";

    public static final String KEY_VIEW_SHOW_LOCATION = "viewShowLocation";

    /** 反向更新数据 对应正式环境*/

    public static final String KEY_GROUP_UPDATE_VERSION = "group_update_version";

    /**
     * Keys for the production environment. They track the last contact and group sync version and
     * time, and whether each sync has finished.
     */
    public static final String KEY_USER_UPDATE_VERSION = "user_update_version";

    public static final String KEY_LAST_GROUP_SYNC_TIME = "last_group_sync_time";

    public static final String KEY_LAST_USER_SYNC_TIME = "last_user_sync_time";

    public static final String KEY_GROUPS_SYNC_IS_END = "groups_sync_is_end";

    public static final String KEY_USERS_SYNC_IS_END = "users_sync_is_end";

    /** 反向更新数据 对应测试环境*/

    public static final String KEY_GROUP_UPDATE_VERSION_TEST = "group_update_version_test";

    /**
     * The same kind of sync keys for the test environment, with a _test suffix so the two
     * environments don't overwrite each other's progress.
     */
    public static final String KEY_USER_UPDATE_VERSION_TEST = "user_update_version_test";

    public static final String KEY_GROUP_UPDATE_LINK_ID = "group_update_link_id";

    public static final String KEY_USER_UPDATE_LINK_ID = "user_update_link_id";

    public static final String KEY_LAST_GROUP_SYNC_TIME_TEST = "last_group_sync_time_test";

    public static final String KEY_LAST_USER_SYNC_TIME_TEST = "last_user_sync_time_test";

    /** 服务接口 */
    public static final class ApiUrls extends UrlBuilder {
        // 公用的后缀参数
        public static final String CLIENT_TYPE_PARAM = "client_type=android";

        /**
         * 登录
         */
        public static final String PATH_LOGIN = "passport/login";

        /**
         * 获取验证码
         */
        public static final String PATH_VERIFY_CODE = "passport/getverifycode";

        /**
         * 获取用户信息
         */
        public static final String PATH_USER_INFO = "user/info";

        /**
         * 获取群组信息
         */
        public static final String PATH_USER_GROUP = "user/group";

        /**
         * 获取手机id
         */
        public static final String PATH_PHONE_ID = "user/getphoneid";

        /**
         * 获取群列表信息
         */
        public static final String PATH_GROUP_LIST = "user/grouplist";

        /**
         * 搜索群信息
         */
        public static final String PATH_SEARCH_GROUP = "user/searchgroup";

        /**
         * 获取用户列表
         */
        public static final String PATH_USER_LIST = "user/userlist";

        /**
         * 语音转文字
         */
        public static final String PATH_CVT2TEXT = "util/cvt2Text?" + CLIENT_TYPE_PARAM;

        /**
         * 转文字
         */
        public static final String PATH_TO_TEXT = "util/toText?" + CLIENT_TYPE_PARAM;

        /**
         * 第三方接口
         */
        public static final String PATH_THIRD_NEWORDER = "third/neworder?" + CLIENT_TYPE_PARAM;

        /**
         * Unlike PATH_CVT2TEXT, PATH_TO_TEXT and PATH_THIRD_NEWORDER, this path has no
         * ?client_type query.
         */
        public static final String PATH_THIRD_BTOKEN = "third/getbtoken";

        /**
         * Codes 0, 3 and 4 count as production here. EvaluationCardSender maps 3 and 4 to its
         * pre-release and integration IM servers, yet here they still get the production host.
         * Code 2 and every other value use the test host.
         */
        public static boolean isProdEnv() {
            boolean isProdEnv = false;
            int serverType = WChatClient.getServerEnvi();
            if (serverType == 0
                    || serverType == 3 ||
                    serverType == 4) {
                isProdEnv = true;
            }
            return isProdEnv;
        }

        /**
         * Starts with '&', so it must be appended to a URL that already has a '?'. For example,
         * environment 2 gives "&app_env=2".
         */
        public static String getAppEnvParam() {
            return "&app_env=" + WChatClient.getServerEnvi();
        }

        /**
         * Looks up the token stored for the selected client's current user id. The value is
         * concatenated unchecked, so a null would appear as "token=null".
         */
        public static String getTokenParam(int clientIndex) {
            return "&token=" + TokenStore.getInstance().get(WChatClient.at(clientIndex).getUserId());
        }

        public static String getBTokenUrl() {
            if (isProdEnv()) {
                return "https://imdemo.example/" + PATH_THIRD_BTOKEN;
            }
            return "http://imdemo.test.internal.example/" + PATH_THIRD_BTOKEN;
        }

        public static String getLoginUrl() {
            if (isProdEnv()) {
                return "https://imdemo.example/" + PATH_LOGIN;
            }
            return "http://imdemo.test.internal.example/" + PATH_LOGIN;
        }

        /**
         * The result already ends in "?client_type=android", so getAppEnvParam or getTokenParam
         * can be appended directly.
         */
        public static String getCvt2TextUrl() {
            if (isProdEnv()) {
                return "https://imdemo.example/" + PATH_CVT2TEXT;
            }
            return "http://imdemo.test.internal.example/" + PATH_CVT2TEXT;
        }

        public static String getUserInfoUrl() {
            if (isProdEnv()) {
                return "https://imdemo.example/" + PATH_USER_INFO;
            }
            return "http://imdemo.test.internal.example/" + PATH_USER_INFO;
        }

        /**
         * Like getCvt2TextUrl, this already carries the client_type query.
         */
        public static String getToTextUrl() {
            if (isProdEnv()) {
                return "https://imdemo.example/" + PATH_TO_TEXT;
            }
            return "http://imdemo.test.internal.example/" + PATH_TO_TEXT;
        }

        public static String getGroupListUrl() {
            if (isProdEnv()) {
                return "https://imdemo.example/" + PATH_GROUP_LIST;
            }
            return "http://imdemo.test.internal.example/" + PATH_GROUP_LIST;
        }

        public static String getUserListUrl() {
            if (isProdEnv()) {
                return "https://imdemo.example/" + PATH_USER_LIST;
            }
            return "http://imdemo.test.internal.example/" + PATH_USER_LIST;
        }

        public static String getSearchGroupUrl() {
            if (isProdEnv()) {
                return "https://imdemo.example/" + PATH_SEARCH_GROUP;
            }
            return "http://imdemo.test.internal.example/" + PATH_SEARCH_GROUP;
        }

        /**
         * Also carries the client_type query, so extra parameters must start with '&'.
         */
        public static String getNewOrderUrl() {
            if (isProdEnv()) {
                return "https://imdemo.example/" + PATH_THIRD_NEWORDER;
            }
            return "http://imdemo.test.internal.example/" + PATH_THIRD_NEWORDER;
        }

        /**
         * The result has no query yet, so the first added parameter needs '?' rather than the '&'
         * that getAppEnvParam and getTokenParam return.
         */
        public static String getPhoneIdUrl() {
            if (isProdEnv()) {
                return "https://imdemo.example/" + PATH_PHONE_ID;
            }

            return "http://imdemo.test.internal.example/" + PATH_PHONE_ID;
        }

        public static String getVerifyCodeUrl() {
            if (isProdEnv()) {
                return "https://imdemo.example/" + PATH_VERIFY_CODE;
            }

            return "http://imdemo.test.internal.example/" + PATH_VERIFY_CODE;
        }

        public static String getGroupUrl() {
            if (isProdEnv()) {
                return "https://imdemo.example/" + PATH_USER_GROUP;
            }

            return "http://imdemo.test.internal.example/" + PATH_USER_GROUP;
        }
    }
}
