/*
 * A single-input effect that draws the action's texture through a fade-colour fragment shader. It
 * sets the same time, duration and extra uniforms as the two-input transitions, but binds no
 * second texture and sets no aspect-ratio uniform. The uniform handles and start timestamp it uses
 * are inherited fields.
 */
package com.zenvelor.action;

import android.opengl.GLES20;

import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.util.ShaderHelper;
import com.dortefen.action.R;

import org.json.JSONObject;

public class FadeColorAction extends NoOverLapAction{
    public static final String NAME = "FadeColorAction";


    public FadeColorAction(JSONObject inputJson)throws Exception {
        super(inputJson);
    }
    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {

        @Override
        public <ENTITY> ENTITY generateEntity(Object[] params) throws Exception{
            return (ENTITY) new FadeColorAction((JSONObject) params[0]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] params) throws Exception {
            return null;
        }
    }
    @Override
    public void initShaderProgram() {
        // Built once; a handle of 0 or less means no program yet.
        if (mProgram <= 0) {
            mProgram = ShaderHelper.getProgramByShaderId(AndroidGlobalResource.getApplication(),
                R.raw.zenvelor_vertex_shader,R.raw.zenvelor_transit_fadecolor_fragment_shader);
            mShaderProgram.setProgram(mProgram);
        }
    }

    @Override
    public void onRender(RenderContext context) {
        GLES20.glViewport(0,0,mTextureBundle.width,mTextureBundle.height);
        // Opaque black clear so nothing of the previous frame remains.
        GLES20.glClearColor(0,0,0,1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);
        // While mStartTimestamp is 0, the current frame fixes time zero.
        if(mStartTimestamp == 0){
            mStartTimestamp = context.getRenderAbsoluteDur();
        }
        //bind nomal texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,mTextureBundle.textureId);
        GLES20.glUniform1i(glHTexture,0);
        //bind vertex shader postion
        GLES20.glEnableVertexAttribArray(glHPosition);
        // bind time
        GLES20.glUniform1f(glHTime,context.getRenderAbsoluteDur() - mStartTimestamp);
        // Time, set just above, is elapsed render time since that first frame, e.g. start 4000 and
        // now 4600 gives 600; duration is length cast to float.
        GLES20.glUniform1f(glHDuration, (float) length);
        // extra goes in as an integer uniform.
        GLES20.glUniform1i(glHExtra, extra);
        //bind vertex matrix
        GLES20.glUniformMatrix4fv(glHPosMatrix, 1, false, modelViewProjectMatrix, 0);
        //GLES20.GL_FLOAT类型数据
        //不标准化
        //步长 0代表紧密排布
        GLES20.glVertexAttribPointer(glHPosition,2, GLES20.GL_FLOAT,false,0,bPos);
        //设置顶点数据
        GLES20.glEnableVertexAttribArray(glHTexCoord);
        // Position and texture coordinates are two tightly packed floats per vertex, drawn as a
        // four-vertex strip.
        GLES20.glVertexAttribPointer(glHTexCoord,2,GLES20.GL_FLOAT,false,0,bCoord);
        // Draw the square.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,0,4);
        GLES20.glDisableVertexAttribArray(glHPosition);
        GLES20.glDisableVertexAttribArray(glHTexCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,0);
    }


}
