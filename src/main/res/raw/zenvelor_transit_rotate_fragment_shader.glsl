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
    float a = p * 3.14159;
    vec2 c = vTextureCoord - 0.5;
    vec2 uv = vec2(c.x * cos(a) - c.y * sin(a), c.x * sin(a) + c.y * cos(a)) + 0.5;
    gl_FragColor = mix(texture2D(uTexture, uv), texture2D(uTexture1, vTextureCoord1), p);
}
