/*
 * Draws a mirror transition from one input texture. It builds its program once from the shared
 * vertex shader and the mirror fragment shader. On each frame it draws the bundle's texture as a
 * four-vertex triangle strip. It passes the shader the time elapsed since the first rendered
 * frame, the action length and the extra integer. onRender uses whatever mProgram
 * initShaderProgram stored. EntityGenerator builds an instance from a JSONObject in the first
 * parameter slot.
 */
package com.zenvelor.action;

import android.opengl.GLES20;

import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.struct.TextureBundle;
import com.zenvelor.core.util.ShaderHelper;
import com.dortefen.action.R;

import org.json.JSONObject;

public class TransitionMirrorAction extends NoOverLapAction {
    public static final String NAME = "MirrorAction";

    public TransitionMirrorAction(JSONObject inputJson) throws Exception {
        super(inputJson);
    }

    /**
     * The program is built only while mProgram is not positive, so repeat calls keep the first
     * program. Its id is stored both here and in mShaderProgram so both refer to the same GL
     * program.
     */
    public void initShaderProgram() {
        if (this.mProgram <= 0) {
            int parseTexture = ShaderHelper.getProgramByShaderId(AndroidGlobalResource.getApplication(), R.raw.zenvelor_vertex_shader, R.raw.zenvelor_transit_mirror_fragment_shader);
            this.mProgram = parseTexture;
            this.mShaderProgram.setProgram(parseTexture);
        }
    }

    public void onAdded(RenderContext renderContext) {
        super.onAdded(renderContext);
    }

    public void onRender(RenderContext renderContext) {
        TextureBundle textureBundle = this.mTextureBundle;
        GLES20.glViewport(0, 0, textureBundle.width, textureBundle.height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(this.mProgram);
        // Zero means no frame has rendered yet, so the first frame records the current absolute
        // render time and the time uniform starts at zero.
        if (this.mStartTimestamp == 0) {
            this.mStartTimestamp = renderContext.getRenderAbsoluteDur();
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.mTextureBundle.textureId);
        GLES20.glUniform1i(this.glHTexture, 0);

        GLES20.glEnableVertexAttribArray(this.glHPosition);
        // This is elapsed time: a first frame at 1200 and a current time of 1500 give 300.
        GLES20.glUniform1f(this.glHTime, renderContext.getRenderAbsoluteDur() - this.mStartTimestamp);
        GLES20.glUniform1f(this.glHDuration, (float) length);
        GLES20.glUniform1i(this.glHExtra, extra);
        GLES20.glUniformMatrix4fv(this.glHPosMatrix, 1, false, this.modelViewProjectMatrix, 0);
        // Each vertex reads two floats from bPos, and the texture coordinates come from bCoord in
        // the same layout.
        GLES20.glVertexAttribPointer(this.glHPosition, 2, GLES20.GL_FLOAT, false, 0, this.bPos);

        GLES20.glEnableVertexAttribArray(this.glHTexCoord);
        GLES20.glVertexAttribPointer(this.glHTexCoord, 2, GLES20.GL_FLOAT, false, 0, this.bCoord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // The attributes and the texture binding are undone so later passes on this context do not
        // inherit them.
        GLES20.glDisableVertexAttribArray(this.glHPosition);
        GLES20.glDisableVertexAttribArray(this.glHTexCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {
        public <ENTITY> ENTITY generateEntity(Object[] params) throws Exception {
            // params[0] must be the action's JSONObject; any other type fails the cast.
            return (ENTITY) new TransitionMirrorAction((JSONObject) params[0]);
        }

        /**
         * No static methods are offered, so every name yields null.
         */
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] params) throws Exception {
            return null;
        }
    }
}
