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
    vec2 uv = vTextureCoord + vec2(p, 0.0);
    gl_FragColor = uv.x < 1.0 ? texture2D(uTexture, uv) : texture2D(uTexture1, vec2(uv.x - 1.0, vTextureCoord1.y));
}
