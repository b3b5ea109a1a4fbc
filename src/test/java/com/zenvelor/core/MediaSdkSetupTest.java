package com.zenvelor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenvelor.action.ActionGeneratorRegister;
import com.zenvelor.action.BaseAction;
import com.zenvelor.action.effect.GrayAction;
import com.zenvelor.codec.FFMpegCodecGeneratorRegister;
import com.zenvelor.codec.ffmpeg.Frame;
import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.recorder.BaseFrame;
import com.zenvelor.editor.EditorCodecManager;
import com.zenvelor.mediarecorder.SimpleRecorder;
import com.zenvelor.mediarecorder.SimpleRecorderGeneratorRegister;
import com.zenvelor.timeline.Timeline;
import com.zenvelor.timeline.TimelineGeneratorRegister;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The media SDK set-up the app does at its start: the registers, the editor's codec manager,
 * and objects made by name through EntityGeneratorProtocol.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaSdkSetupTest {

    @Test
    public void setUpMakesCodecFramesActionsAndRecordersByName() throws Exception {
        FFMpegCodecGeneratorRegister.register();
        ActionGeneratorRegister.register();
        SimpleRecorderGeneratorRegister.register();
        EditorCodecManager.register();
        EditorCodecManager.setCurrentCodecType(EditorCodecManager.CodecType.FFMPEG);
        TimelineGeneratorRegister.register();

        ITimeline timeline = EntityGeneratorProtocol.getGenerator("Timeline").generateEntity();
        assertTrue(timeline instanceof Timeline);

        BaseFrame frame = EditorCodecManager.getFrame();
        assertTrue(frame instanceof Frame);

        BaseAction action = EntityGeneratorProtocol.generateEntity("GrayAction",
                new Object[]{new JSONObject("{\"name\":\"GrayAction\",\"id\":\"a1\",\"timeline\":{\"start_point\":\"0\",\"length\":\"50%\"}}")});
        assertTrue(action instanceof GrayAction);
        assertEquals("a1", action.getActionId());
        assertEquals(50.0, action.getLength(), 0.0);
        assertTrue(action.isLengthPercentage());

        Object recorder = EntityGeneratorProtocol.generateEntity("SimpleRecorder",
                new Object[]{null, null, "/tmp/clip.mp4", 720, 1280, null, 30, 2000000, null, 0, 0, null, 90, 15000});
        assertTrue(recorder instanceof SimpleRecorder);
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
