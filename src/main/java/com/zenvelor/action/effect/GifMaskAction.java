/*
 * Draws the input texture as a full quad, then draws a GIF frame over it, both with GL_ONE /
 * GL_ONE_MINUS_SRC_ALPHA blending. The GIF loader reads its own settings from the same JSON, and
 * onAdded and onRemoved pass the lifecycle on to it. A vertex buffer holding texture coordinates
 * is created on the first mask draw, deleted on removal, and created again on the next draw.
 */
package com.zenvelor.action.effect;

import android.opengl.GLES20;

import com.zenvelor.action.texture.GIFImageLoader;
import com.zenvelor.action.texture.ShaderProgram;
import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.struct.TextureBundle;

import org.json.JSONObject;

public class GifMaskAction extends LayoutAction {
    public static final String NAME = "GifMaskAction";
    /**
     * The loader is created with the application context as soon as the action is constructed.
     */
    private GIFImageLoader gifImage = new GIFImageLoader(AndroidGlobalResource.getApplication());
    /**
     * Holds the texture-coordinate VBO; it is replaced with a fresh instance after deletion so
     * that getVBO returns null and the next render rebuilds it.
     */
    protected ShaderProgram mShaderProgram;

    public GifMaskAction(JSONObject jsonObject) throws Exception {
        super(jsonObject, true);
        gifImage.parseInput(jsonObject);
        mShaderProgram = new ShaderProgram();
    }

    private void renderMaskTexture(RenderContext context) {
        // 首次绘制时创建纹理坐标的VBO
        if (mShaderProgram.getVBO() == null) {
            // Only texture coordinates (bCoord) go into the VBO; the position argument is null,
            // and index 1 of the returned ids is the coordinate buffer.
            mShaderProgram.createVBO(null, bCoord);
        }

        GLES20.glUseProgram(mProgram);
        updateMatrix();
        GLES20.glUniformMatrix4fv(glHPosMatrix, 1, false, modelViewProjectMatrix, 0);
        GLES20.glEnableVertexAttribArray(glHPosition);
        GLES20.glEnableVertexAttribArray(glHTexCoord);

        // 纹理坐标从VBO中读取
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mShaderProgram.getVBO()[1]);
        // Stride 8 bytes is two 4-byte floats, at offset 0 into the bound buffer; the attribute
        // keeps this buffer even after GL_ARRAY_BUFFER is unbound on the next line.
        GLES20.glVertexAttribPointer(glHTexCoord, 2, GLES20.GL_FLOAT, false, 8, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        // 绘制蒙层
        gifImage.drawGIF(mShaderProgram, mTextureBundle.width, mTextureBundle.height, context.getTimestamp());

        // The position attribute is not re-pointed in this method, so it keeps the bPos pointer
        // that renderScene set just before.
        GLES20.glDisableVertexAttribArray(glHPosition);
        GLES20.glDisableVertexAttribArray(glHTexCoord);
    }

    /**
     * Base pass: the input on unit 0 at full opacity, using client-side position and coordinate
     * buffers.
     */
    private void renderScene(RenderContext context) {
        GLES20.glUseProgram(mProgram);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureBundle.textureId);
        GLES20.glUniform1i(glHTexture, 0);
        GLES20.glUniform1f(glHTexAlpha, 1.0f);

        updateMatrix();

        GLES20.glUniformMatrix4fv(glHPosMatrix, 1, false, modelViewProjectMatrix, 0);

        GLES20.glEnableVertexAttribArray(glHPosition);
        GLES20.glEnableVertexAttribArray(glHTexCoord);

        GLES20.glVertexAttribPointer(glHPosition, 2, GLES20.GL_FLOAT, false, 0, bPos);
        GLES20.glVertexAttribPointer(glHTexCoord, 2, GLES20.GL_FLOAT, false, 0, bCoord);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(glHPosition);
        GLES20.glDisableVertexAttribArray(glHTexCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public void onAdded(RenderContext context) {
        super.onAdded(context);
        gifImage.onAdded();
    }

    @Override
    public void onRemoved(RenderContext context) {
        super.onRemoved(context);
        gifImage.onRemoved();
        int[] vbo = mShaderProgram.getVBO();
        if (vbo != null) {
            // Deletes every id in the array, and the new ShaderProgram ensures the stale ids are
            // not reused.
            GLES20.glDeleteBuffers(vbo.length, vbo, 0);
            mShaderProgram = new ShaderProgram();
        }
    }

    @Override
    public void onRender(RenderContext context) {
        // Clears to fully transparent black, so pixels covered by neither draw keep alpha 0.
        GLES20.glClearColor(0f,0f,0f,0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glViewport(0, 0, mTextureBundle.width, mTextureBundle.height);

        // Blending is enabled only around these two draws and disabled again afterwards, so it
        // does not leak into later GL work.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // The scene must come first so that the GIF frame is composited on top of it.
        renderScene(context);
        renderMaskTexture(context);

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {
        @SuppressWarnings("unchecked")
        public <ENTITY> ENTITY generateEntity(final Object[] args) throws Exception {
            return (ENTITY) new GifMaskAction((JSONObject) args[0]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(final String methodName, final Object[] args) throws Exception {
            return null;
        }

    }
}
