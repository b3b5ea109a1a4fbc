package com.zenvelor.core;

import static com.android.gmacs.TestViews.findText;
import static com.common.gmacs.core.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.gmacs.photo.MediaUrlArrayListWrapper;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.Gmacs;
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

import com.rentafen.android.decorate.host.HostFFmpegRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.media.DeviceUtil;
import app.media.FileUtil;

/**
 * The media SDK set-up that the IM bootstrap does at the app's start: with it, a video the broker
 * picks in a chat is compressed (the editor's timeline, actions and codec, all made by name) before
 * the chat sends it; a codec or an action that the set-up does not know is refused.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own (one more instrumented package, of plain structs): the bootstrap sets
// process-wide state (IM listeners, the video compressor) that the other tests do not expect. The
// device's encoder writes the compressed file that the IM core uploads.
@Config(instrumentedPackages = "com.zenvelor.core.struct", shadows = HostFFmpegRecorder.class)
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
        // The device: storage, its permission, and a 1280x720 video of a second in its gallery.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File video = new File(app.getExternalFilesDir(Environment.DIRECTORY_DCIM), "site.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");

        Intent talk = new Intent(app, WChatActivity.class)
                .putExtra("clientIndex", 0)
                .putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue())
                .putExtra("userId", otherId)
                .putExtra("userSource", 37);
        WChatActivity chat = Robolectric.buildActivity(WChatActivity.class, talk).setup().get();
        findText(chat.getWindow().getDecorView(), "图片").performClick();
        ShadowActivity.IntentForResult album = shadowOf(chat).getNextStartedActivityForResult();
        // The album hands back the video with its cover and the cover's size.
        String picked = "#" + video.getPath() + "$thumbnail$" + video.getPath() + ".jpg@thumbnail_w@320%thumbnail_h%180";
        shadowOf(chat).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("selected_media_data",
                new MediaUrlArrayListWrapper(new ArrayList<>(Collections.singletonList(picked)))));

        List<Message> received = new ArrayList<>();
        await(() -> {
            WChatClient.at(1).getMessageManager().getHistoryAsync(selfId, 37, -1, 10, (code, msg, list) -> {
                received.clear();
                if (list != null) {
                    received.addAll(list);
                }
            });
            return received.size() == 1;
        });
        IMVideoMsg sent = (IMVideoMsg) chat.chatViewModel.getItem(0).getMessage().getMsgContent();
        assertTrue(sent.getLocalPath(), sent.getLocalPath().contains(FileUtil.VIDEO_DIR));
        assertEquals(320, sent.getThumbnailWidth());
        assertTrue(received.get(0).getMsgContent() instanceof IMVideoMsg);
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
