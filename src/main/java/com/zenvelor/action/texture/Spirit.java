package com.zenvelor.action.texture;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.zenvelor.core.NativeBuffer;
import com.zenvelor.core.struct.TextureBundle;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * A texture laid over the frame as a quad: its anchor point (0..1 of the texture) is placed at
 * (x, y), offsets from the frame's centre in shares of the frame; it is scaled (by the frame, or
 * by its own size when scaleBaseOnInput), turned by angle degrees (and by the device
 * orientation) and drawn with alpha through a ShaderProgram's buffers.
 */
public class Spirit {
    public TextureBundle innerTexBundle;
    public float anchorX = 0.5f;
    public float anchorY = 0.5f;
    public float angle;
    public float alpha = 1f;
    public float x;
    public float y;
    public float z;
    public float baseScaleW = 1f;
    public float baseScaleH = 1f;
    public float scaleWidth = 1f;
    public float scaleHeight = 1f;
    public boolean setDirectCenter;
    public boolean scaleBaseOnInput;
    public int deviceOrient;
    public final float[] overlayOnlyMatrix = new float[16];
    protected final float[] mMatrix = new float[16];
    protected final FloatBuffer mVertex;

    public Spirit() {
        Matrix.setIdentityM(overlayOnlyMatrix, 0);
        mVertex = ((ByteBuffer) NativeBuffer.allocateNativeBuffer(8 * 4)).asFloatBuffer();
    }

    public void calTextureVertex(float viewWidth, float viewHeight) {
        calTextureVertex(viewWidth, viewHeight, 0);
    }

    /**
     * The quad's corners and matrix for a frame of the given size, turned by orient degrees.
     */
    public void calTextureVertex(float viewWidth, float viewHeight, int orient) {
        float width = scaleWidth;
        float height = scaleHeight;
        if (scaleBaseOnInput && innerTexBundle != null && viewWidth > 0 && viewHeight > 0) {
            width = scaleWidth * innerTexBundle.width / viewWidth;
            height = scaleHeight * innerTexBundle.height / viewHeight;
        }
        float left = -2f * anchorX * width;
        float bottom = -2f * (1f - anchorY) * height;
        float right = left + 2f * width;
        float top = bottom + 2f * height;
        mVertex.clear();
        mVertex.put(new float[]{left, bottom, right, bottom, left, top, right, top}).position(0);
        float aspect = viewHeight == 0 ? 1f : viewWidth / viewHeight;
        Matrix.setIdentityM(mMatrix, 0);
        if (!setDirectCenter) {
            Matrix.translateM(mMatrix, 0, x * 2f, -y * 2f, z);
        }
        Matrix.scaleM(mMatrix, 0, 1f, aspect, 1f);
        Matrix.rotateM(mMatrix, 0, -(angle + orient), 0f, 0f, 1f);
        Matrix.scaleM(mMatrix, 0, 1f, 1f / aspect, 1f);
        Matrix.multiplyMM(mMatrix, 0, overlayOnlyMatrix, 0, mMatrix.clone(), 0);
    }

    public void drawTextureByVBO(ShaderProgram program) {
        if (program.getVBO() == null || innerTexBundle == null) {
            return;
        }
        program.upload(0, mVertex);
        GLES20.glUseProgram(program.getProgram());
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, innerTexBundle.textureId);
        GLES20.glUniform1i(program.getGlHTexture(), 0);
        if (program.getGlHTexAlpha() >= 0) {
            GLES20.glUniform1f(program.getGlHTexAlpha(), alpha);
        }
        GLES20.glUniformMatrix4fv(program.getGlHPosMatrix(), 1, false, mMatrix, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, program.getVBO()[0]);
        GLES20.glEnableVertexAttribArray(program.getGlHPosition());
        GLES20.glVertexAttribPointer(program.getGlHPosition(), 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, program.getVBO()[1]);
        GLES20.glEnableVertexAttribArray(program.getGlHTexCoord());
        GLES20.glVertexAttribPointer(program.getGlHTexCoord(), 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(program.getGlHPosition());
        GLES20.glDisableVertexAttribArray(program.getGlHTexCoord());
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void release() {
        innerTexBundle = null;
    }
}
