package com.zenvelor.action.effect.sub;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.NativeBuffer;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.struct.TextureBundle;
import com.zenvelor.core.util.OpenGlUtils;
import com.zenvelor.core.util.ShaderHelper;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One pass of a multi-pass effect: a program drawing its input texture as a full-screen quad
 * into the bound framebuffer. Uniform values set between passes are applied at the next render.
 */
public class SubEffect {
    private static final float[] POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEXTURE_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final int mVertexShaderId;
    private final int mFragmentShaderId;
    private final String mVertexShader;
    private final String mFragmentShader;
    protected int mProgram;
    protected int glHPosition;
    protected int glHTexCoord;
    protected int glHTexture;
    protected int glHPosMatrix;
    protected FloatBuffer bPos;
    protected FloatBuffer bCoord;
    protected final float[] mMatrix = new float[16];
    private final Map<Integer, float[]> mPendingUniforms = new LinkedHashMap<>();

    public SubEffect(int vertexShaderId, int fragmentShaderId) {
        mVertexShaderId = vertexShaderId;
        mFragmentShaderId = fragmentShaderId;
        mVertexShader = null;
        mFragmentShader = null;
    }

    protected SubEffect(String vertexShader, String fragmentShader) {
        mVertexShaderId = 0;
        mFragmentShaderId = 0;
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
    }

    public void onAdded() {
        if (mProgram <= 0) {
            mProgram = mVertexShader != null ? OpenGlUtils.loadProgram(mVertexShader, mFragmentShader)
                    : ShaderHelper.getProgramByShaderId(AndroidGlobalResource.getApplication(), mVertexShaderId, mFragmentShaderId);
        }
        glHPosition = GLES20.glGetAttribLocation(mProgram, "aPosition");
        glHTexCoord = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        glHTexture = GLES20.glGetUniformLocation(mProgram, "uTexture");
        glHPosMatrix = GLES20.glGetUniformLocation(mProgram, "uPosMatrix");
        bPos = buffer(POSITIONS);
        bCoord = buffer(TEXTURE_COORDS);
        Matrix.setIdentityM(mMatrix, 0);
    }

    private static FloatBuffer buffer(float[] values) {
        FloatBuffer buffer = ((ByteBuffer) NativeBuffer.allocateNativeBuffer(values.length * 4)).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public int getProgram() {
        return mProgram;
    }

    public void setFloat(int location, float value) {
        mPendingUniforms.put(location, new float[]{value});
    }

    public void setFloatVec2(int location, float[] value) {
        mPendingUniforms.put(location, value.clone());
    }

    protected void applyUniforms() {
        for (Map.Entry<Integer, float[]> entry : mPendingUniforms.entrySet()) {
            float[] value = entry.getValue();
            if (value.length == 1) {
                GLES20.glUniform1f(entry.getKey(), value[0]);
            } else {
                GLES20.glUniform2fv(entry.getKey(), 1, value, 0);
            }
        }
    }

    /**
     * Draws the input through the program at the input's size.
     */
    public void render(RenderContext renderContext, TextureBundle input) {
        drawTextures(input);
    }

    /**
     * Binds the textures to units 0, 1, ... (the first to uTexture) and draws the quad.
     */
    protected void drawTextures(TextureBundle... inputs) {
        if (inputs[0] == null) {
            return;
        }
        GLES20.glViewport(0, 0, inputs[0].width, inputs[0].height);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);
        applyUniforms();
        for (int i = 0; i < inputs.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputs[i].textureId);
            GLES20.glUniform1i(i == 0 ? glHTexture : GLES20.glGetUniformLocation(mProgram, "uTexture" + i), i);
        }
        GLES20.glUniformMatrix4fv(glHPosMatrix, 1, false, mMatrix, 0);
        GLES20.glEnableVertexAttribArray(glHPosition);
        GLES20.glEnableVertexAttribArray(glHTexCoord);
        GLES20.glVertexAttribPointer(glHPosition, 2, GLES20.GL_FLOAT, false, 0, bPos);
        GLES20.glVertexAttribPointer(glHTexCoord, 2, GLES20.GL_FLOAT, false, 0, bCoord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(glHPosition);
        GLES20.glDisableVertexAttribArray(glHTexCoord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void onRemoved() {
        if (mProgram > 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
    }

    public void onReleased() {
        mPendingUniforms.clear();
    }
}
