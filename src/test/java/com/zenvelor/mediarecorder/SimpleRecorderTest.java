package com.zenvelor.mediarecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.MediaRecorder;

import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.recorder.BaseRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

/**
 * A clip recorded through the platform MediaRecorder, made by name as the recorder's codec
 * manager makes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleRecorderTest {

    @Test
    public void recordsCameraToFileTurnedForThePreview() throws Exception {
        SimpleRecorderGeneratorRegister.register();
        final int[] error = {0};
        BaseRecorder.ErrorEvents errors = (code, message) -> error[0] = code;
        SimpleRecorder recorder = EntityGeneratorProtocol.generateEntity("SimpleRecorder",
                new Object[]{null, errors, "/tmp/clip.mp4", 1280, 720, null, 30, 2000000, null, 0, 0, null, 0, 15000});
        Camera camera = Camera.open(0);
        recorder.setCamera(camera, 90, false);
        recorder.initialize();
        MediaRecorder mediaRecorder = ReflectionHelpers.getField(recorder, "mMediaRecorder");
        ShadowMediaRecorder shadow = shadowOf(mediaRecorder);
        assertEquals("/tmp/clip.mp4", shadow.getOutputPath());
        // A 90-degree preview records the size turned: 720 x 1280.
        assertEquals(720, shadow.getVideoWidth());
        assertEquals(1280, shadow.getVideoHeight());
        assertEquals(15000, shadow.getMaxDuration());

        recorder.startRecording();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        recorder.stopRecording();
        assertEquals(0, error[0]);
        assertNull(ReflectionHelpers.getField(recorder, "mMediaRecorder"));
    }
}
