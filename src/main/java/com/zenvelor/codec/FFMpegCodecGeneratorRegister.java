package com.zenvelor.codec;

import com.zenvelor.codec.ffmpeg.FFmpegGrabber;
import com.zenvelor.codec.ffmpeg.FFmpegRecorder;
import com.zenvelor.codec.ffmpeg.Frame;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.IUnProguard;

/**
 * Registers the FFmpeg codec: its frame, grabber and recorder, under the names the codec managers
 * look up.
 */
public class FFMpegCodecGeneratorRegister implements IUnProguard {

    public static void register() {
        EntityGeneratorProtocol.registerGenerator("FFmpegFrame", new Frame.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator("FFmpegGrabber", new FFmpegGrabber.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator("FFmpegRecorder", new FFmpegRecorder.EntityGenerator());
    }
}
