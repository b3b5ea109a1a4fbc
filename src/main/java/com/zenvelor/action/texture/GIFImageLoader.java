package com.zenvelor.action.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.struct.TextureBundle;
import com.zenvelor.core.util.JsonUtil;
import com.zenvelor.core.util.OpenGlUtils;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

/**
 * A gif from the app's assets laid over the frame, looping at its own pace from the time the
 * action starts: its one input gives the file ("resource": {"path"}) and the sprite's place
 * (x, y, scale_width, scale_height, anchor_x, anchor_y, angle).
 */
public class GIFImageLoader {
    private final Context mContext;
    private String mPath;
    private GifDrawable mGifDrawable;
    private final MaskTexture mTexture = new MaskTexture(null);
    private int mTextureId = OpenGlUtils.NO_TEXTURE;
    private int mLastFrameIndex = -1;
    private long mStartTimestamp = -1;

    public GIFImageLoader(Context context) {
        mContext = context;
    }

    public void parseInput(JSONObject actionJson) throws Exception {
        JSONArray inputs;
        try {
            inputs = actionJson.getJSONArray("inputs");
        } catch (Exception e) {
            throw new CodeMessageException(132097, "输入源解析失败");
        }
        if (inputs.length() != 1) {
            throw new CodeMessageException(132098, "gif类型输入源只能有一个");
        }
        JSONObject input = inputs.getJSONObject(0);
        mPath = input.getJSONObject("resource").getString("path");
        mTexture.setAnchor(JsonUtil.getParameterFromJson(input, "anchor_x", 0.5f),
                JsonUtil.getParameterFromJson(input, "anchor_y", 0.5f));
        mTexture.setTransform(JsonUtil.getParameterFromJson(input, "x", 0f),
                JsonUtil.getParameterFromJson(input, "y", 0f),
                JsonUtil.getParameterFromJson(input, "angle", 0f),
                JsonUtil.getParameterFromJson(input, "scale_width", 1f),
                JsonUtil.getParameterFromJson(input, "scale_height", 1f));
    }

    public void onAdded() {
        mStartTimestamp = -1;
        if (mGifDrawable == null) {
            try {
                mGifDrawable = new GifDrawable(mContext.getAssets(), mPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws the frame the gif shows at timeStamp (ms), uploading it only when it changed.
     */
    public void drawGIF(ShaderProgram program, float viewWidth, float viewHeight, long timeStamp) {
        if (mGifDrawable == null || mGifDrawable.getNumberOfFrames() == 0) {
            return;
        }
        if (mStartTimestamp < 0) {
            mStartTimestamp = timeStamp;
        }
        int frames = mGifDrawable.getNumberOfFrames();
        int duration = Math.max(mGifDrawable.getDuration(), 1);
        long elapsed = (timeStamp - mStartTimestamp) % duration;
        int index = (int) (elapsed * frames / duration);
        if (index != mLastFrameIndex) {
            Bitmap frame = mGifDrawable.seekToFrameAndGet(index);
            if (frame == null) {
                return;
            }
            mTextureId = OpenGlUtils.loadTexture(frame, mTextureId, false);
            mTexture.innerTexBundle = new TextureBundle(mTextureId, frame.getWidth(), frame.getHeight(), 0);
            mLastFrameIndex = index;
        }
        mTexture.calTextureVertex(viewWidth, viewHeight);
        mTexture.drawTextureByVBO(program);
    }

    public void onRemoved() {
        if (mGifDrawable != null) {
            mGifDrawable.recycle();
            mGifDrawable = null;
        }
        if (mTextureId != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
            mTextureId = OpenGlUtils.NO_TEXTURE;
        }
        mLastFrameIndex = -1;
    }
}
