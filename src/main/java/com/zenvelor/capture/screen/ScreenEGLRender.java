/*
 * Takes frames that arrive on an external OES texture, draws them into a framebuffer texture and,
 * when a timeline effect is loaded, passes that texture through the timeline before handing the
 * result to a listener. onSurfaceCreated must run first: it creates the OES texture, wraps it in
 * the SurfaceTexture that getSurface hands out, and starts the CameraOpenglProcessor. Each
 * onDrawFrame latches the newest frame, draws it, optionally renders the timeline, stamps the
 * frame time and reports the FBO and texture. parse swaps the timeline, and release tears down the
 * GL objects.
 */
package com.zenvelor.capture.screen;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.zenvelor.capture.CameraOpenglProcessor;
import com.zenvelor.capture.IRendererListener;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.ITimeline;
import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.struct.RenderResult;
import com.zenvelor.core.struct.TextureBundle;
import com.zenvelor.core.util.LogUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONObject;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class ScreenEGLRender implements GLSurfaceView.Renderer {

    private static final String TAG = "ScreenEGLRender";
    /**
     * Describes the OES input texture; textureId -1 means no texture exists, which release checks
     * before deleting.
     */
    private TextureBundle mTextureBundle;

    /**
     * Created in onSurfaceCreated and nulled in release, so onDrawFrame depends on surface
     * creation having happened.
     */
    private CameraOpenglProcessor mOESProcessor;
    private SurfaceTexture mSurfaceTexture;
    private int mWidth;
    private int mHeight;
    private IRendererListener mListener;

    /**
     * Null when no effect is loaded; only parse replaces or clears it, and onDrawFrame reads it
     * every frame.
     */
    private ITimeline mTimeline;

    //防止parse方法被重复调用
    private boolean mDoingParse = false;

    /**
     * Only stores the output size; GL objects wait for onSurfaceCreated, where a GL context
     * exists.
     */
    public ScreenEGLRender(int width, int height) {
        mTextureBundle = new TextureBundle(-1, 0, 0, 0);
        mWidth = width;
        mHeight = height;
    }

    /**
     * Returns null when there is no timeline, when its state is not one of the listed codes, or
     * when resource loading throws, and onDrawFrame then keeps the processor's own output.
     */
    private RenderResult doTimelineRender(TextureBundle inputTb) {
        if (mTimeline == null) {
            return null;
        }
        RenderResult result = null;
        int state = mTimeline.getState();
        boolean needRender = state == 17 || state == 21
                || state == 20 || state == 24;
        if (needRender) {
            // One wall-clock reading is used for both the circular start time and the timestamp
            // refresh, so both see the same instant.
            long systemTimestamp = System.currentTimeMillis();
            mTimeline.setCircularStartRealTime(systemTimestamp);
            mTimeline.setInputTextureBundle("default", "", inputTb);

            mTimeline.refreshCircularTimestamp(systemTimestamp);
            // Resources load lazily here on the GL thread; a failure skips the effect for this
            // frame only, since the check repeats on every frame.
            if (mTimeline.needLoadResource()) {
                try {
                    mTimeline.loadResource();
                } catch (Exception e) {
                    LogUtils.e(TAG, "timeline loadResource exception:" + e.getMessage());
                    return null;
                }
            }

            // beforeRender, render and afterRender are called in this order around each frame.
            mTimeline.beforeRender();
            result = mTimeline.render();
            mTimeline.afterRender();
        }
        return result;
    }

    /**
     * Bind and unbind bracket the draw so the OES frame lands in the processor's framebuffer.
     */
    private void drawImage() {
        mOESProcessor.bindFbo();
        mOESProcessor.doRender();
        mOESProcessor.unbindFbo();
    }

    /**
     * Creates one texture on unit 0 bound as GL_TEXTURE_EXTERNAL_OES, the target SurfaceTexture
     * needs, with clamp-to-edge wrapping and nearest filtering; it stays bound on return.
     */
    private int initTextures() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        return textures[0];
    }

    /**
     * Null until onSurfaceCreated has run, and again after release.
     */
    public SurfaceTexture getSurface() {
        return mSurfaceTexture;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Must come first so the OES texture holds the newest frame before it is drawn; it needs
        // the GL context this callback runs on.
        mSurfaceTexture.updateTexImage();
        drawImage();
        TextureBundle finalTb = mOESProcessor.getFboTextureBundle();
        int fbo = mOESProcessor.getFbo();
        RenderResult renderResult;
        // The timeline's texture and FBO replace the processor's only when it actually rendered.
        if (mTimeline != null && (renderResult = doTimelineRender(finalTb)) != null) {
            finalTb = renderResult.renderContext.getDefaultTexture();
            fbo = renderResult.fbo;
        }
        // The SurfaceTexture frame timestamp, in nanoseconds, goes onto whichever bundle is
        // reported.
        finalTb.nanoTime = mSurfaceTexture.getTimestamp();

        if (mListener != null) {
            mListener.onRendering(fbo, finalTb);
        }
    }

    /**
     * Size changes are ignored; output keeps the constructor's width and height.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mTextureBundle.width = mWidth;
        mTextureBundle.height = mHeight;
        mTextureBundle.textureId = initTextures();
        mSurfaceTexture = new SurfaceTexture(mTextureBundle.textureId);
        // Matches the producer buffer size to the size the processor and timeline are given.
        mSurfaceTexture.setDefaultBufferSize(mWidth, mHeight);

        mOESProcessor = new CameraOpenglProcessor();
        mOESProcessor.setScissorMode(1);
        mOESProcessor.setTextureAndOutSize(mTextureBundle, mWidth, mHeight);
        mOESProcessor.start();
    }

    /**
     * Replaces the effect timeline from JSON and a resource directory and returns whether it
     * worked; a null json just clears the effect. Only the reentry check throws; every later
     * failure is logged, releases any half-built timeline and returns false.
     */
    public boolean parse(JSONObject json, String resDir) throws Exception {
        boolean isSuccess = true;
        // The flag is cleared in finally, so a failed parse does not block the next call.
        if (mDoingParse) {
            LogUtils.d(TAG, "parse is doing");
            throw new CodeMessageException(525057, "正在加载特效，请勿重复调用。");
        }
        mDoingParse = true;
        // The old timeline is dropped before a new one is built, so a failed parse leaves no
        // effect rather than the previous one.
        try {

            //释放原来timeline首先把原来的timeline内存释放掉
            if (mTimeline != null) {
                // A release failure is only logged so a broken old timeline cannot block loading
                // the new one.
                try {
                    mTimeline.release();
                } catch (Exception e) {
                    LogUtils.e(TAG, "Error:loadjson " + e.getMessage());
                }
                mTimeline = null;
            }
            //如果json不为空更新timeline

            if (json != null) {
                // The timeline class comes from a registry by name; without a registered generator
                // this fails with a coded exception.
                EntityGeneratorProtocol.EntityGenerator generator = EntityGeneratorProtocol.getGenerator("Timeline");
                if (generator == null) {
                    throw new CodeMessageException(525058, "无法加载Timeline，请确认Timeline的Generator已注册。");
                }
                mTimeline = generator.generateEntity(new Object[0]);
                if (mTimeline == null) {
                    throw new CodeMessageException(525058, "无法生成Timeline，请检查Timeline的Generator。");
                }
                // Output size is set before parsing, and the type is checked after it; only a
                // circular timeline passes, matching the circular timestamps onDrawFrame feeds it.
                mTimeline.setOutputSize(mWidth, mHeight);
                mTimeline.parseJson(json, resDir);
                String type = mTimeline.getType();
                if (!"circular".equals(type)) {
                    throw new CodeMessageException(525060, "Timeline类型不合法，请使用循环类型的Timeline。");
                }
                mTimeline.prepare();
                mTimeline.renderStart();
            }
            // Also called for a null json, so the listener learns when the effect is cleared.
            if (mListener != null) {
                mListener.onJsonLoaded(json);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "parse run timeline exception:" + e.getMessage());
            isSuccess = false;
            if (mTimeline != null) {
                try {
                    mTimeline.release();
                } catch (Exception re) {
                    LogUtils.e(TAG, "Error:release timeline " + re.getMessage());
                }
                mTimeline = null;
            }
        } finally {
            mDoingParse = false;
        }
        return isSuccess;
    }

    /**
     * Deletes a GL texture, so it belongs on the GL thread; the frame listener is detached before
     * the SurfaceTexture is released.
     */
    public void release() {

        if (mOESProcessor != null) {
            mOESProcessor.onRemoved(null);
            mOESProcessor = null;
        }
        if (mTextureBundle.textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{mTextureBundle.textureId}, 0);
            mTextureBundle.textureId = -1;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.setOnFrameAvailableListener(null);
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }

        if (mListener != null) {
            mListener = null;
        }
        if (mTimeline != null) {
            mTimeline.release();
        }

    }

    /**
     * Receives onRendering each frame and onJsonLoaded from parse.
     */
    public void setCaptureListener(IRendererListener listener) {
        mListener = listener;
    }

}
