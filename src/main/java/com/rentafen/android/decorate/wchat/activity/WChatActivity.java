/*
 * A chat screen built on GmacsChatActivity that sends the user's text, audio, image, location and
 * video messages through one sendMessage() call. For normal (one-to-one) talks it fetches a refer
 * string on start and on each new intent, stores it in commonMsgRefer and attaches it to each
 * message sent that way. The "more" panel is built by talk type and shop settings in
 * initSendMoreItems(), and onSendMoreItemClick() maps each panel position to the album, camera,
 * location, a video or audio call, or one of four pickers. A picker's result comes back through
 * onActivityResult() and goes out as a card posted through the account API. Each call starter
 * refuses to build a call command while another audio or video call is active.
 */
package com.rentafen.android.decorate.wchat.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.gmacs.chat.view.GmacsChatActivity;
import com.android.gmacs.photo.GmacsAlbumActivity;
import com.dortefen.wrtc.api.WRTCContext;
import com.rentafen.android.decorate.common.Paths;
import com.rentafen.android.decorate.common.source.QuickReplyDataSource;
import com.rentafen.android.decorate.wchat.R;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.wchat.WChatManager;
import com.dortefen.wchat.fragment.ShareDialogFragment;
import com.rentafen.android.decorate.common.DecorateApp;
import com.rentafen.android.decorate.common.http.request.body.ImMsgBody;
import com.rentafen.android.decorate.common.http.response.ActiveActivity;
import com.rentafen.android.decorate.common.http.response.ActiveProduct;
import com.rentafen.android.decorate.common.http.response.Coupon;
import com.rentafen.android.decorate.common.http.response.Meal;
import com.rentafen.android.decorate.common.manager.UserGuidesManager;
import com.rentafen.android.decorate.databinding.GuideWchatSendMoreCouponBinding;
import com.rentafen.android.decorate.ui.chat.activity.DoingsActivity;
import com.rentafen.android.decorate.ui.chat.coupon.CouponsActivity;
import com.rentafen.android.decorate.ui.chat.goods.GoodsActivity;
import com.rentafen.android.decorate.ui.chat.meal.MealActivity;
import com.rentafen.broker.widget.toast.Toast;
import android.view.ViewGroup;
import api.AccountApi;
import app.http.SimpleSubscriber;
import app.http3.ApiCall;
import app.im.InvitationHelper;
import app.lanvatix.CommandLogic;
import app.media.DeviceUtil;
import app.media.PermissionHelper;
import app.media.ToastUtil;
import app.chat2.SystemFriendFetcher;
import app.media.ImageFileUtil;
import command.CallCommand;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMAudioMsg;
import com.common.gmacs.msg.data.IMImageMsg;
import com.common.gmacs.msg.data.IMLocationMsg;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.msg.data.IMUniversalCard1Msg;
import com.common.gmacs.msg.data.IMUniversalCard2Msg;
import com.common.gmacs.msg.data.IMUniversalCard3Msg;
import com.common.gmacs.msg.data.IMUniversalCard4Msg;
import com.common.gmacs.msg.data.IMUniversalCard5Msg;
import com.common.gmacs.msg.data.IMUniversalCard6Msg;
import com.common.gmacs.msg.data.IMVideoMsg;
import com.common.gmacs.msg.data.ImQuoteContent;
import com.common.gmacs.parse.clientconfig.ClientConfig;
import com.common.gmacs.utils.GLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;

/**
 * Chat screen that sends every outgoing message through the same message manager call, attaching
 * the refer string loaded for normal chats, and builds the "more" panel items that onSendMoreItemClick() dispatches
 * on.
 */
public class WChatActivity extends GmacsChatActivity {
    /**
     * Optional intent extra read by loadInvitationForScene(); when it is absent the scene stays
     * null and the refer fetch still runs.
     */
    private static final String EXTRA_SCENE = "extra_scene";
    /**
     * Used both as a panel title and inside the busy toast of startVideoCall(), so renaming it
     * changes both.
     */
    private static final String VIDEO_CHAT_LABEL = "视频聊天";
    private static final String AUDIO_CHAT_LABEL = "音频聊天";
    /**
     * The album's result carries code 301, which is below REQUEST_CODE_PICKER, so
     * onActivityResult() leaves it to the superclass.
     */
    private static final int REQUEST_CODE_ALBUM = 301;
    /** The send-more panel's pickers (positions 5 to 8), each answering with the picked item as "data". */
    private static final Class<?>[] PICKERS = {CouponsActivity.class, DoingsActivity.class, GoodsActivity.class, MealActivity.class};
    /**
     * Base request code for the pickers: picker i uses 501 + i, so coupons get 501, doings 502,
     * goods 503 and meals 504. onActivityResult() accepts only 501 through 504.
     */
    private static final int REQUEST_CODE_PICKER = 501;

    /**
     * Stays null until the fetch callback delivers a value, and sendMessage() sends "" in its
     * place meanwhile. It is written only while this activity is neither finishing nor destroyed.
     */
    private String commonMsgRefer;

    @Override
    public void initView() {
        super.initView();
        // Logs the WRTC server URL once the superclass has built the views.
        GLog.d(TAG, "initView(),getWRTCServeURL: " + WRTCContext.getWRTCServeURL());
    }

    @Override
    public void initData() {
        super.initData();
        // the broker's quick replies, kept up to date as they are edited
        QuickReplyDataSource.getWords().observe(this, words -> sendMsgLayout.setQuickMsgList(words));
        // This runs after the observer is registered, so any words it loads reach the input layout
        // through the observer above.
        QuickReplyDataSource.refreshIfEmpty();
        // Only normal talks fetch a refer. Group and other talk types keep commonMsgRefer null, so
        // their messages go out with "".
        if (isNormalChat()) {
            loadInvitationForScene();
        }
    }

    @Override
    public List<String> getQuickMessages() {
        // Reads the source's current value directly instead of waiting for the observer, so it
        // returns whatever the source holds at that moment.
        return QuickReplyDataSource.getWords().getValue();
    }

    @Override
    public void onEditQuickMsgClick() {
        // Edits made on that screen come back to this chat through the quick reply observer
        // registered in initData().
        ARouter.getInstance().build(Paths.Chat.EDIT_QUICK_REPLY).navigation(this);
    }

    /**
     * The edit button of a customer's requirements card (UniversalCard6View calls it by name): the
     * customer's remark screen, the requirements added to the remark.
     */
    public void navigateCustomerInfoEdit(String requirements) {
        // userType is "2" when the other side's source equals USERSOURCE_58, "1" when it equals
        // USERSOURCE_ANJUKEWEILIAO, and "0" for any other source. The raw source number is passed
        // along as well.
        int source = chatViewModel.getOtherSource();
        ARouter.getInstance().build(Paths.Customers.EDIT_REMARK)
                .withString("biz", "im")
                .withString("chatId", chatViewModel.getTalkId())
                .withString("source", String.valueOf(source))
                .withString("userType", source == Gmacs.UserSource.USERSOURCE_58.getValue() ? "2"
                        : source == Gmacs.UserSource.USERSOURCE_ANJUKEWEILIAO.getValue() ? "1" : "0")
                .withString("extraRemark", requirements)
                .navigation(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() keeps returning the intent the activity was first started with unless
        // setIntent() is called. Without this line, loadInvitationForScene() would read the old
        // scene.
        setIntent(intent);
        if (isNormalChat()) {
            loadInvitationForScene();
        }
    }

    /**
     * Reads the optional scene from the current intent and asks InvitationHelper for this talk's
     * refer. The answer arrives asynchronously through updateCommonMsgRefer().
     */
    private void loadInvitationForScene() {
        if (isNormalChat()) {
            String scene = null;
            if (getIntent() != null && getIntent().getExtras().containsKey(EXTRA_SCENE)) {
                scene = getIntent().getStringExtra(EXTRA_SCENE);
            }
            // The talk id, the other side's source, the fixed 12315 and the scene are passed as
            // they stand. The callback may arrive after the user has closed the screen, which
            // updateCommonMsgRefer() checks.
            InvitationHelper.fetchHistoryRefers(chatViewModel.getTalkId(), chatViewModel.getOtherSource(), 12315, (refer) ->
                    updateCommonMsgRefer(refer), scene);
        }
    }

    private void updateCommonMsgRefer(String refer) {
        // A refer that arrives while the activity is finishing or destroyed is dropped instead of
        // being stored.
        if (!isDestroyed() && !isFinishing()) {
            commonMsgRefer = refer;
        }
    }

    /**
     * True only when the talk type equals the normal talk type. Group and other talk types skip
     * invitation loading.
     */
    private boolean isNormalChat() {
        return chatViewModel.getTalkType() == Gmacs.TalkType.TALKTYPE_NORMAL.getValue();
    }

    @Override
    public void sendTextMsg(String content, String extraContent, ImQuoteContent quoteContent) {
        // The quote constructor is used only when a quoted message is present. Both forms then go
        // through sendMessage(), so the refer is attached either way.
        IMTextMsg imTextMsg;
        if (quoteContent != null) {
            imTextMsg = new IMTextMsg(content, extraContent, quoteContent);
        } else {
            imTextMsg = new IMTextMsg(content, extraContent);
        }
        sendMessage(imTextMsg);
    }

    @Override
    public void sendAudioMsg(String audioPath, int duration, String extraContent) {
        // The recorded file path and duration go unchanged into the message, which is sent with
        // the current refer like the other messages.
        IMAudioMsg audioMsg = new IMAudioMsg(audioPath, duration, extraContent);
        sendMessage(audioMsg);
    }

    @Override
    public void sendImageMsg(String path, boolean isReadState, String extraContent) {
        // The constructor takes extraContent before isReadState, which is the reverse of this
        // method's parameter order. The upload listener is bound to the client at clientIndex, the
        // same client that sends the message.
        IMImageMsg currentMsg = new IMImageMsg(path, extraContent, isReadState);
        currentMsg.setUploadListener(new SystemFriendFetcher(WChatClient.at(clientIndex)));
        sendMessage(currentMsg);
    }

    @Override
    public void sendLocationMsg(double longitude, double latitude, String address, String screenShotPath) {
        // Coordinates, address text and the map screenshot path go unchanged into the message.
        IMLocationMsg imLocationMsg = new IMLocationMsg(longitude, latitude, address, screenShotPath);
        sendMessage(imLocationMsg);
    }

    @Override
    public void sendVideoMsg(String videoPath, String thumbnailUrl, int width, int height, String extra) {
        IMVideoMsg imVideoMsg = new IMVideoMsg(videoPath, extra);
        imVideoMsg.setThumbnailUrl(thumbnailUrl);
        imVideoMsg.setThumbnailWidth(width);
        imVideoMsg.setThumbnailHeight(height);
        // The thumbnail size is copied onto the message before sending, and the
        // upload listener is attached the same way as for images.
        imVideoMsg.setUploadListener(new SystemFriendFetcher(WChatClient.at(clientIndex)));
        sendMessage(imVideoMsg);
    }

    /**
     * Fills a type-1 card with fixed literal texts and sends it directly through the message
     * manager with an empty refer, so commonMsgRefer is not attached.
     */
    private void sendCard1() {
        IMUniversalCard1Msg imUniversalCard1Msg = new IMUniversalCard1Msg();
        imUniversalCard1Msg.mCardTitle = "举报结果通知";
        imUniversalCard1Msg.mCardContent = "您举报的用户“不吃草的小马”经审核存在欺诈行为，已被封禁，感谢您的举报";
        imUniversalCard1Msg.mCardActionUrl = "https://www.baidu.com/";
        WChatClient.at(clientIndex).getMessageManager(chatViewModel.getShopParams()).sendIMMsg(chatViewModel.getTalkType(), imUniversalCard1Msg, "", getReceiverInfo(),
                sendMsgLayout.getAtInfo(), null);
    }

    /**
     * Same direct send as sendCard1(), with a picture URL added to the fixed card fields.
     */
    private void sendCard2() {
        IMUniversalCard2Msg imUniversalCard2Msg = new IMUniversalCard2Msg();
        imUniversalCard2Msg.mCardTitle = "电子城小区招聘送货工";
        imUniversalCard2Msg.mCardContent = "3000元/月 五险一金";
        imUniversalCard2Msg.mCardPictureUrl = "https://img.example/im/v1/n_v25c83dbe3982943ffa7ee7135f50e9a7f.jpg";
        imUniversalCard2Msg.mCardActionUrl = "https://www.baidu.com/";
        WChatClient.at(clientIndex).getMessageManager(chatViewModel.getShopParams()).sendIMMsg(chatViewModel.getTalkType(), imUniversalCard2Msg, "", getReceiverInfo(),
                sendMsgLayout.getAtInfo(), null);
    }

    /**
     * A type-3 card carries an explicit picture size in addition to title, content, picture and
     * action URLs.
     */
    private void sendCard3() {
        IMUniversalCard3Msg imUniversalCard3Msg = new IMUniversalCard3Msg();
        imUniversalCard3Msg.cardTitle =
                "北京2017房价走势，看好走势，投资有保障，看好走势，投资有保障，看好走势，投资有保障北京2017房价走势，看好走势，投资有保障，看好走势，投资有保障，看好走势，投资有保障";
        imUniversalCard3Msg.cardContent =
            "一大波案例来袭一大波案例来袭一大波案例来袭一大波案例来袭一大波案例来袭一大波案例来袭一大波案例来袭~";
        imUniversalCard3Msg.cardPictureUrl = "https://img.example/im/v1/n_v25c83dbe3982943ffa7ee7135f50e9a7f.jpg";
        imUniversalCard3Msg.cardActionUrl = "https://city.example/";
        // The picture size is 150 by 80 passed through dp2px. sendCard4() repeats these same
        // values.
        imUniversalCard3Msg.cardPictureWidth = ToastUtil.dp2px(150.0F);
        imUniversalCard3Msg.cardPictureHeight = ToastUtil.dp2px(80.0F);
        WChatClient.at(clientIndex).getMessageManager(chatViewModel.getShopParams()).sendIMMsg(chatViewModel.getTalkType(), imUniversalCard3Msg, "", getReceiverInfo(),
                sendMsgLayout.getAtInfo(), null);
    }

    private void sendRandomCard4() {
        Random random = new Random();
        // nextInt(10) yields 0 to 9, so a random type-4 card may carry no sub items at all.
        int subCardCount = random.nextInt(10);
        sendCard4(subCardCount);
    }

    /**
     * Builds a type-4 card whose main picture and title are followed by subCardCount identical sub
     * items, then sends it with an empty refer.
     */
    public void sendCard4(int subCardCount) {
        IMUniversalCard4Msg imUniversalCard4Msg = new IMUniversalCard4Msg();
        imUniversalCard4Msg.cardTitle = "北京2017房价走势，看好走势，北京2017房价走势，看好走势，投资有保障北京2017房价走势，看好走势，投资有保障北京2017房价走势，看好走势，投资有保障";
        imUniversalCard4Msg.cardPictureUrl = "https://img.example/im/v1/n_v25c83dbe3982943ffa7ee7135f50e9a7f.jpg";
        imUniversalCard4Msg.cardActionUrl = "https://city.example/";
        imUniversalCard4Msg.cardPictureWidth = ToastUtil.dp2px(150.0F);
        imUniversalCard4Msg.cardPictureHeight = ToastUtil.dp2px(80.0F);

        // The array is sized exactly to subCardCount and the loop fills every slot, so no item
        // stays null. A negative count throws NegativeArraySizeException here.
        imUniversalCard4Msg.cardContentItems = new IMUniversalCard4Msg.CardContentItem[subCardCount];
        for (int i = 0; i < subCardCount; i++) {
            imUniversalCard4Msg.cardContentItems[i] = new IMUniversalCard4Msg.CardContentItem();
            imUniversalCard4Msg.cardContentItems[i].cardSubTitle = "关于租房，你最关心的那些事关于租房，关于租房，你最关心的那些事关于租房，你最关心的那些事关于租房，你最关心的那些事";
            imUniversalCard4Msg.cardContentItems[i].cardSubPictureUrl = "https://img.example/im/v1/n_v25c83dbe3982943ffa7ee7135f50e9a7f.jpg";
            imUniversalCard4Msg.cardContentItems[i].cardSubActionUrl = "https://city.example/";
        }

        WChatClient.at(clientIndex).getMessageManager(chatViewModel.getShopParams()).sendIMMsg(chatViewModel.getTalkType(), imUniversalCard4Msg,
            "", getReceiverInfo(), sendMsgLayout.getAtInfo(), null);
    }

    private void sendRandomCard5() {
        Random random = new Random();
        // Adding 1 shifts the range to 1 through 10, so a random type-5 card always has at least
        // one item.
        int subCardCount = random.nextInt(10) + 1;
        sendCard5(subCardCount);
    }

    private void sendCard5(int subCardCount) {
        IMUniversalCard5Msg imUniversalCard5Msg = new IMUniversalCard5Msg();
        imUniversalCard5Msg.mCardContentItems = new ArrayList<>();
        // Each pass appends one item with the same picture, title, salary text, action URL and
        // three labels.
        for (int i = 0; i < subCardCount; i++) {
            IMUniversalCard5Msg.CardContentItem cardContentItem = new IMUniversalCard5Msg.CardContentItem();
            cardContentItem.cardSubPictureUrl = "https://img.example/im/v1/n_v25c83dbe3982943ffa7ee7135f50e9a7f.jpg";
            cardContentItem.cardSubTitle = "电子城小区招聘送货工电子城小区招聘送货工";
            cardContentItem.cardSubContent = "3000元/月 五险一金";
            cardContentItem.cardSubActionUrl = "http://city.example/";
            cardContentItem.cardLabels = new JSONArray();
            cardContentItem.cardLabels.put("包吃");
            cardContentItem.cardLabels.put("奖金");
            cardContentItem.cardLabels.put("五险一金");
            // This is assigned on every pass with the same value, so it is set only when
            // subCardCount is at least one.
            imUniversalCard5Msg.mCardListUrl = "https://city.example/";
            imUniversalCard5Msg.mCardContentItems.add(cardContentItem);
        }

        WChatClient.at(clientIndex).getMessageManager(chatViewModel.getShopParams()).sendIMMsg(chatViewModel.getTalkType(), imUniversalCard5Msg, "", getReceiverInfo(),
                sendMsgLayout.getAtInfo(), null);
    }

    /**
     * Builds a type-6 card with title, content, picture, action URL and sub content, then adds
     * four buttons with ids "1" to "4" in that order.
     */
    private void sendCard6() {
        IMUniversalCard6Msg imUniversalCard6Msg = new IMUniversalCard6Msg();
        imUniversalCard6Msg.mCardTitle = "电子城小区招聘送货工电子城小区招聘送货工";
        imUniversalCard6Msg.mCardContent = "3000元/月 五险一金  电子城小区招聘送货工"
                + "电子城小区招聘送货工   电子城小区招聘送货工电子城小区招聘送货工  电子城小区招聘送货工"
                + "电子城小区招聘送货工";
        imUniversalCard6Msg.mCardPictureUrl = "http://cdn2.jianshu.io/assets/default_avatar/2-9636b13945b9ccf345bc98d0d81074eb.jpg";
        imUniversalCard6Msg.mCardActionUrl = "https://www.baidu.com/";
        imUniversalCard6Msg.mCardSubContent = "这里是附加信息";
        IMUniversalCard6Msg.CardButtonItem item = new IMUniversalCard6Msg.CardButtonItem();
        item.cardSubBtnTitle = "确认";
        item.cardSubBtnId = "1";
        item.cardSubBtnUrl = "https://www.baidu.com/";
        item.cardSubBtnTitle = "通用卡片6按钮跳转测试";

        IMUniversalCard6Msg.CardButtonItem item1 = new IMUniversalCard6Msg.CardButtonItem();
        item1.cardSubBtnTitle = "通用卡片6按";
        item1.cardSubBtnId = "2";

        IMUniversalCard6Msg.CardButtonItem item2 = new IMUniversalCard6Msg.CardButtonItem();
        item2.cardSubBtnTitle = "确认";
        item2.cardSubBtnId = "3";

        IMUniversalCard6Msg.CardButtonItem item3 = new IMUniversalCard6Msg.CardButtonItem();
        item3.cardSubBtnTitle = "取消";
        item3.cardSubBtnId = "4";

        // The buttons are added to the card's existing list in the order item, item1, item2,
        // item3.
        imUniversalCard6Msg.mCardButtonItems.add(item);
        imUniversalCard6Msg.mCardButtonItems.add(item1);
        imUniversalCard6Msg.mCardButtonItems.add(item2);
        imUniversalCard6Msg.mCardButtonItems.add(item3);

        WChatClient.at(clientIndex).getMessageManager(chatViewModel.getShopParams()).sendIMMsg(chatViewModel.getTalkType(), imUniversalCard6Msg,
                "", getReceiverInfo(), sendMsgLayout.getAtInfo(), null);
    }

    /**
     * The single send path for the six send*Msg overrides. A null refer becomes "", and the
     * receiver info and @-mentions come from the current chat and the input layout.
     */
    public void sendMessage(IMMessage imMsg) {
        GLog.d(TAG, "commonMsgRefer = " + commonMsgRefer);
        WChatClient.at(clientIndex).getMessageManager(chatViewModel.getShopParams()).sendIMMsg(chatViewModel.getTalkType(), imMsg,
                commonMsgRefer == null ? "" : commonMsgRefer, getReceiverInfo(), sendMsgLayout.getAtInfo(), null);
    }

    @Override
    public void initSendMoreItems(String msg) {
        // The config is read from client 0 rather than clientIndex, and here it is only logged.
        ClientConfig clientConfig = WChatClient.at(0).getClientManager().getClientConfig();
        GLog.d(TAG, "setSendMoreItemResources(),clientConfig: " + clientConfig);
        // Group talks get three items: image, camera and location. Their clicks fall into the full
        // switch of onSendMoreItemClick(), where only positions 0 to 2 can occur.
        if (chatViewModel.getTalkType() == Gmacs.TalkType.TALKTYPE_GROUP.getValue()) {
            List<Integer> itemRes = Arrays.asList(R.drawable.gmacs_ic_send_image,
                    R.drawable.gmacs_ic_send_camera, R.drawable.gmacs_ic_send_location);
            List<String> itemTitles = Arrays.asList("图片", "拍摄", "位置");
            sendMsgLayout.setSendMoreItemResources(itemRes, itemTitles);
        } else {
            // Keep this condition identical to the one in onSendMoreItemClick(). A shopId together with shopSource == 9999
            // hides video and audio, and onSendMoreItemClick() must not map positions 3 and 4 then.
            if (!TextUtils.isEmpty(shopId) && shopSource == 9999) {
                List<Integer> itemRes = Arrays.asList(R.drawable.gmacs_ic_send_image,
                    R.drawable.gmacs_ic_send_camera, R.drawable.gmacs_ic_send_location);
                List<String> itemTitles = Arrays.asList("图片", "拍摄", "位置");
                sendMsgLayout.setSendMoreItemResources(itemRes, itemTitles);
                return;
            }
            // Nine icons for normal talks: image, camera, location, video, audio, then coupon,
            // doings, goods and meal.
            List<Integer> itemRes = Arrays.asList(R.drawable.gmacs_ic_send_image,
                R.drawable.gmacs_ic_send_camera, R.drawable.gmacs_ic_send_location, R.drawable
                .wchat_ic_send_video, R.drawable.wchat_ic_send_audio, R.drawable.zx_client_orderlist_icon_coupon,
                R.drawable.zx_client_orderlist_icon_activity, R.drawable.zx_client_orderlist_icon_booking,
                R.drawable.zx_client_orderlist_icon_discountset);
            // Titles line up with itemRes by index. Positions 3 and 4 are the ones onSendMoreItemClick() sends to
            // startVideoCall() and startAudioCall(), 5 to 8 open the PICKERS.
            List<String> itemTitles = Arrays.asList("图片", "拍摄", "位置", VIDEO_CHAT_LABEL, AUDIO_CHAT_LABEL,
                    getString(R.string.screens_send_more_coupon), getString(R.string.screens_send_more_doings),
                    getString(R.string.screens_send_more_goods), getString(R.string.screens_send_more_meal));
            sendMsgLayout.setSendMoreItemResources(itemRes, itemTitles);
            // the guide over the coupon item, shown the first time the panel opens
            sendMsgLayout.moreButton.setOnClickListener(v -> {
                sendMsgLayout.onClick(v);
                if (!UserGuidesManager.INSTANCE.hasWChatSendMoreCouponShowed() && sendMsgLayout.sendMoreLayout.isShown()) {
                    ViewGroup content = findViewById(android.R.id.content);
                    // The guide is inflated onto the window's content root and removed when its
                    // text is tapped. The shown flag is set right away, so the guide appears once
                    // even if it is never tapped.
                    GuideWchatSendMoreCouponBinding guide = GuideWchatSendMoreCouponBinding.inflate(getLayoutInflater(), content, true);
                    guide.getItText.setOnClickListener(view -> content.removeView(guide.getRoot()));
                    UserGuidesManager.INSTANCE.setWChatSendMoreCouponShowed();
                }
            });
        }
    }

    @Override
    public void onSendMoreItemClick(int position) {
        // Mirrors initSendMoreItems(): with three items, only positions 0 to 2 exist.
        if (!TextUtils.isEmpty(shopId) && shopSource == 9999) {
            switch (position) {
                case 0:
                    openAlbum();
                    break;
                case 1:
                    openCapture();
                    break;
                case 2:
                    openLocation();
                    break;
                default:
                    break;
            }
            return;
        }
        // Positions follow the item order built in initSendMoreItems(). Reordering either list without the other
        // opens the wrong action.
        switch (position) {
            case 0:
                openAlbum();
                break;
            case 1:
                openCapture();
                break;
            case 2:
                openLocation();
                break;
            case 3:
                startVideoCall();
                break;
            case 4:
                startAudioCall();
                break;
            default:
                // Positions 5 to 8 become PICKERS indexes 0 to 3. For example, position 7 opens
                // GoodsActivity with request code 501 + 2 = 503, and any position from 9 up does
                // nothing.
                if (position - 5 < PICKERS.length) {
                    startActivityForResult(new Intent(this, PICKERS[position - 5]), REQUEST_CODE_PICKER + position - 5);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The superclass runs first so that its own requests, such as the album's code 301, are
        // still handled before this method filters.
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK || requestCode < REQUEST_CODE_PICKER || requestCode >= REQUEST_CODE_PICKER + PICKERS.length) {
            return;
        }
        // The item's class decides which fields become the card, and an item of any other type
        // sends nothing. For example, a picked Meal gives its title, price, banner and URL.
        Object picked = intent.getSerializableExtra("data");
        if (picked instanceof Coupon) {
            Coupon coupon = (Coupon) picked;
            // A coupon has no picture, so "" goes in as the picture URL and its type name becomes
            // the card text.
            sendPickedCard(coupon.getName(), coupon.getTypeName(), "", coupon.getUrl());
        } else if (picked instanceof ActiveActivity) {
            ActiveActivity doings = (ActiveActivity) picked;
            sendPickedCard(doings.getTitle(), doings.getShopName(), doings.getBanner(), doings.getUrl());
        } else if (picked instanceof ActiveProduct) {
            ActiveProduct product = (ActiveProduct) picked;
            sendPickedCard(product.getName(), product.getPromotionPrice(), product.getBanner(), product.getUrl());
        } else if (picked instanceof Meal) {
            Meal meal = (Meal) picked;
            sendPickedCard(meal.getTitle(), meal.getPrice(), meal.getBanner(), meal.getUrl());
        }
    }

    /** The picked item goes to this chat's customer as a card, sent by the backend as ShareDialogFragment sends one. */
    private void sendPickedCard(String title, String text, String pictureUrl, String actionUrl) {
        // The message goes to this talk's other side, with the talk type as the message type and
        // the signed-in business user as sender.
        ImMsgBody body = new ImMsgBody();
        body.setToId(chatViewModel.getTalkId());
        body.setToSource(chatViewModel.getOtherSource());
        body.setMsgType(chatViewModel.getTalkType());
        body.setShowType("universal_card3");
        body.setSenderSource(WChatManager.sourceType);
        body.setSenderId(DecorateApp.getBizUserId());
        // The card content repeats the show type as "type" and uses the same action URL for both
        // the normal and the PC action.
        JSONObject content = new JSONObject();
        content.put("type", body.getShowType());
        content.put("card_title", title);
        content.put("card_picture_url", pictureUrl);
        content.put("card_content", text);
        content.put("card_action_url", actionUrl);
        content.put("card_action_pc_url", actionUrl);
        body.setContent(content);
        // The card is posted through the account API, not through the message manager, so
        // commonMsgRefer is not attached. A success is ignored, and a failure only shows its
        // message in a toast.
        ApiCall.create(AccountApi.class, accountApi -> ShareDialogFragment.sendImMessage(body, accountApi))
                .execute(new SimpleSubscriber<JSONObject>() {
                    @Override
                    public void onError(Throwable e) {
                        Toast.show(e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject data) {
                    }
                });
    }

    @Override
    public void openAlbum() {
        // Up to 9 items can be picked in one pass, passed to the album as "mediaMaxCount".
        final int MAX_COUNT = 9;
        // 相册对存储读权限有要求
        if (Build.VERSION.SDK_INT >= 16) {
            // The permission request uses request code 7, and the album opens from the callback
            // only when the permission is granted.
            PermissionHelper.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    7,
                    new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {
                            if (granted) {
                                // The storage mount check is made only after permission is
                                // granted, and each failure shows its own toast.
                                if (!ImageFileUtil.isExternalStorageMounted()) {
                                    ToastUtil.showToast(com.android.gmacs.R.string.sdcard_not_exist);
                                } else {
                                    Intent intent = new Intent(WChatActivity.this,
                                            GmacsAlbumActivity.class);
                                    intent.putExtra("mediaMaxCount", MAX_COUNT);
                                    startActivityForResult(intent, REQUEST_CODE_ALBUM);
                                }
                            } else {
                                ToastUtil.showToast(com.android.gmacs.R.string.permission_storage_read);
                            }
                        }
                    });
            // Returning here keeps the code below, which is the path without a permission request,
            // from also launching the album.
            return;
        }

        // Below API 16 no permission is requested, and the same mount check and launch run right
        // away.
        if (!ImageFileUtil.isExternalStorageMounted()) {
            ToastUtil.showToast(com.android.gmacs.R.string.sdcard_not_exist);
        } else {
            Intent intent = new Intent(WChatActivity.this,
                    GmacsAlbumActivity.class);
            intent.putExtra("mediaMaxCount", MAX_COUNT);
            startActivityForResult(intent, REQUEST_CODE_ALBUM);
        }
    }

    /**
     * 开启视频聊天
     */
    private void startVideoCall() {
        // When CommandLogic.isWrtcActive() returns true, a toast is shown and no call command
        // is built.
        if (CommandLogic.isWrtcActive()) {
            ToastUtil.showToastText("正在进行音视频聊天，无法使用" + VIDEO_CHAT_LABEL + "功能。");
            return;
        }
        // The call goes to the contact's id and source within this talk. The avatar and display
        // name fall back to "" when no user info is loaded.
        CallCommand callCommand = CallCommand.createCall(
                "video",
                chatViewModel.getContact().getId(),
                chatViewModel.getContact().getSource(),
                chatViewModel.getTalkId(),
                chatViewModel.getOtherSource(),
                chatViewModel.getUserInfo() != null ? chatViewModel.getUserInfo().getAvatar() : "",
                chatViewModel.getUserInfo() != null ? chatViewModel.getUserInfo().getNameToShow() : "",
                buildSessionInfo()
        );
        // The command is started with the IM token and device id from chatViewModel.getClient() and the application
        // context.
        CommandLogic.startCall(chatViewModel.getClient().getIMToken(), chatViewModel.getClient().getDeviceId(), DeviceUtil.appContext, callCommand);
    }

    /**
     * 开启音频聊天
     */
    private void startAudioCall() {
        // The same active-call guard as the video call, with its own toast text.
        if (CommandLogic.isWrtcActive()) {
            ToastUtil.showToastText("正在进行音视频聊天，无法使用语音聊天功能。");
            return;
        }
        // Identical to the video call command except for the "audio" type string.
        CallCommand callCommand = CallCommand.createCall(
                "audio",
                chatViewModel.getContact().getId(),
                chatViewModel.getContact().getSource(),
                chatViewModel.getTalkId(),
                chatViewModel.getOtherSource(),
                chatViewModel.getUserInfo() != null ? chatViewModel.getUserInfo().getAvatar() : "",
                chatViewModel.getUserInfo() != null ? chatViewModel.getUserInfo().getNameToShow() : "",
                buildSessionInfo()
        );
        // The call starts the same way as startVideoCall(), using the client's IM token and device
        // id and the application context.
        CommandLogic.startCall(chatViewModel.getClient().getIMToken(), chatViewModel.getClient().getDeviceId(), DeviceUtil.appContext, callCommand);
    }

    /**
     * 开启免费通话
     */
    private void startFreeCall() {
        // The same active-call guard, with a toast naming the free call.
        if (CommandLogic.isWrtcActive()) {
            ToastUtil.showToastText("正在进行音视频聊天，无法使用免费电话功能。");
            return;
        }
        // The same arguments as the other calls, with the "freecall" type string.
        CallCommand callCommand = CallCommand.createCall(
                "freecall",
                chatViewModel.getContact().getId(),
                chatViewModel.getContact().getSource(),
                chatViewModel.getTalkId(),
                chatViewModel.getOtherSource(),
                chatViewModel.getUserInfo() != null ? chatViewModel.getUserInfo().getAvatar() : "",
                chatViewModel.getUserInfo() != null ? chatViewModel.getUserInfo().getNameToShow() : "",
                buildSessionInfo()
        );
        CommandLogic.startCall(chatViewModel.getClient().getIMToken(), chatViewModel.getClient().getDeviceId(), DeviceUtil.appContext, callCommand);
    }

    /**
     * 开启微聊电话
     */
    private void startWeChatCall() {
        if (CommandLogic.isWrtcActive()) {
            ToastUtil.showToastText("正在进行音视频聊天，无法使用微聊电话功能。");
            return;
        }
        // This variant uses CallCommand.createDefaultCall, a mixed call that takes no call type string. The remaining
        // arguments match the other calls.
        CallCommand callCommand = CallCommand.createDefaultCall(
                chatViewModel.getContact().getId(),
                chatViewModel.getContact().getSource(),
                chatViewModel.getTalkId(),
                chatViewModel.getOtherSource(),
                chatViewModel.getUserInfo() != null ? chatViewModel.getUserInfo().getAvatar() : "",
                chatViewModel.getUserInfo() != null ? chatViewModel.getUserInfo().getNameToShow() : "",
                buildSessionInfo()
        );
        // Started the same way as the other three calls.
        CommandLogic.startCall(chatViewModel.getClient().getIMToken(), chatViewModel.getClient().getDeviceId(), DeviceUtil.appContext, callCommand);
    }
}
