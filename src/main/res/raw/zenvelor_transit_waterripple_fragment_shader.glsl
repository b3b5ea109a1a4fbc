precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uTexture;
varying vec2 vTextureCoord1;
uniform sampler2D uTexture1;
uniform float uTime;
uniform float uDuration;
uniform float uRatio;
uniform int uExtra;
void main() {
    float p = clamp(uTime / max(uDuration, 1.0), 0.0, 1.0);
    vec2 d = vTextureCoord - 0.5;
    float w = 0.02 * sin(length(d) * 60.0 - p * 30.0) * (1.0 - p);
    gl_FragColor = mix(texture2D(uTexture, vTextureCoord + d * w), texture2D(uTexture1, vTextureCoord1), p);
}
