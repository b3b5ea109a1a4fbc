/*
 * Draws the action's own texture as a full quad, then draws an animated cover image from
 * CoverImageLoader over it with blending. The loader reads its settings from the same input JSON
 * in the constructor and supplies the start point. onAdded gives it the duration and that start
 * point. The add, remove and release lifecycle calls are forwarded to it after the superclass
 * runs.
 */
package com.zenvelor.action;

import android.opengl.GLES20;

import com.zenvelor.action.texture.CoverImageLoader;
import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.util.ShaderHelper;
import com.dortefen.action.R;

import org.json.JSONObject;

public class CoverAction extends NoOverLapAction{
    public static final String NAME = "CoverAction";

    private CoverImageLoader mCoverImageLoader = new CoverImageLoader();
    public CoverAction(JSONObject inputJson) throws Exception{
        super(inputJson);
        mCoverImageLoader.parseInput(inputJson);
        mStartPoint = mCoverImageLoader.getStartPoint();
    }

    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator{
        @Override
        public <ENTITY> ENTITY generateEntity(Object[] params) throws Exception {
            return (ENTITY) new CoverAction((JSONObject) params[0]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] params)throws Exception {
            return null;
        }
    }

    private void renderMaskTexture(RenderContext context){
        // The VBO is created once, on the first render, from bCoord only; slot 1 of getVBO() is
        // read below as the texture coordinates.
        if(mShaderProgram.getVBO() == null){
            mShaderProgram.createVBO(null,bCoord);
        }
        GLES20.glUseProgram(mProgram);
        updateMatrix();
        GLES20.glUniformMatrix4fv(glHPosMatrix, 1, false, modelViewProjectMatrix, 0);
        GLES20.glEnableVertexAttribArray(glHPosition);
        GLES20.glEnableVertexAttribArray(glHTexCoord);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mShaderProgram.getVBO()[1]);
        // A stride of 8 bytes is two 4-byte floats per vertex, starting at offset 0 in the bound
        // buffer.
        GLES20.glVertexAttribPointer(glHTexCoord,2, GLES20.GL_FLOAT,false,8,0);
        // Unbinding after the pointer is set keeps the attribute tied to the VBO while later draws
        // can use client-side arrays again.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        // The loader draws the cover frame for the current timestamp at the target size.
        mCoverImageLoader.drawGIF(mShaderProgram,mTextureBundle.width,mTextureBundle.height,context.getTimestamp());
        GLES20.glDisableVertexAttribArray(glHPosition);
        GLES20.glDisableVertexAttribArray(glHTexCoord);
    }

    private void renderScene(RenderContext context){
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,mTextureBundle.textureId);
        GLES20.glUniform1i(glHTexture,0);
        updateMatrix();
        GLES20.glUniformMatrix4fv(glHPosMatrix, 1, false, modelViewProjectMatrix, 0);
        GLES20.glEnableVertexAttribArray(glHPosition);
        GLES20.glEnableVertexAttribArray(glHTexCoord);
        GLES20.glVertexAttribPointer(glHPosition,2, GLES20.GL_FLOAT,false,0,bPos);
        GLES20.glVertexAttribPointer(glHTexCoord,2,GLES20.GL_FLOAT,false,0,bCoord);
        // Draw the square.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,0,4);
        GLES20.glDisableVertexAttribArray(glHPosition);
        GLES20.glDisableVertexAttribArray(glHTexCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,0);
    }

    @Override
    public void initShaderProgram() {
        // A program handle of 0 or less means none yet, so the shaders are compiled once and
        // shared with mShaderProgram.
        if (mProgram <= 0) {
            mProgram = ShaderHelper.getProgramByShaderId(AndroidGlobalResource.getApplication(),
                 R.raw.zenvelor_vertex_shader, R.raw.zenvelor_transit_cover_fragment_shader);
            mShaderProgram.setProgram(mProgram);
        }
    }

    @Override
    public void onAdded(RenderContext context) {
        super.onAdded(context);
        mCoverImageLoader.setCoverTime((float) length,mStartPoint);
        mCoverImageLoader.onAdded();
    }

    @Override
    public void onReleased() {
        super.onReleased();
        mCoverImageLoader.releaseResource();
    }

    @Override
    public void onRemoved(RenderContext context) {
        super.onRemoved(context);
        mCoverImageLoader.onRemoved();
    }

    @Override
    public void onRender(RenderContext context) {
        // Cleared to transparent black, unlike the opaque clear of the other actions here.
        GLES20.glClearColor(0,0,0,0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glViewport(0,0,mTextureBundle.width,mTextureBundle.height);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Premultiplied-alpha blending: result = cover + scene x (1 - cover alpha), so a cover
        // pixel with alpha 0.25 keeps 75% of the scene under it.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Scene first, then the cover, so the cover lands on top; blending is turned off
        // afterwards so later draws are unaffected.
        renderScene(context);
        renderMaskTexture(context);
        GLES20.glDisable(GLES20.GL_BLEND);

    }

}
