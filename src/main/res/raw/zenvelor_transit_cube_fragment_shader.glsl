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
    gl_FragColor = vTextureCoord.x < p ? texture2D(uTexture1, vec2(vTextureCoord1.x / max(p, 0.001), vTextureCoord1.y)) : texture2D(uTexture, vec2((vTextureCoord.x - p) / max(1.0 - p, 0.001), vTextureCoord.y));
}
