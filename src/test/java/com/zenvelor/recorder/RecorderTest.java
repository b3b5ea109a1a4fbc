package com.zenvelor.recorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.zenvelor.capture.CameraRenderer;
import com.zenvelor.core.preview.CustomGLSurfaceView;
import com.zenvelor.core.recorder.BaseFrame;
import com.zenvelor.mediarecorder.SimpleRecorderGeneratorRegister;
import com.zenvelor.recorder.video.Clip;
import com.zenvelor.report.Keyword;
import com.zenvelor.report.ReportActuator;

import mediareport.ReportStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Recording a clip in a chat: the recorder opens the camera, records a clip through the system
 * MediaRecorder and composes it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    static class Events implements IRecorderListener {
        final List<String> events = new ArrayList<>();

        @Override public void onInitialized() { events.add("initialized"); }
        @Override public void onReleased() { events.add("released"); }
        @Override public void onError(int code, String message) { events.add("error " + code + " " + message); }
        @Override public void onCameraOpened(boolean success) { events.add("cameraOpened " + success); }
        @Override public void onCameraClosed(boolean success) { }
        @Override public void onCameraPreviewed(boolean success) { events.add("previewed " + success); }
        @Override public void onCameraSwitched(boolean success) { }
        @Override public void onFocused(boolean success) { }
        @Override public void onFlashOpened() { }
        @Override public void onFlashClosed() { }
        @Override public void onJsonLoaded(JSONObject json) { }
        @Override public void onRecordStarted(int clipIndex) { events.add("started " + clipIndex); }
        @Override public void onRecording(int clipIndex, long recordedTime) { }
        @Override public void onRecordStopped(int clipIndex) { events.add("stopped " + clipIndex); }
        @Override public void onRecordingFrame(BaseFrame frame) { }
        @Override public void onClipAdded(int index) { events.add("clipAdded " + index); }
        @Override public void onClipDeleted(int index) { }
        @Override public void onClipMoved(int fromIndex, int toIndex) { }
        @Override public void onClipStateChanged(int index) { }
        @Override public void onClipDataChanged(int index, String path) { }
        @Override public void onComposeBegin() { events.add("composeBegin"); }
        @Override public void onComposing(int progress) { }
        @Override public void onComposeFinished(String path) { events.add("composed " + path); }
        @Override public void onCameraPreviewSize(int width, int height) { }
        @Override public void onTakenPhoto(byte[] data, int cameraPreviewDegree, int deviceOrient) { }
    }

    private Activity mActivity;

    /**
     * A recorder over the system MediaRecorder with its camera previewing: the device has a back
     * camera, and the view's GL thread has made its surface.
     */
    private Recorder previewingRecorder(Events events, int width, int height) throws Exception {
        SimpleRecorderGeneratorRegister.register();
        RecorderCodecManager.register();
        RecorderCodecManager.setCurrentCodecType(RecorderCodecManager.CodecType.SIMPLE);
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(mActivity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        RecorderParameters parameters = new RecorderParameters.Builder().setRecorder("SimpleRecorder")
                .setWidth(width).setHeight(height).setFrameRate(24).setBitRate(2000000).build();
        Recorder recorder = new Recorder(mActivity, new CustomGLSurfaceView(mActivity), parameters, 10000, events);
        assertTrue(recorder.initialize());
        assertTrue(recorder.openCamera(false));
        CameraRenderer renderer = ReflectionHelpers.getField(recorder, "mRenderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        for (int i = 0; i < 50 && !events.events.toString().contains("previewed"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return recorder;
    }

    @Test
    public void recordsAClipThroughTheSystemRecorder() throws Exception {
        Events events = new Events();
        // The system recorder takes the camera's own size: its 640x480 preview turned upright.
        Recorder recorder = previewingRecorder(events, 480, 640);
        Activity activity = mActivity;
        assertTrue(recorder.startRecord());
        ShadowLooper.idleMainLooper();
        assertTrue(recorder.stopRecord());
        ShadowLooper.idleMainLooper();
        assertTrue(events.events.containsAll(Arrays.asList("clipAdded 0", "started 0", "stopped 0")));
        assertEquals(1, recorder.getClips().size());
        Clip clip = recorder.getClips().get(0);
        assertEquals(Clip.STATE_COMPOSED, clip.getState());

        byte[] recorded = Files.readAllBytes(new File(clip.getPath()).toPath()); // the device's MediaRecorder wrote the clip
        File out = new File(activity.getCacheDir(), "video/out.mp4");
        assertTrue(recorder.compose(out.getPath()));
        String result = null;
        for (int i = 0; i < 50 && result == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            for (String event : events.events) {
                if (event.startsWith("composed ")) {
                    result = event.substring(9);
                }
            }
        }
        JSONObject json = new JSONObject(result);
        assertTrue(json.getBoolean("success"));
        assertEquals(0, json.getInt("outputMode"));
        assertEquals(out.getPath(), json.getString("out_path"));
        assertArrayEquals(recorded, Files.readAllBytes(out.toPath()));
        recorder.release();
    }

    @Test
    public void paramsUpdatedAndComposeStoppedBeforeInitializeOnlyReportIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Events events = new Events();
        RecorderParameters parameters = new RecorderParameters.Builder().setRecorder("SimpleRecorder")
                .setWidth(480).setHeight(640).setFrameRate(24).setBitRate(2000000).build();
        Recorder recorder = new Recorder(activity, new CustomGLSurfaceView(activity), parameters, 10000, events);
        recorder.updateRecorderParams(parameters, false);
        recorder.stopCompose();
        ShadowLooper.idleMainLooper();
        assertTrue(events.events.toString().contains("error 8454675"));
    }

    @Test
    public void systemRecorderRefusesAnotherSizeReportsItAndClipsOutOfRange() throws Exception {
        ReportStandIn reports = ReportStandIn.start(0);
        System.setProperty("zenvelor.report.host", reports.baseUrl());
        try {
            // Reports other tests queued are dropped first.
            ReportActuator.getInstance().release();
            Events events = new Events();
            Recorder recorder = previewingRecorder(events, 544, 960);
            assertFalse(recorder.startRecord());
            ShadowLooper.idleMainLooper();
            assertTrue(events.events.toString().contains("error 8454676"));
            assertEquals(0, recorder.getClips().size());
            // The error goes to the quality-report server with the SDK version.
            for (int i = 0; i < 100 && reports.reports("/report/recorder/error").isEmpty(); i++) {
                Thread.sleep(50);
            }
            JSONObject report = new JSONObject(reports.reports("/report/recorder/error").get(0));
            assertEquals("8454676", report.getJSONObject("error").getString(Keyword.ERROR_CODE));
            assertEquals("4.0.9.2", report.getJSONArray("base_msg").getJSONObject(0).getString(Keyword.SDK_VERSION));

            assertFalse(recorder.deleteClip(0));
            ShadowLooper.idleMainLooper();
            assertTrue(events.events.toString().contains("error " + RecorderErrorConstant.ERROR_CODE_VIDEO_INDEX_ILLEGAL));
            recorder.release();
        } finally {
            System.clearProperty("zenvelor.report.host");
            reports.stop();
        }
    }
}
