/*
 * Sets up and drives the app's chat clients as one process-wide object. init builds two clients
 * from one option set, picks the server environment, attaches connection, contact, command and
 * message listeners to each client, registers media and route classes, and then replays any login
 * saved in preferences. A login starts from a server request (loginWithCallback, loginWithTicket),
 * a direct token (loginGmacs2) or a token refresh; each path stores tokens, saves a LoginInfo
 * under "login_info_once" or "login_info_more", logs the clients in, binds push, configures calls
 * and refreshes cached shop parameters. logoutBatch and kickOut undo this, and a kick ends in a
 * dialog whose confirm hands control to a registered logout listener.
 */
package com.dortefen.wchat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.util.DeviceInfo;
import app.util.SpCache;

import app.lanvatix.BangBangLogic;
import app.lanvatix.CallChatBridge;
import app.lanvatix.CommandLogic;
import app.lanvatix.OrderShopParams;
import app.chat.event.ContactCountEvent;
import app.chat.event.ContactListResult;
import app.im.RequestEngine;
import app.media.ChatIntentFactory;
import app.media.DeviceUtil;
import app.media.PrefsUtil;
import app.media.ToastUtil;
import app.media.VideoCompressor;
import app.talk.GroupPreviewHelper;
import app.lannetec.LanneTecManager;
import app.http3.HttpManager;
import app.wchat.WChatNotificationHandler;

import com.alibaba.fastjson.JSON;
import com.android.gmacs.widget.GmacsDialog;
import com.android.gmacs.wvr.UIKitLifeCycleHelper;
import com.rentafen.android.decorate.common.DecorateApp;
import com.rentafen.android.decorate.common.http.Host;
import com.rentafen.android.decorate.common.http.response.Result;
import com.rentafen.android.decorate.common.http.response.UserInfo;
import com.rentafen.android.decorate.common.ktx.ThreadKt;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.CommandManager;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.IBangBangManager;
import com.common.gmacs.core.ICommandManager;
import com.common.gmacs.core.IContactsManager;
import com.common.gmacs.core.IMessageManager;
import com.common.gmacs.core.LoginUser;
import com.common.gmacs.core.MediaToolManager;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.core.SDKOptions;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMTipMsg;
import com.common.gmacs.parse.command.Command;
import com.common.gmacs.parse.command.KickedOutOfGroupCommand;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.MessagePair;
import com.common.gmacs.parse.talk.TalkType;
import com.common.gmacs.utils.GLog;
import com.zenvelor.action.ActionGeneratorRegister;
import com.zenvelor.codec.FFMpegCodecGeneratorRegister;
import com.zenvelor.editor.EditorCodecManager;
import com.zenvelor.mediarecorder.SimpleRecorderGeneratorRegister;
import com.zenvelor.timeline.TimelineGeneratorRegister;
import com.dortefen.android.wrtckit.api.PidRequestProvider;
import com.dortefen.android.wrtckit.controller.WRTCCallController;
import com.dortefen.android.wrtckit.model.WRTCCallInfo;
import com.dortefen.house.unify.App;
import com.dortefen.wblog.WLog;
import com.dortefen.wbpush.Push;
import com.dortefen.wchat.activity.DecoWebViewActivity;
import com.rentafen.android.decorate.wchat.activity.SecondAccountActivity;
import com.dortefen.wchat.activity.WChatContactDetailActivity;
import com.dortefen.wchat.activity.WChatConvertToTextActivity;
import com.dortefen.wchat.activity.WChatTalkDetailActivity;
import com.dortefen.wchat.logic.chat.vm.ChatVM;
import com.dortefen.wchat.response.LoginResponseInfo;

import db.TalkViewModel;

import floating.FloatingWindowManager;

import report.LogoutHandler;
import report.LogoutListener;
import report.ReadyListener;
import report.ServerConfig;

import swipeback.SwipeBackHelper;

import nordenia.config.TokenStore;

import api.AccountApi;

import schedulers.MainLooperScheduler;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WChatManager {
    ///////////////////////////////////////////////////////////////////////////
    // 单例
    ///////////////////////////////////////////////////////////////////////////
    private WChatManager() {
    }
    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, and class
     * initialization makes that creation thread-safe without locks.
     */
    private static class InstanceHolder {
        private static final WChatManager INSTANCE = new WChatManager();
    }

    public static WChatManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Tag used by every log call in this class.
     */
    private String logTag = "WChatAppLogic";
    /**
     * getParams returns this map itself rather than a copy, so entries callers put through it are
     * what getParam later reads; nothing in this class writes to it.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Set by loginGmacs2 and cleared right after onSuccess or onError runs, so a callback fires at
     * most once; a second loginGmacs2 before notification replaces the first callback, which then
     * never hears back.
     */
    private static volatile PendingLoginCallback pendingCallback;
    /**
     * User source passed to loginAsync and saved in the LoginInfo by loginGmacs2.
     */
    public static final int sourceType = 37;

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Picks a base URL from the environment code: 1, 2 and 4 each have their own host, and any
     * other code, including the 0 that init sets for production and beta, falls to the default.
     */
    public String getChatServerUrl() {
        int env = WChatClient.getServerEnvi();
        switch (env) {
            case 1:
                return "http://roomserver.test.example";
            case 2:
                return "http://videochat.test.example";
            case 4:
                return "https://videochat.example";
            default:
                return "https://chatonline.example";
        }
    }

    public int getServerEnvi() {
        return WChatClient.getServerEnvi();
    }

    /**
     * Only checks that the saved string is non-empty; it does not check that it parses into a
     * LoginInfo.
     */
    public boolean hasSavedLogin() {
        String loginInfo = (String) PrefsUtil.FunctionConfigPrefs.getPref("login_info_once", "");
        return !TextUtils.isEmpty(loginInfo);
    }

    /**
     * IM初始化：初始化客户端、注册各类监听、初始化媒体组件，并恢复本地保存的登录信息
     *
     * @param context @see android.content.Context
     */
    public void init(Context context) {
        // One options entry is needed per client; the same object is added twice, so both clients
        // share every setting.
        List<SDKOptions> sdkOptionsList = new ArrayList<>();
        SDKOptions sdkOptions = new SDKOptions("YOUR_WCHAT_APP_ID");
        sdkOptions.setConsoleLogEnable(true);
        sdkOptions.setClientType("app");
        // 两个客户端使用相同的配置
        sdkOptionsList.add(sdkOptions);
        sdkOptionsList.add(sdkOptions);
        // Must run before getClients and setServerEnvi, which act on the clients created here.
        WChatClient.initClients(context, sdkOptionsList);
        List<WChatClient> clientList = WChatClient.getClients();
        // Production and beta both use environment 0, anything else uses 2; a development host
        // therefore gets the second test chat URL and the test video-report URL.
        if (Host.INSTANCE.isProduct()) {
            WChatClient.setServerEnvi(0);
        } else if (Host.INSTANCE.isBeta()) {
            WChatClient.setServerEnvi(0);
        } else {
            WChatClient.setServerEnvi(2);
        }

        // Each client gets its own listeners; index is copied into a final local so the callbacks
        // can later look up the same client with WChatClient.at(index).
        if (clientList != null && clientList.size() > 0) {
            for (int i = 0; i < clientList.size(); i++) {
                final WChatClient client = clientList.get(i);
                final int index = i;
                ClientManager clientManager = client.getClientManager();
                //设置扩展能力
                clientManager.setExtendAbility(4294967303L);
                clientManager.setSmartId("");
                TalkViewModel.getInstance(client, GroupPreviewHelper.SYSTEM_TALK_TYPES)
                        .setItemFactory(GroupPreviewHelper.itemFactory);
                clientManager.regConnectListener(new ClientManager.ConnectListener() {
                    @Override
                    public void connectStatusChanged(int status) {
                        // The kicked status forces a full logout of all clients and shows this message.
                        if (ClientManager.CONNECT_STATUS_KICKED == status) {
                            kickOut("您的账号在另一设备登录，您被迫下线。");
                        }
                    }

                    // Both clients share the static lastTokenRefreshTime, so one refresh covers
                    // token errors from either client inside the window.
                    @Override
                    public void connectionTokenInvalid(String errorMsg) {
                        WLog.d(logTag, "connectionTokenInvalid() called with: errorMsg = [" + errorMsg + "]");
                        final long currentTimeMillis = System.currentTimeMillis();
                        // Throttles refreshes to one per five minutes (300,000 ms).
                        // lastTokenRefreshTime starts at -1, so the first error always refreshes;
                        // after a refresh at t=1,000,000 an error at t=1,200,000 differs by
                        // 200,000 and is only logged.
                        if (currentTimeMillis - lastTokenRefreshTime > ONE_MINUTE * 5) {
                            lastTokenRefreshTime = currentTimeMillis;
                            refreshToken(DecorateApp.getUserInfo(), true);
                        } else {
                            WLog.d(logTag, "connectionTokenInvalid() called and timeout ");
                        }
                    }
                });
                final IContactsManager contactsManager = client.getContactsManager();
                final ICommandManager commandManager = client.getCommandManager();
                final IMessageManager messageManager = client.getMessageManager();
                // Contact changes are not handled here; they are re-posted as a ContactListResult
                // event for the screens that subscribe.
                contactsManager.regContactsChangeCb((contacts, talkInfos) -> postContactsChanged(client, contacts, talkInfos));

                commandManager.registerOnReceivedCommandListener(new CommandManager.OnReceivedCommandListener() {
                    @Override
                    public void onReceivedCommand(Command command) {
                        GLog.d(logTag, "" + command);
                        // A kick out of a group is handled three ways: group dissolved and plain
                        // kick both insert a local tip, while leaving by oneself shows a toast
                        // instead.
                        if (command instanceof KickedOutOfGroupCommand) {
                            Message.MessageUserInfo talkInfo = new Message.MessageUserInfo();
                            KickedOutOfGroupCommand kickedCommand = (KickedOutOfGroupCommand) command;
                            // The group itself is the other side of the talk, described by its id
                            // and source with an empty device id.
                            talkInfo.mUserId = kickedCommand.getOperatedGroupId();
                            talkInfo.mUserSource = kickedCommand.getOperatedGroupSource();
                            talkInfo.mDeviceId = "";
                            IMTipMsg msg = new IMTipMsg();
                            if (kickedCommand.isGroupDissolved()) {//群组已解散
                                String messageText = kickedCommand.getText();
                                // The server's text wins when present; otherwise the tip is built
                                // from the operator's name.
                                msg.mText = TextUtils.isEmpty(messageText) ? "群组已解散，你已被" + kickedCommand.getOperatorName() + "踢出群" : messageText;
                                msg.extra = "";
                            } else if (kickedCommand.isQuitBySelf()) {
                                ToastUtil.showToastText(kickedCommand.getText());
                                // No tip is inserted, but the event still closes this group's screens.
                                EventBus.getDefault().post(new ContactCountEvent(client, talkInfo.mUserId, talkInfo.mUserSource));
                                return;
                            } else {
                                msg.mText = "你已被" + kickedCommand.getOperatorName() + "踢出群";
                                msg.extra = "";
                            }
                            // The tip goes into the group talk as sent by this client's logged-in
                            // user; the ContactCountEvent is posted once the insert reports back,
                            // whatever its errorCode.
                            messageManager.insertLocalMessage(Gmacs.TalkType.TALKTYPE_GROUP.getValue(), Message.MessageUserInfo.createLoginUserInfo(WChatClient.at(index)),
                                    talkInfo, "",
                                    msg, false, true, true, new MessageManager.InsertLocalMessageCb() {
                                        @Override
                                        public void onInsertLocalMessage(int errorCode, String errorMsg, Message message) {
                                            EventBus.getDefault().post(new ContactCountEvent(client, talkInfo.mUserId, talkInfo.mUserSource));
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onReceivedJSONString(String jsonString) {
                        // Commands that arrive as raw JSON are passed on to CommandLogic with the
                        // client they came from.
                        CommandLogic.getInstance().onCommandReceived(client, jsonString);
                    }
                });
                // One notification handler per client, keyed by the client's index.
                WChatNotificationHandler notificationHandler = new WChatNotificationHandler(i, context);
                //注册Message接收事件。
                messageManager.regReceiveMsgListener(messages -> onReceiveMessages(client, notificationHandler, messages));

            }
        }

        // Media and route classes are registered before the saved login is replayed, so they are
        // in place once a client logs in.
        initMedia(context);
        registerRouteClasses();

        // Moves a login saved under the older "login_info" key to "login_info_once", only when the
        // newer key is empty and the older one is not; the older key is removed so the move
        // happens once.
        String loginInfoOnceJson = (String) PrefsUtil.FunctionConfigPrefs.getPref("login_info_once", "");
        if (TextUtils.isEmpty(loginInfoOnceJson)) {
            loginInfoOnceJson = (String) PrefsUtil.FunctionConfigPrefs.getPref("login_info", "");
            if (!TextUtils.isEmpty(loginInfoOnceJson)) {
                PrefsUtil.FunctionConfigPrefs.removePref("login_info");
                PrefsUtil.FunctionConfigPrefs.putPref("login_info_once", loginInfoOnceJson);
            }
        }
        String loginInfoMoreJson = (String) PrefsUtil.FunctionConfigPrefs.getPref("login_info_more", "");

        // Replay rules: both keys parse gives loginBatch with the "once" account first; only
        // "once" gives loginGmacsWithInfo; if "more" is present but parses to null, or "once"
        // parses to null, no login happens.
        if (!TextUtils.isEmpty(loginInfoOnceJson)) {
            LoginInfo loginInfoOnce = JSON.parseObject(loginInfoOnceJson, LoginInfo.class);
            if (loginInfoOnce != null) {
                if (!TextUtils.isEmpty(loginInfoMoreJson)) {
                    LoginInfo loginInfoMore = JSON.parseObject(loginInfoMoreJson, LoginInfo.class);
                    if (loginInfoMore != null) {
                        List<LoginInfo> loginInfos = new ArrayList<>();
                        loginInfos.add(loginInfoOnce);
                        loginInfos.add(loginInfoMore);
                        loginBatch(loginInfos);
                    }
                } else {
                    loginGmacsWithInfo(loginInfoOnce);
                }
            }
        }
    }

    /**
     * Tells ChatIntentFactory which screens to open; the home and chat screens are given as
     * class-name strings, the rest through class references.
     */
    private void registerRouteClasses() {
        ChatIntentFactory.setHomeActivity("com.rentafen.android.decorate.ui.home.HomeActivity");
        ChatIntentFactory.setSecondAccountActivity(SecondAccountActivity.class.getName());
        ChatIntentFactory.setChatActivity("com.rentafen.android.decorate.wchat.activity.WChatActivity");
        ChatIntentFactory.setContactDetailActivity(WChatContactDetailActivity.class.getName());
        ChatIntentFactory.setTalkDetailActivity(WChatTalkDetailActivity.class.getName());
        ChatIntentFactory.setWebViewActivity(DecoWebViewActivity.class.getName());
        ChatIntentFactory.setConvertToTextActivity(WChatConvertToTextActivity.class.getName());
    }

    /**
     * Codec, action, recorder, editor and timeline generators are registered first; the editor
     * codec type is set to FFMPEG only after EditorCodecManager.register.
     */
    private void initMedia(Context context) {
        FFMpegCodecGeneratorRegister.register();
        ActionGeneratorRegister.register();
        SimpleRecorderGeneratorRegister.register();
        EditorCodecManager.register();
        EditorCodecManager.setCurrentCodecType(EditorCodecManager.CodecType.FFMPEG);
        TimelineGeneratorRegister.register();
        MediaToolManager.setVideoCompressProxy(new VideoCompressor(context));
    }

    private void initWrtc(String imToken, String userId, long userSource, String deviceId) {
        GLog.d(logTag, "initWRTC() called with: userId = [" + userId + "], userSource = [" + userSource + "]");
        // userSource is narrowed from long to int for the call session; the context comes from
        // DeviceUtil.appContext.
        WRTCCallController.getInstance().initCallSession(imToken, userId, (int) userSource, deviceId, DeviceUtil.appContext);
    }

    /**
     * 初始化WVR直播sdk
     *
     */
    private void initWvrSdk() {
        WLog.d(logTag, "init wvrchat sdk");
        LanneTecManager.getInstance().initLanneTec("YOUR_WCHAT_APP_ID", "app", "");
    }


    /**
     * Milliseconds in one minute, used to build the five-minute token-refresh window.
     */
    private final static long ONE_MINUTE = 1000 * 60;
    /**
     * Static and shared by every client's connect listener; updated only when a refresh is
     * actually started.
     */
    public static long lastTokenRefreshTime = -1;

    /**
     * Same class name that registerRouteClasses passes to ChatIntentFactory as the home activity.
     */
    public static final String homeActivityName = "com.rentafen.android.decorate.ui.home.HomeActivity";

    /**
     * True only for group messages whose at-list names this client's own user, or holds any entry
     * with userSource of 10000 or more; onReceiveMessages uses it to notify even when the talk is
     * muted.
     */
    private boolean isAtMe(WChatClient client, Message message){
        if(TalkType.isGroupTalk(message)){
            if(message.atInfoArray != null){
                for(Message.AtInfo atInfo : message.atInfoArray){
                    if(client.isSelf(
                            atInfo.userId,
                            atInfo.userSource
                    ) || atInfo.userSource >= 10000){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断某一条消息是否在免打扰列表中
     *
     * @param message 判断的某一条消息体
     * @return true 在免打扰列表中
     * false 不在免打扰列表中
     */
    private boolean isMessageSilent(WChatClient client, Message message) {
        // The talk id comes from the sender/receiver pair; if either side or the message is
        // missing, it logs and returns false, so the message counts as not muted.
        if (null != message && null != message.mReceiverInfo && null != message.mSenderInfo) {
            MessagePair messagePair = new MessagePair(message.mSenderInfo, message.mReceiverInfo);
            String talkId = client.getTalkIdBySenderTo(messagePair);
            return client.getRecentTalkManager().isSilent(talkId);
        } else {
            GLog.e(logTag, "isSilent message is NullPointerException!!!");
            return false;
        }
    }


    /**
     * On success, builds a LoginInfo from the response with an empty device id and starts the chat
     * login; on failure, shows the error text. Either way the callback then gets the same code and
     * message, so success there means the login was started, not finished.
     */
    private void onLoginResponse(LoginResultCallback cd, int errCode, String errMsg,
                                 LoginResponseInfo responseInfo) {
        GLog.i(logTag, "LoginRequestCallback errorCode: " + errCode + " errorMsg: " + errMsg);
        if (errCode == 0) {
            LoginInfo loginInfo = new LoginInfo(responseInfo.data.userInfo.id, responseInfo.data.userInfo.source,
                    "", responseInfo.data.imToken, responseInfo.data.token);
            loginGmacsWithInfo(loginInfo);
        } else {
            ToastUtil.showToastText(errMsg);
        }

        if (cd != null) {
            cd.onLoginResult(errCode, errMsg);
        }
    }

    /**
     * Second step of a ticket login: the caller's own account stays first, so loginBatch saves it
     * as "login_info_once" and the ticket account as "login_info_more".
     */
    private void onLoginBatchResponse(LoginInfo loginInfoOnce, LoginResultCallback cd, int errCode, String errMsg,
                                      LoginResponseInfo responseInfo) {
        if (errCode == 0) {
            LoginInfo loginInfoOfTicket = new LoginInfo(responseInfo.data.userInfo.id, responseInfo.data.userInfo.source,
                    "", responseInfo.data.imToken, responseInfo.data.token);
            List<LoginInfo> loginInfos = new ArrayList<>();
            loginInfos.add(loginInfoOnce);
            loginInfos.add(loginInfoOfTicket);
            loginBatch(loginInfos);
        } else {
            ToastUtil.showToastText(errMsg);
        }

        if (cd != null) {
            cd.onLoginResult(errCode, errMsg);
        }
    }

    // 登录结果处理
    private void onSecondLoginResponse(LoginResultCallback cd, String ticketId, String ticketSource,
                                       int errCode, String errMsg,
                                       LoginResponseInfo responseInfo) {
        if (errCode == 0) {
            LoginInfo loginInfoOnce = new LoginInfo(responseInfo.data.userInfo.id, responseInfo.data.userInfo.source,
                    "", responseInfo.data.imToken, responseInfo.data.token);
            RequestEngine.getInstance().postLogin(ticketId, ticketSource,
                    (ec, em, ri) -> onLoginBatchResponse(loginInfoOnce, cd, ec, em, ri));
        } else {
            ToastUtil.showToastText(errMsg);
            if (cd != null) {
                cd.onLoginResult(errCode, errMsg);
            }
        }
    }

    /**
     * Single-account login: posts the credentials and lets onLoginResponse start the chat login
     * with the returned tokens.
     */
    public void loginWithCallback(String userId, String ticketId, LoginResultCallback cd) {
        RequestEngine.getInstance().postLogin(userId, ticketId, (ec, em, ri) -> onLoginResponse(cd, ec, em, ri));
    }

    /**
     * Two-account login that logs in the caller's account and then the ticket account, feeding
     * both into loginBatch.
     */
    public void loginWithTicket(String myUserId, String myTicketId, String ticketId, String ticketSource, LoginResultCallback cd) {
        RequestEngine.getInstance().postLogin(myUserId, myTicketId,
                (ec, em, ri) -> onSecondLoginResponse(cd, ticketId, ticketSource, ec, em, ri));
    }

    /**
     * Result of loginGmacs2, delivered on the main thread through pendingCallback.
     */
    public interface PendingLoginCallback {
        void onSuccess();

        void onError(String errMsg);
    }

    public interface LoginResultCallback {
        void onLoginResult(int ec, String errMsg);
    }

    /**
     * Skips posting when nothing waits; notifyLoginError checks again on the main thread, since
     * the callback may have been cleared by then.
     */
    private void notifyErrorOnMain(String errorMessage) {
        if (pendingCallback == null) {
            return;
        }
        ThreadKt.runOnMainThread(() -> notifyLoginError(errorMessage));
    }

    private static void notifyLoginError(String errorMessage) {
        // Reads the volatile field once, so the null check and the call use the same callback.
        PendingLoginCallback callback = pendingCallback;
        if (callback == null) {
            return;
        }
        callback.onError(errorMessage);
        pendingCallback = null;
    }

    /**
     * The callback is stored before validation so that an empty broker or token still reaches it
     * as an error; both checks return before any token, preference or login state is touched.
     */
    public void loginGmacs2(String broker, String imToken, PendingLoginCallback cd) {
        WLog.d(logTag, "loginGmacs() called with: userId = [" + broker + "], callback = [" + cd + "]");
        pendingCallback = cd;
        if (TextUtils.isEmpty(broker)) {
            notifyErrorOnMain("broker is null");
            return;
        }
        if (TextUtils.isEmpty(imToken)) {
            notifyErrorOnMain("imToken is empty");
            return;
        }
        // Device id is the device id and serial joined by '#'.
        String deviceId = DeviceInfo.deviceId + "#" + DeviceInfo.deviceSerial;
        // Clearing first leaves the token store holding only this broker's token.
        TokenStore.getInstance().clear();
        TokenStore.getInstance().put(broker, imToken);
        // Saved so init can replay this login on the next start; it carries sourceType and the
        // current user's ticket as the token.
        PrefsUtil.FunctionConfigPrefs.putPref("login_info_once", JSON.toJSONString(new LoginInfo(broker, sourceType, deviceId, imToken, DecorateApp.getUserInfo().getJzAuthTicket())));
        // loginAsync gets no callback, so success is reported below as soon as the login is
        // issued, not when the server confirms it.
        ClientManager.getInstance().loginAsync(broker, sourceType, deviceId, imToken, null);
        // Optional hook in ServerConfig, told that the login has been issued.
        ReadyListener readyListener = ServerConfig.listener;
        if (readyListener != null) {
            readyListener.onReady();
        }
        Push.getInstance().bindUser(broker);
        configWrtc();
        // Call session is set up after configWrtc has configured the call controller.
        initWrtc(imToken, broker, sourceType, deviceId);
        notifySuccessOnMain();

        // Only the first client gets shop parameters on this path.
        WChatClient client = WChatClient.at(0);
        BangBangLogic logic = new BangBangLogic(client);
        // Cached parameters under "userId|source|person_shop_params" are applied first, so the
        // session has values before the request returns.
        String personShopParams = (String) PrefsUtil.PrefsDelegate.getPref(client.getUserId() + "|" + client.getSource() + "|person_shop_params", "");
        logic.setSession(OrderShopParams.parseShopParams(personShopParams));
        logic.getAllShopList(new IBangBangManager.BangBangCallback() {
            @Override
            public void done(int errorCode, String msg, String data) {
                if (errorCode == 0) {
                    OrderShopParams shopListParams = OrderShopParams.parseShopParams(data);
                    PrefsUtil.PrefsDelegate.putPref(client.getUserId() + "|" + client.getSource() + "|person_shop_params", data);
                    logic.setSession(shopListParams);
                } else {
                    // On failure the cache and session are cleared only when data is non-empty; an
                    // error with empty data keeps the cached values.
                    if (!TextUtils.isEmpty(data)) {
                        PrefsUtil.PrefsDelegate.removePref(client.getUserId() + "|" + client.getSource() + "|person_shop_params");
                        logic.setSession(null);
                    }
                }
            }
        });
        // Same pattern for the "ee_shop_params" key, which feeds setShopParams instead of
        // setSession.
        logic.getShopList(new IBangBangManager.BangBangCallback() {
            @Override
            public void done(int errorCode, String msg, String data) {
                if (errorCode == 0) {
                    PrefsUtil.PrefsDelegate.putPref(client.getUserId() + "|" + client.getSource() + "|ee_shop_params", data);
                    logic.setShopParams(logic.parseShopParams(data));
                } else {
                    if (!TextUtils.isEmpty(data)) {
                        PrefsUtil.PrefsDelegate.removePref(client.getUserId() + "|" + client.getSource() + "|ee_shop_params");
                        logic.setShopParams(null);
                    }
                }
            }
        });
    }

    /**
     * Replays or completes a login from a LoginInfo: same steps as loginGmacs2, but with no
     * ReadyListener, no initWrtc call and no callback.
     */
    private void loginGmacsWithInfo(LoginInfo loginInfo) {
        WLog.d(logTag, "loginGmacs() called with: userId = [" + loginInfo.userId + "]");
        TokenStore.getInstance().clear();
        TokenStore.getInstance().put(loginInfo.userId, loginInfo.token);
        PrefsUtil.FunctionConfigPrefs.putPref("login_info_once", JSON.toJSONString(loginInfo));
        ClientManager.getInstance().loginAsync(loginInfo.userId, loginInfo.userSource, loginInfo.deviceId, loginInfo.imToken, null);
        Push.getInstance().bindUser(loginInfo.userId);
        configWrtc();

        WChatClient client = WChatClient.at(0);
        BangBangLogic logic = new BangBangLogic(client);
        String personShopParams = (String) PrefsUtil.PrefsDelegate.getPref(client.getUserId() + "|" + client.getSource() + "|person_shop_params", "");
        logic.setSession(OrderShopParams.parseShopParams(personShopParams));
        logic.getAllShopList(new IBangBangManager.BangBangCallback() {
            @Override
            public void done(int errorCode, String msg, String data) {
                if (errorCode == 0) {
                    OrderShopParams shopListParams = OrderShopParams.parseShopParams(data);
                    PrefsUtil.PrefsDelegate.putPref(client.getUserId() + "|" + client.getSource() + "|person_shop_params", data);
                    logic.setSession(shopListParams);
                } else {
                    if (!TextUtils.isEmpty(data)) {
                        PrefsUtil.PrefsDelegate.removePref(client.getUserId() + "|" + client.getSource() + "|person_shop_params");
                        logic.setSession(null);
                    }
                }
            }
        });
        logic.getShopList(new IBangBangManager.BangBangCallback() {
            @Override
            public void done(int errorCode, String msg, String data) {
                if (errorCode == 0) {
                    PrefsUtil.PrefsDelegate.putPref(client.getUserId() + "|" + client.getSource() + "|ee_shop_params", data);
                    logic.setShopParams(logic.parseShopParams(data));
                } else {
                    if (!TextUtils.isEmpty(data)) {
                        PrefsUtil.PrefsDelegate.removePref(client.getUserId() + "|" + client.getSource() + "|ee_shop_params");
                        logic.setShopParams(null);
                    }
                }
            }
        });
    }

    /**
     * Logs in one client per LoginInfo; entries beyond the number of clients are skipped. With two
     * clients and two entries, entry 0 is saved as "login_info_once" and entry 1 as
     * "login_info_more"; both tokens go into the freshly cleared token store.
     */
    private void loginBatch(List<LoginInfo> loginInfos) {
        if (loginInfos != null && loginInfos.size() > 0 && WChatClient.getClients().size() > 0) {
            ArrayList<com.dortefen.wbpush.parameter.bean.UserInfo> users = new ArrayList<>();
            Map<WChatClient, LoginUser> loginUsers = new HashMap<>();
            TokenStore.getInstance().clear();
            for (int i = 0; i < loginInfos.size(); i++) {
                if (i < WChatClient.getClients().size()) {
                    TokenStore.getInstance().put(loginInfos.get(i).userId, loginInfos.get(i).token);
                    if (i == 0) {
                        PrefsUtil.FunctionConfigPrefs.putPref("login_info_once", JSON.toJSONString(loginInfos.get(i)));
                    } else {
                        PrefsUtil.FunctionConfigPrefs.putPref("login_info_more", JSON.toJSONString(loginInfos.get(i)));
                    }
                    LoginUser loginUser = new LoginUser(loginInfos.get(i).userId, loginInfos.get(i).userSource, loginInfos.get(i).imToken, loginInfos.get(i).deviceId);
                    loginUsers.put(WChatClient.at(i), loginUser);
                    users.add(new com.dortefen.wbpush.parameter.bean.UserInfo(loginInfos.get(i).userId, ""));
                }
            }
            // All clients are logged in by one call; shop parameters are then refreshed for every
            // client, including any that got no LoginInfo.
            WChatClient.loginBatch(loginUsers, null);
            for (int i = 0; i < WChatClient.getClients().size(); i++) {
                WChatClient client = WChatClient.at(i);
                BangBangLogic logic = new BangBangLogic(WChatClient.at(i));
                String personShopParams = (String) PrefsUtil.PrefsDelegate.getPref(client.getUserId() + "|" + client.getSource() + "|person_shop_params", "");
                logic.setSession(OrderShopParams.parseShopParams(personShopParams));
                logic.getAllShopList((errorCode, msg, data) -> {
                    onPersonShopParams(client, logic, errorCode, msg, data);
                });
                logic.getShopList((errorCode, msg, data) -> {
                    onEeShopParams(client, logic, errorCode, msg, data);
                });
            }
            // Push is bound to the whole list of user ids instead of a single user.
            Push.getInstance().bindUserList(users);
            configWrtc();
        }
    }

    /**
     * Handles the "ee_shop_params" result for loginBatch with the same rules as the inline
     * callbacks: store and apply on success, and clear only when a failure carries non-empty data.
     */
    private static void onEeShopParams(WChatClient client, BangBangLogic logic, int errorCode, String msg, String data) {
        if (errorCode == 0) {
            PrefsUtil.PrefsDelegate.putPref(client.getUserId() + "|" + client.getSource() + "|ee_shop_params", data);
            logic.setShopParams(logic.parseShopParams(data));
        } else {
            if (!TextUtils.isEmpty(data)) {
                PrefsUtil.PrefsDelegate.removePref(client.getUserId() + "|" + client.getSource() + "|ee_shop_params");
                logic.setShopParams(null);
            }
        }
    }

    /**
     * Handles the "person_shop_params" result for loginBatch: on success the raw data is cached
     * and its parsed form becomes the session.
     */
    private static void onPersonShopParams(WChatClient client, BangBangLogic logic, int errorCode, String msg, String data) {
        if (errorCode == 0) {
            OrderShopParams shopListParams = OrderShopParams.parseShopParams(data);
            PrefsUtil.PrefsDelegate.putPref(client.getUserId() + "|" + client.getSource() + "|person_shop_params", data);
            logic.setSession(shopListParams);
        } else {
            if (!TextUtils.isEmpty(data)) {
                PrefsUtil.PrefsDelegate.removePref(client.getUserId() + "|" + client.getSource() + "|person_shop_params");
                logic.setSession(null);
            }
        }
    }

    /**
     * Posts the success notice to the main thread; notifyLoginSuccess then ignores it if no
     * callback waits.
     */
    private void notifySuccessOnMain() {
        ThreadKt.runOnMainThread(() -> notifyLoginSuccess());
    }

    private static void notifyLoginSuccess() {
        if (pendingCallback == null) {
            return;
        }
        pendingCallback.onSuccess();
        pendingCallback = null;
    }

    /**
     * Order matters: the ServerConfig hook runs first, the saved login keys are removed so init
     * will not replay them, tokens are cleared, push is unbound with an empty id, active calls are
     * ended and shop caches cleared, and only then are the clients logged out.
     */
    public void logoutBatch(List<WChatClient> clients) {
        GLog.nativeLog("logout batch !!!!");
        LogoutHandler logoutHandler = ServerConfig.handler;
        if (logoutHandler != null) {
            logoutHandler.handle();
        }
        PrefsUtil.FunctionConfigPrefs.removePref("login_info_once");
        PrefsUtil.FunctionConfigPrefs.removePref("login_info_more");
        TokenStore.getInstance().clear();
        Push.getInstance().bindUser("");
        CommandLogic.finishWrtcCallIfActive();
        CommandLogic.finishVRCallIfChatting();
        for (WChatClient client : clients) {
            new BangBangLogic(client).clearCaches();
        }
        WChatClient.logoutBatch(clients);
    }

    /**
     * Time of the last kick handled by kickOut, used to ignore repeats.
     */
    public static long lastErrorTime = 0;

    /**
     * Repeats within 2000 ms are dropped. A kick handled at t=10,000 blocks one at t=11,500, while
     * one at t=12,000 differs by exactly 2000, is not below it, and is handled again.
     */
    public void kickOut(String errorMessage) {
        if (System.currentTimeMillis() - lastErrorTime < 2000/*两秒钟以内都认为是同一次的错误导致的*/) {
            return;
        }
        logoutBatch(WChatClient.getClients());
        showKickDialogOnUi(errorMessage);
        lastErrorTime = System.currentTimeMillis();
    }

    /**
     * The floating FPS window shows only when enabled is true and the per-user preference
     * "<userId>|openFPS" is also true; otherwise it is hidden.
     */
    public void setFpsEnabled(boolean enabled) {
        final Boolean pref = (Boolean) PrefsUtil.PrefsDelegate.getPref(ClientManager.getInstance().getUserId() + "|" + "openFPS", false);
        if (enabled && pref) {
            FloatingWindowManager.getInstance().show(App.getContext());
        } else {
            FloatingWindowManager.getInstance().hide();
        }
    }

    /**
     * With no top activity no dialog appears, though logoutBatch has already run.
     */
    private void showKickDialogOnUi(String errorMessage) {
        Activity activity = SwipeBackHelper.getTopActivity();
        if (null != activity) {
            activity.runOnUiThread(() -> showKickDialog(errorMessage));
        }
    }

    /**
     * Earlier activities are finished first, then the dialog is built on whatever is now on top;
     * it cannot be cancelled, so confirm is the only way out.
     */
    private static void showKickDialog(String errorMessage) {
        SwipeBackHelper.finishPrevious();
        Activity activity = SwipeBackHelper.getTopActivity();
        if (null != activity) {
            GmacsDialog.DialogBuilder builder = new GmacsDialog.DialogBuilder(activity, 2);
            builder.initDialog(errorMessage, DeviceUtil.appContext.getText(R.string.ok), v -> onKickDialogConfirm(builder, errorMessage, activity, v))
                    .setCancelable(false).create().show();
        }
    }

    /**
     * Dismisses the dialog, hands the message to the ServerConfig logout listener if one is set,
     * then finishes the last remaining activity.
     */
    private static void onKickDialogConfirm(GmacsDialog.DialogBuilder builder, String errorMessage, Activity activity, View v) {
        builder.dismiss();
        LogoutListener logoutListener = ServerConfig.callback;
        if (logoutListener != null) {
            logoutListener.onLogout(errorMessage);
        }
        activity.finish();
    }

    /**
     * Raw lists from the contacts callback are wrapped in a ContactListResult for EventBus
     * subscribers.
     */
    private static void postContactsChanged(WChatClient client, List contacts, List talkInfos) {
        EventBus.getDefault().post(new ContactListResult(client, contacts, talkInfos));
    }

    /**
     * For each received message, decides whether to post a system notification, and confirms the
     * talk for messages this user sent.
     */
    private void onReceiveMessages(WChatClient client, WChatNotificationHandler notifHandler, List messages) {
        for (Message message : (List<Message>) messages) {
            // Only notice messages qualify, and only when the talk is not muted or the message
            // mentions this user.
            if (message.getMsgContent().isNotice() && (!isMessageSilent(client, message) || isAtMe(client, message))) {
                message.getTalkOtherUserInfo();
                String talkId = client.getTalkIdBySenderTo(new MessagePair(message.mSenderInfo, message.mReceiverInfo));

                ChatVM vm = ChatVM.findById(talkId);
                // A talk counts as open when its ChatVM exists and reports isLoading.
                boolean isOpened = vm != null && vm.isLoading();
                boolean isRead = 1 == message.getReadStatus();
                long mLoginTimeStamp = client.getClientManager().getLoginTimeStamp();
                // Notifies only when the talk is not open, the message is unread (read status 1
                // means read), its update time is not older than this client's login time, and the
                // app is in the background; this keeps messages synced from before login quiet.
                if (!isOpened && !isRead && message.mMsgUpdateTime >= mLoginTimeStamp && !UIKitLifeCycleHelper.getInstance().isForeground()) {
                    notifHandler.postNotification(message, talkId);
                }
            }
            // Own messages that were sent and have mLinkMsgId 0 are confirmed for display on the
            // receiver's talk, using the recent-talk manager that fits the message's shop
            // parameters.
            if (message.isSentBySelf && message.isMsgSendSuccess()
                    && 0 == message.mLinkMsgId) {
                client.getRecentTalkManager(message.getTalkShopParams()).ackTalkShow(message.mReceiverInfo.mUserId, message.mReceiverInfo.mUserSource);
            }
        }
    }

    /**
     * Any failure in the refresh chain, including the success and data checks, ends in a forced
     * logout with a re-login message.
     */
    private void onTokenError(Throwable throwable) throws Throwable {
        kickOut("您长时间未打开APP，为保证您的账号安全，请重新登录");
    }

    /**
     * The new token is cached under "im_token", set on the user info, then used for loginGmacs2
     * with the business user id and no callback.
     */
    private void onImTokenReceived(UserInfo userInfo, Result<String> imTokenResult) throws Throwable {
        WLog.d(logTag, "imToken received");
        SpCache.getInstance(App.getContext()).putString("im_token", imTokenResult.getData());
        userInfo.setImToken(imTokenResult.getData());
        loginGmacs2(userInfo.getBizUserId(), imTokenResult.getData(), null);
    }

    /**
     * Wrapper so the check can be used as an RxJava consumer that may throw.
     */
    private static void checkDataNonNull(Result<String> imTokenResult) throws Throwable {
        imTokenResult.assertDataNonNull();
    }

    /**
     * Throws when the result is not successful, failing the chain before the data check.
     */
    private static void checkSuccess(Result<String> imTokenResult) throws Throwable {
        imTokenResult.assertSuccess();
    }

    /**
     * Runs on each login path: sets up the call bridge for the current environment, starts the
     * live SDK and installs the pid lookup used by the call controller.
     */
    private void configWrtc() {
        WLog.d(logTag, "configWRTC() called getWSRTCEnv():" + getServerEnvi());
        CallChatBridge.getInstance().init(getServerEnvi(), "YOUR_WCHAT_APP_ID", "app");
        initWvrSdk();
        WRTCCallController.getInstance().setPidRequestProvider(new PidRequestProvider() {
            @Override
            public void onRequestPid(String pid, PidRequestProvider.GetPidListener getPidListener) {
                // Pid requests are forwarded to RequestEngine with a fixed first argument of 0 and
                // the controller's listener.
                RequestEngine.getInstance().postPidInfo(0, pid, getPidListener);
            }
        });
    }

    /**
     * The request runs on the io scheduler; results are checked for success, then for non-null
     * data, and handled on the main thread, where a failure at any step goes to onTokenError.
     */
    private void refreshToken(UserInfo userInfo, boolean isOnTokenError) {
        HttpManager.getService(AccountApi.class).getImToken()
                .doOnNext(result -> checkSuccess(result))
                .doOnNext(result -> checkDataNonNull(result))
                .subscribeOn(Schedulers.io())
                .observeOn(MainLooperScheduler.getMainSchedulerSafe())
                .subscribe(result -> onImTokenReceived(userInfo, result), error -> onTokenError(error));
    }

    /**
     * Picks the account side of the call: the sender when this side started it, the receiver
     * otherwise.
     */
    private WChatClient getClientForCall(WRTCCallInfo incomingCall) {
        String originator = incomingCall.isInitiator() ? incomingCall.getSenderId() : incomingCall.getReceiverId();
        int srcId = incomingCall.isInitiator() ? incomingCall.getSenderSource() : incomingCall.getReceiverSource();
        return findLoggedInClient(originator, srcId);
    }

    /**
     * Returns the logged-in client matching both user id and source, or the first client when none
     * matches.
     */
    private WChatClient findLoggedInClient(String originator, int srcId) {
        for (WChatClient c : WChatClient.getClients()) {
            if (c.isLoggedIn() && c.getUserId().equals(originator) && c.getSource() == srcId) {
                return c;
            }
        }
        return WChatClient.at(0);
    }

    /**
     * Environment codes 1 to 4 all use the test report host; any other code, including 0, uses the
     * default.
     */
    public String getVideoReportUrl() {
        int env = WChatClient.getServerEnvi();
        switch (env) {
            case 1:
            case 2:
            case 3:
            case 4:
                return "http://videoreport.test.example";
            default:
                return "https://video-report.example";
        }
    }

    /**
     * Returns null when the key was never put into params.
     */
    public String getParam(String key) {
        return params.get(key);
    }
}
