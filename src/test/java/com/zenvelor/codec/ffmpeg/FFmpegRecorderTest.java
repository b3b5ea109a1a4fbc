package com.zenvelor.codec.ffmpeg;

import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The muxer the editor's export and the camera recorder write through. */
@RunWith(RobolectricTestRunner.class)
public class FFmpegRecorderTest {

    @Test
    public void aStartThatCannotOpenTheFileFails() {
        FFmpegRecorder recorder = new FFmpegRecorder("/no/such/dir/out.mp4", 320, 240, 1, 25, 1000000, 0, 27, 86018, 44100);
        recorder.initialize();
        assertThrows(IllegalStateException.class, recorder::startRecording);
    }
}
