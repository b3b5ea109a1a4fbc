precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uTexture;
uniform float uTime;
uniform float uDuration;
uniform int uExtra;
void main() {
    float p = clamp(uTime / max(uDuration, 1.0), 0.0, 1.0);
    vec2 uv = vTextureCoord;
    if (uv.x > 1.0 - p * 0.5) uv.x = 1.0 - uv.x;
    gl_FragColor = texture2D(uTexture, uv);
}
