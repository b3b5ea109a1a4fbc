package com.zenvelor.action.effect.sub;

import android.opengl.GLES20;

import com.zenvelor.core.struct.TextureBundle;

/**
 * Beauty's whitening pass: lifts the picture's brightness along a log curve by the whitening
 * level (0 leaves it as it is).
 */
public class BeautyWhiteningSubEffect extends SubEffect {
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
                    + "uniform float whitening;\n"
                    + "void main() {\n"
                    + "    vec4 c = texture2D(uTexture, vTextureCoord);\n"
                    + "    float b = 1.0 + whitening * 9.0;\n"
                    + "    vec3 lifted = log(c.rgb * (b - 1.0) + 1.0) / log(b);\n"
                    + "    gl_FragColor = vec4(whitening > 0.0 ? lifted : c.rgb, c.a);\n"
                    + "}\n";
    private float mWhitening;

    public BeautyWhiteningSubEffect() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public void setWhitening(float whitening) {
        mWhitening = whitening;
    }

    public void render(TextureBundle input) {
        setFloat(GLES20.glGetUniformLocation(mProgram, "whitening"), mWhitening);
        drawTextures(input);
    }
}
