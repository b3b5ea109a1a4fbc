package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.common.gmacs.core.MediaToolManager;
import com.zenvelor.action.ActionGeneratorRegister;
import com.zenvelor.codec.FFMpegCodecGeneratorRegister;
import com.zenvelor.editor.EditorCodecManager;
import com.zenvelor.timeline.TimelineGeneratorRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The chat compresses a video before it sends it; two senders of one video share one job. */
@RunWith(RobolectricTestRunner.class)
public class VideoCompressorTest {

    @Test
    public void twoSendersOfOneVideoGetTheSameCompressedFile() throws Exception {
        FFMpegCodecGeneratorRegister.register();
        ActionGeneratorRegister.register();
        EditorCodecManager.register();
        EditorCodecManager.setCurrentCodecType(EditorCodecManager.CodecType.FFMPEG);
        TimelineGeneratorRegister.register();
        String path = TestVideos.make(new File(RuntimeEnvironment.getApplication().getFilesDir(), "send.mp4"), 1280, 720).getPath();

        final List<String> done = new ArrayList<>();
        final List<Integer> errors = new ArrayList<>();
        MediaToolManager.VideoCompressListener listener = new MediaToolManager.VideoCompressListener() {
            @Override public void onSuccess(String targetPath) { done.add(targetPath); }
            @Override public void onError(int code) { errors.add(code); }
            @Override public void onProgressChanged(int percent) { }
        };
        VideoCompressor compressor = new VideoCompressor(RuntimeEnvironment.getApplication());
        compressor.startCompress(path, listener);
        compressor.startCompress(path, listener);
        for (int i = 0; i < 400 && done.size() < 2 && errors.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(new ArrayList<Integer>(), errors);
        assertEquals(2, done.size());
        assertEquals(done.get(0), done.get(1));
        assertNotNull(done.get(0));
        assertTrue(done.get(0), done.get(0).contains(FileUtil.VIDEO_DIR) && new File(done.get(0)).getParentFile().isDirectory());
    }
}
