/*
 * Holds the login module's shared constants and no behavior: string keys, action, event and page
 * names, numeric codes and length limits, grouped by area into nested classes and interfaces.
 * Almost every field is a static final primitive or String set from a constant expression, so
 * javac copies its value into each caller, and changing one needs those callers recompiled. The
 * exceptions are MP3_DIRPATH, MP3_NAME, MP3_STORAGE and Database.DATABASE_CHANGE_ACTION, which are
 * mutable statics read at run time. Several groups reuse the same literal, so fields in different
 * groups can compare equal.
 */
package com.dortefen.loginsdk.login;

public class LoginConstant {

    public static final String IM_ANIMY_LOGIN_USERID_KEY = "IM_ANIMY_LOGIN_USERID_KEY";

    public static final String LOGIN_IS_REMEMBER_PASSWORD = "login_is_remember_password";
    /**
     * This tag is "LoginSDK", a different string from LOGGER.TAG, which is "LOGIN_SDK".
     */
    public static final String TAG = "LoginSDK";
    public static final String SOURCE_ACTIVITY = "source_activity";
    /**
     * The stored key text is "source_jump_to"; lookups match this string, not the field name.
     */
    public static final String SOURCE_JUMP_FROM = "source_jump_to";
    public static final String EXTRA_FROM = "extra_from";

    public static final String IMEI = "imei";
    /**
     * Distinct from Prefs.DEVICE_ID, which uses the key "login_device_id".
     */
    public static final String DEVICE_ID = "device_id";
    /**
     * DEVICE_TYPE, MAPTYPE_VALUE and Extras.TYPE_TWO all hold the string "2", so they compare
     * equal although they are declared separately.
     */
    public static final String DEVICE_TYPE = "2";
    public static final String TICKET = "ticket";
    public static final String IS_FROM_LAUNCH = "is_from_launchactivity";

    public static final String MAPTYPE_VALUE = "2";
    /**
     * User-facing Chinese text telling the user there is a network problem and asking them to
     * retry.
     */
    public static final String NET_EXCEPTION = "网络有问题，请重试";

    public static final String HOME_TAB_INDEX = "tab_index";

    public static class Account {
        public final static String ACCOUNT_ACCESS = "accountAccess";
        public final static String LOGIN = "login";
        public final static String BIND = "bind";
        public final static String BIND_POINTS = "bind_points";
        /**
         * The three platform bind codes are 50, 51 and 52. The unbind codes pair with them by name
         * only, QQ with 59 and WX with 58, so neither can be computed from the other by a fixed
         * offset.
         */
        public static final int UNBIND_QQ = 59;
        public static final int UNBIND_WX = 58;
        public static final int DEFAULT_CODE = 18;

        //qq第三方登录
        public static final int BIND_QQ = 50;
        //微信第三方登录
        public static final int BIND_WX = 51;
        //新浪微博第三方登录
        public final static int BIND_SINA = 52;

        public final static String QQ_PLAT = "qq";
        public final static String SINA_PLAT = "sina";
        public final static String WEIXIN_PLAT = "weixin";
        public final static String TEL_PLAT = "tel";


        public final static String LOGIN_PLAT_KEY = "login_plat";
        public final static String BIND_PLAT_KEY = "bind_plat";
        public final static String FLAG_KEY = "flag";
        public final static String BIND_DATA_BEAN_KEY = "bind_data_bean";
        public final static String FINANCE_LOGIN_BEAN_KEY = "finance_login_bean";
        // 其他地方来登录
        public final static String FROM_LOGIN_KEY = "from_login";

        public final static int CODE_53 = 53;
        public final static int CODE_55 = 55;
        public final static int CODE_56 = 56;
        public final static int CODE_61 = 61;
        public final static int CODE_62 = 62;
        public final static int CODE_63 = 63;
        public final static int CODE_101 = 101;

        /**
         * FLAG_FALSE_A is derived as !FLAG_TRUE_A, so it is false and is still a compile-time
         * constant. The B pair repeats the same two values independently.
         */
        public final static boolean FLAG_TRUE_A = true;
        public final static boolean FLAG_FALSE_A = !FLAG_TRUE_A;

        public final static boolean FLAG_TRUE_B = true;
        public final static boolean FLAG_FALSE_B = !FLAG_TRUE_B;

    }

    public static class Database {
        /**
         * Not final, so unlike its neighbours this action string can be reassigned at run time and
         * is read from the field on each use.
         */
        public static String DATABASE_CHANGE_ACTION = "com.dortefen.database.change";
    }

    public static class CropExtras {
        /**
         * Crop option keys are matched as exact text, so a value edited here changes the key only
         * for code that reads it through these fields.
         */
        public final static String URI_KEY = "uri";
        public final static String CIRCLE_CROP_KEY = "circleCrop";

        public final static String OUTPUT_FORMAT_KEY = "outputFormat";
        public final static String RETURN_DATA_KEY = "returnData";
        public final static String ASPECT_X_KEY = "aspectX";
        public final static String ASPECT_Y_KEY = "aspectY";
        public final static String SCALE_UP_KEY = "scaleUpIfNeeded";
        public final static String SOURCE_TYPE_KEY = "soucceType";
        public final static String EXTRA_OUTPUT = "output";
    }

    public static final class HomeFinance {
        public static final String FINANCE_LOGIN_ACTION = "home_finance_login_action";
        public static final String HOME_FINANCE_LOGIN = "home_finance_login";
        public static final String HOME_FINANCE_REGISTE = "home_finance_registe";
    }

    public static class Extras {
        public static final int DEFAULT_CODE_40 = 40;
        public static final int CODE_999 = 999;
        public static final int CODE_0 = 0;

        public static final String TYPE_TWO = "2";

        public static final String APP_TAG = "exampleapp-android";
        public static final String TOKEN_KEY = "token";

        public static final String ONE = "1";
        /**
         * LOGIN_PHONE "0" and PHONE_REGISTER "1" hold the same strings as the matching SMSCodeType
         * fields. LOGIN_PHONE_BIND and LOGIN_PHONE_UNBIND here are "bind" and "unbind", while
         * SMSCodeType uses "2" and "3".
         */
        @Deprecated
        public static final String LOGIN_PHONE = "0";

        public static final String LOGIN_PHONE_BIND = "bind";
        public static final String LOGIN_PHONE_UNBIND = "unbind";
        /*注册手机*/
        @Deprecated
        public static final String PHONE_REGISTER = "1";
        /**
         * Fully qualified class names held as plain strings, like the two below and PUSH_SERVICE.
         * The compiler does not check them, so moving or renaming those classes leaves these
         * values stale.
         */
        public static final String PHONE_BIND_OR_UNBIND_ACTIVITY = "com.dortefen.activity.account.PhoneBindOrUnbindActivity";


        public static final String SINGLE_LINKED_ACTIVITY = "com.dortefen.activity.webactivity.SingleLinkedActivity";
        public static final String BIND_WX_ACTIVITY = "com.dortefen.activity.account.BindWXActivity";
        public static final String IS_BIND_KEY = "isbind";
        public static final String TO_BIND_TEL_KEY = "to_bind_tel";
        public static final String TEL_BIND_KEY = "TEL_BIND";
        public final static String FINANCE_STATUS_KEY = "FINANCE_STATUS";
        public final static String FINANCE_BEAN_KEY = "FINANCE_BEAN";
        public final static String FINANCE_BACK_KEY = "FINANCE_BACK";
        public static final String FINANCE_LOGIN_KEY = "FINANCE_LOGIN";
        public static final String PUBLISH_ACTION_KEY = "PUBLISH_ACTION";
        public static final String FINANCE_LOGIN_STATUS_KEY = "FINANCE_LOGIN_STATUS";

        public static final String PUSH_SERVICE = "com.dortefen.push.PushService";
        //3方网页绑定手机号
        public static final String THIRD_WEB_BIND_KEY = "third_web_bind";

        public static final String HOME_PUBLISH_FRAGMENT = "HomePublishFragment";

    }

    //注册登录错误码
    public static class ResultCodes {
        public final static int RESULT_17 = 17;
        public final static int RESULT_132 = 132;
        public final static int RESULT_257 = 257;
        public final static int RESULT_259 = 259;
        public final static int RESULT_260 = 260;
        public final static int RESULT_250 = 250;

        public final static int RESULT_251 = 251;

        public final static int RESULT_270 = 270;
        public final static int RESULT_304 = 304;
        public final static int RESULT_305 = 305;
        public final static int RESULT_306 = 306;
    }

    public static final class Misc {
        public static final int MISC_ONE = 1;
    }

    public static final class Config {
        /**
         * The SMS code length is 6 under SMS_CODE_LENGTH and 5 under SMS_CODE_LENGTH_FIVE; voice
         * codes are also 5.
         */
        public static final int SMS_CODE_LENGTH_FIVE = 5;
        public static final int SMS_CODE_LENGTH = 6;
        public static final int VOICE_CODE_LENGTH = 5;
        /**
         * 60000 milliseconds, that is 60 seconds.
         */
        public static final long SMS_COUNTING_MILLS = 60000;
        /**
         * Zero, so a length >= USER_MIN_LENGTH check accepts any name, even an empty one.
         */
        public static final int USER_MIN_LENGTH = 0;
        public static final int PHONE_LENGTH = 11;
        public static final int PASSWORD_MIN_LENGTH = 6;
    }

    public interface IntFlags {
        /**
         * Each mode is a separate bit, 1, 2, 4 and 8, so modes combine with | and are tested with
         * &. For example, MODE_ONE | MODE_FOUR is 5, and (5 & MODE_FOUR) != 0 is true.
         */
        int BASE = 1;
        int MODE_ONE = BASE;
        int MODE_TWO = BASE << 1;
        int MODE_FOUR = BASE << 2;
        int MODE_EIGHT = BASE << 3;
    }

    public final static class Location {
        public final static String LAT = "lat"; //纬度
        public final static String LON = "lon"; //经度
    }

    public static final class Feedback {
        public final static String TEL_FEEDBACK_KEY = "tel_feedback_key";
        public final static String PPU = "ppu";
    }

    public static final class Prefs {
        public static final int STATE_ZERO = 0;
        public static final int STATE_ONE = 1;
        public final static int LOGIN_TYPE_TWO = 2;
        public final static String REMEMBER_USERNAME = "remember_username";
        public final static String REMEMBER_USERPASSWORD = "remember_userpassword";
        public final static String REMEMBER_USERPHONE = "remember_userphone";

        public final static String GET_BIND = "get_bind";

        /**
         * Same string as Hybrid.USERID_KEY, so both fields name one key.
         */
        public static final String USERNAME = "USERNAME";
        public static final String NICKNAME = "NICKNAME";
        public final static String USERID = "USERID";
        public static final String ISLOGIN = "ISLOGIN";
        public static final String MD5_PWD = "MD5PWD";
        public final static String IS_FIRST_THIRD_LOGIN = "is_first_third_login";

        // qq微信手机登录的holder
        public final static String LOGINSDK_BIND_QQ = "loginsdk_bind_qq";
        public final static String LOGINSDK_BIND_WX = "loginsdk_bind_wx";
        public final static String LOGINSDK_BIND_TEL = "loginsdk_bind_tel";
        public final static String BIND_SINA_KEY = "bind_sina";
        public final static String BIND_HEAD_KEY = "bind_head";
        public final static String USER_SAFETYPE = "user_safetype";
        /**
         * 是否是vip
         */
        public final static String IS_VIP = "is_vip";
        public final static String HAS_MONEY = "has_money";


        public final static String DEVICE_ID = "login_device_id";
        public static final String FINGER_ENABLE = "finger_enable";
        public static final String FINGER_SIGNATURE = "finger_signature";

        public final static String USER_FINGER_SUPPORT_STATE = "user_finger_support_state";
        public final static String MOBILE_FINGER_SUPPORT_STATE = "mobile_finger_support_state";
        public final static String FINGER_OPENED = "finger_opened";

        public static final String FINGER_JSON = "finger_json";
        public static final String IS_QIANGUI = "is_qiangui";

        public static final String LOGIN_ONCE_FLAG = "login_once_flag";
        public static final String ENCODED_VALUE = "Mm1oc2ktMXNzM0A9c21AI3NqPTQ4KnNqdzAyamg=";

        public static final String USER_PHONE = "user_phone";
        public static final String USER_GENDER = "user_gender";
        public static final String USER_BIRTHDAY = "user_birthday";
        public static final String FINANCE_USER_PHONE = "finance_user_phone";
        public static final String STATE_NEED_SYNC = "state_need_sync";

    }

    //登录短信表示
    public static interface SMSCodeType {
        /**
         * Interface fields are implicitly public static final. The codes run from "0" to "6" and
         * then jump to "15" and "26". They are strings, so compare them with equals, not as
         * numbers.
         */
        public static final String LOGIN_PHONE = "0";
        public static final String PHONE_REGISTER = "1";
        public static final String LOGIN_PHONE_BIND = "2";
        public static final String LOGIN_PHONE_UNBIND = "3";
        /**
         * 通过手机找回密码
         */
        public static final String FORGET_PWD = "4";
        public static final String PHONE_SAFEGUARD = "5";
        public static final String PHONE_TELVERIFY = "6";
        /**
         * 仅用来处理强制绑定手机流程
         */
        public static final String FORCE_PHONE_BIND = "15";
        public static final String MOBILE_AUTH = "26";
    }

    /**
     * The action string and code 10 are independent constants; nothing here ties one to the other.
     */
    public static final class Broadcast {
        public static final String COOKIE_EXPIRE_ACTION = "com.dortefen.android.intent.ACTION_COOKIE_EXPIRE";
        public static final int COOKIE_EXPIRE_CODE = 10;
    }

    /**
     * 下载mp3的路径
     */
    public static String MP3_DIRPATH = "apputils";
    public static String MP3_NAME = "appmp3";
    /**
     * Built once at class initialization as "apputils/appmp3". Because all three fields are
     * non-final, assigning MP3_DIRPATH or MP3_NAME later does not update MP3_STORAGE.
     */
    public static String MP3_STORAGE = MP3_DIRPATH + "/" + MP3_NAME;

    // webview cache
    public static final String WEBVIEW_CACHE_PATH = "wbcache";

    /**
     * The String names pair with the int codes by field name, with codes 1, 2 and 3 and
     * ChinaGatewayDefault as -1. The ints are declared in a different order from the names, so
     * match them by field name, not by position.
     */
    public final static class Gateway{

        //中国移动
        public static final String ChinaMobileName = "中国移动";
        //中国电信
        public static final String ChinaTelecomName = "中国电信";
        //中国联通
        public static final String ChinaUnicomName = "中国联通";

        //中国移动
        public static final int ChinaMobile = 2;
        //中国联通
        public static final int ChinaUnicom = 3;
        //中国电信
        public static final int ChinaTelecom = 1;
        //默认运营商(电信、移动、联通)
        public static final int ChinaGatewayDefault = -1;
    }

    public static final class Gold {
        public static final String GOLD_COUNT = "gold_count";
        public static final String GOLD_TEXT = "gold_text";

        public static final String RECUIT_FLAG = "recuit_flag";

        //当前显示中的弹窗
        public static final String SHOW_BIND_DIALOG = "show_bind_dialog";
        public static final String SHOW_BANGBANG_DIALOG = "show_bangbang_dialog";
        public static final String DEFAULT_HEAD_ID = "defaultHeadId";
    }

    public static final class BUNDLE {
        /**
         * Several values differ from their field names, such as VERIFY_NUM holding "mobilecode"
         * and SMS_LENGTH holding "smscodelength", so search by value when tracing a key.
         */
        public static final String USERNAME = "username";
        public static final String USER_ID = "userid";
        public static final String PASSWORD = "password";
        public static final String IS_SHOW_VOICE_VERIFY = "isShowVoiceVerify";
        public static final String MOBILE = "mobile";
        public static final String WARNKEY = "warnkey";
        public static final String COUNT_DOWN_TIME = "countDownTime";
        public static final String VERIFY_NUM = "mobilecode";
        public static final String VERIFY_CODE_TYPE = "verifyCodeType";
        public static final String SMS_LENGTH = "smscodelength";
        public static final String VERIFY_CODE_LABEL = "verifyCodeLabel";
        public static final String THIRD_LOGIN_TYPE = "thirdlogintype";
        public static final String USER_TOKEN = "usertoken";
        public static final String ACCESS_TOKEN = "accessToken";
        public static final String NICKNAME = "nickname";
        public static final String HEADURL = "headurl";
        public static final String ISTHIRD = "isthird";
        /**
         * Same text as Extras.TOKEN_KEY, so the two fields name one key.
         */
        public static final String TOKEN = "token";
        public static final String AUTH_TOKEN = "authtoken";
        public static final String TOKEN_CODE = "tokencode";
    }

    public static final class Hybrid {
        public static final String USERID_KEY = "USERID";

        public static final String HYBRID_CITY_ID = "hybrid_city_id";
        public static final String HYBRID_CITY_NAME = "hybrid_city_name";
    }

    /**
     * authsdk
     */
    public static final class AuthExtras{
        public static final String AUTH_REQUEST_DATA = "request_auth_data";
        public static final String AUTH_RESULT_CODE = "res_auth_code";
    }

    public static final class VerifyAction{
        public static final String TRANSFER_TEL = "transferTel";
        public static final String IDENTITY_VERIFY = "identityVerify";
    }

    /**
     * 登录统一消息事件类型自定义Action
     */
    public static final class LoginEvent {
        public static final String EVENT_NOTIFY = "eventNotify";
        public static final String BUSINESS_FINISH = "businessFinish";
        public static final String SET_PASSWORD = "setPassword";
        public static final String VERIFY_CHALLENGE = "verifyChallenge";
        public static final String CHALLENGE_FINISHED = "challengeFinished";
        public static final String AUTH_FINISHED = "authFinished";
        public static final String UNLOCK_FINISHED = "unlockFinished";
        public static final String SET_PPU = "setPpu";
        public static final String SET_TICKETS ="setTickets";
        public static final String HYBRID_REQUEST= "hybridRequest";

        public static final String DO_REQUEST = "doRequest";
        public static final String RESET_PWD = "resetPwd";
        public static final String RESSURE_PWD = "ressurePwd";
        public static final String OFF_ACCOUNT = "offAccount";
        public static final String CALL_PHONE_LOGIN = "callPhoneLogin";
        /**
         * "telVerify" differs only in case from PageName.TEL_VERIFY_PAGE "TelVerify", and
         * case-sensitive equals treats the two as different.
         */
        public static final String TEL_VERIFY = "telVerify";
        public static final String PHONE_BIND = "phoneBind";
        public static final String FACE_VERIFY="faceVerify";

        public static final String PASSPORT_SAFE_GUARD="passportSafeGuard";
    }

    //各个开关页面设置的页面名称
    public static final class PageName {
        /**
         * Most page names are PascalCase, but RESSURE_PASSWORD_PAGE is "ressure_password";
         * matching uses the exact string.
         */
        public static final String TEL_VERIFY_PAGE = "TelVerify";
        public static final String PHONE_BIND_PAGE = "PhoneBind";
        public static final String RESET_PWD_PAGE = "ResetPWD";
        public static final String RESSURE_PASSWORD_PAGE = "ressure_password";
        public static final String THIRD_BIND_REGISTER_FRAGMENT = "ThirdBindRegisterFragment";

        public static final String PASSPORT_SAFE_GUARD_PAGE = "PassportSafeGuard";

    }
}
