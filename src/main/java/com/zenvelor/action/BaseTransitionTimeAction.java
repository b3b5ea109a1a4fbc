/*
 * Draws a two-input transition. The action's own texture goes to unit 0, and the second input's
 * texture, fetched from the render context by type and id, goes to unit 1. One quad is then drawn
 * with uniforms for elapsed time, duration, aspect ratio and an integer extra. onAdded looks up
 * the uniform handles, clears the start timestamp and parses parameters, and the first onRender
 * after that fixes time zero. updateFeature changes parameters from string pairs, and
 * saveUpdateToConfig writes the duration back into the input JSON.
 */
package com.zenvelor.action;

import android.opengl.GLES20;
import android.text.TextUtils;

import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.struct.TextureBundle;
import com.zenvelor.core.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseTransitionTimeAction extends BaseTwoInputAction implements IEditableFeatureAction{

    // effect参数 初始key
    public static final String FEATURE_KEY_START_POINT = "start_point";
    public static final String FEATURE_KEY_DURATION = "length";
    public static final String FEATURE_KEY_EXTRA = "extra";


    /**
     * Uniform names the fragment shader is expected to declare; a name it lacks yields location
     * -1, and GL ignores uniform calls on -1.
     */
    protected static final String KEY_UNIFORM_TIME = "uTime";
    protected static final String KEY_UNIFORM_DURATION = "uDuration";
    protected static final String KEY_UNIFORM_RATIO = "uRatio";
    protected static final String KEY_UNIFORM_EXTRA = "uExtra";


    protected long mStartPoint;
    /**
     * Render-clock value of the first rendered frame; 0 means not captured yet, so the next
     * onRender stores the current value.
     */
    protected long mStartTimestamp;
    protected int glHTime;
    protected int glHDuration;
    protected int glHRatio;
    protected int glHExtra;


    public BaseTransitionTimeAction(JSONObject inputJson)throws Exception {
        super(inputJson);
    }

    @Override
    public void onAdded(RenderContext context) {
        super.onAdded(context);
        glHTime = GLES20.glGetUniformLocation(mProgram, KEY_UNIFORM_TIME);
        glHDuration = GLES20.glGetUniformLocation(mProgram, KEY_UNIFORM_DURATION);
        glHRatio = GLES20.glGetUniformLocation(mProgram, KEY_UNIFORM_RATIO);
        glHExtra = GLES20.glGetUniformLocation(mProgram, KEY_UNIFORM_EXTRA);
        mStartTimestamp = 0;
        parseActionExtra();
        LogUtils.d(NAME,"length = "+length+"; startPoint="+startPoint+"; mExtra = "+extra);
    }

    @Override
    public void onRemoved(RenderContext context) {
        super.onRemoved(context);
    }


    @Override
    public void onRender(RenderContext context) {
        GLES20.glViewport(0,0,mTextureBundle.width,mTextureBundle.height);
        //清除操作 不然每帧都有旧绘制残影
        GLES20.glClearColor(0,0,0,1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);
        if(mStartTimestamp == 0){
            mStartTimestamp = context.getRenderAbsoluteDur();
        }
        //设置A 的纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,mTextureBundle.textureId);
        GLES20.glUniform1i(glHTexture,0);

        //设置B 的纹理
        TextureInput textureInput1 = mTextureInputs.get(1);

        // Index 1 is the second entry of the "inputs" array, so this render needs at least two
        // inputs, or get(1) throws IndexOutOfBoundsException.
        TextureBundle textureBundle1 = context.getTexture(textureInput1.mType, textureInput1.mId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureBundle1.textureId);
        GLES20.glUniform1i(glHTexture1,1);
        //bind vertex shader postion
        GLES20.glEnableVertexAttribArray(glHPosition);
        // bind time
        GLES20.glUniform1f(glHTime,context.getRenderAbsoluteDur() - mStartTimestamp);
        // Time, set just above, is the render clock minus the captured start, so it counts from 0
        // on the first frame in whatever unit getRenderAbsoluteDur uses; duration is length as a
        // float.
        GLES20.glUniform1f(glHDuration, (float) length);
        // Aspect ratio is width/height, e.g. 1280x720 gives 1.777; a zero height falls back to
        // 9/16 = 0.5625 instead of dividing by zero.
        GLES20.glUniform1f(glHRatio, mTextureBundle.height == 0?9.0f/16.0f: (float) mTextureBundle.width/mTextureBundle.height);
        GLES20.glUniform1i(glHExtra, extra);
        //bind vertex matrix
        GLES20.glUniformMatrix4fv(glHPosMatrix, 1, false, modelViewProjectMatrix, 0);
        //GLES20.GL_FLOAT类型数据
        //不标准化
        //步长 0代表紧密排布
        GLES20.glVertexAttribPointer(glHPosition,2, GLES20.GL_FLOAT,false,0,bPos);
        //设置顶点数据
        GLES20.glEnableVertexAttribArray(glHTexCoord);
        // Both texture coordinate attributes read the same bCoord data, so the two inputs are
        // sampled with one mapping.
        GLES20.glVertexAttribPointer(glHTexCoord,2,GLES20.GL_FLOAT,false,0,bCoord);
        GLES20.glEnableVertexAttribArray(glHTexCoord1);
        GLES20.glVertexAttribPointer(glHTexCoord1,2,GLES20.GL_FLOAT,false,0,bCoord);
        // Draw the square.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,0,4);
        GLES20.glDisableVertexAttribArray(glHPosition);
        GLES20.glDisableVertexAttribArray(glHTexCoord);
        GLES20.glDisableVertexAttribArray(glHTexCoord1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,0);


    }

    @Override
    public boolean saveUpdateToConfig() throws JSONException {
        // Only length is persisted; start_point and extra set through updateFeature stay in
        // memory. Returns false when there is no input JSON to write into.
        if (inputJson != null) {
            inputJson.put(FEATURE_KEY_DURATION, length);
            return true;
        }
        return false;
    }

    @Override
    public void updateFeature(String key, String value) {
        // An empty key or value is ignored, as is any key not listed below; a value that doesn't
        // parse throws NumberFormatException to the caller.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return;
        switch (key) {
            case FEATURE_KEY_START_POINT:
                startPoint = Long.parseLong(value);
                break;
            case FEATURE_KEY_DURATION:
                length = Float.parseFloat(value);
                break;
            case FEATURE_KEY_EXTRA:
                extra = Integer.parseInt(value);
                break;
        }

    }
}
