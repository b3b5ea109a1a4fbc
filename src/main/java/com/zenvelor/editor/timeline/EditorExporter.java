package com.zenvelor.editor.timeline;

import android.opengl.GLES20;

import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.recorder.BaseFrame;
import com.zenvelor.core.recorder.IEditorMuxerApi;
import com.zenvelor.core.struct.ExportInfo;
import com.zenvelor.core.struct.RenderResult;
import com.zenvelor.core.util.LogUtils;
import com.zenvelor.editor.EditorCodecManager;
import com.zenvelor.editor.ExportConfig;
import com.zenvelor.timeline.ResourceManager;
import com.zenvelor.timeline.Timeline;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Writes an edit to a video file: on a GL thread of its own it plays the edit's timeline frame
 * by frame at the output size, reads each frame back, mixes each frame's audio tracks and hands
 * both to the codec's muxer. A compress is the edit of one whole video (resource "#1").
 */
public class EditorExporter {
    private static final String TAG = "EditorExporter";
    private static final int CODEC_ID_H264 = 27;
    private static final int CODEC_ID_AAC = 86018;
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNELS = 2;

    /**
     * What an export tells the editor.
     */
    public interface ExporterListener {
        void onExportStart();

        void onExporting(int progress);

        void onExportEnd(JSONObject finalEditJson);

        void onExportError(int code, String msg);

        void onExportCancel();
    }

    private ExporterListener mListener;
    private volatile boolean mExporting;
    private volatile boolean mCancel;

    public void setListener(ExporterListener listener) {
        mListener = listener;
    }

    /**
     * Starts writing config's video: of the file at compressPath when given, else of editJson.
     * False when an export is already running or there is nothing to write.
     */
    public synchronized boolean export(String compressPath, JSONObject editJson, final ExportConfig config) {
        if (mExporting || config == null) {
            return false;
        }
        final JSONObject json;
        try {
            json = compressPath != null ? compressJson(compressPath) : editJson;
        } catch (Exception e) {
            LogUtils.e(TAG, "export: " + e.getMessage());
            return false;
        }
        if (json == null) {
            return false;
        }
        mExporting = true;
        mCancel = false;
        final FilterRenderer renderer = new FilterRenderer(TAG);
        renderer.init(new FilterRenderer.GLInitCallback() {
            @Override
            public void onGLInitialized(FilterRenderer glRenderer) {
                glRenderer.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            write(json, config);
                        } finally {
                            mExporting = false;
                            renderer.release();
                        }
                    }
                });
            }
        });
        return true;
    }

    /**
     * The edit of one whole video: the file, as resource "#1", on one stage, drawn as it is (the
     * plain action over the whole timeline).
     */
    private static JSONObject compressJson(String path) throws Exception {
        ResourceManager.getInstance().registerVideo(new JSONObject().put("id", "#1").put("path", path));
        JSONObject stage = new JSONObject().put("name", "VideoStage").put("id", "1").put("resource_id", "#1");
        JSONObject plain = new JSONObject().put("name", "OpenGLAction").put("id", "1")
                .put("timeline", new JSONObject().put("base", "timeline").put("start_point", "0").put("length", "100%"));
        return new JSONObject()
                .put("resource", new JSONObject())
                .put("timeline", new JSONObject().put("stages", new JSONArray().put(stage)))
                .put("actions", new JSONObject().put("video_actions", new JSONArray().put(plain)).put("audio_actions", new JSONArray()));
    }

    private void write(JSONObject json, ExportConfig config) {
        Timeline timeline = null;
        IEditorMuxerApi muxer = null;
        try {
            timeline = EntityGeneratorProtocol.generateEntity("Timeline", new Object[0]);
            if (timeline == null) {
                throw new IllegalStateException("Timeline is not registered");
            }
            timeline.setOutputSize(config.getWidth(), config.getHeight());
            timeline.setExport(false);
            timeline.parseJson(json, "export");
            timeline.setSpeed(config.getSpeed() > 0 ? config.getSpeed() : 1f);
            timeline.setVideoVolume(config.getVideoVolume());
            timeline.setMusicVolume(config.getMusicVolume());
            timeline.prepare();
            timeline.renderStart();
            ExportInfo info = timeline.getExportInfo();
            int frameRate = info.frameRate > 0 ? info.frameRate : 25;
            muxer = EditorCodecManager.getRecorder(config.getVideoSavePath(), config.getWidth(), config.getHeight(),
                    CHANNELS, frameRate, config.getBitRate(), 0, CODEC_ID_H264, CODEC_ID_AAC, SAMPLE_RATE, true, true);
            muxer.initialize();
            muxer.startRecording();
        } catch (Exception e) {
            LogUtils.e(TAG, "export start: " + e.getMessage());
            if (muxer != null) {
                muxer.release();
            }
            if (timeline != null) {
                timeline.release();
            }
            if (mListener != null) {
                mListener.onExportError(8520705, "导出初始化失败：" + e.getMessage());
            }
            return;
        }
        if (mListener != null) {
            mListener.onExportStart();
        }
        AudioFramePackageManager audio = null;
        try {
            BaseFrame frame = EditorCodecManager.getFrame();
            audio = new AudioFramePackageManager();
            long length = timeline.getLength();
            long step = 1000 / Math.max(1, timeline.getExportInfo().frameRate > 0 ? timeline.getExportInfo().frameRate : 25);
            int lastProgress = -1;
            for (long t = 0; t < length && !mCancel; t += step) {
                timeline.setLastRenderTime(t);
                timeline.beforeRender();
                RenderResult result = timeline.render();
                if (result.resultCode == 1) {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, result.fbo);
                    frame.gatherFromGL(0, 0, config.getWidth(), config.getHeight());
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    frame.setTimeStamp(t);
                    muxer.recordVideoFrame(frame);
                }
                if (result.resultCode == 1 || result.resultCode == 4) {
                    audio.input(result);
                    while (audio.hasFramePackNeedDeal()) {
                        PackagedAudioFrame pack = audio.get();
                        if (pack == null) {
                            break;
                        }
                        writeAudio(muxer, pack.extract());
                    }
                }
                timeline.afterRender();
                int progress = (int) (t * 100 / length);
                if (progress != lastProgress && mListener != null) {
                    mListener.onExporting(progress);
                    lastProgress = progress;
                }
            }
            audio.release();
            audio = null;
            muxer.stopRecording();
            muxer.release();
            JSONObject finalJson = mCancel ? null : timeline.generateFinalEditorResult();
            timeline.release();
            timeline = null;
            if (mListener != null) {
                if (mCancel) {
                    mListener.onExportCancel();
                } else {
                    mListener.onExporting(100);
                    // the editor result goes on with where the export was saved (the chat sends that file)
                    mListener.onExportEnd((finalJson != null ? finalJson : json).put("videoSavePath", config.getVideoSavePath()));
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "export: " + e.getMessage());
            muxer.release();
            if (audio != null) {
                audio.release();
            }
            if (timeline != null) {
                timeline.release();
            }
            if (mListener != null) {
                mListener.onExportError(8520706, "导出失败：" + e.getMessage());
            }
        }
    }

    /**
     * Mixes one frame's audio tracks into one block and writes it.
     */
    private static void writeAudio(IEditorMuxerApi muxer, ArrayList<BaseFrame> tracks) {
        ArrayList<short[]> data = new ArrayList<>();
        for (BaseFrame track : tracks) {
            if (track != null && track.getAudioData() != null) {
                data.add(AudioMixer.changeVoiceLevel(track.getVolume(), track.getAudioData()));
            }
        }
        if (data.isEmpty()) {
            return;
        }
        short[] mixed = data.size() == 1 ? data.get(0) : AudioMixer.mixRawAudioBytes(data.toArray(new short[0][]));
        muxer.recordAudioSample(mixed, 0, mixed.length);
    }

    public void cancel() {
        mCancel = true;
    }

    /**
     * Changes a text of the edit while it is being written.
     */
    public boolean updateTextDirectly(JSONObject textJson) {
        try {
            ResourceManager.getInstance().registerText(textJson);
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "updateTextDirectly: " + e.getMessage());
            return false;
        }
    }
}
