package com.zenvelor.core.preview.gl;

import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;

/**
 * A GL context made current on the calling thread, drawing to the given surface (a Surface or
 * SurfaceTexture) or, with none, to a small pbuffer. A context of its own is made through EGL14;
 * one that shares textures with sharedContext (an EGL10 context) through EGL10. Its EGL10
 * handles are what the renderers are given. Create and use it on one thread.
 */
public class EGL10SurfaceEnv {
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final int[] CONFIG_ATTRIBS = {
            EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
            EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};

    // EGL14, for a context of its own
    private EGLDisplay mDisplay14;
    private android.opengl.EGLContext mContext14;
    private EGLSurface mSurface14;
    // EGL10, for a shared context
    private EGL10 mEgl;
    private javax.microedition.khronos.egl.EGLDisplay mDisplay;
    private EGLConfig mConfig;
    private EGLContext mContext;
    private javax.microedition.khronos.egl.EGLSurface mSurface;

    public EGL10SurfaceEnv(Object surface, EGLContext sharedContext, int glVersion) {
        int[] contextAttribs = {EGL_CONTEXT_CLIENT_VERSION, glVersion, EGL10.EGL_NONE};
        if (sharedContext == null) {
            mDisplay14 = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            EGL14.eglInitialize(mDisplay14, version, 0, version, 1);
            android.opengl.EGLConfig[] configs = new android.opengl.EGLConfig[1];
            int[] count = new int[1];
            EGL14.eglChooseConfig(mDisplay14, CONFIG_ATTRIBS, 0, configs, 0, 1, count, 0);
            mContext14 = EGL14.eglCreateContext(mDisplay14, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
            mSurface14 = surface != null
                    ? EGL14.eglCreateWindowSurface(mDisplay14, configs[0], surface, new int[]{EGL14.EGL_NONE}, 0)
                    : EGL14.eglCreatePbufferSurface(mDisplay14, configs[0],
                    new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
            EGL14.eglMakeCurrent(mDisplay14, mSurface14, mSurface14, mContext14);
            return;
        }
        mEgl = (EGL10) EGLContext.getEGL();
        mDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        mEgl.eglInitialize(mDisplay, new int[2]);
        EGLConfig[] configs = new EGLConfig[1];
        mEgl.eglChooseConfig(mDisplay, CONFIG_ATTRIBS, configs, 1, new int[1]);
        mConfig = configs[0];
        mContext = mEgl.eglCreateContext(mDisplay, mConfig, sharedContext, contextAttribs);
        mSurface = surface != null
                ? mEgl.eglCreateWindowSurface(mDisplay, mConfig, surface, new int[]{EGL10.EGL_NONE})
                : mEgl.eglCreatePbufferSurface(mDisplay, mConfig, new int[]{EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE});
        mEgl.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext);
    }

    /**
     * The context as EGL10 sees it (for an EGL14 context, the one current on this thread).
     */
    public EGLContext getEGLContext() {
        if (mContext == null) {
            mContext = ((EGL10) EGLContext.getEGL()).eglGetCurrentContext();
        }
        return mContext;
    }

    public EGLConfig getEglConfig() {
        if (mConfig == null) {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLConfig[] configs = new EGLConfig[1];
            egl.eglChooseConfig(egl.eglGetCurrentDisplay(), CONFIG_ATTRIBS, configs, 1, new int[1]);
            mConfig = configs[0];
        }
        return mConfig;
    }

    public boolean swap() {
        return mEgl != null ? mEgl.eglSwapBuffers(mDisplay, mSurface) : EGL14.eglSwapBuffers(mDisplay14, mSurface14);
    }

    public void release() {
        if (mEgl == null) {
            EGL14.eglMakeCurrent(mDisplay14, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(mDisplay14, mSurface14);
            EGL14.eglDestroyContext(mDisplay14, mContext14);
            EGL14.eglTerminate(mDisplay14);
            return;
        }
        mEgl.eglMakeCurrent(mDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        mEgl.eglDestroySurface(mDisplay, mSurface);
        mEgl.eglDestroyContext(mDisplay, mContext);
        mEgl.eglTerminate(mDisplay);
    }
}
