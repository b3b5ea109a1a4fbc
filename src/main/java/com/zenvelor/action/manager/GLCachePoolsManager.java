package com.zenvelor.action.manager;

import android.opengl.GLES20;

import java.util.HashMap;

/**
 * Framebuffers that actions render into, pooled by name (an action's name plus a suffix), so
 * actions of one name share their buffers. Runs on the GL thread.
 */
public class GLCachePoolsManager {
    private static volatile GLCachePoolsManager sInstance;
    private final HashMap<String, CachePool> mPools = new HashMap<>();

    public static GLCachePoolsManager getInstance() {
        if (sInstance == null) {
            synchronized (GLCachePoolsManager.class) {
                if (sInstance == null) {
                    sInstance = new GLCachePoolsManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized CachePool getCertainChachePool(String name) {
        return mPools.get(name);
    }

    /**
     * Makes sure the pool under name holds at least cacheNum framebuffers of the given size; a
     * pool of another size is laid anew.
     */
    public synchronized void updateCertainCachePool(String name, int cacheNum, int width, int height) {
        CachePool pool = mPools.get(name);
        if (pool != null && (pool.mWidth != width || pool.mHeight != height)) {
            pool.release();
            pool = null;
        }
        if (pool == null) {
            pool = new CachePool(width, height);
            mPools.put(name, pool);
        }
        pool.ensure(cacheNum);
    }

    public synchronized void release(String name) {
        CachePool pool = mPools.remove(name);
        if (pool != null) {
            pool.release();
        }
    }

    /**
     * Framebuffers of one size, each with the texture it draws into.
     */
    public static class CachePool {
        private final int mWidth;
        private final int mHeight;
        private int[] mFboIds = new int[0];
        private int[] mTextureIds = new int[0];

        CachePool(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        void ensure(int count) {
            int old = mFboIds.length;
            if (count <= old) {
                return;
            }
            int[] fbos = java.util.Arrays.copyOf(mFboIds, count);
            int[] textures = java.util.Arrays.copyOf(mTextureIds, count);
            for (int i = old; i < count; i++) {
                int[] id = new int[1];
                GLES20.glGenTextures(1, id, 0);
                textures[i] = id[0];
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mWidth, mHeight, 0,
                        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glGenFramebuffers(1, id, 0);
                fbos[i] = id[0];
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbos[i]);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                        GLES20.GL_TEXTURE_2D, textures[i], 0);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
            mFboIds = fbos;
            mTextureIds = textures;
        }

        public int getFboId(int index) {
            return mFboIds[index];
        }

        public int getTextureId(int index) {
            return mTextureIds[index];
        }

        void release() {
            if (mFboIds.length > 0) {
                GLES20.glDeleteFramebuffers(mFboIds.length, mFboIds, 0);
                GLES20.glDeleteTextures(mTextureIds.length, mTextureIds, 0);
            }
            mFboIds = new int[0];
            mTextureIds = new int[0];
        }
    }
}
