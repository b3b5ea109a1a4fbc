package com.zenvelor.capture;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.zenvelor.core.NativeBuffer;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.struct.TextureBundle;
import com.zenvelor.core.util.OpenGlUtils;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * Turns the camera's (or the screen's) external OES texture into a 2D texture of the output
 * size in a framebuffer of its own, mirrored for a front camera. Scissor mode 1 crops the source
 * to the output's aspect instead of stretching it. Runs on the GL thread.
 */
public class CameraOpenglProcessor {
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec2 aTextureCoord;\n"
                    + "uniform mat4 uPosMatrix;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = uPosMatrix * aPosition;\n"
                    + "    vTextureCoord = aTextureCoord;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform samplerExternalOES uTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(uTexture, vTextureCoord);\n"
                    + "}\n";
    private static final float[] POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    private int mScissorMode;
    private boolean mEnableMirror;
    private TextureBundle mTextureBundle;
    private int mOutWidth;
    private int mOutHeight;
    private int mProgram;
    private int glHPosition;
    private int glHTexCoord;
    private int glHTexture;
    private int glHPosMatrix;
    private final float[] mMatrix = new float[16];
    private FloatBuffer mPositions;
    private FloatBuffer mCoords;
    private int[] mFbo;
    private int[] mFboTexture;
    private TextureBundle mFboTextureBundle;

    public void setScissorMode(int mode) {
        mScissorMode = mode;
    }

    public void setEnableMirror(boolean enable) {
        mEnableMirror = enable;
    }

    /**
     * The OES texture to read and the size of the 2D texture to give.
     */
    public void setTextureAndOutSize(TextureBundle textureBundle, int outWidth, int outHeight) {
        mTextureBundle = textureBundle;
        if (outWidth != mOutWidth || outHeight != mOutHeight) {
            deleteFbo();
        }
        mOutWidth = outWidth;
        mOutHeight = outHeight;
    }

    public TextureBundle getTextureBundle() {
        return mTextureBundle;
    }

    /**
     * Builds the program; call on the GL thread.
     */
    public void start() {
        if (mProgram <= 0) {
            mProgram = OpenGlUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            glHPosition = GLES20.glGetAttribLocation(mProgram, "aPosition");
            glHTexCoord = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
            glHTexture = GLES20.glGetUniformLocation(mProgram, "uTexture");
            glHPosMatrix = GLES20.glGetUniformLocation(mProgram, "uPosMatrix");
            mPositions = buffer(POSITIONS);
        }
    }

    private static FloatBuffer buffer(float[] values) {
        FloatBuffer buffer = ((ByteBuffer) NativeBuffer.allocateNativeBuffer(values.length * 4)).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public void bindFbo() {
        if (mFbo == null && mOutWidth > 0 && mOutHeight > 0) {
            mFbo = new int[1];
            mFboTexture = new int[1];
            GLES20.glGenTextures(1, mFboTexture, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFboTexture[0]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mOutWidth, mOutHeight, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glGenFramebuffers(1, mFbo, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFbo[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, mFboTexture[0], 0);
            mFboTextureBundle = new TextureBundle(mFboTexture[0], mOutWidth, mOutHeight, 0);
        }
        if (mFbo != null) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFbo[0]);
        }
    }

    public void unbindFbo() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Draws the OES texture into the bound framebuffer.
     */
    public void doRender() {
        if (mTextureBundle == null || mProgram <= 0) {
            return;
        }
        mCoords = buffer(textureCoords());
        Matrix.setIdentityM(mMatrix, 0);
        if (mEnableMirror) {
            Matrix.scaleM(mMatrix, 0, -1f, 1f, 1f);
        }
        GLES20.glViewport(0, 0, mOutWidth, mOutHeight);
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureBundle.textureId);
        GLES20.glUniform1i(glHTexture, 0);
        GLES20.glUniformMatrix4fv(glHPosMatrix, 1, false, mMatrix, 0);
        GLES20.glEnableVertexAttribArray(glHPosition);
        GLES20.glEnableVertexAttribArray(glHTexCoord);
        GLES20.glVertexAttribPointer(glHPosition, 2, GLES20.GL_FLOAT, false, 0, mPositions);
        GLES20.glVertexAttribPointer(glHTexCoord, 2, GLES20.GL_FLOAT, false, 0, mCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(glHPosition);
        GLES20.glDisableVertexAttribArray(glHTexCoord);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    /**
     * The part of the source shown: all of it, or in scissor mode the centre of the output's
     * aspect.
     */
    private float[] textureCoords() {
        float left = 0f, bottom = 0f, right = 1f, top = 1f;
        if (mScissorMode == 1 && mTextureBundle.width > 0 && mTextureBundle.height > 0 && mOutHeight > 0) {
            float source = (float) mTextureBundle.width / mTextureBundle.height;
            float out = (float) mOutWidth / mOutHeight;
            if (source > out) {
                float keep = out / source;
                left = (1f - keep) / 2f;
                right = left + keep;
            } else if (source < out) {
                float keep = source / out;
                bottom = (1f - keep) / 2f;
                top = bottom + keep;
            }
        }
        return new float[]{left, bottom, right, bottom, left, top, right, top};
    }

    public int getFbo() {
        return mFbo == null ? 0 : mFbo[0];
    }

    public TextureBundle getFboTextureBundle() {
        return mFboTextureBundle;
    }

    private void deleteFbo() {
        if (mFbo != null) {
            GLES20.glDeleteFramebuffers(1, mFbo, 0);
            GLES20.glDeleteTextures(1, mFboTexture, 0);
            mFbo = null;
            mFboTexture = null;
            mFboTextureBundle = null;
        }
    }

    public void onRemoved(RenderContext renderContext) {
        deleteFbo();
        if (mProgram > 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
    }
}
