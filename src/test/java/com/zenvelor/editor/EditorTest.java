package com.zenvelor.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;

import com.zenvelor.action.ActionGeneratorRegister;
import com.zenvelor.codec.FFMpegCodecGeneratorRegister;
import com.zenvelor.timeline.TimelineGeneratorRegister;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.ArrayList;
import java.util.List;

/**
 * Compressing a video before it is sent: the editor plays the video's timeline through the
 * exporter into the codec's muxer, reporting progress and the end on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    @Test
    public void compressWritesTheWholeVideoAndReportsItsEnd() throws Exception {
        FFMpegCodecGeneratorRegister.register();
        ActionGeneratorRegister.register();
        EditorCodecManager.register();
        EditorCodecManager.setCurrentCodecType(EditorCodecManager.CodecType.FFMPEG);
        TimelineGeneratorRegister.register();
        String path = "/sdcard/DCIM/clip.mp4";
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");

        final List<Integer> progress = new ArrayList<>();
        final JSONObject[] stopped = new JSONObject[1];
        final List<String> errors = new ArrayList<>();
        IEditorListener listener = new IEditorListener() {
            @Override public void onPlayPrepared() { }
            @Override public void onPlayStopped() { }
            @Override public void onPlayFinished() { }
            @Override public void onPlayPaused() { }
            @Override public void onPlayResumed() { }
            @Override public void onPlayStarted() { }
            @Override public void onPlaying(long currentPTS) { }
            @Override public void onExporting(int percent) { progress.add(percent); }
            @Override public void onError(int code, String msg) { errors.add(code + " " + msg); }
            @Override public void onJsonParsed(JSONObject jsonObject) { }
            @Override public void onExportStarted() { }
            @Override public void onExportStopped(JSONObject exportConfig) { stopped[0] = exportConfig; }
            @Override public void onExportCanceled() { }
            @Override public void onAudioTrackStarted() { }
        };
        Editor editor = new Editor(RuntimeEnvironment.getApplication(), null, null, listener);
        ExportConfig config = new ExportConfig.Builder().setWidth(544).setHeight(976).setBitRate(1200000)
                .setEncoderFormat(1).setVideoSavePath("/sdcard/out.mp4").build();
        assertTrue(editor.compress(path, config));
        for (int i = 0; i < 200 && stopped[0] == null && errors.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(new ArrayList<String>(), errors);
        assertNotNull(stopped[0]);
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        assertTrue(progress.size() > 2);
    }
}
