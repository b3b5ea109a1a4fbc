package com.zenvelor.core;

import com.zenvelor.core.struct.AudioInfo;
import com.zenvelor.core.struct.ExportInfo;
import com.zenvelor.core.struct.FrameSegment;
import com.zenvelor.core.struct.ImageInfo;
import com.zenvelor.core.struct.MusicInfo;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.struct.VideoInfo;

/**
 * A stage of a timeline: one source (video, image, music) placed on it, rendered frame by frame.
 */
public interface IStage {

    /**
     * Told when a seek has grabbed its first frame.
     */
    interface SeekGrabCallback {
        void onSeekGrabPrepared(long timestamp);
    }

    void onAdded(RenderContext renderContext);

    void onRemoved(RenderContext renderContext);

    void beforeRender(RenderContext renderContext);

    FrameSegment render(RenderContext renderContext);

    void afterRender(RenderContext renderContext);

    void seekTo(long targetTimestamp, SeekGrabCallback callback);

    void release();

    ImageInfo getImageInfo();

    MusicInfo getMusicInfo();

    VideoInfo getVideoInfo();

    AudioInfo getAudioInfo();

    ExportInfo getExportInfo();
}
