/*
 * Renders the current input texture through a two-texture shader, with a second texture that each
 * subclass supplies. onAdded runs the base setup, looks up "uTexture2", then has the subclass load
 * its texture. onRender binds the input to unit 0 and that texture to unit 1, then draws a quad
 * between the beforeDrawArrays and afterDrawArrays hooks. onRemoved deletes the loaded texture.
 */
package com.zenvelor.action.filter;

import android.opengl.GLES20;

import com.zenvelor.action.OpenGLAction;
import com.zenvelor.core.struct.RenderContext;

import org.json.JSONObject;

/**
 * 以bitmap作为第二张纹理的混合滤镜基类，实现类只需要实现纹理生成即可
 */
public abstract class BaseBlendFilterAction extends OpenGLAction {

    /**
     * GL name of the subclass texture bound to unit 1; set by onLoadFilterTexture, and -1 once
     * deleted.
     */
    protected int mFilterTexture;

    private int glHFilterTexture;

    public BaseBlendFilterAction(final JSONObject jsonObject) throws Exception {
        super(jsonObject);
    }


    @Override
    public void onAdded(RenderContext context) {
        super.onAdded(context);
        onInitAdditionHandler();
        onLoadFilterTexture();

    }

    @Override
    public void onRemoved(RenderContext context) {
        super.onRemoved(context);
        // After deletion the field holds -1, so a second removal skips glDeleteTextures.
        if (mFilterTexture >= 0) {
            GLES20.glDeleteTextures(1, new int[]{mFilterTexture}, 0);
            mFilterTexture = -1;
        }
    }

    @Override
    public void onRender(RenderContext context) {
        // Nothing is drawn without an input bundle of nonzero width and height.
        if (mTextureBundle == null || mTextureBundle.width == 0 || mTextureBundle.height == 0) {
            return;
        }
        GLES20.glViewport(0, 0, mTextureBundle.width, mTextureBundle.height);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
                | GLES20.GL_DEPTH_BUFFER_BIT);

        GLES20.glUseProgram(mProgram);
        updateMatrix();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureBundle.textureId);
        GLES20.glUniform1i(glHTexture, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFilterTexture);
        GLES20.glUniform1i(glHFilterTexture, 1);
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
        // TEXTURE1 is still the active unit, so this unbinds unit 1 only.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public abstract void onLoadFilterTexture();

    public void onInitAdditionHandler() {
        // Reads mProgram after super.onAdded; if the shader lacks "uTexture2" this is -1, and
        // glUniform1i on -1 is ignored.
        glHFilterTexture = GLES20.glGetUniformLocation(mProgram, "uTexture2");
    }
}
