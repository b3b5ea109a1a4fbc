/*
 * A GLSurfaceView whose context factory builds each OpenGL ES 2 context as a sibling of the
 * context held by the EGLShareContext singleton, so the two share textures. createContext fetches
 * that singleton, claims it with occupyResource and creates the context. destroyContext drops the
 * claim, releases the singleton, clears the field and then destroys the EGL context. Errors around
 * context creation are only logged.
 */
package com.zenvelor.core.preview;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.preview.gl.EGLShareContext;
import com.zenvelor.core.util.LogUtils;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class CustomGLSurfaceView extends GLSurfaceView {
    private static final String TAG = "CustomGLSurfaceView";
    public CustomGLSurfaceView(Context context) {
        this(context, null);
    }


    /**
     * Asks the "grabber_codec" generator for a Boolean. Any exception on the way is printed and
     * reported as false. That includes a non-Boolean result (cast failure) and a null result
     * (unboxing failure).
     */
    private static boolean checkCodecType() {
        EntityGeneratorProtocol.EntityGenerator entityGenerator = EntityGeneratorProtocol.getGenerator("grabber_codec");

        try {
            return (Boolean) entityGenerator.generateEntity(null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public CustomGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // GLSurfaceView requires this factory to be set before setRenderer. A single
        // ContextFactory instance serves this view for every context it creates.
        setEGLContextFactory(new ContextFactory());
    }

    private static void checkEglError(String prompt, EGL10 egl10) {
        int error;
        // eglGetError clears the error it returns. The loop therefore logs whatever is pending and
        // stops at EGL_SUCCESS.
        while ((error = egl10.eglGetError()) != EGL10.EGL_SUCCESS) {
            LogUtils.e(TAG, String.format("%s: EGL error: 0x%x", prompt, error));
        }
    }

    public class ContextFactory implements GLSurfaceView.EGLContextFactory
    {
        /**
         * This is set by the first createContext and cleared by destroyContext, so it records
         * whether this factory currently holds the shared resource.
         */
        private EGLShareContext eglShareContext;
        private int EGL_CONTEXT_CLIENT_VERSION = 0x3098;


        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig)
        {
            LogUtils.w(TAG, "creating OpenGL ES 2.0 mEGLContext");
            checkEglError("Before eglCreateContext", egl);
            // Requests client version 2, which makes this an OpenGL ES 2 context. The list must
            // end with EGL_NONE.
            int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            EGLContext context = null;
            // The share context is fetched only when no singleton is held. If createContext runs
            // twice without a destroyContext in between, the second context is created with
            // EGL_NO_CONTEXT and is not shared, yet occupyResource is still called.
            if(eglShareContext == null){
                eglShareContext = EGLShareContext.getInstance();
                context = eglShareContext.getEGLContext();
            }
            EGLContext workContext = EGL10.EGL_NO_CONTEXT;
            if(context != null){
                workContext = context;
            }

            if (eglShareContext != null){
                eglShareContext.occupyResource();
            }
            EGLContext ret = egl.eglCreateContext(display, eglConfig, workContext, attrib_list);
            checkEglError("After eglCreateContext", egl);
            return ret;
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display,
                                   EGLContext context)
        {

            // Teardown runs in the reverse order of createContext. The claim is dropped, the
            // singleton is released, and the field is nulled so the next createContext fetches the
            // share context again.
            if (eglShareContext != null){
                eglShareContext.deoccupyResource();
                eglShareContext.release();
                eglShareContext = null;
            }
            egl.eglDestroyContext(display, context);
        }
    }
}
