/*
 * Hosts a chat screen for one-on-one, group, official-account or system talks. It reads the
 * conversation from the launching Intent and builds the message list and its data source through a
 * MessageListFactory. Input from SendMsgLayout, the public-account menu and the multi-select bar
 * becomes message sends through WChatClient. Album, camera, map, @-member picker and remark editor
 * results return through onActivityResult by numeric request code, and EventBus events refresh
 * rows only for this activity's client. A proximity sensor and wake lock move voice playback
 * between speaker and earpiece; they are registered in onResume and released in onPause, and
 * drafts are saved on destroy or when a new Intent replaces the conversation.
 */
package com.android.gmacs.chat.view;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import h1.AudioPlayerManager;
import h1.AudioRecorder;
import h1.RecordTouchHelper;

import app.lanvatix.BangBangLogic;
import app.lanvatix.CommandLogic;
import app.lanvatix.OrderShopParams;
import app.lanvatix.GroupMemberLookup;
import app.lanvatix.ContactActions;
import app.lanvatix.NotificationDispatcher;
import biz.SessionInfoBuilder;

import app.chat.list.ChatActionCallback;
import app.chat.list.ChatMessageList;
import app.chat.list.ListChatHolder;
import app.chat.list.MessageListFactory;
import app.chat.list.RecyclerChatHolder;
import app.chat.list.ScrollListener;

import im.chat.MessageListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.gmacs.R;
import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.activity.GmacsCommonInputActivity;
import com.android.gmacs.activity.GmacsMapActivity;
import com.android.gmacs.activity.SearchForUserAtActivity;
import com.android.gmacs.album.view.WChatAlbumBrowserActivity;
import com.android.gmacs.bean.AiToolsBean;
import com.android.gmacs.chat.view.widget.AtEditText;
import com.android.gmacs.chat.view.widget.MessageListener;
import com.android.gmacs.chat.view.widget.MoreOptionLayout;
import com.android.gmacs.chat.view.widget.PublicAccountMenu;
import com.android.gmacs.chat.view.widget.SendMoreLayout;
import com.android.gmacs.chat.view.widget.SendMsgLayout;
import com.android.gmacs.emoji.ChatEmoji;
import com.android.gmacs.logic.ExceptionMsgLogic;
import com.android.gmacs.photo.GmacsAlbumActivity;
import com.android.gmacs.photo.GmacsAlbumBrowserActivity;
import com.android.gmacs.photo.MediaScanner;
import com.android.gmacs.photo.MediaUrlArrayListWrapper;
import com.android.gmacs.record.RecordAndCaptureActivity;
import com.android.gmacs.record.VideoModel;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.WithAttachment;
import com.common.gmacs.msg.data.IMAudioMsg;
import com.common.gmacs.msg.data.IMEvaluationCard1Msg;
import com.common.gmacs.msg.data.IMEvaluationCard2Msg;
import com.common.gmacs.msg.data.IMImageMsg;
import com.common.gmacs.msg.data.IMLocationMsg;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.msg.data.IMTipMsg;
import com.common.gmacs.msg.data.IMVideoMsg;
import com.common.gmacs.msg.data.ImQuoteContent;
import com.common.gmacs.parse.clientconfig.ClientConfig;
import com.common.gmacs.parse.command.EventCommand;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.evaluation.EvaluationCard1Result;
import com.common.gmacs.parse.evaluation.EvaluationCard1Temporary;
import com.common.gmacs.parse.evaluation.EvaluationCard2Temporary;
import com.common.gmacs.parse.evaluation.EvaluationOption;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.TalkOtherPair;
import com.common.gmacs.parse.pubcontact.PAFunctionConfig;
import com.common.gmacs.parse.talk.Talk;
import com.common.gmacs.utils.StringUtil;
import com.dortefen.wblog.WLog;
import com.dortefen.wchat.logic.chat.vm.MessageItem;
import com.dortefen.wchat.logic.chat.vv.ChatVVHost;
import com.dortefen.wchat.logic.chat.vv.ChatVVListener;
import com.dortefen.wchat.logic.chat.vv.Detachable;

import com.android.gmacs.loading.LoadingDialog;

import com.android.gmacs.emoji.EmojiManager;

import app.chat.event.ClientCallbackEvent;
import app.chat.event.FunctionConfigEvent;
import app.chat.event.MessageEvent;
import app.chat.event.MessageSendEvent;
import app.chat.event.NameHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.chat.TalkSessionState;

import app.util.Tracker;

import db.TalkListeners;
import db.TalkViewModel;

import app.talk.GroupPreviewHelper;

import app.chat2.ChatMessageVm;
import app.chat2.SystemFriendFetcher;

import app.media.ChatIntentFactory;
import app.media.DeviceUtil;
import com.android.gmacs.utils.FileProviderUtils;
import app.media.PermissionHelper;
import app.media.PrefsUtil;
import app.media.ImageFileUtil;
import app.media.ToastUtil;
import app.media.UiUtil;

public class GmacsChatActivity extends BaseActivity implements SendMoreLayout.SendMoreListener
        ,PublicAccountMenu.MenuListener ,GroupMemberLookup, SendMsgLayout.IGroupMemberDelegate,
        AtEditText.AtInputListener, TalkListeners.UnReadTotalListener,ChatActionCallback ,
        ExceptionMsgLogic.ResultCallback, SendMsgLayout.QuickReplyListener, MessageListener, SendMsgLayout.SendMsgListener {
    /**
     * Read only in the constructor to pick the list implementation, so it has to be set before the
     * activity is instantiated; changing it later affects only new instances.
     */
    public static boolean useAltChatUi;

    /**
     * Data source created by the list factory in the constructor; almost every method reads talk
     * id, other source, shop params, talk type and role from it.
     */
    public ChatVVHost chatViewModel;
    /**
     * Evaluation card whose remark editor is open; onMessageSelected sets it and the 307 result
     * writes the edited remark back into it.
     */
    public IMMessage pendingMessage;
    /**
     * Created by requestAiTools and dismissed by onAiTools when the reply event arrives.
     */
    public LoadingDialog loadingDialog;
    /**
     * Request code whose OK result leaves multi-select mode through onBackPressed.
     */
    public static final int REQUEST_FINISH_CHAT = 308;

    public ChatMessageList messageList;
    public PublicAccountMenu publicAccountMenu;
    /**
     * True while the multi-select bar replaces the input area; onBackPressed clears this state
     * before anything else.
     */
    public boolean isMoreOptionShown;
    public MoreOptionLayout moreOptionLayout;
    public LinearLayout resizeLayout;
    /**
     * True while contentLayout has a fixed pixel height instead of a layout weight; the layout
     * listener puts weight 1 back once the keyboard state changes.
     */
    public boolean isFolded;
    public String shopId;

    public TextView newMessageTip;
    public MessageListFactory listFactory;

    /**
     * Absolute path of the photo the system camera is asked to write; it is kept across recreation
     * by onSaveInstanceState so the 306 and 3061 results can still find the file.
     */
    public String picturePath;
    public TalkViewModel talkDataManager;
    /**
     * Client-config string; openCapture checks it for "video" to choose the system camera over the
     * in-app recorder.
     */
    public String hiddenEntrance;

    public TitleBarViews titleBarViews;
    public ExceptionMsgLogic exceptionLogic;
    // R.id.contentLayout
    public RelativeLayout contentLayout;
    // R.id.send_msg_layout
    public SendMsgLayout sendMsgLayout;
    public final String stringTakePhoto = "拍摄";
    public final String stringTakeVideo = "拍照";
    public final String stringAlbum = "相册";
    public final String stringLocation = "位置";
    public final int requestAlbum = 301;
    public final int requestCamera = 302;
    public final int requestLocation = 303;
    public final int requestMap = 304;
    public final int requestEvaluate = 306;
    public final int requestPreview = 307;
    public final int requestUnused = 3061;
    public int shopSource;

    /**
     * Proximity wake lock, not reference counted, so a single release undoes any number of
     * acquires; it stays null when the device lacks that wake lock level.
     */
    public PowerManager.WakeLock wakeLock;
    public SensorManager sensorManager;
    public Sensor proximitySensor;
    /**
     * True while the sensor reports the phone near the ear during playback; onStop keeps audio
     * playing in that state.
     */
    public boolean isNearEar;
    public SensorEventListener proximityListener;

    /**
     * Action deferred by postOnUi until the keyboard has closed; updateInputLayout runs it once
     * and clears it.
     */
    public Runnable pendingRunnable;
    /**
     * Shared with SendMsgLayout and RecordTouchHelper, so touch dispatch and the record button
     * drive the same recorder.
     */
    public AudioRecorder recordHelper = new AudioRecorder();

    /**
     * Follows input visibility through setInputVisibility; the list's touch listener only raises
     * the keyboard while it is true.
     */
    public boolean autoScroll = true;
    /**
     * Watches resizeLayout for height changes caused by the soft keyboard. It keeps
     * SendMsgLayout.keyboardShown, the folded content height and pendingRunnable in step with
     * them.
     */
    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        private void updateInputLayout() {
            // The old value is kept so the code below reacts only to a change of keyboard state,
            // not to every relayout.
            boolean keyboardShown = sendMsgLayout.keyboardShown;
            // The keyboard counts as shown when resizeLayout ends above the decor bottom minus the
            // navigation bar. For example, top 0, height 1400, decor bottom 2340 and bar 126 give
            // 1400 < 2214, so it is shown; a height of 2214 would mean hidden.
            final int[] location = new int[2];
            resizeLayout.getLocationInWindow(location);
            //key point: Dynamic adjust bottom view location
            sendMsgLayout.keyboardShown =
                    location[1] + resizeLayout.getHeight() < getWindow().getDecorView().getBottom() - DeviceUtil.navigationBarHeight;
            // With the input area hidden, the list is reloaded on every height change.
            if (!sendMsgLayout.isInputVisible()) {
                chatViewModel.reload();
            }
            if (keyboardShown != sendMsgLayout.keyboardShown) {
                // When the keyboard state flips, a height pinned by onKeyboardWillShow is replaced
                // by weight 1, so contentLayout takes the remaining space again.
                if (isFolded) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                    params.weight = 1f;
                    contentLayout.setLayoutParams(params);
                    isFolded = false;
                }
                // Only a shown-to-hidden change runs the deferred action, which is the moment
                // postOnUi waits for after hiding the keyboard.
                if (keyboardShown && pendingRunnable != null) {
                    pendingRunnable.run();
                    pendingRunnable = null;
                }
            }
        }
        @Override
        public void onLayoutChange(final View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                   int oldBottom) {
            // Only changes of the bottom edge matter; the update is posted so positions are read
            // after the current layout pass has finished.
            if (oldBottom != bottom) {
                v.post(this::updateInputLayout);
            }
        }
    };

    /**
     * The list implementation is chosen here, before any view exists. Either one supplies the data
     * source that chatViewModel holds for the activity's whole life.
     */
    public GmacsChatActivity() {
        MessageListFactory factory;
        if (useAltChatUi) {
            factory = new RecyclerChatHolder(this, this);
        } else {
            factory = new ListChatHolder(this, this);
        }
        listFactory = factory;
        chatViewModel = factory.createDataSource();
    }

    /**
     * Messages of other conversations are ignored; belongsTo compares them against the current
     * talk id and other-party source.
     */
    public void refreshMessage(Message message) {
        if (messageList != null && message != null && message.belongsTo(chatViewModel.getTalkId(), chatViewModel.getOtherSource())) {
            updateMessageView(message);
        }
    }

    public void onReloadChat() {
        chatViewModel.reload();
    }

    /**
     * Posts to the UI thread because unread totals can arrive from elsewhere. With unit 1 (dip), 0
     * hides the badge, 42 shows "42" at 13dp, and 150 shows "99+" at 10dp.
     */
    public final void showUnreadCount(long count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (count == 0L) {
                    titleBarViews.unreadText.setVisibility(View.GONE);
                } else if (count < 100L) {
                    titleBarViews.unreadText.setVisibility(View.VISIBLE);
                    titleBarViews.unreadText.setTextSize(1, 13.0F);
                    titleBarViews.unreadText.setText(String.valueOf(count));
                } else {
                    titleBarViews.unreadText.setVisibility(View.VISIBLE);
                    titleBarViews.unreadText.setTextSize(1, 10.0F);
                    titleBarViews.unreadText.setText("99+");
                }
            }
        });
    }

    @Override
    public void onMenuSwitchClick() {
        if (publicAccountMenu.isShown()) {
            publicAccountMenu.setVisibility(View.GONE);
            setInputVisibility(View.VISIBLE);
        } else {
            sendMsgLayout.hideSoftKeyboard();
            publicAccountMenu.setVisibility(View.VISIBLE);
            setInputVisibility(View.GONE);
        }
    }

    @Override
    public void onSendImages(boolean raw, List<String> paths) {
        // Video entries are sent as soon as they are found, while plain images are collected and
        // sent together afterwards. Videos therefore go out before the images of the same batch.
        List<String> imagePaths = new ArrayList<>();
        for (String path : paths) {
            String lowerPath = path.toLowerCase();
            WLog.d("onSendImageMsg", path);
            // "#" marks a video entry that carries its thumbnail path and size
            if (lowerPath.startsWith("#")) {
                // Offsets 11 and 13 are the lengths of "$thumbnail$" and of the width and height
                // markers. For example, "#/v.mp4$thumbnail$/t.jpg@thumbnail_w@320%thumbnail_h%240"
                // sends video "/v.mp4" with thumbnail "/t.jpg", width 320 and height 240.
                sendVideoMsg(path.substring(1, path.indexOf("$thumbnail$")),
                        path.substring(path.indexOf("$thumbnail$") + 11, path.indexOf("@thumbnail_w@")),
                        StringUtil.parseInt(path.substring(path.indexOf("@thumbnail_w@") + 13, path.lastIndexOf("%thumbnail_h%"))),
                        StringUtil.parseInt(path.substring(path.lastIndexOf("%thumbnail_h%") + 13)), "");
                continue;
            }
            imagePaths.add(path);
        }
        if (!imagePaths.isEmpty()) {
            sendImageMsgs(imagePaths.toArray(new String[0]), raw, "");
        }
    }

    @Override
    public void onMessage(Message message) {
        MessageListView list = this.messageList;
        if (list != null) {
            list.notifyMessageChanged(message, true);
        }
        isMoreOptionShown = true;
        titleBarViews.detailEntry.setVisibility(View.INVISIBLE);
        talkDataManager.removeUnReadTotalListener(this);
        setInputVisibility(View.GONE);
        moreOptionLayout.setVisibility(View.VISIBLE);
        moreOptionLayout.setClientIndex(clientIndex);
        moreOptionLayout.setChatVV(chatViewModel);
        moreOptionLayout.setSelectedMsgsProvider(() -> messageList.getSelectedMessages());
        // Once collection info has been set, the mode is left through onBackPressed on the UI
        // thread.
        moreOptionLayout.setOnSetCollectionInfoCallback(result -> runOnUiThread(() -> onBackPressed()));
        UiUtil.hideKeyboardForView(moreOptionLayout);
        WLog.d(TAG, "onMoreClick");
    }

    @Override
    public void onRestoreContentLayout() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.height = 0;
        layoutParams.weight = 1.0F;
        contentLayout.setLayoutParams(layoutParams);
        isFolded = true;
    }

    /**
     * The notification key comes from the client index and the local talk id, which is resolved
     * from talk id, other source and shop params; a key of 0 means there is nothing to cancel.
     */
    public final void cancelNotification() {
        int clientIndex = this.clientIndex;
        int notificationId = NotificationDispatcher.computeKey(clientIndex,
                WChatClient.at(clientIndex).getTalkIdByOtherShop(new TalkOtherPair(chatViewModel.getTalkId(),
                        chatViewModel.getOtherSource(), chatViewModel.getShopParams())));
        if (notificationId != 0) {
            NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
            if (notificationManager != null) {
                notificationManager.cancel("im-notification", notificationId);
            }
        }
    }

    /**
     * The loading dialog stays up until onAiTools receives the reply through EventBus. Shop
     * messages use this chat's shop params. Otherwise the assistant session's params are sent only
     * when present and flagged, else null.
     */
    public void requestAiTools(IMMessage message) {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        Message sourceMessage = message.message;
        BangBangLogic assistantLogic = new BangBangLogic(chatViewModel.getClient());
        OrderShopParams assistantParams = assistantLogic.getSession();
        ShopParams params = assistantParams;
        if (sourceMessage != null && sourceMessage.isShop()) {
            params = chatViewModel.getShopParams();
        } else if (params == null || !assistantParams.getFlagged()) {
            params = null;
        }
        assistantLogic.requestAiWords(params, message);
    }

    @Override
    public void onCaptureClick() {
        openCapture();
    }

    /**
     * Returns null when the client has no config yet, which openCapture treats as having no hidden
     * entrance.
     */
    public final String getHiddenEntrance(WChatClient client) {
        ClientConfig clientConfig = client.getClientManager().getClientConfig();
        if (clientConfig != null) {
            return clientConfig.hiddenEntrance;
        }
        return null;
    }

    @Override
    public void onAtInput(CharSequence sequence, Message.AtInfo[] infos) {
        sendMsgLayout.insertAtText(sequence, infos);
    }

    public UserInfo getOtherInfo() {
        return chatViewModel.getUserInfo();
    }

    /**
     * Stores the characters under the key "userId|source" inside one JSON object in preferences.
     * An existing value whose entry for this account is missing or blank is removed first, and the
     * object written afterwards holds only the current account's entry. Exceptions are logged and
     * swallowed.
     */
    public void saveRecentEmoji(List<ChatEmoji> list) {
        for (ChatEmoji emoji : list) {
            WLog.e(TAG, " activiyt saveRecentEmoji:" + emoji.getCharacter());
        }
        try {
            String saved = (String) PrefsUtil.PrefsDelegate.getPref("recent_emoji_list", "");
            if (!TextUtils.isEmpty(saved)) {
                JSONArray jsonArray = ((JSONObject) JSON.parse(saved))
                        .getJSONArray(WChatClient.at(clientIndex).getUserId() + "|"
                        + WChatClient.at(clientIndex).getSource());
                if (jsonArray == null || TextUtils.isEmpty(jsonArray.toString())) {
                    PrefsUtil.PrefsDelegate.removePref("recent_emoji_list");
                }
            }
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            for (ChatEmoji emoji : list) {
                array.add(emoji.getCharacter());
            }
            object.put(WChatClient.at(clientIndex).getUserId() + "|" + WChatClient.at(clientIndex).getSource(), array);
            String json = object.toString();
            PrefsUtil.PrefsDelegate.putPref("recent_emoji_list", json);
            WLog.e(TAG, "save emoji:" + json);
        } catch (Exception e) {
            WLog.e(TAG, e.toString() + "in saveRecentEmoji()");
        }
    }

    /**
     * Returns null; onUserInfoUpdated passes the result straight to SendMsgLayout.setQuickMsgList.
     */
    public List<String> getQuickMessages() {
        return null;
    }

    @Override
    public void onInsertText(String userId, int userSource) {
        Intent intent = ChatIntentFactory.createUserDetailIntent(this, WChatClient.indexOf(chatViewModel.getClient()),
                Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), userId, userSource);
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Receiver of every outgoing message: the other party's talk id and source, with an empty
     * device id.
     */
    public Message.MessageUserInfo getReceiverInfo() {
        Message.MessageUserInfo info = new Message.MessageUserInfo();
        info.mUserId = chatViewModel.getTalkId();
        info.mUserSource = chatViewModel.getOtherSource();
        info.mDeviceId = "";
        return info;
    }

    @Override
    public void onResult(boolean resend, List<Message> list) {
        if (resend) {
            for (Message message : list) {
                if (message.belongsTo(chatViewModel.getTalkId(), chatViewModel.getOtherSource())) {
                    resendMessage(message);
                }
            }
        } else {
            MessageListView messageListView = this.messageList;
            if (messageListView != null) {
                messageListView.notifyDataSetChanged();
            }
        }
    }

    /**
     * Prefers the value cached by BangBangLogic for this client user and peer. When that is empty
     * it falls back to the sessionInfo stored on the local talk, and otherwise returns the empty
     * cached value unchanged.
     */
    public String getSessionInfo() {
        String sessionInfo = BangBangLogic.getCachedValue(chatViewModel.getClientUserId(), chatViewModel.getClientSource(),
                chatViewModel.getTalkId(), chatViewModel.getOtherSource());
        if (TextUtils.isEmpty(sessionInfo)) {
            TalkOtherPair pair = new TalkOtherPair(chatViewModel.getTalkId(), chatViewModel.getOtherSource(),
                    chatViewModel.getShopParams());
            Talk talk = talkDataManager.getTalkById(chatViewModel.getClient().getTalkIdByOtherShop(pair));
            if (talk != null) {
                String talkSessionInfo = talk.sessionInfo;
                if (!TextUtils.isEmpty(talkSessionInfo)) {
                    sessionInfo = talkSessionInfo;
                }
            }
        }
        return sessionInfo;
    }

    @Override
    public void onQuickReplySend(String text, String extra) {
        ToastUtil.showToastText("\u5feb\u901f\u53d1\u9001\u6d88\u606f");
        IMTextMsg msg = new IMTextMsg(text, "");
        String sessionInfo = getSessionInfo();
        WChatClient.at(clientIndex).getMessageManager(chatViewModel.getShopParams()).sendIMMsg(chatViewModel.getTalkType(),
                msg, sessionInfo, getReceiverInfo(), sendMsgLayout.getAtInfo(), null);
        sendMsgLayout.resetInput();
        BangBangLogic assistantLogic = new BangBangLogic(chatViewModel.getClient());
        String reportShopId;
        // Shop customer-service accounts report the chat's shop id, other roles report the
        // assistant session's shop id, and either case falls back to null.
        if (chatViewModel.getRole() == Gmacs.RoleType.SHOP_KF_ROLE.getRoleType()) {
            if (chatViewModel.getShopParams() != null) {
                reportShopId = chatViewModel.getShopParams().getShopId();
            } else {
                reportShopId = null;
            }
        } else if (assistantLogic.getShopParams() != null) {
            reportShopId = assistantLogic.getShopParams().getShopId();
        } else {
            reportShopId = null;
        }
        assistantLogic.reportLog(reportShopId, chatViewModel.getClientUserId(), "assistantSend", "", extra, null);
    }

    /**
     * Always true here; setupTalkUi and setInputVisibility take autoScroll from it.
     */
    public boolean isAutoScrollEnabled() {
        return true;
    }

    @Override
    public void onRequestRecordPermission(SendMsgLayout.PermissionCallback callback) {
        // Request code 4 matches the record-audio case in onRequestPermissionsResult, which only
        // shows a toast on denial.
        PermissionHelper.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, 4, granted -> callback.done(granted));
    }

    /**
     * Uses the client's source for the biz, client and user fields and the app name for every name
     * field.
     */
    public String buildSessionInfo() {
        String source = String.valueOf(WChatClient.at(clientIndex).getSource());
        String appName = DeviceUtil.appContext.getString(R.string.app_name);
        SessionInfoBuilder builder = new SessionInfoBuilder();
        builder.setBizSource(source);
        builder.setClientSource(source);
        builder.setUserSource(source);
        builder.setAppName(appName);
        builder.setSceneName(appName);
        builder.setProductName(appName);
        builder.setPlatformName(appName);
        return builder.build();
    }

    @Override
    public void onMessageResend(Message message) {
        // A resend can be triggered off the UI thread, so it is posted there.
        runOnUiThread(() -> resendMessage(message));
    }

    /**
     * The detail class is resolved by name at run time, and nothing happens if it cannot be
     * loaded. Shop id and source are added only for the shop customer-service role, as "" and -1
     * when shop params are missing.
     */
    public void openTalkDetail() {
        try {
            Intent intent = new Intent(this, Class.forName(ChatIntentFactory.getTalkDetailClassName()));
            intent.putExtra("clientIndex", clientIndex);
            intent.putExtra("userId", chatViewModel.getTalkId());
            intent.putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue());
            intent.putExtra("userSource", chatViewModel.getOtherSource());
            if (chatViewModel.getRole() == Gmacs.RoleType.SHOP_KF_ROLE.getRoleType()) {
                intent.putExtra("shopId", chatViewModel.getShopParams() == null ? "" : chatViewModel.getShopParams().getShopId());
                intent.putExtra("shopSource", chatViewModel.getShopParams() == null ? -1 : chatViewModel.getShopParams().getShopSource());
            }
            startActivity(intent);
        } catch (ClassNotFoundException e) {}
    }

    public final void showWelcomeBackTip() {
        // Goes through the data source from the logged-in user to the other party with empty
        // session info; parseIntent calls this when the Intent carries back_group.
        IMTipMsg msg = new IMTipMsg("\u6b22\u8fce\u56de\u5230\u672c\u7fa4\uff0c\u4ec5\u672c\u4eba\u53ef\u89c1");
        chatViewModel.sendMessage(Message.MessageUserInfo.createLoginUserInfo(WChatClient.at(clientIndex)),
                getReceiverInfo(), "", msg);
    }

    @Override
    public void onQuickReplyCopy(String text, String extra) {
        ToastUtil.showToastText("\u590d\u5236\u5230\u53d1\u9001\u6846");
        if (!TextUtils.isEmpty(sendMsgLayout.getMsgEditText())) {
            sendMsgLayout.setMsgEditText(sendMsgLayout.getMsgEditText() + text);
        } else {
            sendMsgLayout.setMsgEditText(text);
        }
        BangBangLogic assistantLogic = new BangBangLogic(chatViewModel.getClient());
        String reportShopId;
        if (chatViewModel.getRole() == Gmacs.RoleType.SHOP_KF_ROLE.getRoleType()) {
            if (chatViewModel.getShopParams() != null) {
                reportShopId = chatViewModel.getShopParams().getShopId();
            } else {
                reportShopId = null;
            }
        } else if (assistantLogic.getShopParams() != null) {
            reportShopId = assistantLogic.getShopParams().getShopId();
        } else {
            reportShopId = null;
        }
        assistantLogic.reportLog(reportShopId, chatViewModel.getClientUserId(), "assistantCopy", "", extra, null);
    }

    public void resetQuickMsgFlag() {
        sendMsgLayout.setJustPutQuickMsgToInput(false);
    }

    @Override
    public void onAtInput() {
        Intent intent = new Intent(this, SearchForUserAtActivity.class);
        intent.putExtra("clientIndex", clientIndex);
        intent.putExtra("userId", chatViewModel.getTalkId());
        intent.putExtra("userSource", chatViewModel.getOtherSource());
        intent.putExtra("title", "\u9009\u62e9\u63d0\u9192\u7684\u4eba");
        startActivityForResult(intent, 304);
    }

    @Override
    public void onAlbumClick() {
        openAlbum();
    }

    /**
     * Reads what saveRecentEmoji wrote and parses each stored character back into a ChatEmoji. It
     * returns null when no object parses, when this account's key is absent or on any exception,
     * and an empty list for an empty array.
     */
    public List<ChatEmoji> getRecentEmoji() {
        try {
            List<ChatEmoji> list = new ArrayList<>();
            JSONObject object = (JSONObject) JSON.parse((String) PrefsUtil.PrefsDelegate.getPref("recent_emoji_list", ""));
            if (object == null) {
                return null;
            }
            JSONArray jsonArray = object.getJSONArray(WChatClient.at(clientIndex).getUserId() + "|"
                    + WChatClient.at(clientIndex).getSource());
            WLog.e(TAG, "get emoji:" + jsonArray);
            if (jsonArray == null) {
                return null;
            }
            Iterator<Object> iterator = jsonArray.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    list.add((ChatEmoji) EmojiManager.getInstance().getEmojiParser().parse((String) iterator.next()));
                }
            }
            return list;
        } catch (Exception e) {
            WLog.e(TAG, e.toString() + "int getRecentEmoji()");
            return null;
        }
    }

    @Override
    public GroupMember findGroupMember(String id, int source) {
        return chatViewModel.getGroupMember(id, source);
    }

    public void onRefreshList() {
        MessageListView list = this.messageList;
        if (list != null) {
            list.notifyDataSetChanged();
        }
    }

    /**
     * Directory scanning runs on a new thread so that media queries stay off the main thread.
     */
    public void loadMediaDirectories() {
        new Thread(() -> sendMsgLayout.setMediaDirectories(
                MediaScanner.scanDirectories(DeviceUtil.appContext.getContentResolver()))).start();
    }

    @Override
    public void onQuickReply(IMMessage message) {
        requestAiTools(message);
    }

    /**
     * Official accounts start from the menu config cached in preferences: setMenuData returning
     * true shows the input area and hides the menu switch, while false shows the menu. A fresh
     * config is fetched only with an active network and arrives through onPAFunctionConfigEvent.
     * System talks get no input area; all other talks do.
     */
    public final void initPublicAccountMenu() {
        sendMsgLayout.menuSwitchView.setVisibility(View.GONE);
        publicAccountMenu.setVisibility(View.GONE);
        if (chatViewModel.getTalkType() == Gmacs.TalkType.TALKTYPE_OFFICIAL.getValue()) {
            String config = (String) PrefsUtil.FunctionConfigPrefs.getPref(
                    Gmacs.getUniqueKey(chatViewModel.getTalkId(), chatViewModel.getOtherSource()) + "pa_function_config", "");
            if (publicAccountMenu.setMenuData(this, PAFunctionConfig.buildPAFunctionConfig(config))) {
                publicAccountMenu.setVisibility(View.GONE);
                setInputVisibility(View.VISIBLE);
                sendMsgLayout.menuSwitchView.setVisibility(View.GONE);
            } else {
                publicAccountMenu.setVisibility(View.VISIBLE);
                setInputVisibility(View.GONE);
                sendMsgLayout.menuSwitchView.setVisibility(View.VISIBLE);
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
            if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null) {
                new ContactActions(chatViewModel.getClient()).fetchPAFunctionConfig(chatViewModel.getTalkId(),
                        chatViewModel.getOtherSource());
            }
        } else if (chatViewModel.getTalkType() == Gmacs.TalkType.TALKTYPE_SYSTEM.getValue()) {
            setInputVisibility(View.GONE);
        } else {
            setInputVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        WLog.d(TAG, "dispatchTouchEvent=" + event.getAction());
        RecordTouchHelper.handleTouch(event, recordHelper, sendMsgLayout.getRecordVoice());
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScrollToBottom() {
        MessageListView list = this.messageList;
        if (list != null) {
            chatViewModel.reload();
        }
    }

    public void onEditQuickMsgClick() {}

    @Override
    public void onSendMoreItemClick(int position) {
        if (position != 0) {
            if (position != 1) {
                if (position == 2) {
                    openLocation();
                }
            } else {
                openCapture();
            }
        } else {
            openAlbum();
        }
    }

    /**
     * Scrolling toward the top hides the input area's extra panels.
     */
    public final void registerScrollListener() {
        listFactory.recycleHolder(new ScrollListener() {
            @Override
            public void onScrollTowardTop() {
                sendMsgLayout.hideExtraPanels();
            }

            @Override
            public void onScrollTowardBottom() {}
        });
    }

    /**
     * Asks for storage read and write under request code 7. On grant it needs mounted external
     * storage, then opens the album for at most 9 items, whose result returns under 301.
     */
    public void openAlbum() {
        PermissionHelper.requestPermissions(this,
                new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                7, granted -> {
                    if (granted) {
                        if (!ImageFileUtil.isExternalStorageMounted()) {
                            ToastUtil.showToast(R.string.sdcard_not_exist);
                        } else {
                            Intent intent = new Intent(this, GmacsAlbumActivity.class);
                            intent.putExtra("mediaMaxCount", 9);
                            startActivityForResult(intent, 301);
                        }
                    } else {
                        ToastUtil.showToast(R.string.permission_storage_read);
                    }
                });
    }

    /**
     * Refuses while CommandLogic.isWrtcActive is true. An entrance containing "video" goes to the
     * system camera. Otherwise camera, audio and storage permissions are requested under code 8,
     * and the capture screen returns under 302.
     */
    public void openCapture() {
        if (CommandLogic.isWrtcActive()) {
            ToastUtil.showToastText("\u6b63\u5728\u8fdb\u884c\u97f3\u89c6\u9891\u804a\u5929\uff0c\u65e0\u6cd5\u4f7f\u7528\u62cd\u6444\u529f\u80fd\u3002");
            return;
        }
        String entrance = this.hiddenEntrance;
        if (entrance != null && entrance.contains("video")) {
            openSystemCamera();
        } else {
            PermissionHelper.requestPermissions(this,
                    new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                    "android.permission.WRITE_EXTERNAL_STORAGE"}, 8, granted -> {
                        if (granted) {
                            if (!ImageFileUtil.isExternalStorageMounted()) {
                                ToastUtil.showToast(R.string.sdcard_not_exist);
                                return;
                            }
                            startActivityForResult(new Intent(this, RecordAndCaptureActivity.class), 302);
                        } else {
                            ToastUtil.showToast(R.string.permission_camera);
                        }
                    });
        }
    }

    @Override
    public void onAvatarLongClick(@NonNull GroupMember member) {
        SendMsgLayout layout = sendMsgLayout;
        if (layout != null) {
            layout.addAtMember(false, member.getNameToShow(), member.getId(), member.getSource(),
                    TextUtils.isEmpty(member.getGroupNickName()) ? member.getName() : member.getGroupNickName());
        }
    }

    /**
     * Location permissions use code 5; on grant the map screen returns coordinates under request
     * code 303.
     */
    public void openLocation() {
        PermissionHelper.requestPermissions(this,
                new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 5,
                new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    Intent intent = new Intent(GmacsChatActivity.this, GmacsMapActivity.class);
                    GmacsChatActivity.this.startActivityForResult(intent, 303);
                } else {
                    ToastUtil.showToast(R.string.permission_location);
                }
            }
        });
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService("power");
        sensorManager = (SensorManager) getSystemService("sensor");
        if (sensorManager != null && powerManager != null && powerManager.isWakeLockLevelSupported(32)) {
            // proximity wake lock turns the screen off while the phone is held to the ear
            wakeLock = powerManager.newWakeLock(32, "com.android.gmacs.chat.view:wakeLock");
            wakeLock.setReferenceCounted(false);
            // Sensor type 8 is the proximity sensor.
            proximitySensor = sensorManager.getDefaultSensor(8);
            proximityListener = new SensorEventListener() {
                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {}

                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (proximitySensor == null) {
                        return;
                    }
                    // Readings at or above half the maximum range count as far; with a 5 cm
                    // sensor, 5 is far and 0 is near. Far switches back to the speaker and
                    // releases the wake lock.
                    float maximumRange = proximitySensor.getMaximumRange();
                    if (event.values[0] >= maximumRange / 2.0F) {
                        if (AudioPlayerManager.getInstance().isEarpieceMode()) {
                            AudioPlayerManager.getInstance().setSpeakerOn(true);
                        }
                        if (wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                        isNearEar = false;
                    } else {
                        // Nearness only matters while audio is playing. The speaker is turned off
                        // once on entering the near state, and the wake lock blanks the screen.
                        if (!AudioPlayerManager.getInstance().isPlaying()) {
                            return;
                        }
                        if (!isNearEar) {
                            AudioPlayerManager.getInstance().setSpeakerOn(false);
                        }
                        if (!wakeLock.isHeld()) {
                            wakeLock.acquire();
                        }
                        isNearEar = true;
                    }
                }
            };
        }
        // parseIntent fills clientIndex, the session and the title bar; without a valid
        // conversation the activity closes.
        if (!parseIntent(getIntent())) {
            finish();
            return;
        }
        initPublicAccountMenu();
        cancelNotification();
    }

    @Override
    public void initView() {
        titleBarViews = new TitleBarViews();
        sendMsgLayout = (SendMsgLayout) findViewById(R.id.send_msg_layout);
        publicAccountMenu = (PublicAccountMenu) findViewById(R.id.public_account_menu);
        contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
        messageList = listFactory.createChatView(contentLayout);
        contentLayout.addView(messageList.getView());
        newMessageTip = (TextView) LayoutInflater.from(this)
                .inflate(R.layout.wchat_activity_message_reminder_bar, contentLayout, false);
        contentLayout.addView(newMessageTip);
        publicAccountMenu.setPublicAccountMenuListener(this);
        sendMsgLayout.setRecord(recordHelper);
        sendMsgLayout.setMessageListener(this);
        sendMsgLayout.setSendMoreLayoutListener(this);
        sendMsgLayout.setIGroupMemberDelegate(this);
        sendMsgLayout.setRichEditTextListener(this);
        sendMsgLayout.setQuickReplyListener(this);
        sendMsgLayout.setEditQuickMsgOnClickListener(view -> onEditQuickMsgClick());
        resizeLayout = (LinearLayout) findViewById(R.id.resizeLayout);
        resizeLayout.addOnLayoutChangeListener(layoutChangeListener);
        moreOptionLayout = (MoreOptionLayout) findViewById(R.id.more_option_layout);
        registerScrollListener();
        // Tracks vertical drags on the list without consuming them; returning false leaves
        // scrolling to the list itself.
        messageList.getView().setOnTouchListener(new View.OnTouchListener() {
            public float startY;
            public float currentY;
            public float lastY;
            public boolean movingUp;
            public boolean atBottom;
            // Minimum upward drag, in pixels, that raises the keyboard from the bottom of the
            // list.
            public final int maxSpan = GmacsChatActivity.this.getResources()
                    .getDimensionPixelOffset(R.dimen.show_input_method_max_span);

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                // DOWN starts a gesture at the touch point and MOVE updates it. UP and CANCEL
                // reset the positions to 0, which MOVE treats as not yet set.
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        if (action == MotionEvent.ACTION_MOVE) {
                            float y = event.getY();
                            currentY = y;
                            if (startY == 0.0F) {
                                startY = y;
                            }
                            if (lastY == 0.0F) {
                                lastY = y;
                            }
                            float previousY = lastY;
                            if (previousY != y) {
                                movingUp = y - previousY < 0.0F;
                            }
                            // The list is at the bottom when it is empty or its last child ends
                            // within its height. On arriving there, startY moves to the current
                            // point, so a fresh maxSpan of drag is needed. With maxSpan 100 and
                            // the bottom reached at y 800, the keyboard opens once the finger
                            // passes above y 700.
                            boolean wasAtBottom = atBottom;
                            ViewGroup group = messageList.getView();
                            atBottom = group.getChildCount() == 0
                                    || group.getChildAt(group.getChildCount() - 1).getBottom() <= group.getHeight();
                            if (atBottom && !wasAtBottom) {
                                startY = currentY;
                            }
                            // swiping up at the end of the list brings up the keyboard
                            if (autoScroll && atBottom && startY - currentY > maxSpan && movingUp
                                    && sendMsgLayout.isInputVisible()) {
                                sendMsgLayout.showSoftKeyboard();
                                startY = currentY;
                            }
                            // Any downward movement hides the extra panels; a move of more than 5
                            // px down within one event also hides the new-message tip.
                            if (!movingUp) {
                                sendMsgLayout.hideExtraPanels();
                            }
                            if (currentY - lastY > 5.0F) {
                                newMessageTip.setVisibility(View.GONE);
                                sendMsgLayout.hideExtraPanels();
                            }
                            lastY = currentY;
                            return false;
                        }
                        if (action != MotionEvent.ACTION_CANCEL) {
                            return false;
                        }
                    }
                    startY = 0.0F;
                    currentY = 0.0F;
                    lastY = 0.0F;
                } else {
                    float y = event.getY();
                    startY = y;
                    currentY = y;
                    lastY = y;
                    sendMsgLayout.hideExtraPanels();
                }
                return false;
            }
        });
    }

    /**
     * Uses permission request code 3. The photo goes to a time-stamped .jpg in the camera
     * directory, and its path is kept in picturePath for the 306 result.
     */
    public void openSystemCamera() {
        PermissionHelper.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 3, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    if (!ImageFileUtil.isExternalStorageMounted()) {
                        ToastUtil.showToast(R.string.sdcard_not_exist);
                        return;
                    }
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    String fileName = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                    intent.putExtra("fromCamera", true);
                    File dir = new File(ChatIntentFactory.getCameraDir(GmacsChatActivity.this));
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(dir, fileName);
                    picturePath = file.getAbsolutePath();
                    Uri uriForFile;
                    if (Build.VERSION.SDK_INT >= 24) {
                        GmacsChatActivity activity = GmacsChatActivity.this;
                        uriForFile = FileProvider.getUriForFile(activity, FileProviderUtils.getAuthority(activity), file);
                    } else {
                        uriForFile = Uri.fromFile(file);
                    }
                    intent.putExtra("output", uriForFile);
                    intent.addFlags(3);
                    GmacsChatActivity.this.startActivityForResult(intent, 306);
                } else {
                    ToastUtil.showToast(R.string.permission_camera);
                }
            }
        });
    }

    /**
     * Returns false, and callers then finish the activity, unless talkType is non-zero, userId is
     * non-empty, userSource is not -1 and the user is not the logged-in account. On success it
     * builds the session state starting at focusId and wires the data-source listener. It then
     * sets up the title, input and more items for the talk.
     */
    public boolean parseIntent(Intent intent) {
        clientIndex = intent.getIntExtra("clientIndex", 0);
        int talkType = intent.getIntExtra("talkType", 0);
        String userId = intent.getStringExtra("userId");
        int userSource = intent.getIntExtra("userSource", -1);
        long focusId = intent.getLongExtra("focusId", -1L);
        boolean backToGroup = intent.getBooleanExtra("back_group", false);
        shopId = intent.getStringExtra("shopId");
        shopSource = intent.getIntExtra("shopSource", -1);
        if (talkType != 0 && !TextUtils.isEmpty(userId) && userSource != -1) {
            talkDataManager = TalkViewModel.getInstance(WChatClient.at(clientIndex), GroupPreviewHelper.SYSTEM_TALK_TYPES);
            talkDataManager.addUnReadTotalListener(this);
            exceptionLogic = new ExceptionMsgLogic(clientIndex, this, this, this);
            if (WChatClient.at(clientIndex) != null && !WChatClient.at(clientIndex).isSelf(userId, userSource)) {
                TalkSessionState sessionState = new TalkSessionState(
                        new TalkOtherPair(userId, userSource, new ShopParams(shopId, shopSource)), talkType);
                sessionState.setTimestamp(focusId);
                sessionState.setListener(talkDataManager);
                ChatVVListener listener = new ChatVVListener() {
                    @Override
                    public void onUserChanged(UserInfo info) {
                        MessageListView list = GmacsChatActivity.this.messageList;
                        if (list != null) {
                            list.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onUserLoaded(UserInfo info) {
                        // A named group shows its name trimmed to the screen width minus two title
                        // margins and the width of the member count. With 1080 px, 100 px margins
                        // and a 60 px "(12)", the name is ellipsized to 820 px and "(12)" is
                        // appended. Unnamed groups get a count-only title.
                        if (info instanceof Group) {
                            Group group = (Group) info;
                            String nameToShow = group.getNameToShow();
                            String title;
                            if (TextUtils.isEmpty(nameToShow)) {
                                title = String.format("\u7fa4\u804a(%s)", group.getCurrentCount());
                            } else {
                                float measureText = titleBarViews.titleText.getPaint()
                                        .measureText("(" + group.getCurrentCount() + ")");
                                title = TextUtils.ellipsize(nameToShow,
                                        titleBarViews.titleText.getPaint(),
                                        DeviceUtil.screenWidth - getResources()
                                        .getDimensionPixelOffset(R.dimen.title_margin) * 2 - measureText,
                                        TextUtils.TruncateAt.END)
                                        + String.format("(%s)", group.getCurrentCount());
                            }
                            titleBarViews.setTitle(title);
                            titleBarViews.detailEntry.setVisibility(group.isStranger() ? View.GONE : View.VISIBLE);
                        } else if (info instanceof Contact) {
                            // Contacts show an extra session attribute in parentheses when there
                            // is one.
                            String extra = info.sessionAttribute.getExtra();
                            if (TextUtils.isEmpty(extra)) {
                                titleBarViews.setTitle(info.getNameToShow());
                            } else {
                                titleBarViews.setTitle(info.getNameToShow() + "(" + extra + ")");
                            }
                            MessageListView list = GmacsChatActivity.this.messageList;
                            if (list != null) {
                                list.notifyDataSetChanged();
                            }
                        }
                        // The input features are refreshed after every user-info load, whatever
                        // its type.
                        GmacsChatActivity.this.onUserInfoUpdated(info);
                    }

                    @Override
                    public IMMessage getLastSendMessage() {
                        IMTipMsg msg = new IMTipMsg();
                        SpannableString text = new SpannableString("-      \u4ee5\u4e0b\u4e3a\u65b0\u6d88\u606f      -");
                        TextView measureView = new TextView(GmacsChatActivity.this);
                        measureView.setTextSize(1, 14.0F);
                        // the two dashes become lines that fill the space left beside the label
                        int lineWidth = (int) ((DeviceUtil.screenWidth - measureView.getPaint().measureText(text.toString())
                                - getResources()
                                .getDimensionPixelOffset(R.dimen.im_chat_notice_margin_left) * 2) / 2.0F);
                        // Each line's width is derived from the screen: with 1080 px, 400 px of
                        // text and a 30 px margin on each side, each line is (1080 − 400 − 60) / 2
                        // = 310 px wide and 0.5 dp tall.
                        Drawable lineDrawable = new ColorDrawable(Color.parseColor("#C9C9C9"));
                        lineDrawable.setBounds(0, 0, lineWidth, UiUtil.dpToPx(0.5F));
                        LineSpan leftLine = new LineSpan(lineDrawable);
                        LineSpan rightLine = new LineSpan(lineDrawable);
                        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#999999"));
                        text.setSpan(leftLine, 0, 1, 33);
                        text.setSpan(rightLine, 19, 20, 33);
                        text.setSpan(span, 7, 13, 33);
                        msg.mText = text;
                        return msg;
                    }

                    @Override
                    public void setLoading(boolean success, boolean allLoaded) {
                        // allLoaded is ChatVM's hasMoreNewer: the footer shows while newer
                        // history remains below.
                        if (allLoaded) {
                            messageList.startLoadMore();
                        } else {
                            messageList.endLoadMore();
                        }
                    }

                    @Override
                    public void onItemInserted(Detachable detachable) {
                        messageList.setLoadMoreListener(() -> detachable.onDetach());
                    }

                    @Override
                    public void onUnreadCount(int count) {
                        newMessageTip.setVisibility(View.VISIBLE);
                        newMessageTip.setText(getResources()
                                .getString(R.string.wchat_new_message_count, count > 99 ? "99+" : String.valueOf(count)));
                        newMessageTip.setOnClickListener(view -> {
                            chatViewModel.markRead();
                            newMessageTip.setVisibility(View.GONE);
                        });
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Code 0 stays silent, and any other code shows the message as a toast;
                        // onNotice additionally ends the refresh state first.
                        if (code != 0) {
                            ToastUtil.showToastText(message);
                        }
                    }

                    @Override
                    public void onNotice(int code, String message) {
                        messageList.endRefresh();
                        if (code != 0) {
                            ToastUtil.showToastText(message);
                        }
                    }

                    @Override
                    public void onDraftLoaded(String draft) {
                        sendMsgLayout.setMsgEditText(draft);
                        sendMsgLayout.showSoftKeyboard();
                    }

                    @Override
                    public ChatMessageVm createItem(Message message) {
                        return new ChatMessageVm(clientIndex);
                    }

                    @Override
                    public void onSendMessageResult(Message message, int code, String errorMessage) {
                        if (code != 0) {
                            exceptionLogic.onSendFailed(clientIndex, code, errorMessage, message);
                        }
                    }
                };
                // init has to come after the listener exists and before setupTalkUi reads talk
                // type and role from the data source.
                listFactory.init(WChatClient.at(clientIndex), this, sessionState, listener);
                setupTalkUi(talkType);
                hiddenEntrance = getHiddenEntrance(WChatClient.at(clientIndex));
                initSendMoreItems(hiddenEntrance);
                if (backToGroup) {
                    showWelcomeBackTip();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onQuoteClick(ImQuoteContent content) {
        Message message = content.quotedContent.message;
        Message.MessageUserInfo mSenderInfo = message.mSenderInfo;
        int userSource = content.quotedUserSource = mSenderInfo.mUserSource;
        String userId = content.quotedUserId = mSenderInfo.mUserId;
        if (message.isSentBySelf) {
            if (chatViewModel.getContact() == null) {
                return;
            }
            content.quotedUserShowName = chatViewModel.getContact().getNameToShow();
        } else {
            GroupMember member = chatViewModel.getGroupMember(userId, userSource);
            if (member != null) {
                content.quotedUserShowName = member.getNameToShow();
            } else {
                UserInfo info = chatViewModel.getUserInfo();
                if (info != null) {
                    content.quotedUserShowName = info.getNameToShow();
                }
            }
        }
        sendMsgLayout.setQuoteContent(content);
    }

    /**
     * Attachment messages get a new upload listener before the manager resends them; the row is
     * redrawn afterwards.
     */
    public void resendMessage(Message message) {
        if (message != null) {
            IMMessage msgContent = message.getMsgContent();
            if (msgContent instanceof WithAttachment) {
                ((WithAttachment) msgContent).setUploadListener(new SystemFriendFetcher(WChatClient.at(clientIndex)));
            }
            WChatClient.at(clientIndex).getMessageManager().resendIMMsg(message, null);
            refreshMessage(message);
        }
    }

    /**
     * Positions are adapter positions minus header views; only visible items are checked, and the
     * row is found by its child index from the first visible one. With first visible 5 and 1
     * header, first is 4, and a match at item 6 is child 2. The match is by reference.
     */
    public final void updateMessageView(Message message) {
        int headerCount = messageList.getHeaderViewCount();
        int first = messageList.getFirstVisiblePosition() - headerCount;
        int last = messageList.getLastVisiblePosition() - headerCount;
        for (int position = Math.max(first, 0); position < chatViewModel.getCount() && position <= last; position++) {
            MessageItem item = chatViewModel.getItem(position);
            if (item != null && message == item.getMessage()) {
                View childAt = messageList.getView().getChildAt(position - first);
                messageList.onItemChildClick(position, childAt);
                break;
            }
        }
    }

    @Override
    public void onKeyboardWillShow() {
        boolean fixHeight;
        if (Build.VERSION.SDK_INT >= 24 && isInMultiWindowMode()) {
            int[] onScreen = new int[2];
            int[] inWindow = new int[2];
            resizeLayout.getLocationOnScreen(onScreen);
            resizeLayout.getLocationInWindow(inWindow);
            fixHeight = inWindow[1] != onScreen[1];
        } else {
            fixHeight = true;
        }
        if (fixHeight) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.height = contentLayout.getHeight();
            layoutParams.weight = 0.0F;
            contentLayout.setLayoutParams(layoutParams);
            isFolded = true;
        }
    }

    /**
     * Sets up the title bar and input for the talk type. System talks hide input, groups get the
     * menu icon and @ switching, and a group's detail entry shows only when it is a non-stranger
     * Group; other talks always show it.
     */
    public final void setupTalkUi(int talkType) {
        autoScroll = isAutoScrollEnabled();
        SendMsgLayout layout = sendMsgLayout;
        layout.setQuickReplyVisible(false);
        if (talkType == Gmacs.TalkType.TALKTYPE_SYSTEM.getValue()) {
            setInputVisibility(View.GONE);
        } else {
            setInputVisibility(View.VISIBLE);
        }
        int currentTalkType = chatViewModel.getTalkType();
        Gmacs.TalkType groupType = Gmacs.TalkType.TALKTYPE_GROUP;
        if (currentTalkType == groupType.getValue()) {
            titleBarViews.detailEntry.setImageResource(R.drawable.gmacs_ic_menu);
        } else {
            titleBarViews.detailEntry.setImageResource(R.drawable.wchat_ic_talkdetail_entry);
        }
        if (talkType == groupType.getValue()) {
            if (getOtherInfo() instanceof Group) {
                Group group = (Group) getOtherInfo();
                titleBarViews.detailEntry.setVisibility(group.isStranger() ? View.GONE : View.VISIBLE);
            } else {
                titleBarViews.detailEntry.setVisibility(View.GONE);
            }
            sendMsgLayout.setAtSwitch(true);
        } else {
            titleBarViews.detailEntry.setVisibility(View.VISIBLE);
            sendMsgLayout.setAtSwitch(false);
        }
        if (!TextUtils.isEmpty(shopId) && shopSource == 9999) {
            titleBarViews.shopTagButton.setVisibility(View.GONE);
            if (chatViewModel.getRole() == Gmacs.RoleType.SHOP_KF_ROLE.getRoleType()) {
                titleBarViews.shopTagButton.setText("\u8f6c\u63a5");
            } else {
                titleBarViews.shopTagButton.setText("\u5e97\u94fa");
            }
        } else {
            titleBarViews.shopTagButton.setVisibility(View.GONE);
        }
        titleBarViews.detailEntry.setOnClickListener(view -> {
            openTalkDetail();
            Tracker.trackEvent(44L);
        });
        newMessageTip.setVisibility(View.GONE);
    }

    public void onLatestPhotoClick(String path) {
        // Opens the browser to preview one photo with a limit of 1; the result returns under 4097
        // and is handled like the album's 301.
        Intent intent = new Intent(this, GmacsAlbumBrowserActivity.class);
        ArrayList<String> list = new ArrayList<>();
        list.add(path);
        intent.putExtra("selected_media_data", new MediaUrlArrayListWrapper(new ArrayList<String>(list)));
        intent.putExtra("isPreview", true);
        intent.putExtra("fromLatestPhoto", true);
        intent.putExtra("media_position", 0);
        intent.putExtra("mediaMaxCount", 1);
        startActivityForResult(intent, 4097);
    }

    /**
     * Writes only when the trimmed input differs from the stored draft. The same text is passed as
     * the draft and as invitation.cateid in the JSON extra, and the write is asynchronous.
     */
    public final void saveDraft() {
        String draft = sendMsgLayout.getMsgEditText().trim();
        if (!TextUtils.equals(chatViewModel.getDraftMsg(), draft)) {
            try {
                JSONObject object = new JSONObject();
                JSONObject invitation = new JSONObject();
                invitation.put("cateid", sendMsgLayout.getMsgEditText().trim());
                object.put("invitation", invitation);
                WChatClient.at(clientIndex).getRecentTalkManager(chatViewModel.getShopParams())
                        .setDraftAsync(chatViewModel.getTalkId(), chatViewModel.getOtherSource(), chatViewModel.getTalkType(),
                                sendMsgLayout.getMsgEditText().trim(), object.toString(), null);
            } catch (JSONException e) {
                WLog.d(TAG, e.toString());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        WLog.d(TAG, "onActivityResult requestCode: " + requestCode + " resultCode: " + resultCode);
        // Only RESULT_OK (-1) is handled; cancelled results do nothing.
        if (resultCode == -1) {
            switch (requestCode) {
                // Second step of the system-camera flow: after the preview opened for 306 returns,
                // the photo at picturePath is sent, as original when the preview reports raw.
                case 3061:
                    {
                        boolean raw = intent.getBooleanExtra("raw", false);
                        sendImageMsg(picturePath, raw, "");
                        return;
                    }
                // Album and latest-photo results share this path; entries starting with "#" are
                // videos encoded as in onSendImages.
                case 301:
                case 4097:
                    {
                        ArrayList<String> paths = ((MediaUrlArrayListWrapper) intent.getParcelableExtra("selected_media_data")).urls;
                        if (paths == null) {
                            ToastUtil.showToast(R.string.no_file_selected);
                            return;
                        }
                        List<String> imagePaths = new ArrayList<>();
                        for (int index = 0; index < paths.size(); index++) {
                            String path = paths.get(index);
                            String lowerPath = path.toLowerCase();
                            WLog.d("onSendImageMsg", "filePath = " + path + " ,tmp = " + lowerPath);
                            if (lowerPath.startsWith("#")) {
                                sendVideoMsg(path.substring(1, path.indexOf("$thumbnail$")),
                                        path.substring(path.indexOf("$thumbnail$") + 11, path.indexOf("@thumbnail_w@")),
                                        StringUtil.parseInt(path.substring(path.indexOf("@thumbnail_w@") + 13,
                                        path.lastIndexOf("%thumbnail_h%"))),
                                        StringUtil.parseInt(path.substring(path.lastIndexOf("%thumbnail_h%") + 13)), "");
                            } else {
                                imagePaths.add(path);
                            }
                        }
                        if (!imagePaths.isEmpty()) {
                            sendImageMsgs(imagePaths.toArray(new String[0]), intent.getBooleanExtra("raw", false), "");
                        }
                        return;
                    }
                case 302:
                    {
                        // Type 1 is a recorded video; any other type is a photo path, sent without
                        // raw.
                        int type = intent.getIntExtra("type", -1);
                        if (type == 1) {
                            VideoModel video = (VideoModel) intent.getSerializableExtra("mediaObject");
                            WLog.d("media-debug",
                                    "GmacsChatActivity type=" + type + " value="
                                    + video.toString());
                            int rotation = video.rotation;
                            // Rotations of 90 or 270 swap width and height so the size matches the
                            // upright picture; 1280×720 at 90 is sent as 720×1280.
                            if (rotation == 90 || rotation == 270) {
                                int width = video.width;
                                video.width = video.height;
                                video.height = width;
                            }
                            sendVideoMsg(video.path, video.cover, video.width,
                                    video.height, "");
                            return;
                        }
                        String imagePath = intent.getStringExtra("mediaObject");
                        WLog.d("media-debug", "GmacsChatActivity type=" + type + " value=" + imagePath);
                        sendImageMsg(imagePath, false, "");
                        return;
                    }
                case 303:
                    {
                        double longitude = intent.getDoubleExtra("longitude", -1.0);
                        double latitude = intent.getDoubleExtra("latitude", -1.0);
                        // Failure is assumed only when both coordinates kept the -1 default.
                        if (longitude == -1.0 && latitude == -1.0) {
                            ToastUtil.showToast(R.string.locate_failed);
                            return;
                        }
                        sendLocationMsg(longitude, latitude, intent.getStringExtra("address"), "");
                        return;
                    }
                case 304:
                    // Result of the @ picker opened by onAtInput.
                    sendMsgLayout.addAtMember(true, intent.getStringExtra("name"), intent.getStringExtra("userId"),
                            intent.getIntExtra("userSource", -1), intent.getStringExtra("realName"));
                    return;
                // First step of the system-camera flow. If the photo exists, it is announced to
                // the media scanner and opened for preview, whose result returns as 3061.
                case 306:
                    if (!TextUtils.isEmpty(picturePath)) {
                        File file = new File(picturePath);
                        if (file.exists()) {
                            Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                            scanIntent.setData(Uri.fromFile(file));
                            sendBroadcast(scanIntent);
                            Intent previewIntent = new Intent(this, WChatAlbumBrowserActivity.class);
                            previewIntent.putExtra("clientIndex", clientIndex);
                            ArrayList<String> list = new ArrayList<>();
                            list.add(picturePath);
                            previewIntent.putExtra("selected_media_data", new MediaUrlArrayListWrapper(list));
                            previewIntent.putExtra("isPreview", true);
                            previewIntent.putExtra("fromCamera", true);
                            startActivityForResult(previewIntent, 3061);
                            return;
                        }
                    }
                    return;
                case 307:
                    {
                        // The edited remark becomes the temporary remark of the card being edited,
                        // creating the card2 temporary holder when needed; the list is then
                        // redrawn.
                        String remark = intent.getStringExtra(GmacsCommonInputActivity.EXTRA_INPUT_TEXT);
                        IMMessage message = pendingMessage;
                        if (message != null && message.getShowType().equals("standard_evaluate_card1")) {
                            ((IMEvaluationCard1Msg) pendingMessage).mTemporary.mTemporaryRemark = remark;
                        } else {
                            IMMessage card2Message = pendingMessage;
                            if (card2Message != null
                                    && card2Message.getShowType().equals("standard_evaluate_card2")) {
                                IMEvaluationCard2Msg msg = (IMEvaluationCard2Msg) pendingMessage;
                                if (msg.mTemporary == null) {
                                    msg.mTemporary = new EvaluationCard2Temporary();
                                }
                                msg.mTemporary.mTemporaryRemark = remark;
                            }
                        }
                        onRefreshList();
                        return;
                    }
                case REQUEST_FINISH_CHAT:
                    // Leaves multi-select mode only when it is active.
                    if (isMoreOptionShown) {
                        onBackPressed();
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAiTools(NameHolder event) {
        loadingDialog.dismiss();
        List<AiToolsBean> list = JSON.parseArray(event.name, AiToolsBean.class);
        if (list != null) {
            WLog.d(TAG, "\u667a\u80fd\u56de\u590d\u96c6\u5408size=" + list.size());
            Iterator<AiToolsBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (TextUtils.isEmpty(iterator.next().text)) {
                    iterator.remove();
                    WLog.e(TAG,
                            "\u6b64\u6761\u667a\u80fd\u56de\u590d\u7684\u6587\u672c\u4e3a\u7a7a\uff0c\u4ece\u96c6\u5408\u4e2d\u5220\u9664\uff0cin onAiTools()");
                }
            }
            if (list.size() > 0) {
                WLog.d(TAG,
                        "\u672c\u5730\u53bb\u7a7a\u540e\uff0c\u667a\u80fd\u56de\u590d\u96c6\u5408size=" + list.size());
            } else {
                ToastUtil.showToastText("\u667a\u80fd\u56de\u590d\u83b7\u53d6\u5f02\u5e38");
                WLog.e(TAG, "\u667a\u80fd\u56de\u590d\u96c6\u5408\u4e3a\u7a7a\uff0cin onAiTools()");
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isMoreOptionShown) {
            setInputVisibility(View.VISIBLE);
            moreOptionLayout.setVisibility(View.GONE);
            MessageListView list = this.messageList;
            if (list != null) {
                list.notifyMessageChanged(null, false);
            }
            isMoreOptionShown = false;
        } else if (!sendMsgLayout.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setCustomTitleLayout(R.layout.gmacs_activity_chat_titlebar_delegate);
        setContentView(R.layout.gmacs_activity_chat);
        loadMediaDirectories();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioRecorder recorder = this.recordHelper;
        if (recorder != null && recorder.isRecording()) {
            this.recordHelper.stopRecording(false);
        }
        AudioPlayerManager.getInstance().release();
        wakeLock = null;
        proximityListener = null;
        proximitySensor = null;
        sensorManager = null;
        RecordTouchHelper.clearTouchArea();
        saveDraft();
        TalkViewModel viewModel = talkDataManager;
        if (viewModel != null) {
            viewModel.removeUnReadTotalListener(this);
        }
        EventBus.getDefault().unregister(this);
        BangBangLogic.stringCache.clear();
    }

    @Override
    public void onKeyboardClick(View view) {
        if (sendMsgLayout.isShown()) {
            sendMsgLayout.setVisibility(View.GONE);
            publicAccountMenu.setVisibility(View.VISIBLE);
        } else {
            sendMsgLayout.setVisibility(View.VISIBLE);
            publicAccountMenu.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageUploading(MessageEvent event) {
        WChatClient client = WChatClient.at(clientIndex);
        if (client != null && event != null && event.getClient() != null && client.equals(event.getClient())) {
            if (event.getMessage().belongsTo(chatViewModel.getTalkId(), chatViewModel.getOtherSource())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GmacsChatActivity.this.refreshMessage(event.getMessage());
                    }
                });
            }
            return;
        }
        WLog.d(TAG,
                "onMessageUploading: This client is null or this event is null or this event not belong this client!");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        saveDraft();
        if (!parseIntent(intent)) {
            finish();
            return;
        }
        initPublicAccountMenu();
        cancelNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPAFunctionConfigEvent(FunctionConfigEvent event) {
        WChatClient client = WChatClient.at(clientIndex);
        if (client != null && event != null && event.getClient() != null && client.equals(event.getClient())) {
            if (!isFinishing()) {
                PublicAccountMenu menu = this.publicAccountMenu;
                if (menu != null) {
                    if (menu.setMenuData(this, event.getConfig())) {
                        this.publicAccountMenu.setVisibility(View.GONE);
                        setInputVisibility(View.VISIBLE);
                        sendMsgLayout.menuSwitchView.setVisibility(View.GONE);
                    } else {
                        this.publicAccountMenu.setVisibility(View.VISIBLE);
                        setInputVisibility(View.GONE);
                        sendMsgLayout.menuSwitchView.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(event.getConfig().getMenuData())) {
                            PrefsUtil.FunctionConfigPrefs.putPref(WChatClient.at(clientIndex)
                                    .getTalkIdByOtherShop(new TalkOtherPair(chatViewModel.getTalkId(),
                                            chatViewModel.getOtherSource(), chatViewModel.getShopParams())) + "pa_function_config",
                                    event.getConfig().getMenuData());
                        }
                    }
                }
            }
            return;
        }
        WLog.d(TAG,
                "onPAFunctionConfigEvent: This client is null or this event is null or this event not belong this client!");
    }

    @Override
    public void onPause() {
        super.onPause();
        PowerManager.WakeLock lock = wakeLock;
        if (lock != null && lock.isHeld()) {
            wakeLock.release();
        }
        SensorManager manager = this.sensorManager;
        if (manager != null) {
            manager.unregisterListener(proximityListener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMessageExtend(ClientCallbackEvent event) {
        WChatClient client = chatViewModel.getClient();
        if (client != null && event != null && event.getClient() != null && client.equals(event.getClient())) {
            MessageItem item = event.getCallback();
            if (messageList != null && item != null
                    && item.getMessage().belongsTo(chatViewModel.getTalkId(), chatViewModel.getOtherSource())) {
                updateMessageView(item.getMessage());
            }
            return;
        }
        WLog.d(TAG,
                "onRefreshMessageExtend: This client is null or this event is null or this event not belong this client!");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            case 1:
                if (grantResults[0] == 0) {
                    updateData();
                }
                break;
            case 3:
                if (grantResults[0] == 0) {
                    openCapture();
                } else {
                    ToastUtil.showToast(R.string.permission_camera);
                }
                break;
            case 4:
                if (grantResults[0] != 0) {
                    ToastUtil.showToast(R.string.permission_record_audio);
                }
                break;
            case 5:
                if (grantResults[0] == 0) {
                    openLocation();
                } else {
                    ToastUtil.showToast(R.string.permission_location);
                }
                break;
            case 7:
                if (grantResults[0] == 0) {
                    openAlbum();
                    updateData();
                } else {
                    ToastUtil.showToast(R.string.permission_storage_read);
                }
                break;
            case 8:
                if (grantResults[0] == 0) {
                    openCapture();
                } else {
                    ToastUtil.showToast(R.string.permission_record_and_capture);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        picturePath = bundle.getString("picture");
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorManager manager = this.sensorManager;
        if (manager != null) {
            manager.registerListener(proximityListener, proximitySensor, 3);
        }
        if (chatViewModel.getUserInfo() != null && chatViewModel.getUserInfo().isSilent) {
            titleBarViews.muteIcon.setImageResource(R.drawable.wchat_ic_conversation_silent);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (!TextUtils.isEmpty(picturePath)) {
            bundle.putString("picture", picturePath);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        sendMsgLayout.onActivityStop();
        if (!isNearEar) {
            AudioPlayerManager.getInstance().stop();
        }
    }

    @Override
    public void onUnReadTotal(int count) {
        if (!isFinishing()) {
            showUnreadCount(count);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCardContentForSpecificMessage(MessageSendEvent event) {
        WChatClient client = WChatClient.at(clientIndex);
        if (client != null && event != null && event.getClient() != null && client.equals(event.getClient())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GmacsChatActivity.this.refreshMessage(event.getMessage());
                }
            });
            return;
        }
        WLog.d(TAG,
                "onUpdateCardContentForSpecificMessage: This client is null or this event is null or this event not belong this client!");
    }

    @Override
    public void onSendText(String text) {
        sendTextMsg(text, "", null);
        sendMsgLayout.setMsgEditText("");
        Tracker.trackEvent(66L);
    }

    public void sendAudioMsg(String path, int duration, String extra) {
        sendMsg(new IMAudioMsg(path, duration, extra));
    }

    public void onWindowAlphaChange(float alpha) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = alpha;
        getWindow().setAttributes(attributes);
    }

    /**
     * Images carry an upload listener, like attachments being resent.
     */
    public void sendImageMsg(String path, boolean raw, String extra) {
        IMImageMsg msg = new IMImageMsg(path, extra, raw);
        msg.setUploadListener(new SystemFriendFetcher(WChatClient.at(clientIndex)));
        sendMsg(msg);
    }

    /**
     * Each path becomes its own message, sent in order.
     */
    public void sendImageMsgs(String[] paths, boolean raw, String extra) {
        for (String path : paths) {
            sendImageMsg(path, raw, extra);
        }
    }

    @Override
    public void onMessageSelected(IMMessage message) {
        pendingMessage = message;
        boolean isCard1 = message.getShowType().equals("standard_evaluate_card1");
        boolean canEdit = true;
        int maxCount = -1;
        String text = "";
        if (isCard1) {
            IMEvaluationCard1Msg msg = (IMEvaluationCard1Msg) pendingMessage;
            int index = 0;
            while (index < msg.mEvaluationOptions.size()) {
                EvaluationOption option = msg.mEvaluationOptions.get(index);
                EvaluationCard1Temporary mTemporary = msg.mTemporary;
                if (mTemporary == null || option.mIndex != mTemporary.mTemporaryOption) {
                    EvaluationCard1Result mEvaluationResult = msg.mEvaluationResult;
                    if (mEvaluationResult == null || mEvaluationResult.mSelectOption.mIndex != option.mIndex) {
                        index++;
                        continue;
                    }
                }
                maxCount = option.mRemarkInfo.mMaxCount;
                break;
            }
            if (msg.mStatus == 0) {
                EvaluationCard1Temporary mTemporary = msg.mTemporary;
                if (mTemporary != null) {
                    text = mTemporary.mTemporaryRemark;
                }
            } else {
                EvaluationCard1Result mEvaluationResult = msg.mEvaluationResult;
                if (mEvaluationResult != null) {
                    text = mEvaluationResult.mSelectOption.mRemark;
                }
                canEdit = false;
            }
        } else if (pendingMessage.getShowType().equals("standard_evaluate_card2")) {
            IMEvaluationCard2Msg msg = (IMEvaluationCard2Msg) pendingMessage;
            maxCount = msg.mRemarkInfo.mMaxCount;
            if (msg.mStatus == 0) {
                if (msg.mTemporary != null) {
                    text = msg.mTemporary.mTemporaryRemark;
                }
            } else {
                text = msg.mEvaluationResult.mRemark;
                canEdit = false;
            }
        } else {
            canEdit = false;
        }
        if (maxCount > 0) {
            Intent intent = new Intent(this, GmacsCommonInputActivity.class);
            intent.putExtra("maxCount", maxCount);
            intent.putExtra("isCanEdit", canEdit);
            intent.putExtra("text", text);
            startActivityForResult(intent, 307);
        }
    }

    public void sendLocationMsg(double longitude, double latitude, String address, String extra) {
        sendMsg(new IMLocationMsg(longitude, latitude, address, extra));
    }

    /**
     * Every send path ends here, using the shop-scoped message manager, the current session info,
     * the receiver and the input's @ info.
     */
    public void sendMsg(IMMessage message) {
        WChatClient.at(clientIndex).getMessageManager(chatViewModel.getShopParams()).sendIMMsg(chatViewModel.getTalkType(),
                message, getSessionInfo(), getReceiverInfo(), sendMsgLayout.getAtInfo(), null);
    }

    /**
     * The text "BEINPUTTING" additionally sends an event command of that type to the receiver, and
     * the text is still sent as a message; a quote is attached when one is given.
     */
    public void sendTextMsg(String text, String extra, ImQuoteContent content) {
        if (TextUtils.equals("BEINPUTTING", text)) {
            EventCommand command = new EventCommand();
            command.eventType = "BEINPUTTING";
            command.userId = getReceiverInfo().mUserId;
            command.userSource = getReceiverInfo().mUserSource;
            command.eventInfo = "\u6d4b\u8bd5";
            WChatClient.at(clientIndex).getCommandManager().sendEventCommand(command);
        }
        sendMsg(content != null ? new IMTextMsg(text, extra, content) : new IMTextMsg(text, extra));
    }

    public void updateData() {
        MessageListView list = this.messageList;
        if (list != null) {
            list.notifyDataSetChanged();
        }
    }

    @Override
    public void onSendTextWithQuote(String text, String extra, ImQuoteContent content) {
        sendTextMsg(text, extra, content);
    }

    public void sendVideoMsg(String path, String thumbnailUrl, int thumbnailWidth, int thumbnailHeight, String extra) {
        IMVideoMsg msg = new IMVideoMsg(path, extra);
        msg.setThumbnailUrl(thumbnailUrl);
        msg.setThumbnailWidth(thumbnailWidth);
        msg.setThumbnailHeight(thumbnailHeight);
        msg.setUploadListener(new SystemFriendFetcher(WChatClient.at(clientIndex)));
        sendMsg(msg);
    }

    @Override
    public void postOnUi(Runnable runnable) {
        SendMsgLayout layout = sendMsgLayout;
        if (layout.keyboardShown) {
            layout.hideSoftKeyboard();
            pendingRunnable = runnable;
        } else {
            runnable.run();
        }
    }

    /**
     * The three items are album, capture and location in that order, which onSendMoreItemClick
     * relies on for positions 0, 1 and 2.
     */
    public void initSendMoreItems(String entrance) {
        List<Integer> icons = new ArrayList<>();
        icons.add(R.drawable.wchat_ic_send_image);
        icons.add(R.drawable.wchat_ic_send_camera);
        icons.add(R.drawable.wchat_ic_send_location);
        List<String> names = new ArrayList<>();
        names.add("\u76f8\u518c");
        names.add("\u62cd\u6444");
        names.add("\u4f4d\u7f6e");
        sendMsgLayout.setSendMoreItemResources(icons, names);
    }

    @Override
    public IMMessage transformMessage(IMMessage message) {
        MessageListView list = this.messageList;
        if (list != null) {
            int first = list.getFirstVisiblePosition() - this.messageList.getHeaderViewCount();
            int last = this.messageList.getLastVisiblePosition() - this.messageList.getHeaderViewCount();
            for (int position = Math.max(first, 0); position < chatViewModel.getCount() && position <= last; position++) {
                MessageItem item = chatViewModel.getItem(position);
                if (item != null && message == item.getMessage().getMsgContent()) {
                    int next = position + 1;
                    if (next < chatViewModel.getCount() && next <= last) {
                        return chatViewModel.getItem(next).getMessage().getMsgContent();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Showing the input restores autoScroll from isAutoScrollEnabled; hiding it turns autoScroll
     * off, so the list gesture cannot raise the keyboard.
     */
    public final void setInputVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            setAutoScroll(isAutoScrollEnabled());
        } else {
            setAutoScroll(false);
        }
        sendMsgLayout.setVisibility(visibility);
    }

    @Override
    public void onSendAudio(String path, int duration, String extra) {
        sendAudioMsg(path, duration, extra);
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public void onUserInfoUpdated(UserInfo info) {
        // Every input feature is enabled, whatever the user info says.
        sendMsgLayout.setQuickMsgList(getQuickMessages());
        sendMsgLayout.setSendAudioEnable(true);
        sendMsgLayout.setSendEmojiEnable(true);
        sendMsgLayout.setSendMoreEnable(true);
    }

    // draws its drawable as a horizontal line in place of the spanned character
    public class LineSpan extends ReplacementSpan {
        public Drawable drawable;

        public LineSpan(Drawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence sequence, int start, int end, float x, int top, int y,
                int bottom, @NonNull Paint paint) {
            canvas.save();
            // The drawable starts at the span's x and is centred vertically; a bottom of 40 and a
            // 2 px line give an offset of 19 by integer division.
            canvas.translate(x, (bottom - drawable.getBounds().bottom) / 2);
            drawable.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence sequence, int start, int end, Paint.FontMetricsInt fmi) {
            // The font metrics make the span exactly as tall as the drawable, all above the
            // baseline, and its width is the drawable's right bound.
            Rect bounds = drawable.getBounds();
            if (fmi != null) {
                int ascent = fmi.ascent = -bounds.bottom;
                fmi.descent = 0;
                fmi.top = ascent;
                fmi.bottom = 0;
            }
            return bounds.right;
        }
    }

    /**
     * Title bar views and their clicks; the back button and the unread badge both act as back and
     * hide the keyboard.
     */
    public class TitleBarViews {
        public ImageView backButton;
        public TextView unreadText;
        public TextView titleText;
        public Button shopTagButton;
        public ImageView muteIcon;
        public ImageView detailEntry;

        public TitleBarViews() {
            // This needs customTitleView, so the object is built in initView, after onCreate has
            // set the title bar layout.
            backButton = (ImageView) customTitleView.findViewById(R.id.back_btn);
            backButton.setOnClickListener(view -> {
                GmacsChatActivity.this.onBackPressed();
                sendMsgLayout.hideSoftKeyboard();
            });
            unreadText = (TextView) customTitleView.findViewById(R.id.back_text);
            unreadText.setOnClickListener(view -> {
                GmacsChatActivity.this.onBackPressed();
                sendMsgLayout.hideSoftKeyboard();
            });
            ((RelativeLayout.LayoutParams) unreadText.getLayoutParams()).leftMargin = UiUtil.dpToPx(-10.0F);
            titleText = (TextView) customTitleView.findViewById(R.id.title_text);
            titleText.setOnClickListener(view -> {
                // The title opens the talk detail, as the detail entry beside it does while shown.
                if (detailEntry.getVisibility() == View.VISIBLE) {
                    openTalkDetail();
                }
            });
            shopTagButton = (Button) customTitleView.findViewById(R.id.btn_title_shop_tag);
            shopTagButton.setOnClickListener(view -> {
                chatViewModel.getRole();
                Gmacs.RoleType.SHOP_KF_ROLE.getRoleType();
            });
            muteIcon = (ImageView) customTitleView.findViewById(R.id.title_mute_notifications);
            detailEntry = (ImageView) customTitleView.findViewById(R.id.talk_detail_entry);
        }

        /**
         * The mute icon follows the silent state on every title change, and resource 0 clears it.
         */
        public void setTitle(CharSequence title) {
            titleText.setText(title);
            if (chatViewModel.getUserInfo() != null && chatViewModel.getUserInfo().isSilent()) {
                muteIcon.setImageResource(R.drawable.wchat_ic_conversation_silent);
            } else {
                muteIcon.setImageResource(0);
            }
        }
    }
}
