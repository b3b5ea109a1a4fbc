/*
 * Collects screen size, density and system bar heights into static fields once init is called, and
 * lazily measures the GPU's largest texture size through a short-lived offscreen EGL context.
 * Every bar helper reads appContext, so init must run before any of them, and ToastUtil relies on
 * that same context. hasNavigationBar starts from a framework boolean resource and then lets the
 * emulator system property override it, read by reflection.
 */
package app.media;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;

public class DeviceUtil {
    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;
    public static int navigationBarHeight;
    public static Context appContext;
    public static float density;
    /**
     * Zero means not measured yet; queryMaxTextureSize fills it on first call and returns the
     * cached value afterwards.
     */
    public static int maxTextureSize;

    /**
     * glGetIntegerv needs a current GL context, so this builds a throwaway GLES 2 context on a
     * 64x64 pbuffer, reads the limit, then tears everything down. If the query leaves the value at
     * 0, 4096 is used instead, so callers always get a positive size.
     */
    public static int queryMaxTextureSize() {
        if (maxTextureSize == 0) {
            int[] maxSize = new int[1];
            EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            EGL14.eglInitialize(display, version, 0, version, 1);
            EGLConfig[] config = new EGLConfig[1];
            int[] attributes = new int[]{
                    EGL14.EGL_COLOR_BUFFER_TYPE, EGL14.EGL_RGB_BUFFER,
                    EGL14.EGL_LEVEL, 0,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                    EGL14.EGL_NONE
            };
            // Asks for at most one matching config; only config[0] is used below.
            EGL14.eglChooseConfig(display, attributes, 0, config, 0, 1, new int[1], 0);
            EGLConfig c = config[0];
            int[] surfaceAttribs = new int[]{
                    EGL14.EGL_WIDTH, 64,
                    EGL14.EGL_HEIGHT, 64,
                    EGL14.EGL_NONE
            };
            EGLSurface surface = EGL14.eglCreatePbufferSurface(display, c, surfaceAttribs, 0);
            int[] contextAttributes = new int[]{
                    EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                    EGL14.EGL_NONE
            };
            EGLContext eglContext = EGL14.eglCreateContext(display, c, EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
            EGL14.eglMakeCurrent(display, surface, surface, eglContext);
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
            // The context is unbound first so the surface and context can be destroyed before the
            // display is terminated.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, eglContext);
            EGL14.eglTerminate(display);
            maxTextureSize = maxSize[0];
            if (maxTextureSize == 0) {
                maxTextureSize = 4096;
            }
        }
        return maxTextureSize;
    }

    /**
     * Returns 0 when hasNavigationBar says there is no bar; otherwise reads the system dimension
     * in pixels.
     */
    public static int getNavigationBarHeight() {
        if (hasNavigationBar()) {
            Resources resources = appContext.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static int getStatusBarHeight() {
        Resources resources = appContext.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static boolean hasNavigationBar() {
        Resources resources = appContext.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = false;
        // getIdentifier returns 0 when the resource is absent, so the result then stays false.
        if (id > 0) {
            hasNavigationBar = resources.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // A value of "1" means hardware keys and forces no bar, "0" forces a bar, and any
            // other value keeps the resource result. If reflection fails, the trace is printed and
            // the resource result is returned.
            String navigationBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navigationBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navigationBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNavigationBar;
    }


    public static void init(Context context) {
        // The application context is kept instead of the passed one, so the static field does not
        // hold an activity. It is assigned before the bar helpers below, which read it.
        appContext = context.getApplicationContext();
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        statusBarHeight = getStatusBarHeight();
        navigationBarHeight = getNavigationBarHeight();
        density = dm.density;
    }

}
