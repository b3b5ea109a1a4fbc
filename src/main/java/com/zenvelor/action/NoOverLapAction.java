package com.zenvelor.action;

import android.opengl.GLES20;

import com.zenvelor.action.texture.ShaderProgram;
import com.zenvelor.core.struct.RenderContext;

import org.json.JSONObject;

/**
 * An action that plays over its own span of the timeline and never overlaps another: its shader
 * is told the time since the action started, its length and its extra value.
 */
public abstract class NoOverLapAction extends OpenGLAction {
    protected ShaderProgram mShaderProgram = new ShaderProgram();
    protected long mStartTimestamp;
    protected long mStartPoint;
    protected int glHTime;
    protected int glHDuration;
    protected int glHExtra;

    public NoOverLapAction(JSONObject inputJson) throws Exception {
        super(inputJson);
    }

    @Override
    public void onAdded(RenderContext renderContext) {
        super.onAdded(renderContext);
        mStartTimestamp = 0;
        glHTime = GLES20.glGetUniformLocation(mProgram, "uTime");
        glHDuration = GLES20.glGetUniformLocation(mProgram, "uDuration");
        glHExtra = GLES20.glGetUniformLocation(mProgram, "uExtra");
    }

    @Override
    public void onReleased() {
        super.onReleased();
        mShaderProgram.reslease();
    }
}
