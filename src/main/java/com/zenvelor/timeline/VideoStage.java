package com.zenvelor.timeline;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.IGrabber;
import com.zenvelor.core.IStage;
import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.recorder.BaseFrame;
import com.zenvelor.core.struct.AudioInfo;
import com.zenvelor.core.struct.ExportInfo;
import com.zenvelor.core.struct.FrameSegment;
import com.zenvelor.core.struct.ImageInfo;
import com.zenvelor.core.struct.MusicInfo;
import com.zenvelor.core.struct.PercentageStruct;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.struct.RenderContextHelper;
import com.zenvelor.core.struct.TextureBundle;
import com.zenvelor.core.struct.VideoInfo;
import com.zenvelor.core.util.JsonUtil;
import com.zenvelor.core.util.LogUtils;

import org.json.JSONObject;

/**
 * A video placed on the timeline. The stage plays a clip of its file ("start_point" and
 * "length", in ms or % of the file, "speed"), read through the codec's grabber: each render
 * reads the file up to the frame due, gives the picture as the stage's texture and the audio
 * met on the way as the stage's audio.
 */
public class VideoStage extends BaseStage {
    private static final String TAG = "VideoStage";
    public static final String NAME = "VideoStage";

    private final boolean mNeedAsyncGrabber;
    private final IGrabberCache mGrabberCache;
    private String mVideoPath;
    private long mVideoDuration;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoDegree;
    private double mVideoSpeed = 1.0;
    private long mAbsoluteVideoStartPoint;
    private long mAbsoluteVideoLength;
    private IGrabber mGrabber;
    private BaseFrame mFrame;
    private int mTextureId = -1;
    private long mLastVideoTimestamp = -1;
    private boolean mNeedAutoPlayWhenAdd = true;
    private boolean mPaused;
    private boolean mSeekAbility;
    private boolean mInDark;
    private final FrameSegment mFrameSegment = new FrameSegment();
    private final RenderContextHelper mRenderContextHelper = RenderContextHelper.getInstance(this);

    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {
        @Override
        @SuppressWarnings("unchecked")
        public <ENTITY> ENTITY generateEntity(Object... params) throws Exception {
            return (ENTITY) new VideoStage((JSONObject) params[0], (Boolean) params[1], (Integer) params[2],
                    (Integer) params[3], (IGrabberCache) params[4]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object... params) throws Exception {
            return null;
        }
    }

    public VideoStage(JSONObject json, boolean needAsyncGrabber, int outputWidth, int outputHeight,
                      IGrabberCache grabberCache) throws Exception {
        inputJson = json;
        mNeedAsyncGrabber = needAsyncGrabber;
        mGrabberCache = grabberCache;
        setOutputSize(outputWidth, outputHeight);
        parseStage(json);
        parseResource(json);
        parseVideo(json);
        parseBase(json);
        parseStartPoint(json);
        parseLength(json);
        mFrameSegment.stageName = stageName;
        mFrameSegment.stageId = stageId;
    }

    @Override
    public void parseStage(JSONObject json) throws Exception {
        stageName = NAME;
        stageId = JsonUtil.getParameterFromJson(json, "id", "");
        if (TextUtils.isEmpty(stageId)) {
            throw new CodeMessageException(197121, "StageId为空，请检查Json。");
        }
    }

    @Override
    public void parseResource(JSONObject json) throws Exception {
        resourceId = JsonUtil.getParameterFromJson(json, "resource_id", "");
        resourceType = JsonUtil.getParameterFromJson(json, "resource_type", "video");
    }

    /**
     * The file's size, turn, length and rate, and the clip of it the stage plays.
     */
    private void parseVideo(JSONObject json) throws Exception {
        LocalResource resource = ResourceManager.getInstance().getVideo(resourceId);
        if (resource == null || TextUtils.isEmpty(resource.path)) {
            throw new CodeMessageException(197122, "Video资源或输入路径为空，请检查Json。");
        }
        mVideoPath = resource.path;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mVideoPath);
            mVideoDuration = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            mVideoWidth = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            mVideoHeight = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            mVideoDegree = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (IllegalArgumentException e) {
            throw new CodeMessageException(197123, "视频输入原路径解析出错：" + mVideoPath);
        } finally {
            retriever.release();
        }
        if (mVideoDuration <= 0) {
            throw new CodeMessageException(197124, "Video资源解析出错，Duration：" + mVideoDuration);
        }
        mVideoSpeed = JsonUtil.getParameterFromJson(json, "speed", 1.0);
        if (mVideoSpeed <= 0) {
            throw new CodeMessageException(197126, "speed = " + mVideoSpeed + "，无效，必须大于零。");
        }
        PercentageStruct start = JsonUtil.parsePercentage(JsonUtil.getParameterFromJson(json, "start_point", "0"));
        mAbsoluteVideoStartPoint = (long) (start.isPercentage ? mVideoDuration * start.value / 100 : start.value);
        if (mAbsoluteVideoStartPoint < 0 || mAbsoluteVideoStartPoint >= mVideoDuration) {
            throw new CodeMessageException(197125, "videoStartPoint不合法：" + mAbsoluteVideoStartPoint + "，videoDuration：" + mVideoDuration);
        }
        PercentageStruct clip = JsonUtil.parsePercentage(JsonUtil.getParameterFromJson(json, "length", "100%"));
        long clipLength = (long) (clip.isPercentage ? mVideoDuration * clip.value / 100 : clip.value);
        if (clipLength <= 0) {
            throw new CodeMessageException(197126, "videoLength = " + clipLength + "，无效，长度必须大于零。");
        }
        mAbsoluteVideoLength = Math.min(clipLength, mVideoDuration - mAbsoluteVideoStartPoint);
        selfLength = (long) (mAbsoluteVideoLength / mVideoSpeed);
        mStageInfo.stageType = StageInfo.TYPE_VIDEO;
        mStageInfo.sourceUrl = mVideoPath;
        mStageInfo.sourceWidth = mVideoWidth;
        mStageInfo.videoOriginalLength = mVideoDuration;
        mStageInfo.absoluteVideoStartPoint = mAbsoluteVideoStartPoint;
        mStageInfo.absoluteVideoLength = mAbsoluteVideoLength;
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The stage's length on the timeline ("timeline"."length"): ms, or % of its clip.
     */
    @Override
    public void parseLength(JSONObject json) throws Exception {
        JSONObject timeline = JsonUtil.getParameterFromJson(json, "timeline", new JSONObject());
        PercentageStruct lengthStruct = JsonUtil.parsePercentage(JsonUtil.getParameterFromJson(timeline, "length", "100%"));
        isLengthPercentage = lengthStruct.isPercentage;
        length = isLengthPercentage ? selfLength * lengthStruct.value / 100 : lengthStruct.value;
        if (length <= 0) {
            throw new CodeMessageException(131333, "Length非法，length = " + length + "无效，其长度或百分比必须大于零。");
        }
    }

    public double getVideoSpeed() {
        return mVideoSpeed;
    }

    public int getVideoDegree() {
        return mVideoDegree;
    }

    public long getAbsoluteVideoStartPoint() {
        return mAbsoluteVideoStartPoint;
    }

    public void setAbsoluteVideoStartPoint(long absoluteVideoStartPoint) {
        mAbsoluteVideoStartPoint = absoluteVideoStartPoint;
        mStageInfo.absoluteVideoStartPoint = absoluteVideoStartPoint;
    }

    public long getAbsoluteVideoLength() {
        return mAbsoluteVideoLength;
    }

    public void setAbsoluteVideoLength(long absoluteVideoLength) {
        mAbsoluteVideoLength = absoluteVideoLength;
        mStageInfo.absoluteVideoLength = absoluteVideoLength;
    }

    public void setNeedAutoPlayWhenAdd(boolean needAutoPlayWhenAdd) {
        mNeedAutoPlayWhenAdd = needAutoPlayWhenAdd;
    }

    /**
     * Lets the stage seek: its grabber is opened now rather than when it is added.
     */
    public void initSeekAbility() {
        mSeekAbility = true;
        try {
            openGrabber();
        } catch (Exception e) {
            throw new IllegalStateException(stageId + " initSeekAbility: " + e.getMessage(), e);
        }
    }

    /**
     * While a seek runs in the dark (doDark), the stage gives no picture; goDark says whether it
     * went dark.
     */
    public void seekGoInDark(boolean doDark, boolean goDark) {
        mInDark = doDark && goDark;
    }

    private void openGrabber() throws Exception {
        if (mGrabber != null) {
            return;
        }
        EntityGeneratorProtocol.EntityGenerator grabbers = EntityGeneratorProtocol.getGenerator("grabber");
        if (grabbers == null) {
            throw new CodeMessageException(197130, "无法找到FFmpegGrabber，请确认已经引用了codec库，并进行了注册");
        }
        mGrabber = (IGrabber) grabbers.generateEntity(new Object[]{mVideoPath, mOutputWidth, mOutputHeight, true, true});
        if (mGrabber == null) {
            throw new CodeMessageException(197131, "无法生成FFmpegGrabber对象");
        }
        mGrabber.setAudioChannels(2);
        mGrabber.setSampleRate(44100);
        mGrabber.setSampleFormat(6);
        mGrabber.setGrabEnable(true, true);
        mGrabber.init();
        if (mAbsoluteVideoStartPoint > 0) {
            mGrabber.restart(mAbsoluteVideoStartPoint, stageId);
        }
        if (mFrame == null) {
            mFrame = (BaseFrame) EntityGeneratorProtocol.getGenerator("grabber_frame").generateEntity(new Object[]{null});
        }
    }

    private void closeGrabber() {
        if (mGrabber != null) {
            mGrabber.release(stageId);
            mGrabber = null;
        }
        mLastVideoTimestamp = -1;
    }

    @Override
    public void onPreAdded(RenderContext renderContext, boolean sync) {
        try {
            openGrabber();
        } catch (Exception e) {
            throw new IllegalStateException(stageId + " onPreAdded: " + e.getMessage(), e);
        }
    }

    @Override
    public void checkCacheGrabber(boolean sync) {
        onPreAdded(null, sync);
    }

    @Override
    public void onAdded(RenderContext renderContext) {
        onPreAdded(renderContext, true);
        mPaused = !mNeedAutoPlayWhenAdd;
    }

    @Override
    public void onRemoved(RenderContext renderContext) {
        closeGrabber();
        mFrameSegment.reset();
    }

    @Override
    public void reset(RenderContext renderContext, boolean sync) {
        try {
            if (mGrabber != null) {
                mGrabber.restart(mAbsoluteVideoStartPoint, stageId);
            }
            mLastVideoTimestamp = -1;
        } catch (Exception e) {
            LogUtils.e(TAG, stageId + " reset: " + e.getMessage());
        }
    }

    @Override
    public void releaseConvertInGL() {
        if (mTextureId > 0) {
            android.opengl.GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
            mTextureId = -1;
        }
    }

    @Override
    public void beforeRender(RenderContext renderContext) {
    }

    /**
     * The position in the file due at the frame being rendered.
     */
    private long sourceTimeAt(long absoluteTime) {
        long played = Math.max(0, absoluteTime - absoluteStartPoint);
        return mAbsoluteVideoStartPoint + (long) (played * mVideoSpeed * mCurSpeed);
    }

    /**
     * Reads the file up to the frame due, gives its picture as the stage's texture and queues the
     * audio read on the way.
     */
    @Override
    public FrameSegment render(RenderContext renderContext) {
        mFrameSegment.frameAbsoluteTimestamp = renderContext.getRenderAbsoluteDur();
        if (mGrabber == null || mFrame == null || mPaused) {
            return mFrameSegment;
        }
        long due = Math.min(sourceTimeAt(renderContext.getRenderAbsoluteDur()),
                mAbsoluteVideoStartPoint + mAbsoluteVideoLength);
        boolean gotPicture = false;
        while (mLastVideoTimestamp < due) {
            if (!mGrabber.grabFrame(mFrame, true, true)) {
                break;
            }
            if (mFrame.hasAudioFrame()) {
                try {
                    BaseFrame audio = (BaseFrame) EntityGeneratorProtocol.getGenerator("grabber_frame").generateEntity(new Object[]{mFrame});
                    audio.setVolume(mCurVolume);
                    audio.setAbsoluteTimeStamp(absoluteStartPoint + (long) ((mFrame.getTimeStamp() - mAbsoluteVideoStartPoint) / (mVideoSpeed * mCurSpeed)));
                    mFrameSegment.audioQueue.offer(audio);
                } catch (Exception e) {
                    LogUtils.e(TAG, stageId + " audio: " + e.getMessage());
                }
            }
            if (mFrame.hasVideoFrame()) {
                mLastVideoTimestamp = mFrame.getTimeStamp();
                gotPicture = true;
            }
        }
        if (gotPicture && !mInDark) {
            mTextureId = mFrame.toTexture(mTextureId);
            TextureBundle bundle = new TextureBundle(mTextureId, mVideoWidth, mVideoHeight, mVideoDegree);
            mRenderContextHelper.setTexture(renderContext, "stage", stageId, bundle);
        }
        mFrameSegment.lastAudioTimeStamp = mLastVideoTimestamp;
        return mFrameSegment;
    }

    @Override
    public void afterRender(RenderContext renderContext) {
    }

    @Override
    public void seekTo(long targetTimestamp, IStage.SeekGrabCallback callback) {
        long due = sourceTimeAt(targetTimestamp);
        try {
            openGrabber();
            mGrabber.restart(due, stageId);
            mLastVideoTimestamp = -1;
            mFrameSegment.audioQueue.clear();
        } catch (Exception e) {
            LogUtils.e(TAG, stageId + " seekTo: " + e.getMessage());
        }
        if (callback != null) {
            callback.onSeekGrabPrepared(due);
        }
    }

    @Override
    public void pausedRender() {
        mPaused = true;
    }

    @Override
    public void resumedRender() {
        mPaused = false;
    }

    @Override
    public void repreparedRender(boolean needRefresh) {
        mPaused = false;
        if (needRefresh) {
            reset(null, true);
        }
    }

    @Override
    public void release() {
        closeGrabber();
        if (mFrame != null) {
            mFrame.release();
            mFrame = null;
        }
    }

    @Override
    public long getFrameDeltaTime() {
        double rate = getFrameRate();
        return (long) (1000 / rate);
    }

    @Override
    public double getFrameRate() {
        return 25.0;
    }

    @Override
    public ImageInfo getImageInfo() {
        return null;
    }

    @Override
    public MusicInfo getMusicInfo() {
        return null;
    }

    @Override
    public VideoInfo getVideoInfo() {
        return new VideoInfo();
    }

    @Override
    public AudioInfo getAudioInfo() {
        AudioInfo info = new AudioInfo();
        info.stageId = stageId;
        info.sampleRate = 44100;
        info.audioChannels = 2;
        return info;
    }

    @Override
    public ExportInfo getExportInfo() {
        ExportInfo info = new ExportInfo();
        boolean turned = mVideoDegree == 90 || mVideoDegree == 270;
        info.videoOutputWidth = turned ? mVideoHeight : mVideoWidth;
        info.videoOutputHeight = turned ? mVideoWidth : mVideoHeight;
        info.frameRate = (int) getFrameRate();
        info.sampleAudioRateInHz = 44100;
        return info;
    }
}
