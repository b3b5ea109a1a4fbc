package com.zenvelor.action.effect.sub;

import android.opengl.GLES20;

import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.struct.TextureBundle;

/**
 * Beauty's last smoothing pass: blends the smoothed picture over the original where the edge
 * map is dark (skin), by the smooth degree, so edges stay sharp.
 */
public class BeautyCombinationSubEffect extends SubEffect {
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec2 aTextureCoord;\n"
                    + "uniform mat4 uPosMatrix;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = uPosMatrix * aPosition;\n"
                    + "    vTextureCoord = aTextureCoord;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform sampler2D uTexture;\n"
                    + "uniform sampler2D uTexture1;\n"
                    + "uniform sampler2D uTexture2;\n"
                    + "uniform float smoothDegree;\n"
                    + "void main() {\n"
                    + "    vec4 original = texture2D(uTexture, vTextureCoord);\n"
                    + "    vec4 smoothed = texture2D(uTexture1, vTextureCoord);\n"
                    + "    float edge = texture2D(uTexture2, vTextureCoord).r;\n"
                    + "    float k = smoothDegree * (1.0 - clamp(edge, 0.0, 1.0));\n"
                    + "    gl_FragColor = vec4(mix(original.rgb, smoothed.rgb, k), original.a);\n"
                    + "}\n";
    private float mSmoothDegree;

    public BeautyCombinationSubEffect() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public void setSmoothDegree(float smoothDegree) {
        mSmoothDegree = smoothDegree;
    }

    public void render(RenderContext renderContext, TextureBundle original, TextureBundle smoothed, TextureBundle edges) {
        setFloat(GLES20.glGetUniformLocation(mProgram, "smoothDegree"), mSmoothDegree);
        drawTextures(original, smoothed, edges);
    }
}
