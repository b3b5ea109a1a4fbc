precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D uTexture;
uniform float uTime;
uniform float uDuration;
uniform int uExtra;
void main() {
    float p = clamp(uTime / max(uDuration, 1.0), 0.0, 1.0);
    vec4 c = texture2D(uTexture, vTextureCoord);
    float k = 1.0 - abs(2.0 * p - 1.0);
    gl_FragColor = mix(c, uExtra == 1 ? vec4(1.0) : vec4(0.0, 0.0, 0.0, 1.0), k);
}
