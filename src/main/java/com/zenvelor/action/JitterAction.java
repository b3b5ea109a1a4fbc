/*
 * A single-input jitter effect that draws the action's texture through a jitter fragment shader.
 * Its time uniform is the absolute render duration divided by 1000, so 2500 becomes 2.5, rather
 * than the time since the first frame. No duration or extra uniforms are set, so the effect
 * depends only on the render clock.
 */
package com.zenvelor.action;

import android.opengl.GLES20;

import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.util.ShaderHelper;
import com.dortefen.action.R;

import org.json.JSONObject;

public class JitterAction extends NoOverLapAction{
    public static final String NAME = "JitterAction";


    public JitterAction(JSONObject inputJson)throws Exception {
        super(inputJson);
    }
    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {

        @Override
        public <ENTITY> ENTITY generateEntity(Object[] params) throws Exception{
            return (ENTITY) new JitterAction((JSONObject) params[0]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] params) throws Exception {
            return null;
        }
    }
    @Override
    public void initShaderProgram() {
        // Shaders are compiled once while mProgram is 0 or less, then shared with mShaderProgram.
        if (mProgram <= 0) {
            mProgram = ShaderHelper.getProgramByShaderId(AndroidGlobalResource.getApplication()
                ,R.raw.zenvelor_vertex_shader,R.raw.zenvelor_jitter_fragment_shader);
            mShaderProgram.setProgram(mProgram);
        }
    }

    @Override
    public void onRender(RenderContext context) {
        GLES20.glViewport(0,0,mTextureBundle.width,mTextureBundle.height);
        // Opaque black clear before each draw.
        GLES20.glClearColor(0,0,0,1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);
        if(mStartTimestamp == 0){
            mStartTimestamp = context.getRenderAbsoluteDur();
        }
        //bind nomal texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,mTextureBundle.textureId);
        // The sampler reads texture unit 0, where the action's own texture was just bound.
        GLES20.glUniform1i(glHTexture,0);
        //bind vertex shader postion
        GLES20.glEnableVertexAttribArray(glHPosition);
        // bind time
        GLES20.glUniform1f(glHTime,context.getRenderAbsoluteDur()/1000.0f);
        //bind vertex matrix
        GLES20.glUniformMatrix4fv(glHPosMatrix, 1, false, modelViewProjectMatrix, 0);
        //GLES20.GL_FLOAT类型数据
        //不标准化
        //步长 0代表紧密排布
        GLES20.glVertexAttribPointer(glHPosition,2, GLES20.GL_FLOAT,false,0,bPos);
        //设置顶点数据
        GLES20.glEnableVertexAttribArray(glHTexCoord);
        // Both attributes take two tightly packed floats per vertex, from bPos and bCoord.
        GLES20.glVertexAttribPointer(glHTexCoord,2,GLES20.GL_FLOAT,false,0,bCoord);
        // Draw the square.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,0,4);
        // Attributes and the texture binding are undone after the draw so they don't carry into
        // the next action.
        GLES20.glDisableVertexAttribArray(glHPosition);
        GLES20.glDisableVertexAttribArray(glHTexCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,0);
    }


}
