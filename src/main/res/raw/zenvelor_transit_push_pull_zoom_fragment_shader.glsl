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
    float z = 1.0 - 0.5 * (1.0 - abs(2.0 * p - 1.0));
    vec2 uv = (vTextureCoord - 0.5) * z + 0.5;
    gl_FragColor = p < 0.5 ? texture2D(uTexture, uv) : texture2D(uTexture1, (vTextureCoord1 - 0.5) * z + 0.5);
}
