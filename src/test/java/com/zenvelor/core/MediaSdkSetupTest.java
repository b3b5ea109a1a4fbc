package com.zenvelor.core;

import static com.android.gmacs.TestViews.findText;
import static com.android.gmacs.TestViews.shown;
import static com.common.gmacs.core.MainLooperWait.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.gmacs.photo.MediaUrlArrayListWrapper;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMVideoMsg;
import com.common.gmacs.parse.message.Message;
import com.dortefen.house.unify.App;
import com.dortefen.wchat.WChatManager;
import com.rentafen.android.decorate.wchat.activity.WChatActivity;
import com.zenvelor.action.ActionGeneratorRegister;
import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.editor.EditorCodecManager;

import org.json.JSONObject;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.media.DeviceUtil;
import app.media.FileUtil;
import app.media.TestVideos;

/**
 * The media SDK set-up that the IM bootstrap does at the app's start: with it, a video the broker
 * picks in a chat is compressed (the editor's timeline, actions and codec, all made by name) before
 * the chat sends it, and one that can't be read fails to send without holding up the next; a codec
 * or an action that the set-up does not know is refused.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own (one more instrumented package, of plain structs): the bootstrap sets
// process-wide state (IM listeners, the video compressor) that the other tests do not expect.
@Config(instrumentedPackages = "com.zenvelor.core.struct")
public class MediaSdkSetupTest {

    @Test
    public void afterTheStartAVideoPickedInTheChatIsCompressedBeforeItIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        App.onAttachBaseContext(new App.DefaultProperties(app));
        MMKV.initialize(app);
        DeviceUtil.init(app);
        WChatManager.getInstance().init(app);
        String selfId = "s" + System.nanoTime();
        String otherId = "o" + System.nanoTime();
        String[] ids = {selfId, otherId};
        for (int i = 0; i < ids.length; i++) {
            WChatClient client = WChatClient.at(i);
            client.getClientManager().loginAsync(ids[i], 37, ids[i] + "#dev", "token", null);
            await(() -> client.getClientManager().getConnectStatus() == ClientManager.CONNECT_STATUS_CONNECTED);
        }
        // The device: storage, its permission, and two videos of a second in its gallery.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dcim = app.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        File wide = TestVideos.make(new File(dcim, "site.mp4"), 1280, 720);
        File tall = TestVideos.make(new File(dcim, "room.mp4"), 480, 640);
        // and a broken one: 19 bytes of text named as a video
        File broken = new File(dcim, "x.mp4");
        Files.write(broken.toPath(), "not a video at all.".getBytes());

        Intent talk = new Intent(app, WChatActivity.class)
                .putExtra("clientIndex", 0)
                .putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue())
                .putExtra("userId", otherId)
                .putExtra("userSource", 37);
        WChatActivity chat = Robolectric.buildActivity(WChatActivity.class, talk).setup().get();
        findText(chat.getWindow().getDecorView(), "图片").performClick();
        ShadowActivity.IntentForResult album = shadowOf(chat).getNextStartedActivityForResult();
        // The album hands back the videos with their covers and the covers' sizes.
        ArrayList<String> picked = new ArrayList<>();
        for (File video : new File[]{wide, tall, broken}) {
            picked.add("#" + video.getPath() + "$thumbnail$" + video.getPath() + ".jpg@thumbnail_w@320%thumbnail_h%180");
        }
        shadowOf(chat).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putExtra("selected_media_data", new MediaUrlArrayListWrapper(picked)));

        // the broken one can't be compressed: its message fails, and the customer gets the other two
        await(() -> chat.chatViewModel.getCount() == 3 && chat.chatViewModel.getItem(2).getMessage().isMsgSendFailed());
        List<Message> received = new ArrayList<>();
        await(() -> {
            WChatClient.at(1).getMessageManager().getHistoryAsync(selfId, 37, -1, 10, (code, msg, list) -> {
                received.clear();
                if (list != null) {
                    received.addAll(list);
                }
            });
            return received.size() == 2;
        });
        // Each is compressed to 544 wide, its height kept in proportion (to a multiple of 16), at
        // 1.2 Mbps; that file is what the chat's message uploaded.
        int[][] asked = {{544, 320, 1200000}, {544, 736, 1200000}};
        Set<String> uploaded = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            IMVideoMsg sent = (IMVideoMsg) chat.chatViewModel.getItem(i).getMessage().getMsgContent();
            assertTrue(sent.getLocalPath(), sent.getLocalPath().contains(FileUtil.VIDEO_DIR));
            assertArrayEquals(asked[i], TestVideos.read(sent.getLocalPath()));
            uploaded.add(new File(sent.getLocalPath()).toURI().toString());
        }
        Set<String> got = new HashSet<>();
        for (Message message : received) {
            got.add(((IMVideoMsg) message.getMsgContent()).getNetworkPath());
        }
        assertEquals(uploaded, got);
        shown(chat.messageList.getView(), "0:01"); // a sent video's bubble reads its length
        // one picked after the broken one still goes out: the customer gets it too
        shadowOf(chat).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putExtra("selected_media_data", new MediaUrlArrayListWrapper(new ArrayList<>(picked.subList(1, 2)))));
        await(() -> TwoUsers.history(WChatClient.at(1), selfId, 37).size() == 3);
    }

    @Test
    public void unregisteredCodecAndBadActionJsonAreRefused() throws Exception {
        ActionGeneratorRegister.register();
        EditorCodecManager.register();
        // No media-codec frame is registered: the codec manager reports the missing name.
        EditorCodecManager.setCurrentCodecType(EditorCodecManager.CodecType.MEDIACODEC);
        try {
            EditorCodecManager.getFrame();
            fail();
        } catch (CodeMessageException e) {
            assertEquals(8520704, e.getCode());
        } finally {
            EditorCodecManager.setCurrentCodecType(EditorCodecManager.CodecType.FFMPEG);
        }
        try {
            EntityGeneratorProtocol.generateEntity("GrayAction", new Object[]{new JSONObject("{\"name\":\"GrayAction\"}")});
            fail();
        } catch (CodeMessageException e) {
            assertEquals(131330, e.getCode());
        }
    }
}
