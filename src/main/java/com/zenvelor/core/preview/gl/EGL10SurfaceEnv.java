package com.zenvelor.core.preview.gl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * An EGL10 context made current on the calling thread, drawing to the given surface (a Surface
 * or SurfaceTexture) or, with none, to a small pbuffer. It shares textures with sharedContext
 * when one is given. Create and use it on one thread.
 */
public class EGL10SurfaceEnv {
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final EGL10 mEgl;
    private final EGLDisplay mDisplay;
    private EGLConfig mConfig;
    private EGLContext mContext;
    private EGLSurface mSurface;

    public EGL10SurfaceEnv(Object surface, EGLContext sharedContext, int glVersion) {
        mEgl = (EGL10) EGLContext.getEGL();
        mDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        mEgl.eglInitialize(mDisplay, new int[2]);
        int[] configAttribs = {
                EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        mEgl.eglChooseConfig(mDisplay, configAttribs, configs, 1, count);
        mConfig = configs[0];
        int[] contextAttribs = {EGL_CONTEXT_CLIENT_VERSION, glVersion, EGL10.EGL_NONE};
        mContext = mEgl.eglCreateContext(mDisplay, mConfig,
                sharedContext != null ? sharedContext : EGL10.EGL_NO_CONTEXT, contextAttribs);
        if (surface != null) {
            mSurface = mEgl.eglCreateWindowSurface(mDisplay, mConfig, surface, new int[]{EGL10.EGL_NONE});
        } else {
            mSurface = mEgl.eglCreatePbufferSurface(mDisplay, mConfig,
                    new int[]{EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE});
        }
        mEgl.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext);
    }

    public EGLContext getEGLContext() {
        return mContext;
    }

    public EGLConfig getEglConfig() {
        return mConfig;
    }

    public boolean swap() {
        return mEgl.eglSwapBuffers(mDisplay, mSurface);
    }

    public void release() {
        mEgl.eglMakeCurrent(mDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        if (mSurface != null) {
            mEgl.eglDestroySurface(mDisplay, mSurface);
            mSurface = null;
        }
        if (mContext != null) {
            mEgl.eglDestroyContext(mDisplay, mContext);
            mContext = null;
        }
        mEgl.eglTerminate(mDisplay);
    }
}
