package com.zenvelor.action;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.dortefen.action.R;
import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.NativeBuffer;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.struct.TextureBundle;
import com.zenvelor.core.util.ShaderHelper;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import org.json.JSONObject;

/**
 * An action drawn with a GL program: the input texture is drawn as a full-screen quad through
 * the action's shaders. Subclasses build their program in initShaderProgram and may draw otherwise
 * in onRender; this class itself draws its input unchanged (the timeline's benchmark layer).
 */
public class OpenGLAction extends BaseAction {
    public static final String NAME = "OpenGLAction";

    protected static final float[] POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    protected static final float[] TEXTURE_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    protected int mProgram;
    protected int glHPosition;
    protected int glHTexCoord;
    protected int glHTexture;
    protected int glHPosMatrix;
    protected FloatBuffer bPos;
    protected FloatBuffer bCoord;
    protected final float[] modelViewProjectMatrix = new float[16];
    protected TextureBundle mTextureBundle;
    protected int[] mFbo;
    protected int[] mFboTexture;
    protected TextureBundle mFboTextureBundle;

    public OpenGLAction(JSONObject inputJson) throws Exception {
        super(inputJson);
        Matrix.setIdentityM(modelViewProjectMatrix, 0);
    }

    public OpenGLAction(JSONObject inputJson, boolean isUseCachePool) throws Exception {
        super(inputJson, isUseCachePool);
        Matrix.setIdentityM(modelViewProjectMatrix, 0);
    }

    /**
     * Builds mProgram from the action's shaders, once.
     */
    public void initShaderProgram() {
        if (mProgram <= 0) {
            mProgram = ShaderHelper.getProgramByShaderId(AndroidGlobalResource.getApplication(),
                    R.raw.zenvelor_vertex_shader, R.raw.zenvelor_fragment_shader);
        }
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onAdded(RenderContext renderContext) {
        super.onAdded(renderContext);
        initShaderProgram();
        glHPosition = GLES20.glGetAttribLocation(mProgram, "aPosition");
        glHTexCoord = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        glHTexture = GLES20.glGetUniformLocation(mProgram, "uTexture");
        glHPosMatrix = GLES20.glGetUniformLocation(mProgram, "uPosMatrix");
        bPos = toBuffer(POSITIONS);
        bCoord = toBuffer(TEXTURE_COORDS);
    }

    protected static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ((ByteBuffer) NativeBuffer.allocateNativeBuffer(values.length * 4)).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    @Override
    public void beforeRender(RenderContext renderContext) {
        mTextureBundle = renderContext.getTexture(inputType, inputId);
    }

    @Override
    public void beforeRender(RenderContext renderContext, String secondAttr) {
        mTextureBundle = renderContext.getDefaultTexture(secondAttr);
    }

    @Override
    public void onRender(RenderContext context) {
        if (mTextureBundle == null || mTextureBundle.width == 0 || mTextureBundle.height == 0) {
            return;
        }
        GLES20.glViewport(0, 0, mTextureBundle.width, mTextureBundle.height);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);
        updateMatrix();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureBundle.textureId);
        GLES20.glUniform1i(glHTexture, 0);
        GLES20.glUniformMatrix4fv(glHPosMatrix, 1, false, modelViewProjectMatrix, 0);
        GLES20.glEnableVertexAttribArray(glHPosition);
        GLES20.glEnableVertexAttribArray(glHTexCoord);
        GLES20.glVertexAttribPointer(glHPosition, 2, GLES20.GL_FLOAT, false, 0, bPos);
        GLES20.glVertexAttribPointer(glHTexCoord, 2, GLES20.GL_FLOAT, false, 0, bCoord);
        beforeDrawArrays(context);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        afterDrawArrays(context);
        GLES20.glDisableVertexAttribArray(glHPosition);
        GLES20.glDisableVertexAttribArray(glHTexCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Sets the uniforms a subclass adds, after the quad is bound and before it is drawn.
     */
    protected void beforeDrawArrays(RenderContext context) {
    }

    protected void afterDrawArrays(RenderContext context) {
    }

    /**
     * The quad's position matrix; the plain quad fills the output.
     */
    protected void updateMatrix() {
        Matrix.setIdentityM(modelViewProjectMatrix, 0);
    }

    /**
     * A framebuffer of the action's own, of the given size.
     */
    protected void createSelfFBO(int width, int height) {
        mFbo = new int[1];
        mFboTexture = new int[1];
        GLES20.glGenTextures(1, mFboTexture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFboTexture[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGenFramebuffers(1, mFbo, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFbo[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, mFboTexture[0], 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void clearSelfFBO() {
        if (mFbo != null) {
            GLES20.glDeleteFramebuffers(1, mFbo, 0);
            GLES20.glDeleteTextures(1, mFboTexture, 0);
            mFbo = null;
            mFboTexture = null;
            mFboTextureBundle = null;
        }
    }

    @Override
    public void onRemoved(RenderContext renderContext) {
        super.onRemoved(renderContext);
        onReleased();
    }

    /**
     * Frees the program and the action's own framebuffer.
     */
    @Override
    public void onReleased() {
        clearSelfFBO();
        if (mProgram > 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
    }

    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {
        @Override
        @SuppressWarnings("unchecked")
        public <ENTITY> ENTITY generateEntity(Object... params) throws Exception {
            return (ENTITY) new OpenGLAction((JSONObject) params[0]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object... params) throws Exception {
            return null;
        }
    }
}
