package com.zenvelor.action.texture;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.zenvelor.core.NativeBuffer;
import com.zenvelor.core.struct.TextureBundle;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * A texture laid over the frame: placed by its anchor, moved, turned and scaled, then drawn with
 * a ShaderProgram's buffers.
 */
public class MaskTexture {
    private final TextureBundle mBundle;
    private float mAnchorX = 0.5f;
    private float mAnchorY = 0.5f;
    private float mPosX;
    private float mPosY;
    private float mAngle;
    private float mScaleWidth = 1f;
    private float mScaleHeight = 1f;
    private final float[] mMatrix = new float[16];
    private final FloatBuffer mVertex;

    public MaskTexture(TextureBundle bundle) {
        mBundle = bundle;
        mVertex = ((ByteBuffer) NativeBuffer.allocateNativeBuffer(8 * 4)).asFloatBuffer();
    }

    /**
     * The point of the texture (0..1 on each axis) that its position refers to.
     */
    public void setAnchor(float anchorX, float anchorY) {
        mAnchorX = anchorX;
        mAnchorY = anchorY;
    }

    /**
     * Position in the view (0..1), angle in degrees, and the size as a share of the view.
     */
    public void setTransform(float posX, float posY, float angle, float scaleWidth, float scaleHeight) {
        mPosX = posX;
        mPosY = posY;
        mAngle = angle;
        mScaleWidth = scaleWidth;
        mScaleHeight = scaleHeight;
    }

    /**
     * The quad's corners in GL coordinates for a view of the given size.
     */
    public void calTextureVertex(float viewWidth, float viewHeight) {
        float halfW = mScaleWidth;
        float halfH = mScaleHeight;
        float left = -2f * mAnchorX * halfW;
        float bottom = -2f * (1f - mAnchorY) * halfH;
        float right = left + 2f * halfW;
        float top = bottom + 2f * halfH;
        mVertex.clear();
        mVertex.put(new float[]{left, bottom, right, bottom, left, top, right, top}).position(0);
        float aspect = viewHeight == 0 ? 1f : viewWidth / viewHeight;
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.translateM(mMatrix, 0, mPosX * 2f - 1f, 1f - mPosY * 2f, 0f);
        Matrix.scaleM(mMatrix, 0, 1f, aspect, 1f);
        Matrix.rotateM(mMatrix, 0, -mAngle, 0f, 0f, 1f);
        Matrix.scaleM(mMatrix, 0, 1f, 1f / aspect, 1f);
    }

    public void drawTextureByVBO(ShaderProgram program) {
        if (program.getVBO() == null) {
            return;
        }
        program.upload(0, mVertex);
        GLES20.glUseProgram(program.getProgram());
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mBundle.textureId);
        GLES20.glUniform1i(program.getGlHTexture(), 0);
        if (program.getGlHTexAlpha() >= 0) {
            GLES20.glUniform1f(program.getGlHTexAlpha(), 1f);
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
}
