package com.rentafen.android.decorate.host;

import com.zenvelor.codec.ffmpeg.FFmpegRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;

/**
 * The host's FFmpeg encoder, a device stand-in: like a phone's native encoder, it opens the file it
 * records into, where Robolectric's default for the native method leaves no file (its frames stay
 * empty, as the host draws no pixels).
 */
@Implements(FFmpegRecorder.class)
public class HostFFmpegRecorder {

    @Implementation
    protected boolean nativeAllocate(String filePath, int imageWidth, int imageHeight, int audioChannels) {
        try {
            return new File(filePath).isFile() || new File(filePath).createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
