package com.zenvelor.action.texture;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * A program and its handles, shared by the textures an action draws, with a vertex buffer for
 * positions ([0]) and texture coordinates ([1]).
 */
public class ShaderProgram {
    private int mProgram;
    private int glHPosition;
    private int glHTexCoord;
    private int glHTexture;
    private int glHPosMatrix;
    private int glHTexAlpha = -1;
    private int[] mVBO;

    public void setProgram(int program) {
        mProgram = program;
    }

    public int getProgram() {
        return mProgram;
    }

    public void setGlHPosition(int handle) {
        glHPosition = handle;
    }

    public int getGlHPosition() {
        return glHPosition;
    }

    public void setGlHTexCoord(int handle) {
        glHTexCoord = handle;
    }

    public int getGlHTexCoord() {
        return glHTexCoord;
    }

    public void setGlHTexture(int handle) {
        glHTexture = handle;
    }

    public int getGlHTexture() {
        return glHTexture;
    }

    public void setGlHPosMatrix(int handle) {
        glHPosMatrix = handle;
    }

    public int getGlHPosMatrix() {
        return glHPosMatrix;
    }

    public void setGlHTexAlpha(int handle) {
        glHTexAlpha = handle;
    }

    public int getGlHTexAlpha() {
        return glHTexAlpha;
    }

    /**
     * Creates the two buffers; each given buffer (null leaves it empty) is uploaded into its slot.
     */
    public void createVBO(FloatBuffer positions, FloatBuffer texCoords) {
        mVBO = new int[2];
        GLES20.glGenBuffers(2, mVBO, 0);
        if (positions != null) {
            upload(0, positions);
        }
        if (texCoords != null) {
            upload(1, texCoords);
        }
    }

    public void upload(int slot, FloatBuffer data) {
        data.position(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVBO[slot]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, data.capacity() * 4, data, GLES20.GL_DYNAMIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    public int[] getVBO() {
        return mVBO;
    }

    public void reslease() {
        if (mVBO != null) {
            GLES20.glDeleteBuffers(2, mVBO, 0);
            mVBO = null;
        }
    }
}
