package com.android.gmacs.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.gmacs.R;
import app.media.ChatIntentFactory;
import com.zenvelor.capture.CameraController;
import com.zenvelor.core.util.WBPermissionUtil;
import com.zenvelor.mediarecorder.SimpleRecorderGeneratorRegister;
import com.zenvelor.recorder.RecorderForIM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * The chat's record screen: holding the button records a clip, letting go composes it into the
 * chat's video folder, and done hands the video back to the chat; a clip under a second is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordAndCaptureActivityTest {

    private ActivityController<RecordAndCaptureActivity> controller;
    private RecordAndCaptureActivity activity;
    private RecorderForIM recorder;

    /** The screen as the chat opens it, its back camera previewing. */
    @Before
    public void openScreen() throws Exception {
        SimpleRecorderGeneratorRegister.register();
        // The screen plays the composed video back.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        controller = Robolectric.buildActivity(RecordAndCaptureActivity.class).setup();
        activity = controller.get();
        recorder = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "recorder"), "recorder");
        for (int i = 0; i < 50 && ((CameraController) ReflectionHelpers.getField(recorder, "mCamera")).getCamera() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @After
    public void closeScreen() {
        controller.pause().stop().destroy();
        // The permission checks are one per process; the next test's application is another.
        ReflectionHelpers.setField(WBPermissionUtil.getInstance(), "mAppContext", null);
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

    @Test
    public void heldButtonRecordsAVideoThatDoneHandsBack() throws Exception {
        View button = activity.findViewById(R.id.record_button);
        // Let go within a second: the clip is dropped and the screen records again.
        assertTrue(button.performLongClick());
        letGo(button);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(0, recorder.getClips().size());

        assertTrue(button.performLongClick());
        assertEquals(1, recorder.getClips().size());
        // The device's MediaRecorder writes the clip.
        Files.write(new File(recorder.getClips().get(0).getPath()).toPath(), new byte[]{1, 2, 3});
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        letGo(button);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.record_confirm).getVisibility());

        activity.findViewById(R.id.record_confirm).performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, result.getIntExtra("type", -1));
        VideoModel video = (VideoModel) result.getSerializableExtra("mediaObject");
        assertTrue(video.path, video.path.startsWith(ChatIntentFactory.getVideoDir(activity)));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(video.path).toPath()));
        assertEquals(960, video.height);
    }
}
