package com.zenvelor.timeline;

import android.opengl.GLES20;

import com.zenvelor.action.BaseAction;
import com.zenvelor.core.struct.TextureBundle;

import java.util.HashMap;

/**
 * A layer of the timeline: the framebuffer its actions draw into, and the actions bound to it
 * by id.
 */
public class FrameBufferActionBundle {
    private final HashMap<String, BaseAction> mActions = new HashMap<>();
    private int[] mFbo;
    private int[] mTexture;
    private TextureBundle mTextureBundle;

    public FrameBufferActionBundle(BaseAction action) {
        if (action != null) {
            mActions.put(action.getActionId(), action);
        }
    }

    public void bindAction(String actionId, BaseAction action) {
        mActions.put(actionId, action);
    }

    public BaseAction getAction(String actionId) {
        return mActions.get(actionId);
    }

    /**
     * Binds the layer's framebuffer, made (again) at the given size when needed.
     */
    public void bindFbo(int width, int height) {
        if (mTextureBundle != null && (mTextureBundle.width != width || mTextureBundle.height != height)) {
            release();
        }
        if (mFbo == null) {
            mFbo = new int[1];
            mTexture = new int[1];
            GLES20.glGenTextures(1, mTexture, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture[0]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glGenFramebuffers(1, mFbo, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFbo[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, mTexture[0], 0);
            mTextureBundle = new TextureBundle(mTexture[0], width, height, 0);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFbo[0]);
    }

    public void unbindFbo() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public int getFboId() {
        return mFbo == null ? 0 : mFbo[0];
    }

    public TextureBundle getTextureBundle() {
        return mTextureBundle;
    }

    public void release() {
        if (mFbo != null) {
            GLES20.glDeleteFramebuffers(1, mFbo, 0);
            GLES20.glDeleteTextures(1, mTexture, 0);
            mFbo = null;
            mTexture = null;
            mTextureBundle = null;
        }
    }

    /**
     * Frees the layer's framebuffer; it is made again when next bound.
     */
    public void clear() {
        release();
    }
}
