package com.android.gmacs.record;

import static com.android.gmacs.TestViews.findText;
import static com.android.gmacs.TestViews.shown;
import static com.common.gmacs.core.MainLooperWait.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.android.gmacs.R;
import com.android.gmacs.album.view.WChatAlbumBrowserActivity;
import album.AlbumAdapter;
import app.media.ChatIntentFactory;
import app.media.MediaUtils;
import app.media.TestVideos;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.MediaToolManager;
import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMImageMsg;
import com.common.gmacs.msg.data.IMVideoMsg;
import com.dortefen.house.unify.App;
import com.dortefen.wchat.WChatManager;
import com.rentafen.android.decorate.wchat.activity.WChatActivity;
import com.zenvelor.capture.CameraController;
import com.zenvelor.core.util.WBPermissionUtil;
import com.zenvelor.mediarecorder.SimpleRecorderGeneratorRegister;
import com.tencent.mmkv.MMKV;
import com.zenvelor.recorder.RecorderForIM;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Recording in a chat: the "more" panel's 拍摄 opens the record screen; holding its button records a
 * clip, letting go composes it into the chat's video folder (a clip under a second is dropped), and
 * done hands the video with its cover back to the chat, which sends it; a tap takes a photo, sent as
 * a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordAndCaptureActivityTest {

    private ActivityController<RecordAndCaptureActivity> controller;
    private RecordAndCaptureActivity activity;
    private WChatActivity chat;
    private ShadowActivity.IntentForResult open;
    private RecorderForIM recorder;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The permission checks are one per process; the next test's application is another.
        ReflectionHelpers.setField(WBPermissionUtil.getInstance(), "mAppContext", null);
        MediaToolManager.setVideoCompressProxy(null);
        WChatClient.logoutBatch(WChatClient.getClients());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets go of the held button and waits until the screen has handled the clip. */
    private void letGo(View button) throws Exception {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        for (int i = 0; i < 50 && (Boolean) ReflectionHelpers.getField(activity, "isProcessing"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** A chat, whose "more" panel's 拍摄 opens the record screen with the back camera previewing. */
    private void openFromTheChat() throws Exception {
        // The app's start: its properties and store, the device helper and the media SDK's recorder register.
        App.onAttachBaseContext(new App.DefaultProperties(RuntimeEnvironment.getApplication()));
        MMKV.initialize(RuntimeEnvironment.getApplication());
        SimpleRecorderGeneratorRegister.register();
        String selfId = "s" + System.nanoTime();
        String otherId = "o" + System.nanoTime();
        TwoUsers.logIn(selfId, otherId);
        // The device: a back camera, storage, the permissions granted; the screen plays the video back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));

        Intent talk = new Intent(RuntimeEnvironment.getApplication(), WChatActivity.class)
                .putExtra("clientIndex", 0)
                .putExtra("talkType", Gmacs.TalkType.TALKTYPE_NORMAL.getValue())
                .putExtra("userId", otherId)
                .putExtra("userSource", 37);
        chat = Robolectric.buildActivity(WChatActivity.class, talk).setup().get();
        findText(chat.getWindow().getDecorView(), "拍摄").performClick();
        open = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(RecordAndCaptureActivity.class.getName(), open.intent.getComponent().getClassName());

        controller = Robolectric.buildActivity(RecordAndCaptureActivity.class, open.intent).setup();
        activity = controller.get();
        recorder = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "recorder"), "recorder");
        // The camera opens and starts its preview (turned 90°) on its own thread, as on a phone.
        CameraController camera = ReflectionHelpers.getField(recorder, "mCamera");
        for (int i = 0; i < 50 && (camera.getCamera() == null || camera.getPreviewDegree() != 90); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The result the record screen hands back, once the chat has it and has sent one message. */
    private Intent sendBack() throws Exception {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        shadowOf(chat).receiveResult(open.intent, Activity.RESULT_OK, result);
        await(() -> chat.chatViewModel.getCount() == 1);
        return result;
    }

    @Test
    public void chatsCaptureRecordsAVideoThatTheChatSendsWithItsCover() throws Exception {
        openFromTheChat();
        // The app's start hands the IM core its video compressor (WChatManager's media set-up).
        ReflectionHelpers.callInstanceMethod(WChatManager.getInstance(), "initMedia",
                ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()));
        View button = activity.findViewById(R.id.record_button);
        // Let go within a second: the clip is dropped and the screen records again.
        assertTrue(button.performLongClick());
        letGo(button);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(0, recorder.getClips().size());

        assertTrue(button.performLongClick());
        assertEquals(1, recorder.getClips().size());
        File clip = new File(recorder.getClips().get(0).getPath());
        Thread.sleep(1100); // the device's MediaRecorder records a second (wall clock)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        letGo(button);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.record_confirm).getVisibility());
        assertTrue(findText(activity.getWindow().getDecorView(), "录制中") == null); // the hint stops saying 录制中

        activity.findViewById(R.id.record_confirm).performClick();
        Intent result = sendBack();
        assertEquals(1, result.getIntExtra("type", -1));
        VideoModel video = (VideoModel) result.getSerializableExtra("mediaObject");
        assertTrue(video.path, video.path.startsWith(ChatIntentFactory.getVideoDir(activity)));
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(new File(video.path).toPath()));

        // The chat compresses the video (544 wide, at 1.2 Mbps) and uploads that file.
        IMVideoMsg sent = (IMVideoMsg) chat.chatViewModel.getItem(0).getMessage().getMsgContent();
        await(() -> sent.getNetworkPath() != null);
        assertEquals(new File(sent.getLocalPath()).toURI().toString(), sent.getNetworkPath());
        int[] compressed = TestVideos.read(sent.getLocalPath());
        assertEquals(544, compressed[0]);
        assertEquals(1200000, compressed[2]);
        // Its own bubble draws the cover from the file; the customer's client gets the URL the IM
        // service serves the cover at, which serves its bytes with the bubble's size asked.
        assertEquals(video.cover, sent.getThumbnailLocalUrl());
        String selfId = chat.chatViewModel.getItem(0).getMessage().mSenderInfo.mUserId;
        await(() -> !TwoUsers.history(WChatClient.at(1), selfId, 37).isEmpty());
        IMVideoMsg received = (IMVideoMsg) TwoUsers.history(WChatClient.at(1), selfId, 37).get(0).getMsgContent();
        String cover = received.getThumbnailUrl();
        try (InputStream in = new URL(MediaUtils.appendSizeParams(cover, 960, 540)).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(video.cover).toPath()), in.readAllBytes());
        }
        // It carries no path of the sender's files: the customer's talk album draws the cover from the URL.
        assertNull(received.getLocalPath());
        assertNull(received.getThumbnailLocalUrl());
        ListView album = Robolectric.buildActivity(WChatAlbumBrowserActivity.class, new Intent().putExtra("clientIndex", 1)
                .putExtra("userId", selfId).putExtra("userSource", 37)).setup().get().findViewById(R.id.album_list);
        await(() -> album.getAdapter().getCount() > 0);
        String drawn = ((AlbumAdapter.ViewHolder) album.getAdapter().getView(0, null, album).getTag()).imageViews[0].getImageUrl();
        assertTrue(drawn, drawn.startsWith(cover + "?"));
        Bitmap upright = BitmapFactory.decodeFile(video.cover); // the cover stands as the clip plays
        assertTrue(upright.getWidth() + "x" + upright.getHeight(), upright.getHeight() > upright.getWidth());
        assertEquals(960, sent.getThumbnailHeight());
        shown(chat.messageList.getView(), "0:01"); // its bubble reads the video's length
    }

    @Test
    public void aTapTakesAPhotoThatTheChatSendsAsAPicture() throws Exception {
        openFromTheChat();
        activity.findViewById(R.id.record_button).performClick();
        for (int i = 0; i < 50 && (Integer) ReflectionHelpers.getField(activity, "mediaType") == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.record_confirm).getVisibility());
        activity.findViewById(R.id.record_confirm).performClick();
        Intent result = sendBack();
        assertEquals(2, result.getIntExtra("type", -1));
        String photo = result.getStringExtra("mediaObject");
        assertTrue(photo, new File(photo).isFile() && photo.startsWith(ChatIntentFactory.getImageDir(activity)));
        assertTrue(chat.chatViewModel.getItem(0).getMessage().getMsgContent() instanceof IMImageMsg);
    }
}
