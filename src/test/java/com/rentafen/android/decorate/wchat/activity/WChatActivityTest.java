package com.rentafen.android.decorate.wchat.activity;

import static com.android.gmacs.TestViews.findText;
import static com.android.gmacs.TestViews.laidOut;
import static com.android.gmacs.TestViews.pickFromMenu;
import static com.android.gmacs.TestViews.shown;
import static com.android.gmacs.TestViews.tap;
import static com.common.gmacs.core.MainLooperWait.await;
import static com.common.gmacs.core.TwoUsers.history;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ListView;

import com.android.gmacs.R;
import com.android.gmacs.activity.GmacsCommonInputActivity;
import com.android.gmacs.activity.SearchForUserAtActivity;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.SDKOptions;
import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMAudioMsg;
import com.common.gmacs.msg.data.IMEvaluationCard1Msg;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.msg.data.IMUniversalCard6Msg;
import com.common.gmacs.parse.evaluation.EvaluationOption;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.Pair;
import com.common.gmacs.server.ImServer;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.rentafen.android.decorate.databinding.ActivityEditQuickReplyBinding;
import com.rentafen.android.decorate.databinding.ItemAddQuickReplyBinding;
import com.rentafen.android.decorate.host.HostMediaPlayer;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.android.decorate.ui.chat.coupon.CouponsActivity;
import com.rentafen.android.decorate.ui.home.HomeActivity;
import com.rentafen.android.decorate.ui.home.chat.ChatTabFragment;
import com.rentafen.android.decorate.common.manager.UserGuidesManager;
import com.rentafen.android.decorate.databinding.ActivityMarketingActivitiesListBinding;
import com.common.gmacs.msg.data.IMUniversalCard3Msg;
import com.rentafen.android.decorate.ui.chat.quickreply.EditQuickReplyActivity;
import com.rentafen.android.decorate.ui.remark.RemarkActivity;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.ShortBuffer;
import java.time.Duration;
import java.util.List;
import java.util.Arrays;

import app.media.ChatIntentFactory;
import app.media.DeviceUtil;
import h1.AudioPlayerManager;

/** The app's chat screen (WChatActivity on the IM kit's GmacsChatActivity) on the IM core stand-in, as the chat route opens it. */
@RunWith(RobolectricTestRunner.class)
public class WChatActivityTest {
    @Rule
    public final TwoUsers users = new TwoUsers();
    /** What the app's start sets up (MMKV, the account) and the backend, which the chat's quick replies come from. */
    @Rule
    public final ScreenHost host = new ScreenHost();
    private ImServer server;

    private final String route = ChatIntentFactory.getChatActivityClassName();

    @After
    public void tearDown() {
        ChatIntentFactory.setChatActivity(route);
        if (server != null) {
            server.stop();
            System.clearProperty("gmacs.server");
        }
    }

    /** The chat with a user or group, opened through the chat route that WChatManager registers. */
    private static WChatActivity open(String userId, int userSource, int talkType) {
        ChatIntentFactory.setChatActivity(WChatActivity.class.getName());
        Intent intent = ChatIntentFactory.create(RuntimeEnvironment.getApplication(), 0, talkType, userId, userSource);
        return Robolectric.buildActivity(WChatActivity.class, intent).setup().get();
    }

    private WChatActivity openTalkWithOther(IMMessage... fromOther) throws Exception {
        users.logIn();
        for (IMMessage content : fromOther) {
            WChatClient.at(1).getMessageManager().sendIMMsg(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), content, "",
                    new Message.MessageUserInfo(users.selfId, 37), null, null);
        }
        await(() -> history(WChatClient.at(0), users.otherId, 37).size() == fromOther.length);
        return open(users.otherId, 37, Gmacs.TalkType.TALKTYPE_NORMAL.getValue());
    }

    private static int xInWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    private static void send(WChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.send_msg_edit_text)).append(text);
        chat.findViewById(R.id.send_msg_send).performClick();
    }

    @Test
    public void replyOfTheSecondClientShowsInTheOpenChat() throws Exception {
        server = ImServer.start(0);
        System.setProperty("gmacs.server", server.url());
        DeviceUtil.init(RuntimeEnvironment.getApplication());
        WChatClient.initClients(RuntimeEnvironment.getApplication(), Arrays.asList(new SDKOptions("app"), new SDKOptions("app")));
        String broker = "b" + System.nanoTime();
        String customer = "c" + System.nanoTime();
        WChatClient client = WChatClient.at(0);
        client.getClientManager().loginAsync(broker, 37, broker + "#dev", "token", null);
        await(() -> client.getClientManager().getConnectStatus() == ClientManager.CONNECT_STATUS_CONNECTED);

        WChatActivity activity = open(customer, 37, Gmacs.TalkType.TALKTYPE_NORMAL.getValue());
        ImServer.main(new String[]{"send", customer, "37", broker, "37", "明天上午量房可以吗"});

        await(() -> activity.chatViewModel.getCount() == 1
                && "明天上午量房可以吗".equals(activity.chatViewModel.getItem(0).getMessage().getMsgContent().getPlainText()));
        assertFalse(activity.chatViewModel.getItem(0).getMessage().isSentBySelf);
    }

    @Test
    public void aTapOnTheTitleOpensTheTalkDetailAndPutsNoMessageInTheTalk() throws Exception {
        WChatActivity chat = openTalkWithOther(new IMTextMsg("hello", ""));
        await(() -> chat.chatViewModel.getCount() == 1);
        ChatIntentFactory.setTalkDetailActivity(com.dortefen.wchat.activity.WChatTalkDetailActivity.class.getName()); // as WChatManager's login does

        chat.titleBarViews.titleText.performClick();
        assertEquals(1, history(WChatClient.at(0), users.otherId, 37).size());
        assertEquals(com.dortefen.wchat.activity.WChatTalkDetailActivity.class.getName(),
                shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTitleShowsTheCustomerAndTheirAvatarOpensTheirContactPage() throws Exception {
        TwoUsers.name(users.otherId, "王先生");
        WChatActivity chat = openTalkWithOther(new IMTextMsg("hello", ""));
        await(() -> "王先生".equals(chat.titleBarViews.titleText.getText().toString()));

        ChatIntentFactory.setContactDetailActivity(com.dortefen.wchat.activity.WChatContactDetailActivity.class.getName()); // as WChatManager's login does
        shown(chat.messageList.getView(), "hello");
        laidOut(chat.messageList.getView()).findViewById(R.id.left_head).performClick();
        Intent contact = shadowOf(chat).getNextStartedActivity();
        assertEquals(com.dortefen.wchat.activity.WChatContactDetailActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals(users.otherId, contact.getStringExtra("userId"));
        // the customer has no remark: the page shows their name
        TextView name = Robolectric.buildActivity(com.dortefen.wchat.activity.WChatContactDetailActivity.class, contact).setup().get()
                .findViewById(com.dortefen.wchat.R.id.tv_contact_detail_name);
        await(() -> "王先生".equals(name.getText().toString()));
    }

    @Test
    public void memberPickedAfterAnAtIsMentionedInTheGroupMessage() throws Exception {
        users.logIn();
        WChatClient self = WChatClient.at(0);
        final Pair[] group = new Pair[1];
        self.getGroupManager().createGroup("site team", "", 0, 0, "", "", Arrays.asList(new Pair(users.otherId, 37)),
                (code, msg, id, source) -> group[0] = new Pair(id, source));
        await(() -> group[0] != null);
        final boolean[] remarked = {false};
        self.getContactsManager().remarkAsync(users.otherId, 37, "wang", null, (code, msg) -> remarked[0] = code == 0);
        await(() -> remarked[0]);
        WChatActivity chat = open(group[0].userId, group[0].userSource, Gmacs.TalkType.TALKTYPE_GROUP.getValue());

        EditText input = chat.findViewById(R.id.send_msg_edit_text);
        input.append("@");
        Intent atPicker = shadowOf(chat).getNextStartedActivityForResult().intent;
        SearchForUserAtActivity picker = Robolectric.buildActivity(SearchForUserAtActivity.class, atPicker).setup().get();
        await(() -> picker.members.size() == 1);
        ((EditText) picker.findViewById(R.id.et_search_bar)).setText("wang");
        ListView results = picker.findViewById(R.id.detail_search_result);
        await(() -> results.getAdapter().getCount() == 1);
        shadowOf(results).performItemClick(0);
        shadowOf(chat).receiveResult(atPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        send(chat, "please check the drawings");

        final Message[] last = new Message[1];
        await(() -> {
            List<Message> received = history(WChatClient.at(1), group[0].userId, group[0].userSource);
            last[0] = received.isEmpty() ? null : received.get(0);
            return last[0] != null && last[0].getMsgContent() instanceof IMTextMsg; // after the group's notice
        });
        assertTrue(last[0].getMsgContent().getPlainText().endsWith("please check the drawings"));
        assertEquals(users.otherId, last[0].atInfoArray[0].userId);
    }

    @Test
    public void twoMentionsInAGroupTextShowTheirNamesInPlace() throws Exception {
        String third = "t" + System.nanoTime();
        TwoUsers.name(users.selfId, "Zhang San");
        TwoUsers.name(third, "Li Na");
        users.logIn();
        final Pair[] group = new Pair[1];
        WChatClient.at(0).getGroupManager().createGroup("site team", "", 0, 0, "", "",
                Arrays.asList(new Pair(users.otherId, 37), new Pair(third, 37)), (code, msg, id, source) -> group[0] = new Pair(id, source));
        await(() -> group[0] != null);
        // the other's text mentions the two by shorter names
        WChatClient.at(1).getMessageManager().sendIMMsg(Gmacs.TalkType.TALKTYPE_GROUP.getValue(), new IMTextMsg("@Zhang @Li please check", ""), "",
                new Message.MessageUserInfo(group[0].userId, group[0].userSource),
                new Message.AtInfo[]{new Message.AtInfo(users.selfId, 37, 0, 7), new Message.AtInfo(third, 37, 7, 11)}, null);
        await(() -> history(WChatClient.at(0), group[0].userId, group[0].userSource).size() == 1);
        WChatActivity chat = open(group[0].userId, group[0].userSource, Gmacs.TalkType.TALKTYPE_GROUP.getValue());

        shown(chat.messageList.getView(), "@Zhang San @Li Na please check");
    }

    @Test
    public void aGroupChatShowsTheGroupsNotice() throws Exception {
        users.logIn();
        final Pair[] group = new Pair[1];
        WChatClient.at(1).getGroupManager().createGroup("site team", "", 0, 0, "", "", Arrays.asList(new Pair(users.selfId, 37)),
                (code, msg, id, source) -> group[0] = new Pair(id, source));
        await(() -> group[0] != null && !history(WChatClient.at(0), group[0].userId, group[0].userSource).isEmpty());
        WChatActivity chat = open(group[0].userId, group[0].userSource, Gmacs.TalkType.TALKTYPE_GROUP.getValue());

        shown(chat.messageList.getView(), "你被邀请加入了群聊");
    }

    @Test
    public void replyWithAQuoteCarriesTheQuotedMessage() throws Exception {
        WChatActivity chat = openTalkWithOther(new IMTextMsg("the tiles arrive on friday", ""));
        pickFromMenu(chat.messageList.getView(), "the tiles arrive on friday", "引用");
        send(chat, "morning or afternoon?");

        await(() -> history(WChatClient.at(1), users.selfId, 37).size() == 2);
        IMTextMsg reply = (IMTextMsg) history(WChatClient.at(1), users.selfId, 37).get(0).getMsgContent();
        assertEquals("morning or afternoon?", reply.getPlainText());
        assertEquals("the tiles arrive on friday", reply.imQuoteContent.quotedContent.getPlainText());
    }

    /** A voice of seconds that the customer recorded (silence, in WAV, whose length FFmpeg reads exactly). */
    private static String recorded(int seconds) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), seconds + "s.wav");
        try (FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(file, 1)) {
            recorder.setAudioCodec(avcodec.AV_CODEC_ID_PCM_S16LE);
            recorder.setSampleRate(8000);
            recorder.start();
            recorder.recordSamples(8000, 1, ShortBuffer.allocate(8000 * seconds));
        }
        return file.getPath();
    }

    /** The broker holds the voice button for two seconds of the recorder's count-down (wall clock). */
    private static void holdVoice(WChatActivity chat) throws Exception {
        View hold = chat.sendMsgLayout.getRecordVoice();
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(chat.recordHelper.isRecording());
        await(() -> chat.recordHelper.remainingSeconds < 59);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 2100, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    @Config(shadows = HostMediaPlayer.class)
    public void heldVoiceRecordingGoesOutAsAVoiceMessage() throws Exception {
        server = ImServer.start(0); // the customer's voices reach the broker by their URLs only, as on ./start
        System.setProperty("gmacs.server", server.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WChatActivity chat = openTalkWithOther();
        chat.findViewById(R.id.send_msg_voice_switch).performClick();
        holdVoice(chat);

        await(() -> history(WChatClient.at(1), users.selfId, 37).size() == 1);
        IMAudioMsg voice = (IMAudioMsg) history(WChatClient.at(1), users.selfId, 37).get(0).getMsgContent();
        assertEquals(2, voice.mDuration);
        View own = (View) shown(chat.messageList.getView(), "2秒").getParent();
        assertEquals(null, own.findViewById(R.id.voice_no_read)); // no unread dot on one's own voice
        // the customer's voices back, 2秒 then 4秒, show the dot beside their length until the broker plays them
        for (int seconds : new int[]{2, 4}) {
            TwoUsers.send(WChatClient.at(1), users.selfId, new IMAudioMsg(recorded(seconds), seconds, "")); // one after the other
        }
        View four = (View) shown(chat.messageList.getView(), "4秒").getParent();
        ViewGroup rows = chat.messageList.getView();
        View two = null;
        for (int i = 0; i < rows.getChildCount(); i++) { // the customer's 2秒 is the lower one
            View length = findText(rows.getChildAt(i), "2秒");
            two = length != null ? (View) length.getParent() : two;
        }
        for (View received : new View[]{two, four}) { // each downloaded from its URL after the broker's recording: its play icon
            await(() -> ((ImageView) received.findViewById(R.id.play_img)).getDrawable() != null);
            assertEquals(View.GONE, received.findViewById(R.id.left_failed_down).getVisibility());
        }
        assertEquals(View.VISIBLE, two.findViewById(R.id.voice_no_read).getVisibility());
        two.performClick();
        assertEquals(View.GONE, two.findViewById(R.id.voice_no_read).getVisibility());
        // a tap on the playing 2秒 stops it, and the unheard 4秒 does not follow
        AudioPlayerManager voices = AudioPlayerManager.getInstance();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idleFor(Duration.ofMillis(1000));
        two.performClick();
        main.idleFor(Duration.ofMillis(5000));
        assertFalse(voices.isPlaying());
        assertEquals(View.VISIBLE, four.findViewById(R.id.voice_no_read).getVisibility());
        // a tap plays 2秒 to its end, then the unheard 4秒 to its end, then playing stops
        List<Message> talk = history(WChatClient.at(0), users.otherId, 37); // newest first
        two.performClick();
        main.idleFor(Duration.ofMillis(1900));
        assertEquals(talk.get(1).mLocalId, voices.getPlayingMsgId());
        main.idleFor(Duration.ofMillis(200));
        assertEquals(talk.get(0).mLocalId, voices.getPlayingMsgId());
        main.idleFor(Duration.ofMillis(3800));
        assertEquals(talk.get(0).mLocalId, voices.getPlayingMsgId());
        main.idleFor(Duration.ofMillis(200));
        assertFalse(voices.isPlaying());
        // The customer's player reads the recorded voice: two seconds of sound.
        MediaMetadataRetriever player = new MediaMetadataRetriever();
        player.setDataSource(voice.mUrl);
        assertEquals(2, Long.parseLong(player.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
        // a voice held after the downloads goes out too
        holdVoice(chat);
        await(() -> history(WChatClient.at(1), users.selfId, 37).size() == 4);
    }

    @Test
    public void voiceLetGoOffTheButtonIsDroppedWithItsFile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WChatActivity chat = openTalkWithOther();
        chat.findViewById(R.id.send_msg_voice_switch).performClick();
        chat.sendMsgLayout.getRecordVoice().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(chat.recordHelper.isRecording());
        // the finger slides off the button and lets go there: the recording is cancelled
        chat.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, -1, -1, 0));
        chat.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, -1, -1, 0));
        assertTrue(chat.recordHelper.isCancelled());
        assertFalse(new File(chat.recordHelper.getFilePath()).exists());
    }

    @Test
    public void messageOfAnotherTalkShowsOnTheUnreadBadge() throws Exception {
        users.logIn();
        WChatActivity chat = open("c" + System.nanoTime(), 37, Gmacs.TalkType.TALKTYPE_NORMAL.getValue());
        WChatClient.at(1).getMessageManager().sendIMMsg(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), new IMTextMsg("are you there", ""), "",
                new Message.MessageUserInfo(users.selfId, 37), null, null);

        await(() -> chat.titleBarViews.unreadText.getVisibility() == View.VISIBLE
                && "1".equals(chat.titleBarViews.unreadText.getText().toString()));
    }

    @Test
    public void messageThatFailedOffTheNetworkIsSentAgainOnRetry() throws Exception {
        WChatActivity chat = openTalkWithOther();
        System.setProperty("gmacs.server", "http://localhost:1"); // no IM service there: the network is down
        send(chat, "can we meet on monday");
        await(() -> chat.chatViewModel.getCount() == 1 && chat.chatViewModel.getItem(0).getMessage().isMsgSendFailed());
        System.clearProperty("gmacs.server");

        View failed = laidOut(chat.messageList.getView()).findViewById(R.id.send_failed);
        assertEquals(View.VISIBLE, failed.getVisibility());
        failed.performClick();
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.retry)));

        await(() -> history(WChatClient.at(1), users.selfId, 37).size() == 1);
        assertEquals("can we meet on monday", history(WChatClient.at(1), users.selfId, 37).get(0).getMsgContent().getPlainText());
        await(() -> chat.chatViewModel.getItem(0).getMessage().isMsgSendSuccess());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, chat.chatViewModel.getCount()); // the message sent again shows once
    }

    @Test
    public void aVideoWhoseFileIsGoneFailsToSendAndShowsFailed() throws Exception {
        WChatActivity chat = openTalkWithOther();
        File gone = new File(chat.getCacheDir(), "gone.mp4"); // picked, then deleted before it went up
        chat.sendVideoMsg(gone.getPath(), "", 540, 960, "");
        await(() -> chat.chatViewModel.getCount() == 1 && chat.chatViewModel.getItem(0).getMessage().isMsgSendFailed());
        assertEquals(View.VISIBLE, laidOut(chat.messageList.getView()).findViewById(R.id.send_failed).getVisibility());
        assertTrue(history(WChatClient.at(1), users.selfId, 37).isEmpty());
    }

    @Test
    public void evaluationCardWithItsRemarkIsCommitted() throws Exception {
        IMEvaluationCard1Msg card = new IMEvaluationCard1Msg();
        card.mTitle = "服务评价";
        for (String title : new String[]{"满意", "不满意"}) {
            EvaluationOption option = new EvaluationOption();
            option.mIndex = card.mEvaluationOptions.size();
            option.mLevel = option.mIndex;
            option.mTitle = title;
            option.mRemarkInfo.mRequired = 1;
            option.mRemarkInfo.mMaxCount = 50;
            card.mEvaluationOptions.add(option);
        }
        WChatActivity chat = openTalkWithOther(card);
        View list = chat.messageList.getView();
        ((View) shown(list, "满意").getParent()).findViewById(R.id.btnOne).performClick();
        list.findViewById(R.id.remarkInfo).performClick();
        Intent remark = shadowOf(chat).getNextStartedActivityForResult().intent;
        GmacsCommonInputActivity input = Robolectric.buildActivity(GmacsCommonInputActivity.class, remark).setup().get();
        input.editText.setText("准时上门");
        tap(findText(input.getWindow().getDecorView(), "完成"));
        shadowOf(chat).receiveResult(remark, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        laidOut(list).findViewById(R.id.commit).performClick();

        await(() -> ((IMEvaluationCard1Msg) history(WChatClient.at(1), users.selfId, 37).get(0).getMsgContent()).mStatus == 1);
        IMEvaluationCard1Msg evaluated = (IMEvaluationCard1Msg) history(WChatClient.at(1), users.selfId, 37).get(0).getMsgContent();
        assertEquals(0, evaluated.mEvaluationResult.mSelectOption.mIndex);
        assertEquals("准时上门", evaluated.mEvaluationResult.mSelectOption.mRemark);
    }

    @Test
    public void theBrokersQuickRepliesAreSentFromTheirChipsAndAddedInTheirScreen() throws Exception {
        ScreenHost.routes();
        AccountManager.syncUserInfo();
        ScreenHost.await(() -> AccountManager.getUserInfo() != null);
        users.logIn();
        WChatActivity activity = open(users.otherId, 37, Gmacs.TalkType.TALKTYPE_NORMAL.getValue());

        // the backend's two replies, then the chip that edits them
        LinearLayout chips = activity.sendMsgLayout.quickReplyLayout;
        ScreenHost.await(() -> chips.getVisibility() == View.VISIBLE && chips.getChildCount() == 3);
        assertEquals("稍后给您回电。", ((TextView) chips.getChildAt(1)).getText().toString());
        chips.getChildAt(1).performClick();
        ScreenHost.await(() -> activity.chatViewModel.getCount() == 1
                && "稍后给您回电。".equals(activity.chatViewModel.getItem(0).getMessage().getMsgContent().getPlainText()));
        assertTrue(activity.chatViewModel.getItem(0).getMessage().isSentBySelf);

        chips.getChildAt(2).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditQuickReplyActivity.class.getName(), edit.getComponent().getClassName());

        // a reply added there is saved on the backend and joins the chat's chips
        EditQuickReplyActivity editor = Robolectric.buildActivity(EditQuickReplyActivity.class, edit).setup().get();
        ActivityEditQuickReplyBinding list = ScreenHost.content(editor);
        ScreenHost.row(list.quickReplyList, ItemAddQuickReplyBinding.class).getRoot().performClick();
        ScreenHost.await(() -> ScreenHost.dialogView(editor, com.rentafen.android.decorate.R.id.reply_edit) != null);
        ((EditText) ScreenHost.dialogView(editor, com.rentafen.android.decorate.R.id.reply_edit)).setText("周末可以上门量房。");
        ScreenHost.dialogView(editor, com.rentafen.android.decorate.R.id.send_button).performClick();
        ScreenHost.await(() -> chips.getChildCount() == 4);
        assertEquals("周末可以上门量房。", ((TextView) chips.getChildAt(2)).getText().toString());
    }

    @Test
    public void aRequirementsCardsEditOpensTheCustomersRemarkWithThem() throws Exception {
        ScreenHost.routes();
        IMUniversalCard6Msg card = new IMUniversalCard6Msg();
        card.mCardTitle = "装修需求";
        card.mCardExtend = "{\"ajk_content_type_broker\":{\"service_info1\":\"三居室\",\"service_info2\":\"\",\"service_info3\":\"\"}}";
        card.extra = "{\"requirement_list\":[{\"key\":\"面积\",\"value\":\"90平\"},{\"key\":\"预算\",\"value\":\"\"}]}";
        WChatActivity chat = openTalkWithOther(card);
        await(() -> laidOut(chat.getWindow().getDecorView()).findViewById(R.id.button2) != null);

        laidOut(chat.getWindow().getDecorView()).findViewById(R.id.button2).performClick();
        Intent remark = shadowOf(chat).getNextStartedActivity();
        assertEquals(RemarkActivity.class.getName(), remark.getComponent().getClassName());
        assertEquals(users.otherId, remark.getStringExtra("chatId"));
        assertEquals("面积：90平", remark.getStringExtra("extraRemark"));
    }

    @Test
    public void aCouponPickedFromTheSendMorePanelGoesToTheCustomerAsACard() throws Exception {
        server = ImServer.start(0); // the backend hands the card to the IM service, as on ./start
        System.setProperty("gmacs.server", server.url());
        AccountManager.syncUserInfo();
        ScreenHost.await(() -> AccountManager.getUserInfo() != null);
        TwoUsers.logIn(AccountManager.getUserInfo().getBizUserId(), users.otherId); // the broker on the first client
        WChatActivity chat = open(users.otherId, 37, Gmacs.TalkType.TALKTYPE_NORMAL.getValue());

        // the first opening of the panel shows the guide over its coupon item, once, its items over the panel's
        chat.sendMsgLayout.moreButton.performClick();
        ViewGroup content = chat.findViewById(android.R.id.content);
        View guide = content.getChildAt(content.getChildCount() - 1);
        LinearLayout items = chat.sendMsgLayout.sendMoreLayout.itemLayout;
        await(() -> guide.getWidth() > 0);
        assertEquals(xInWindow(items.getChildAt(5)), xInWindow(guide.findViewById(com.rentafen.android.decorate.R.id.icon)), 1);
        assertEquals(xInWindow(items.getChildAt(8)), xInWindow(guide.findViewById(com.rentafen.android.decorate.R.id.icons_layout))
                + guide.findViewById(com.rentafen.android.decorate.R.id.icons_layout).getWidth(), 1);
        tap(findText(guide, "我知道了"));
        chat.sendMsgLayout.sendMoreLayout.itemLayout.getChildAt(5).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        CouponsActivity picker = Robolectric.buildActivity(CouponsActivity.class, pick).setup().get();
        ActivityMarketingActivitiesListBinding list = ScreenHost.content(picker);
        ScreenHost.await(() -> laidOut(list.getRoot()) != null && list.recyclerList.getChildCount() == 1);
        list.recyclerList.getChildAt(0).performClick(); // the backend's one coupon
        list.submitButton.performClick();
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        await(() -> history(WChatClient.at(1), "10001", 37).size() == 1);
        IMUniversalCard3Msg card = (IMUniversalCard3Msg) history(WChatClient.at(1), "10001", 37).get(0).getMsgContent();
        assertEquals("满减券", card.cardTitle);
        assertEquals("https://m.example/coupon/c1", card.cardActionUrl);
        assertTrue(UserGuidesManager.INSTANCE.hasWChatSendMoreCouponShowed());
        // the card sent in the broker's name shows in the broker's own chat too
        await(() -> chat.chatViewModel.getCount() == 1 && chat.chatViewModel.getItem(0).getMessage().isSentBySelf
                && chat.chatViewModel.getItem(0).getMessage().getMsgContent() instanceof IMUniversalCard3Msg);
        // and the home 消息 tab's row for the talk reads it as a card with its title
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shown(ScreenHost.fragment(home, ChatTabFragment.class).requireView(), "[卡片]满减券");
    }
}
