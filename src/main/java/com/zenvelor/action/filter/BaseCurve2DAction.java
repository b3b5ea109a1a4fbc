/*
 * Draws the input through a curve shader that also takes a second texture, a 4x4 colour matrix and
 * a 3x3 global texture-coordinate matrix, all set each frame before the quad is drawn. onAdded
 * runs the base setup, looks up the three uniform locations, loads the subclass texture, then
 * calls onInitMatrix so subclasses can replace the colour matrix. onRemoved deletes the loaded
 * texture.
 */
package com.zenvelor.action.filter;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.zenvelor.action.OpenGLAction;
import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.util.ShaderHelper;
import com.dortefen.action.R;

import org.json.JSONObject;

public abstract class BaseCurve2DAction extends OpenGLAction {

    protected int mFilterTexture;
    /**
     * Identity after the constructor; onInitMatrix may swap in a new array, and onRender uploads
     * whichever array is held at draw time.
     */
    protected float[] mColorMatrix = new float[16];
    /**
     * The constructor replaces this zero array with a 3x3 identity, and nothing shown changes it
     * afterwards.
     */
    protected float[] mGlobalTexCoordMatrix = new float[9];
    protected int glHFilterTexture;
    protected int glHColorMatrix;
    protected int glHGlobalTexCoMatrix;

    public BaseCurve2DAction(JSONObject action) throws Exception {
        super(action);
        Matrix.setIdentityM(mColorMatrix, 0);
        mGlobalTexCoordMatrix = new float[]{
                1.0f, 0.0f, 0.0f,
                0.0f, 1.0f, 0.0f,
                0.0f, 0.0f, 1.0f
        };
    }

    @Override
    public void initShaderProgram() {
        // Builds the program only while mProgram is not positive, so a program already built is
        // reused; FantasyAction overrides this without the check.
        if (mProgram <= 0) {
            mProgram = ShaderHelper.getProgramByShaderId(AndroidGlobalResource.getApplication(),
                    R.raw.zenvelor_vertex_shader, R.raw.filter_fragment_shader_curve_2d);
        }
    }

    public void initAdditionHandler() {
        // All three lookups read mProgram, so they must run after super.onAdded; a name the shader
        // lacks yields -1, and uploads to -1 are ignored.
        glHFilterTexture = GLES20.glGetUniformLocation(mProgram, "uTexture2");
        glHColorMatrix = GLES20.glGetUniformLocation(mProgram, "uColorMatrix");
        glHGlobalTexCoMatrix = GLES20.glGetUniformLocation(mProgram, "uGlobalTexCoordMatrix");
    }

    @Override
    public void onAdded(RenderContext context) {
        super.onAdded(context);
        initAdditionHandler();
        onLoadFilterTexture();
        // Runs after the texture load, so a subclass may overwrite the identity colour matrix
        // before the first frame.
        onInitMatrix();
    }

    @Override
    public void onRemoved(RenderContext context) {
        super.onRemoved(context);
        if (mFilterTexture >= 0) {
            GLES20.glDeleteTextures(1, new int[]{mFilterTexture}, 0);
            mFilterTexture = -1;
        }
    }

    @Override
    public void onRender(RenderContext context) {
        if (mTextureBundle == null || mTextureBundle.width == 0 || mTextureBundle.height == 0) {
            return;
        }
        GLES20.glViewport(0, 0, mTextureBundle.width, mTextureBundle.height);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
                | GLES20.GL_DEPTH_BUFFER_BIT);

        GLES20.glUseProgram(mProgram);
        // Uploaded with transpose false, so OpenGL reads the 16 floats column-major: each group of
        // four in a subclass literal is one column.
        GLES20.glUniformMatrix4fv(glHColorMatrix, 1, false, mColorMatrix, 0); //设置颜色转换矩阵
        // Uniform uploads go to the program in use, so these two must follow glUseProgram.
        GLES20.glUniformMatrix3fv(glHGlobalTexCoMatrix, 1, false, mGlobalTexCoordMatrix, 0); //设置全局纹理坐标矩阵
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
        // Only unit 1 is unbound here, because TEXTURE1 is still active.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }


    public abstract void onInitMatrix();


    public abstract void onLoadFilterTexture();
}
