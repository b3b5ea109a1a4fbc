package com.android.gmacs.chat.view;

import static com.android.gmacs.TestViews.findText;
import static com.android.gmacs.TestViews.pickFromMenu;
import static com.android.gmacs.TestViews.shown;
import static com.common.gmacs.core.MainLooperWait.await;
import static com.common.gmacs.core.TwoUsers.history;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.gmacs.R;
import com.android.gmacs.activity.GmacsMapActivity;
import com.android.gmacs.photo.GmacsAlbumActivity;
import com.android.gmacs.photo.MediaUrlArrayListWrapper;
import com.android.gmacs.widget.TitleBar;
import com.common.gmacs.msg.data.IMImageMsg;
import com.common.gmacs.msg.data.IMLocationMsg;
import com.common.gmacs.msg.data.IMTextMsg;
import com.android.gmacs.emoji.EmojiLoader;
import com.android.gmacs.emoji.EmojiManager;
import com.android.gmacs.emoji.FaceLinearLayout;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.message.Message;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import java.util.ArrayList;
import java.util.List;

/** The chat screen on the IM core stand-in: a typed text goes out, shows in the list and reaches the other user. */
@RunWith(RobolectricTestRunner.class)
public class GmacsChatActivityTest {

    @Rule
    public final TwoUsers users = new TwoUsers();

    /** The chats a test opened; each is closed after it, so none hears the next test's clients. */
    private final List<ActivityController<GmacsChatActivity>> opened = new ArrayList<>();

    @After
    public void closeChats() {
        for (ActivityController<GmacsChatActivity> chat : opened) {
            if (!chat.get().isDestroyed()) {
                chat.pause().stop().destroy();
            }
        }
    }

    private ActivityController<GmacsChatActivity> openChat() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GmacsChatActivity.class)
                .putExtra("clientIndex", 0)
                .putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue())
                .putExtra("userId", users.otherId)
                .putExtra("userSource", 37);
        ActivityController<GmacsChatActivity> chat = Robolectric.buildActivity(GmacsChatActivity.class, intent).setup();
        opened.add(chat);
        return chat;
    }

    @Test
    public void sentTextAppearsInTheListAndReachesTheOtherUser() throws Exception {
        users.logIn();
        WChatClient other = WChatClient.at(1);
        GmacsChatActivity activity = openChat().get();

        TextView input = activity.findViewById(R.id.send_msg_edit_text);
        input.setText("see you at the site at nine");
        activity.findViewById(R.id.send_msg_send).performClick();

        await(() -> activity.chatViewModel.getCount() == 1);
        assertEquals("see you at the site at nine",
                activity.chatViewModel.getItem(0).getMessage().getMsgContent().getPlainText());
        assertEquals("", activity.sendMsgLayout.getMsgEditText());
        assertTrue(shown(activity.messageList.getView(), "see you at the site at nine").isShown());
        assertTrue(activity.chatViewModel.getItem(0).getMessage().isSentBySelf);

        await(() -> history(other, users.selfId, 37).size() == 1);
        assertEquals("see you at the site at nine", history(other, users.selfId, 37).get(0).getMsgContent().getPlainText());
    }

    @Test
    public void unsentTextIsKeptAsTheTalksDraftAndBackWhenTheChatOpensAgain() throws Exception {
        users.logIn();
        ActivityController<GmacsChatActivity> first = openChat();
        TextView input = first.get().findViewById(R.id.send_msg_edit_text);
        input.setText("half a thought");
        first.pause().stop().destroy();

        GmacsChatActivity again = openChat().get();
        await(() -> "half a thought".equals(again.sendMsgLayout.getMsgEditText()));
        assertEquals(0, history(WChatClient.at(1), users.selfId, 37).size());
    }

    private static RecyclerView laidOut(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 800);
        return grid;
    }

    @Test
    public void pickedEmojiGoesIntoTheTextAndLeadsTheRecentRowNextTime() throws Exception {
        EmojiManager.getInstance().setEmojiLoader(new EmojiLoader(RuntimeEnvironment.getApplication()));
        users.logIn();
        GmacsChatActivity activity = openChat().get();
        FaceLinearLayout panel = activity.findViewById(R.id.send_msg_face_layout);

        activity.findViewById(R.id.send_msg_emoji).performClick();
        assertTrue(panel.isShowing());
        String smile = EmojiManager.getInstance().getEmojiSource().getEmojis().get(7).getCharacter();
        laidOut(panel.emojiPanel.recyclerView).getChildAt(7).performClick();
        assertEquals(smile, activity.sendMsgLayout.getMsgEditText());

        activity.findViewById(R.id.send_msg_emoji).performClick();
        assertFalse(panel.isShowing());
        activity.findViewById(R.id.send_msg_emoji).performClick();
        RecyclerView grid = laidOut(panel.emojiPanel.recyclerView);
        assertEquals("最近使用", ((TextView) grid.getChildAt(0)).getText().toString());
        grid.getChildAt(1).performClick();
        assertEquals(smile + smile, activity.sendMsgLayout.getMsgEditText());
    }

    @Test
    public void theDeleteKeyRemovesAWholeEmojiAndTheSentOneShowsAsItsPicture() throws Exception {
        EmojiManager.getInstance().setEmojiLoader(new EmojiLoader(RuntimeEnvironment.getApplication()));
        users.logIn();
        GmacsChatActivity activity = openChat().get();
        FaceLinearLayout panel = activity.findViewById(R.id.send_msg_face_layout);
        activity.findViewById(R.id.send_msg_emoji).performClick();
        RecyclerView grid = laidOut(panel.emojiPanel.recyclerView);
        String first = EmojiManager.getInstance().getEmojiSource().getEmojis().get(0).getCharacter();
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        panel.findViewById(R.id.delete).performClick();
        assertEquals(first, activity.sendMsgLayout.getMsgEditText());

        activity.findViewById(R.id.send_msg_send).performClick();
        TextView bubble = (TextView) shown(activity.messageList.getView(), first);
        assertEquals(1, ((Spanned) bubble.getText()).getSpans(0, first.length(), ImageSpan.class).length);
        await(() -> history(WChatClient.at(1), users.selfId, 37).size() == 1);
        assertEquals(first, history(WChatClient.at(1), users.selfId, 37).get(0).getMsgContent().getPlainText());
    }

    /** Taps an item of the "more" panel and answers the screen it opens with the given result. */
    private static ShadowActivity.IntentForResult tapMoreItem(GmacsChatActivity activity, String name, Class<?> opens) {
        activity.findViewById(R.id.send_msg_more).performClick();
        View item = findText(activity.getWindow().getDecorView(), name);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(opens.getName(), open.intent.getComponent().getClassName());
        return open;
    }

    @Test
    public void photoPickedFromTheAlbumGoesOutAsAPicture() throws Exception {
        users.logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GmacsChatActivity activity = openChat().get();
        ShadowActivity.IntentForResult open = tapMoreItem(activity, "相册", GmacsAlbumActivity.class);

        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "site.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        shadowOf(activity).receiveResult(open.intent, Activity.RESULT_OK,
                new Intent().putExtra("selected_media_data", new MediaUrlArrayListWrapper(picked)));

        await(() -> activity.chatViewModel.getCount() == 1);
        assertTrue(activity.chatViewModel.getItem(0).getMessage().getMsgContent() instanceof IMImageMsg);
        await(() -> history(WChatClient.at(1), users.selfId, 37).size() == 1);
        assertTrue(history(WChatClient.at(1), users.selfId, 37).get(0).getMsgContent() instanceof IMImageMsg);
        // shown as a thumbnail at least 100 dp wide, in the picture's proportions
        View picture = com.android.gmacs.TestViews.laidOut(activity.messageList.getView()).findViewById(R.id.pic);
        float dp = activity.getResources().getDisplayMetrics().density;
        assertTrue(picture.getWidth() >= 100 * dp);
        assertEquals(picture.getWidth() * 3 / 4, picture.getHeight());
    }

    @Test
    public void devicePositionFromTheLocationPageGoesOutAsALocation() throws Exception {
        users.logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        GmacsChatActivity activity = openChat().get();
        ShadowActivity.IntentForResult open = tapMoreItem(activity, "位置", GmacsMapActivity.class);

        GmacsMapActivity map = Robolectric.buildActivity(GmacsMapActivity.class, open.intent).setup().get();
        assertTrue(findText(map.findViewById(R.id.layout_widget_title_bar), "位置").isShown()); // the kit's title bar
        findText(map.getWindow().getDecorView(), "发送").performClick();
        shadowOf(activity).receiveResult(open.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        await(() -> history(WChatClient.at(1), users.selfId, 37).size() == 1);
        IMLocationMsg received = (IMLocationMsg) history(WChatClient.at(1), users.selfId, 37).get(0).getMsgContent();
        assertEquals(31.2304, received.mLatitude, 1e-6);
        assertEquals(121.4737, received.mLongitude, 1e-6);
        // its bubble shows in the chat, and a tap on it opens the location page
        View[] bubble = new View[1];
        await(() -> (bubble[0] = activity.messageList.getView().findViewById(R.id.rl_location)) != null);
        assertTrue(com.rentafen.android.decorate.ui.ScreenHost.onScreen(bubble[0]));
        bubble[0].performClick();
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(GmacsMapActivity.class.getName(), shown.getComponent().getClassName());
        // the page it opens closes on its title bar's back
        GmacsMapActivity place = Robolectric.buildActivity(GmacsMapActivity.class, shown).setup().get();
        ((TitleBar) place.findViewById(R.id.layout_widget_title_bar)).backView.performClick();
        await(place::isFinishing);
    }

    @Test
    public void messagePickedInMultiSelectIsDeleted() throws Exception {
        users.logIn();
        for (String text : new String[]{"first plan", "second plan"}) {
            WChatClient.at(1).getMessageManager().sendIMMsg(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(),
                    new IMTextMsg(text, ""), "", new Message.MessageUserInfo(users.selfId, 37), null, null);
        }
        GmacsChatActivity activity = openChat().get();
        shown(activity.messageList.getView(), "second plan");
        pickFromMenu(activity.messageList.getView(), "first plan", "多选");
        int rows = activity.chatViewModel.getCount();
        activity.findViewById(R.id.more_option_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.batch_delete).performClick();

        await(() -> history(WChatClient.at(0), users.otherId, 37).size() == 1);
        assertEquals("second plan", history(WChatClient.at(0), users.otherId, 37).get(0).getMsgContent().getPlainText());
        await(() -> activity.chatViewModel.getCount() == rows - 1);
    }
}
