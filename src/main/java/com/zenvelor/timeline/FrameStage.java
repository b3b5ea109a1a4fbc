package com.zenvelor.timeline;

import android.opengl.GLES20;
import android.text.TextUtils;

import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.IStage;
import com.zenvelor.core.other.CodeMessageException;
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
import com.zenvelor.core.util.TextureBundleUtil;

import org.json.JSONObject;

/**
 * A still image placed on the timeline for a length of time ("timeline"."length", in ms); it
 * gives the image as the stage's texture on every frame and no audio.
 */
public class FrameStage extends BaseStage {
    private static final String TAG = "FrameStage";
    public static final String NAME = "FrameStage";
    private static final long DEFAULT_LENGTH = 3000;

    private String mImagePath;
    private TextureBundle mTextureBundle;
    private final ImageInfo mImageInfo = new ImageInfo();
    private final FrameSegment mFrameSegment = new FrameSegment();
    private final RenderContextHelper mRenderContextHelper = RenderContextHelper.getInstance(this);

    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {
        @Override
        @SuppressWarnings("unchecked")
        public <ENTITY> ENTITY generateEntity(Object... params) throws Exception {
            return (ENTITY) new FrameStage((JSONObject) params[0], (Integer) params[2], (Integer) params[3]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object... params) throws Exception {
            return null;
        }
    }

    public FrameStage(JSONObject json, int outputWidth, int outputHeight) throws Exception {
        inputJson = json;
        setOutputSize(outputWidth, outputHeight);
        parseStage(json);
        parseResource(json);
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
        ImageLocalResource image = ResourceManager.getInstance().getImage(resourceId);
        if (image == null || TextUtils.isEmpty(image.path)) {
            throw new CodeMessageException(197122, "Image资源或输入路径为空，请检查Json。");
        }
        mImagePath = image.path;
        resourceType = image.type;
        mImageInfo.url = mImagePath;
        mStageInfo.stageType = StageInfo.TYPE_IMAGE;
        mStageInfo.sourceUrl = mImagePath;
    }

    @Override
    public void parseLength(JSONObject json) throws Exception {
        JSONObject timeline = JsonUtil.getParameterFromJson(json, "timeline", new JSONObject());
        PercentageStruct lengthStruct = JsonUtil.parsePercentage(
                JsonUtil.getParameterFromJson(timeline, "length", String.valueOf(DEFAULT_LENGTH)));
        length = lengthStruct.value;
        isLengthPercentage = lengthStruct.isPercentage;
        if (length <= 0) {
            throw new CodeMessageException(131333, "Length非法，length = " + length + "无效，其长度或百分比必须大于零。");
        }
        selfLength = isLengthPercentage ? DEFAULT_LENGTH : (long) length;
    }

    @Override
    public void onAdded(RenderContext renderContext) {
        if (mTextureBundle == null) {
            try {
                mTextureBundle = TextureBundleUtil.loadTexture(mImagePath, mOutputWidth, mOutputHeight, GLES20.GL_TEXTURE0);
            } catch (Exception e) {
                LogUtils.e(TAG, stageId + " load " + mImagePath + ": " + e.getMessage());
            }
        }
    }

    @Override
    public void onRemoved(RenderContext renderContext) {
    }

    @Override
    public void beforeRender(RenderContext renderContext) {
    }

    @Override
    public FrameSegment render(RenderContext renderContext) {
        mFrameSegment.frameAbsoluteTimestamp = renderContext.getRenderAbsoluteDur();
        if (mTextureBundle != null) {
            mRenderContextHelper.setTexture(renderContext, "stage", stageId, mTextureBundle);
        }
        return mFrameSegment;
    }

    @Override
    public void afterRender(RenderContext renderContext) {
    }

    @Override
    public void releaseConvertInGL() {
        if (mTextureBundle != null && mTextureBundle.textureId > 0) {
            GLES20.glDeleteTextures(1, new int[]{mTextureBundle.textureId}, 0);
        }
        mTextureBundle = null;
    }

    @Override
    public void seekTo(long targetTimestamp, IStage.SeekGrabCallback callback) {
        if (callback != null) {
            callback.onSeekGrabPrepared(targetTimestamp);
        }
    }

    @Override
    public void pausedRender() {
    }

    @Override
    public void resumedRender() {
    }

    @Override
    public void repreparedRender(boolean needRefresh) {
    }

    @Override
    public void release() {
        mFrameSegment.reset();
    }

    @Override
    public long getFrameDeltaTime() {
        return (long) (1000 / getFrameRate());
    }

    @Override
    public double getFrameRate() {
        return 25.0;
    }

    @Override
    public ImageInfo getImageInfo() {
        return mImageInfo;
    }

    @Override
    public MusicInfo getMusicInfo() {
        return null;
    }

    @Override
    public VideoInfo getVideoInfo() {
        return null;
    }

    @Override
    public AudioInfo getAudioInfo() {
        return null;
    }

    @Override
    public ExportInfo getExportInfo() {
        ExportInfo info = new ExportInfo();
        info.videoOutputWidth = mOutputWidth;
        info.videoOutputHeight = mOutputHeight;
        info.frameRate = (int) getFrameRate();
        info.sampleAudioRateInHz = 44100;
        return info;
    }
}
