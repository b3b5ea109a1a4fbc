precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uTexture;
uniform float texelWidthOffset;
uniform float texelHeightOffset;
void main() {
    vec2 o = vec2(texelWidthOffset, texelHeightOffset);
    vec4 s = texture2D(uTexture, vTextureCoord) * 0.2270270270;
    s += texture2D(uTexture, vTextureCoord + o * 1.3846153846) * 0.3162162162;
    s += texture2D(uTexture, vTextureCoord - o * 1.3846153846) * 0.3162162162;
    s += texture2D(uTexture, vTextureCoord + o * 3.2307692308) * 0.0702702703;
    s += texture2D(uTexture, vTextureCoord - o * 3.2307692308) * 0.0702702703;
    gl_FragColor = s;
}
